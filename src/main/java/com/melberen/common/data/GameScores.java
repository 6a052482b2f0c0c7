package com.melberen.common.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stored progress of one game type. A new instance means "never played".
 */
public class GameScores {

	public int bestScore;
	public int bestStage;
	public int lastScore;
	public int totalScore;
	/** Evolution level, 0 .. Constants.MAX_GAME_LEVEL. */
	public int level;
	/** Set when the type has just been unlocked, until the home screen has shown it. */
	public boolean justUnlocked;
	/** Set once the type has been unlocked, so it is unlocked only once. */
	public boolean unlocked;

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("bestScore", bestScore);
			json.put("bestStage", bestStage);
			json.put("lastScore", lastScore);
			json.put("totalScore", totalScore);
			json.put("level", level);
			json.put("justUnlocked", justUnlocked);
			json.put("unlocked", unlocked);
		} catch (JSONException e) {
		}
		return json;
	}

	/**
	 * Missing keys keep their defaults, so older stored scores stay readable.
	 */
	public static GameScores fromJSON(JSONObject json) {
		GameScores scores = new GameScores();
		scores.bestScore = json.optInt("bestScore");
		scores.bestStage = json.optInt("bestStage");
		scores.lastScore = json.optInt("lastScore");
		scores.totalScore = json.optInt("totalScore");
		scores.level = json.optInt("level");
		scores.justUnlocked = json.optBoolean("justUnlocked");
		scores.unlocked = json.optBoolean("unlocked");
		return scores;
	}

}
