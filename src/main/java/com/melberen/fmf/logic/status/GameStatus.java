package com.melberen.fmf.logic.status;

import android.util.Log;

import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.logic.Score;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The state of a running game, saved by Prefs to resume it. Times are in ms.
 */
public class GameStatus implements Serializable {

	private static final long serialVersionUID = -4052771583092385926L;
	public GameType type;
	public Matrix matrix;
	public int score;
	public int level;
	public int comboLevel;
	public float remainingTime;
	public int remainingMoves;
	public int lives;
	public int scoreToNextLevel;
	public int scoreToPreviousLevel;
	public float totalPlayTime;
	public int delay;

	/**
	 * Starts at level 1 with that stage's target; everything else 0 and no matrix.
	 */
	public GameStatus(GameType type) {
		this.type = type;
		this.level = 1;
		this.scoreToNextLevel = Score.getTargetScoreForStage(type, 1);
	}

	/**
	 * Every field but the type, which is the storage key. Errors are logged, not thrown.
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("score", score);
			json.put("level", level);
			json.put("comboLevel", comboLevel);
			json.put("remainingTime", remainingTime);
			json.put("remainingMoves", remainingMoves);
			json.put("lives", lives);
			json.put("scoreToNextLevel", scoreToNextLevel);
			json.put("scoreToPreviousLevel", scoreToPreviousLevel);
			json.put("totalPlayTime", totalPlayTime);
			json.put("delay", delay);
			json.put("matrix", matrix.toJSON());
		} catch (JSONException e) {
			Log.e("JSON", "Error converting status: " + e.getLocalizedMessage());
		}
		return json;
	}

	/**
	 * Inverse of toJSON. Throws on any missing field, and when the matrix is missing or unreadable.
	 */
	public static GameStatus fromJSON(JSONObject json, GameType type) throws JSONException {
		GameStatus status = new GameStatus(type);
		status.score = json.getInt("score");
		status.level = json.getInt("level");
		status.comboLevel = json.getInt("comboLevel");
		status.remainingTime = (float) json.getDouble("remainingTime");
		status.remainingMoves = json.getInt("remainingMoves");
		status.lives = json.getInt("lives");
		status.scoreToNextLevel = json.getInt("scoreToNextLevel");
		status.scoreToPreviousLevel = json.getInt("scoreToPreviousLevel");
		status.totalPlayTime = (float) json.getDouble("totalPlayTime");
		status.delay = json.getInt("delay");
		status.matrix = Matrix.fromJSON(json.getJSONObject("matrix"));
		if (status.matrix == null || status.matrix.layout == null) {
			throw new JSONException("Unreadable matrix");
		}
		return status;
	}
}
