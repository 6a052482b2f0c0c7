/*
 * Computes point values for matched tiles and the score targets that stages, game levels and mode
 * unlocks require. Tuning values come either from Constants.Scores or from a scores.properties
 * asset whose keys start with the game type's enum name. init must run first: it stores the
 * Context and loads the properties that every target lookup reads, and getDefaultTarget needs that
 * Context for its name string. Stage targets grow linearly and are capped where gameType.isHard()
 * is true, and grow geometrically and are rounded to tens otherwise. Per-player totals come from
 * Prefs.
 */
package com.melberen.fmf.logic;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.melberen.common.data.GameScores;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.logic.status.GameStatus;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.jewelsninja.R;

import java.io.InputStream;
import java.util.List;
import java.util.Properties;

public class Score {
	
	/**
	 * Loaded once by init and shared by every lookup below. Keys are the GameType name followed by
	 * a fixed suffix, such as ARCADE_1_target_scores.
	 */
	private static Properties properties;
	/**
	 * Kept from init so getDefaultTarget can resolve resource strings.
	 */
	private static Context context;
	
	public static void init(Context ctx){
        AssetManager assetManager = ctx.getResources().getAssets();
        
        context = ctx;
        
        // Read the resource values.  
        try (InputStream inputStream = assetManager.open("scores.properties" )) {
            properties = new Properties();
            properties.load(inputStream);
        } catch (Exception e) {
            // Errors are logged under the SCORES tag and not rethrown, so init always returns
            // normally.
            Log.e("SCORES", "Failed to load properties: " + e.getLocalizedMessage());
        }
	}
		
	/**
	 * Builds a jagged array that mirrors groups: row i has one entry per tile of group i, in the
	 * group's order. Each entry is the tile shape's baseScore times status.comboLevel times the
	 * move multiplier. Example: with moves 2 the multiplier is min(3, MAX_MULTIPLIER), and a tile
	 * with baseScore 5 at comboLevel 2 scores 5*2*3 = 30 if the cap is at least 3.
	 */
	public static int[][] getScores(List<Group> groups, int moves,GameStatus status){
		int[][] scores = new int[groups.size()][];
		int i = 0;		
		// Adding 1 makes zero moves multiply by 1 rather than 0.
		int mult = Math.min(moves+1, Constants.Scores.MAX_MULTIPLIER);
				
		for(Group g: groups){
			scores[i] = new int[g.size()];
			for(int j=0;j<g.size();j++){	
				scores[i][j] = getScoreForGroupTile(g.get(j),status.level,status.comboLevel) * mult;
			}
			i++;
		}
		return scores;
	}
	
	private static int getScoreForGroupTile(Tile t, int level, int comboLevel){
		return t.shape.baseScore * comboLevel;
	}
	
	/**
	 * The result is BASE_SCORE times comboLevel, so comboLevel 3 gives three times BASE_SCORE.
	 */
	public static int getScoreForGroup(Group g, int moves, int comboLevel){		
		return Constants.Scores.BASE_SCORE * comboLevel;
	}
	
	/**
	 * Level 0 always targets 0. Hard types scale a first-stage combo count linearly with the level
	 * and cap it, while other types multiply it by a per-type factor for each level and round the
	 * result to tens.
	 */
	public static int getTargetScoreForStage(GameType gameType, int level){
		int retval = 0;
		if(level == 0){
			retval = 0;
		}else{
			if(gameType.isHard()){
				int numeroCombo = getComboTargetNumber(gameType); // livello delle combo da fare a livello 1				
				float mult = getScoreMultiplier(gameType);
        		int limit = getComboTargetLimit(gameType);
        		// Linear growth: with a combo number of 10 and multiplier 0.5, level 3 gives
        		// (int)(10 * (1 + 2*0.5)) = 20 combos, which is then capped by the limit before
        		// being multiplied by BASE_SCORE.
        		int numero = (int)(numeroCombo * (1 + (level -1)*mult));
        		retval = Math.min(numero, limit) * Constants.Scores.BASE_SCORE;

			}else{
				int numeroCombo = getComboTargetNumber(gameType);
				float mantissa = getScoreMantissa(gameType);
				// Geometric growth: level 1 uses mantissa^0 = 1, so the target is just the combo
				// number times BASE_SCORE. Each further level multiplies by the mantissa, and the
				// product is truncated to int.
				int score = (int) (numeroCombo * Math.pow(mantissa,(level-1)) * Constants.Scores.BASE_SCORE);
				// Rounds to the nearest 10 through a float divide: 1234 becomes 123.4, rounds to
				// 123 and gives 1230, while 1235 gives 1240.
				retval = Math.round(score/10f)*10;
			}
		}		
		return retval;
	}

	/**
	 * Per-level growth rate for hard types; any type not listed gets 1.
	 */
	private static float getScoreMultiplier(GameType gameType) {
		float retval = 1f;
		switch (gameType) {
        case ARCADE_1_HARD:
        	retval = Constants.Scores.ARCADE1_HARD_SCORE_MULTIPLIER;
        	break; 
        case ARCADE_3_HARD:
        	retval = Constants.Scores.ARCADE3_HARD_SCORE_MULTIPLIER;
        	break;
        case TIME_REVOLVER_HARD:
        	retval = Constants.Scores.TIME_REVOLVER_HARD_SCORE_MULTIPLIER;
        	break;
        case MOVES_HARD:
        	retval = Constants.Scores.MOVES_HARD_SCORE_MULTIPLIER;
        	break;
        case MOVES2_HARD:
        	retval = Constants.Scores.MOVES2_HARD_SCORE_MULTIPLIER;
        	break;
		}
		return retval;
	}

	/**
	 * Cap on the hard-mode combo count; types not listed get 0, which makes the capped target 0.
	 */
	private static int getComboTargetLimit(GameType gameType) {
		int retval = 0;
		switch (gameType) {
        case ARCADE_1_HARD:
        	retval = Constants.Scores.ARCADE1_HARD_SCORE_LIMIT;
        	break;
        case ARCADE_3_HARD:
        	retval = Constants.Scores.ARCADE3_HARD_SCORE_LIMIT;
        	break;
        case MOVES_HARD:
        	retval = Constants.Scores.MOVES_HARD_SCORE_LIMIT;
        	break;
        case TIME_REVOLVER_HARD:
        	retval = Constants.Scores.TIME_REVOLVER_HARD_SCORE_LIMIT;
        	break;
        case MOVES2_HARD:
        	retval = Constants.Scores.MOVES2_HARD_SCORE_LIMIT;
        	break;
		}
		return retval;
	}

	/**
	 * First-stage combo count for each type. TIME_MATRIX uses an inline literal rather than a
	 * Constants value, and unlisted types get 0.
	 */
	private static int getComboTargetNumber(GameType gameType) {
		int result = 0;
		switch (gameType) {
        case ARCADE_1:
        	result = Constants.Scores.ARCADE1_FIRST_STAGE_COMBO_TARGET_NUMBER;
        	break;
        case ARCADE_2:
        	result = Constants.Scores.ARCADE2_FIRST_STAGE_COMBO_TARGET_NUMBER;
        	break;
        case ARCADE_3:
        	result = Constants.Scores.ARCADE3_FIRST_STAGE_COMBO_TARGET_NUMBER;
        	break;
        case RELAX:        	
        	result = Constants.Scores.RELAX_FIRST_STAGE_COMBO_TARGET_NUMBER;
        	break;
        case SNACK:
        	result = Constants.Scores.SNACK_FIRST_STAGE_COMBO_TARGET_NUMBER;
        	break;
        case TIME_REVOLVER:
        	result = Constants.Scores.TIME_REVOLVER_FIRST_STAGE_COMBO_TARGET_NUMBER;
        	break;  
        case TIME_MATRIX:
        	result = 78;
        	break;
        case TIME_REVOLVER_HARD:
        	result = Constants.Scores.TIME_REVOLVER_HARD_FIRST_STAGE_COMBO_TARGET_NUMBER;
        	break;
        case MOVES:
        	result = Constants.Scores.MOVES_FIRST_STAGE_COMBO_TARGET_NUMBER;
        	break;
        case ARCADE_1_HARD:          
        	result = Constants.Scores.ARCADE1_HARD_FIRST_STAGE_COMBO_TARGET_NUMBER;
        	break;
        case ARCADE_3_HARD: 
        	result = Constants.Scores.ARCADE3_HARD_FIRST_STAGE_COMBO_TARGET_NUMBER;
        	break;
        case MOVES_HARD:
        	result = Constants.Scores.MOVES_HARD_FIRST_STAGE_COMBO_TARGET_NUMBER;
        	break;
        	
        case MOVES2:
        	result = Constants.Scores.MOVES2_FIRST_STAGE_COMBO_TARGET_NUMBER;
        	break;
        case MOVES2_HARD:
        	result = Constants.Scores.MOVES2_HARD_FIRST_STAGE_COMBO_TARGET_NUMBER;
        	break;
		}
		return result;
	}
	
	/**
	 * Per-level growth factor for the non-hard formula; types not listed, including every hard
	 * variant, get 0.
	 */
	private static float getScoreMantissa(GameType gameType) {
		float result = 0;
		switch (gameType) {
        case ARCADE_1:
        	result = Constants.Scores.ARCADE1_SCORE_MANTISSA;
        	break;
        case ARCADE_2:
        	result = Constants.Scores.ARCADE2_SCORE_MANTISSA;
        	break;
        case ARCADE_3:
        	result = Constants.Scores.ARCADE3_SCORE_MANTISSA;
        	break;
        case RELAX:
        	result = Constants.Scores.RELAX_SCORE_MANTISSA;
        	break;
        case SNACK:
        	result = Constants.Scores.SNACK_SCORE_MANTISSA;
        	break;
        case TIME_REVOLVER:
        	result = Constants.Scores.TIME_REVOLVER_SCORE_MANTISSA;
        	break;
        case TIME_MATRIX:
        	result = 1.1f;
        	break;
        case MOVES:
        	result = Constants.Scores.MOVES_SCORE_MANTISSA;
        	break;
        case MOVES2:
        	result = Constants.Scores.MOVES2_SCORE_MANTISSA;
        	break;        	
		}
		return result;
	}

	/**
	 * Reads <NAME>_target_scores (default 0) as the count, then fills 1-based Targets from
	 * <NAME>_target_score_i and <NAME>_target_score_i_name. A missing or non-numeric entry throws
	 * inside the try and is swallowed, so that Target keeps its constructor values for whatever
	 * was not yet read. A non-numeric count throws out of the method.
	 */
	public static Target[] getTargets(GameType gameType){		
		String key = String.format("%s_target_scores",gameType.name());
		int target_scores = Integer.parseInt(properties.getProperty(key, "0").trim());
		
		Target[] retval = new Target[target_scores];
		
		for(int i=1;i<=target_scores;i++){
			Target t =  new Target(gameType);
			t.targetLevel = i;
			try{
				key = String.format("%s_target_score_%d",gameType.name(),i);			
				// The score is assigned before the name is read, so a missing name still leaves
				// the score set.
				t.score = Integer.parseInt(properties.getProperty(key).trim());

				key = String.format("%s_target_score_%d_name",gameType.name(),i);			
				t.name = properties.getProperty(key).trim();
			}catch(Exception e){}
			
			// Slot i-1 holds targetLevel i, so retval[0] is level 1.
			retval[i-1] = t;
		}
		
		return retval;		
	}
	
	/**
	 * Builds the target that follows all configured ones: one point above the saved best score, at
	 * level count+1, named by the end_company_name string. Needs init to have stored the Context.
	 */
	public static Target getDefaultTarget(GameType gameType){
		GameScores gameScores = Prefs.getGameScores(gameType);		
		Target t = new Target(gameType);
		t.score = gameScores.bestScore + 1;
		t.name = context.getString(R.string.end_company_name);
		t.targetLevel = getTargets(gameType).length + 1;
		return t;	
	}

	/**
	 * Returns 0 for game level 0 and -1 for MAX_GAME_LEVEL. Any other level reads
	 * <NAME>_target_level_score_<level> from the properties.
	 */
	public static int getTargetScoreForGameLevel(GameType type, int gameLevel){
		int retval = 0;
		
		if(gameLevel == 0)
			retval = 0;
		else if (gameLevel == Constants.MAX_GAME_LEVEL)
			retval = -1;
		else{			                    
        	String key = String.format("%s_target_level_score_%d",type.name(),gameLevel);
        	try{
        		// A missing key makes getProperty return null and trim throw, which reaches the
        		// fallback below just as a bad number does.
        		String prop = properties.getProperty(key,null).trim();
        		retval = Integer.parseInt(prop);
        	}catch(Exception e){
        		Log.e("SCORES", "Error reading '" + key + "' in the properties file: " + e.getLocalizedMessage());        		
        		// In caso di errore: 
        		retval = 1000 * gameLevel * (gameLevel+1) / 2 + 2000;
        	}
        	
		}		
		return retval;
	}
	
	/**
	 * Uses the context argument, not the one stored by init. Falls back to the end_company_name
	 * string when targetLevel exceeds the configured count or its name entry is missing.
	 */
	public static String getTargetScoreDescription(GameType type, Context context, int targetLevel){
		String retval = context.getString(R.string.end_company_name);
		String key = String.format("%s_target_scores",type.name());
		int target_scores = Integer.parseInt(properties.getProperty(key, "0").trim()); 

		if(targetLevel <= target_scores){
			try{				
				key = String.format("%s_target_score_%d_name",type.name(),targetLevel);
    			retval = properties.getProperty(key).trim();    			
    		}catch(Exception e){}
		}
		return retval;
	}
	
	/**
	 * Returns -1 when targetLevel exceeds the configured count or when the score entry is missing
	 * or not a number. Levels are 1-based, as in getTargets.
	 */
	public static int getTargetScore(GameType type, int targetLevel){
		int retval = -1;
		
		String key = String.format("%s_target_scores",type.name());
		int target_scores = Integer.parseInt(properties.getProperty(key, "0").trim()); 

		if(targetLevel <= target_scores){
			try{				
				key = String.format("%s_target_score_%d",type.name(),targetLevel);
    			retval = Integer.parseInt(properties.getProperty(key).trim());    			
    		}catch(Exception e){}
		}
		
		return retval;   			 				
	}

	/**
	 * Sums the saved totalScore of every GameType in an int and returns it widened to float.
	 */
	public static float getTotalScores() {
		int result = 0;
		for(GameType gameType:GameType.values()){
			result += Prefs.getGameScores(gameType).totalScore;
		}
		return result;
	}
	
	/**
	 * Reads <NAME>_unlock_target_total_score. An absent key gives 0, and a non-numeric value is
	 * logged and also gives 0.
	 */
	public static float getTargetForGameTypeUnlock(GameType gameType){
		int result = 0;
		try{
			String key = String.format("%s_unlock_target_total_score",gameType.name());
			result = Integer.parseInt(properties.getProperty(key, "0").trim());
		}catch(Exception e){
			Log.e("SCORE", "Impossibile leggere valore target per sblocco: " + e.getLocalizedMessage());
		}	
	
		return result;
	}


}
