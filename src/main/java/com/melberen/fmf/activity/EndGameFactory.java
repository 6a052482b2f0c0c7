/*
 * Maps a game definition to the end-game activity class to launch; every game type, listed or not,
 * gets FMFEndGameActivity.
 */
package com.melberen.fmf.activity;

import com.melberen.common.game.GameDefinition;

public class EndGameFactory {
	
	public static Class<?> getActivity(GameDefinition gameDefinition) {
		switch (gameDefinition.getGameType()) {
		case ARCADE_1:
		case ARCADE_2:
		case ARCADE_3:
		case SNACK:
			return FMFEndGameActivity.class;
		default:
			return FMFEndGameActivity.class;
		}
	}

}
