package com.melberen.fmf.logic;

import com.melberen.fmf.logic.status.GameType;

import java.io.Serializable;

/**
 * An "order": the score to beat for a game type, with its customer name. targetLevel counts from 1.
 */
public class Target implements Serializable {

	private static final long serialVersionUID = 8261447719035206452L;
	public GameType type;
	public int targetLevel;
	public int score;
	public String name;

	public Target(GameType type) {
		this.type = type;
	}
}
