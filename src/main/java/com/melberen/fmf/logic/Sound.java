/*
 * Plays game audio along two paths. Short effects keyed by SoundEvent are preloaded into one
 * shared SoundPool and played by sample id, while longer tracks get a new MediaPlayer on each
 * call. initSounds must run before any play, pause or stop call, because it creates the pool and
 * the event map and restores the mute flag from Prefs. isMute and volume change together, unmuted
 * at 1 and muted at 0, and toggleSound and resetMute write the flag back to Prefs. Helper methods
 * choose which event to play from matches, selected tiles, coin values and tile shapes.
 */
package com.melberen.fmf.logic;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.melberen.common.utils.Prefs;
import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Sound {

    public static boolean isMute = false;

    private static float volume = 1.0f;
    private static SoundPool soundPool;
    private static Context context;
    private static Map<SoundEvent, Integer> soundMap;
    /**
     * When true, a failed play reloads that event's sample and retries.
     */
    private static boolean FORCE_LOADING = false;

    public static void initSounds(Context ctx){
        context = ctx;
        loadSounds();
        isMute = Prefs.getSoundStatus();
        volume = isMute ? 0.0f : 1.0f;
    }

    private static void loadSounds() {
        // The pool allows as many simultaneous streams as there are events, all on the music
        // stream.
        soundPool = new SoundPool(SoundEvent.values().length, AudioManager.STREAM_MUSIC, 0);

        soundMap = new HashMap<SoundEvent, Integer>();

        for(SoundEvent evt:SoundEvent.values()){
            loadEventSound(evt);
        }
    }

    /**
     * Events with soundId 0 are skipped and never enter soundMap. A load result of 0 is logged but
     * still stored, and playSound then passes 0 to the pool.
     */
    private static void loadEventSound(SoundEvent evt){
        if (evt != null && evt.soundId != 0) {
            int code = soundPool.load(context, evt.soundId, 1);
            if (code == 0) {
                Log.d("SOUND", "Cannot load sound event " + evt);
            }
            soundMap.put(evt, code);
        }
    }
    
    public static boolean toggleSound(MediaPlayer background){
        isMute = !isMute;
        // 1 - volume swaps 1 and 0; this holds because every assignment in this class sets volume
        // to exactly one of those values.
        volume = (float) (1.0-volume);

        // Only the given background player is updated here; pool effects follow through the isMute
        // check in playSound.
        if(background!=null){
	        background.setVolume(volume,volume);
	    }

        Prefs.saveSoundStatus(isMute);
        return isMute;
    }
    
    public static void resetMute(){
    	isMute = false;
    	volume = 1.0f;
    	Prefs.saveSoundStatus(isMute);
    }

	public static MediaPlayer playComplexSound(int res){
		return playComplexSound(res,false);
	}
    
    /**
     * MediaPlayer.create returns null when the resource cannot be prepared, so callers may get
     * null. Otherwise the player starts at the current volume and is handed to the caller to stop
     * and release.
     */
    public static MediaPlayer playComplexSound(int res,boolean loop){
        MediaPlayer soundPlayer = MediaPlayer.create(context, res);
        if(soundPlayer!=null){
	        soundPlayer.setLooping(loop);
	        soundPlayer.setVolume(volume,volume);
	        soundPlayer.start();
	    }
		return soundPlayer;
    }

    /**
     * Returns the pool's stream id, or 0 when muted, when the event has no stored sample, or when
     * the pool could not play it. A loop value of true passes -1, which repeats the sound until
     * stopSound.
     */
    public static int playSound(SoundEvent evt, boolean loop) {
        int res = 0;
        
        if (!Sound.isMute && soundMap.containsKey(evt)) {
            res = soundPool.play(soundMap.get(evt), volume, volume, 0, loop ? -1 : 0, 1.0f);
            if (FORCE_LOADING) {
            	if (res == 0) {
            		loadEventSound(evt);
            		res = playSound(evt,loop);
            	}
            }
        }
        return res;

    }

    public static int playSound(SoundEvent evt) {
        return playSound(evt, false);
    }


    public static void pauseSounds() {
        soundPool.autoPause();
    }

    public static void resumeSounds() {
        soundPool.autoResume();
    }

    /**
     * When there is at least one match, plays one of three combo sounds chosen at random. A null
     * or empty list plays nothing and returns 0.
     */
    public static int playMatchSound(List<Group> matches, int level) {
        int res = 0;

        if (matches != null && matches.size()!=0) {
            SoundEvent[] comboEvents = {SoundEvent.COMBO_LEVEL_1_1,SoundEvent.COMBO_LEVEL_1_2,SoundEvent.COMBO_LEVEL_1_3};
            int rand = new Random().nextInt(comboEvents.length);
            res = playSound(comboEvents[rand]);
        }

       
        return res;
    }
    
    public static void stopSound(int streamId){
        // Clears any repeat set by playSound(evt, true) before stopping the stream.
        soundPool.setLoop(streamId, 0);
    	soundPool.stop(streamId);
    }
    
    /**
     * Plays at most one sound per distinct shape, so three bombs still play a single bomb sound.
     * The first tile of each shape in list order triggers it.
     */
    public static void playSpecialTilesSounds(List<Tile> tiles){
    	HashMap<Shape,Boolean> done = new HashMap<Shape,Boolean>();    	
    	for(Tile t:tiles){
    		if(done.get(t.shape) == null){
    			done.put(t.shape, true);
    			playSpecialTileSound(t);
    		}
    	}    	
    }
    
    /**
     * Rocks and any other shapes make no sound here.
     */
    private static void playSpecialTileSound(Tile t){
    	switch (t.shape) {
    	case BOMB_REMOVER:
    		playSound(SoundEvent.MATCH_BOMB_REMOVER);
    		break;
        case CROSS_REMOVER:
        	playSound(SoundEvent.MATCH_CROSS_REMOVER);
        	break;
        case COLOR_REMOVER:
        	playSound(SoundEvent.MATCH_COLOR_REMOVER);
        	break;
        case SOFT_ROCK:
        	break;
        case HARD_ROCK:
        	break;
		default:        		
    	}
    }
    
    /**
     * Follows the same one-per-shape rule as playSpecialTilesSounds, using the creation sounds.
     */
    public static void playSpecialTilesCreationSounds(List<Tile> tiles){
        HashMap<Shape,Boolean> done = new HashMap<Shape,Boolean>();    	
    	for(Tile t:tiles){
    		if(done.get(t.shape) == null){
    			done.put(t.shape, true);
    			playSpecialTileCreationSound(t);
    		}
    	}
    }
    
    private static void playSpecialTileCreationSound(Tile t){
    	switch (t.shape) {
    	case BOMB_REMOVER:
    		playSound(SoundEvent.CREATE_BOMB_REMOVER);
    		break;
        case CROSS_REMOVER:
        	playSound(SoundEvent.CREATE_CROSS_REMOVER);
        	break;
        case COLOR_REMOVER:
        	playSound(SoundEvent.CREATE_COLOR_REMOVER);
        	break;
        case SOFT_ROCK:
        	break;
        case HARD_ROCK:
        	break;
		default:        		
    	}
    }

	/**
	 * Maps the selection length to a note: size n picks entry n-1 of a 20-entry pattern that
	 * climbs from 1 to 6 and then repeats shorter runs ending on 6. Size 7 gives index 6, which is
	 * SEQUENCE_5; size 21 wraps to index 0, which is SEQUENCE_1.
	 */
	public static void playTileSelectionSound(LinkedList<Tile> selection) {
		int note = 0;
		if(selection != null && selection.size() > 0){
			// A null or empty selection plays the first note.
			note = selection.size()-1;
		}		
		
		SoundEvent[] sequenza = {SoundEvent.SEQUENCE_1,SoundEvent.SEQUENCE_2,SoundEvent.SEQUENCE_3,SoundEvent.SEQUENCE_4,SoundEvent.SEQUENCE_5,SoundEvent.SEQUENCE_6,
								 SoundEvent.SEQUENCE_5,SoundEvent.SEQUENCE_6,
								 SoundEvent.SEQUENCE_4,SoundEvent.SEQUENCE_5,SoundEvent.SEQUENCE_6,
								 SoundEvent.SEQUENCE_3,SoundEvent.SEQUENCE_4,SoundEvent.SEQUENCE_5,SoundEvent.SEQUENCE_6,
								 SoundEvent.SEQUENCE_2,SoundEvent.SEQUENCE_3,SoundEvent.SEQUENCE_4,SoundEvent.SEQUENCE_5,SoundEvent.SEQUENCE_6};
		int index = note % sequenza.length;
		SoundEvent e = sequenza[index];
		if(e!=null){
			playSound(e);
		}
	}

	/**
	 * Picks one of the three cut sounds at random.
	 */
	public static void playCutSound(int comboStepCount) {		
		SoundEvent e = null;
		int index = new Random().nextInt(3);
		switch (index) {
		case 0:
			e = SoundEvent.TAGLIO_1;			
			break;
		case 1:
			e = SoundEvent.TAGLIO_2;
			break;
		case 2:
			e = SoundEvent.TAGLIO_3;
			break;
		}
		if(e!=null){
			playSound(e);
		}
	}
	
	/**
	 * 1 plays COIN_2X and 2 plays COIN_3X; every other value, including 0 and negatives, plays
	 * COIN_4X.
	 */
	public static void playCoinSound(int value){		
		SoundEvent e = null;
		switch(value){
			case 1:
				e = SoundEvent.COIN_2X;
				break;
			case 2:
				e = SoundEvent.COIN_3X;
				break;
			default:	
				e = SoundEvent.COIN_4X;
		}
		playSound(e);		
	}

	/**
	 * Any shape other than SOFT_ROCK plays the hard rock sound.
	 */
	public static void playRockSound(Tile t) {
		if(t.shape == Shape.SOFT_ROCK){
			playSound(SoundEvent.SOFT_ROCK_DESTROY);
		}else{
			playSound(SoundEvent.HARD_ROCK_DESTROY);
		}
	}

}
