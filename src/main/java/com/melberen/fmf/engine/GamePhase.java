package com.melberen.fmf.engine;

/**
 * The engine's state. Input is accepted only in IDLE; MOVING covers a swap or a running combo.
 */
public enum GamePhase {
	IDLE, MOVING, APPEARING, CHANGE_LEVEL, FREEZED, ENDING, ENDED, BOOSTING
}
