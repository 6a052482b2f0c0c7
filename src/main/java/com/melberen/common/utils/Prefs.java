/*
 * Persists game state, scores, instruction flags, the mute setting and booster counts in the
 * default SharedPreferences, with keys built from enum names plus a suffix. One static
 * SharedPreferences is set by init and used by every other method, so init must run before any of
 * them. Objects are stored as JSON strings from their toJSON and rebuilt by fromJSON. Every write
 * ends with a synchronous commit.
 */
package com.melberen.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.melberen.common.data.GameScores;
import com.melberen.fmf.engine.booster.Booster;
import com.melberen.fmf.logic.status.GameStatus;
import com.melberen.fmf.logic.status.GameType;

import org.json.JSONObject;

public class Prefs {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void saveStatus(GameStatus status) {
        SharedPreferences.Editor editor = sp.edit();

        // The status key is the bare type name, while scores and instruction flags add a suffix,
        // so the three entries for one type never collide.
        editor.putString(status.type.name(), status.toJSON().toString());

        editor.commit();
    }

    public static GameStatus loadStatus(GameType type) {
        GameStatus status = null;
        // Any exception from reading or parsing is logged and null is returned; the empty string
        // written by deleteStatus fails to parse, so a deleted status loads as null.
        try {
            String jsonString = sp.getString(type.name(), null);
            JSONObject json = new JSONObject(jsonString);
            status = GameStatus.fromJSON(json, type);
        } catch (Exception e) {
            Log.d("JSON", "Error: " + e.getLocalizedMessage());
        }
        return status;
    }

    public static void deleteStatus(GameType type) {
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(type.name(), "");

        editor.commit();
    }

    public static boolean setGameScores(GameType type, GameScores scores) {
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(type.name() + "_SCORES", scores.toJSON().toString());

        return editor.commit();
    }

    public static GameScores getGameScores(GameType type) {
        GameScores scores = null;
        try {
            String jsonString = sp
                    .getString(type.name() + "_SCORES", null);
            // A missing entry or a parse failure leaves scores null, and the fallback below then
            // returns a new GameScores, so callers never get null.
            if (jsonString != null) {
                JSONObject jsonScores = new JSONObject(jsonString);

                scores = GameScores.fromJSON(jsonScores);
            }
        } catch (Exception e) {
        }
        if (scores == null) {
            scores = new GameScores();
        }
        return scores;
    }

    public static boolean shouldShowInstructions(GameType type) {
        // Defaults to true, so instructions show until setInstructionsShown stores false for that
        // type.
        return sp.getBoolean(type.name() + "_INSTRUCTIONS", true);
    }

    public static void setInstructionsShown(GameType type) {
        SharedPreferences.Editor editor = sp.edit();

        editor.putBoolean(type.name() + "_INSTRUCTIONS", false);

        editor.commit();
    }

    public static void saveSoundStatus(boolean isMute) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isMute", isMute);
        editor.commit();
    }

    public static boolean getSoundStatus() {
        // Returns the mute flag: true means muted, and the default is false.
        return sp.getBoolean("isMute", false);
    }

    public static int getBoosterCount(Booster booster) {
        return sp.getInt(booster.name() + "_COUNT", 0);
    }

    public static boolean registerBoosterUsage(Booster booster) {
        int current = getBoosterCount(booster);

        // Returns false without writing when no boosters remain; otherwise a stored count of 3,
        // for example, becomes 2 and the call returns true.
        if (current <= 0) {
            return false;
        }
        setBoosterAvailableCount(booster, current - 1);
        return true;
    }

    public static void setBoosterAvailableCount(Booster booster, int count) {
        SharedPreferences.Editor editor = sp.edit();

        editor.putInt(booster.name() + "_COUNT", count);

        editor.commit();
    }

}
