package com.melberen.fmf.engine.draw;

/**
 * Keys of GamePainter.sendCustomData. The payload depends on the key: REMOVE_GROUPS carries the
 * removed groups (top bar) or a Tile (matrix painter), PAUSE_BUTTON a common Button, the others
 * nothing.
 */
public enum GamePainterData {
	MONSTER_BUMP,
	REMOVE_GROUPS,
	SHORTEN_BAR,
	PAUSE_BUTTON
}
