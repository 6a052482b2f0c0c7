package com.melberen.fmf.logic;

import com.melberen.fmf.data.tiles.Color;

//******************
//  Main settings
//******************


public interface Constants {

    // ADVERTISING
    public static final String ADMOB_ID = "YOUR_ADMOB_PUBLISHER_ID";

    // ****************************************
    // Options changing gameplay

    // Level generation, board and moves
    // ****************************************

    // BOARD
    public static final int ROWS = 6;            // number of rows of the tiles matrix
    /**
     * The board holds ROWS x COLUMNS tiles, 6 x 6 = 36.
     */
    public static final int COLUMNS = 6;         // number of columns of the tiles matrix
    public static final int GROUP_SIZE = 3;      // default for recognition of a group in a matrix
    public static final int SEQUENCE_SIZE = 3;   // default for combo size checking in computing possible moves
    // DRAWING
    public static final boolean DRAW_MATRIX_BORDER = true;   // Draw the matrix border
    // CLOCK
    public static final int STOMP_TIME = 15000;                  // Time for Stomp timebar
    // SPECIAL TILES
    public interface Limits {
        /**
         * Nested interfaces inside an interface are implicitly static, so these are read as
         * Constants.Limits.X without any instance.
         */
        int MAX_BOMBS_NUMBER = 100;              // maximum bombs number in timer mode
        int MAX_HARD_ROCK_NUMBER = 3;            // maximum hard_rocks number
        int MAX_SOFT_ROCK_NUMBER = 2;            // maximum soft_rocks number
        int MAX_SPECIAL_TILE_NUMBER = 3;         // maximum special tiles number
    }
    public static final boolean USE_POOL_FOR_OBJECTS = true;     // object creation using pool
    public static final int MAX_POOL_SIZE = 40;
    public static final boolean COLOR_BASED_POWERUPS = true;     // color specific powerups
    // MISC
    public static final int FORCED_GAME_LEVEL = 1;             // forced gameplay level
    public static final boolean FORCE_GAME_LEVEL = false;
   public static final boolean SAVE_SOUND_STATUS = true;
    // GAME END
    public static final int GAME_END_DELAY = 1000;
    public static final int GAME_END_DURATION = 5000;
    // PERFORMANCE
    public static final long MIN_PERFORMING_MEMORY = 500000000L;



    // ****************************************
    // Options NOT changing gameplay
    // Advance & others settings
    // ****************************************

    public static final boolean ALWAYS_FINALIZE_MOVES = false;


    // BOARD GENERATION
    public static final float MULTIPLE_SPECIAL_TILES_PROBABILITY = 0.35f;
    // BOARD CHEATS
    public static final boolean ENABLE_DIAGONAL_MOVES = true;               // allow diagonal moves
    public static final boolean ENABLE_COMBOS = false;                       // allow combo moves
    public static final float AUTO_COMBO_PROBABILITY = 0f;                  // on-the-fly automatic combo moves creation
    public static final float FIX_NEIGHBORHOOD_PROBABILITY = 0f;
    public interface Gameplay {
        boolean ALLOW_AUTOCOMBUSTION = false;               // automatic combustion of special tiles
    }
    // GAMEPLAY LEVELS
    public static final boolean ENABLE_GAME_LEVELS = false;               // allows game levels
    public static final int MAX_GAME_LEVEL = 9;                          // used when ENABLE_GAME_LEVELS = true
    // ANIMATIONS
    public static final int BASE_ANIMATION_TIME = 350;                   // basic animation time (explosions)


    // SCREEN OPTION
    public static final boolean DEBUG                  = false;
    /**
     * The reference display is 480 x 800, an aspect ratio of 3:5 (0.6).
     */
    public static final float DISPLAY_WIDTH_REFERENCE  = 480;
    public static final float DISPLAY_HEIGHT_REFERENCE = 800;
    public static final float MATRIX_PADDING = 14f;


    // BONUSES
    // ****************************************
    // Defines the parameters specific for each game mode
    // ****************************************

    public interface Bonuses {

        // GAMEPLAY BONUS
        float MOVES_ROCK_MOVES_BONUS             = 0f;
        float MOVES_SOFT_ROCK_MOVES_BONUS        = 0f;
        float TIME_REVOLVER_ROCK_TIME_BONUS      = 0f;
        float TIME_REVOLVER_SOFT_ROCK_TIME_BONUS = 0f;
        /**
         * 5000 ms is 5 s per watch, while the per-stage bonus below is 20000 ms, 20 s.
         */
        int ARCADE1_TIME_BONUS_PER_WATCH         = 5000;    // in milliseconds
        int ARCADE1_TIME_BONUS_PER_STAGE         = 20000;   // in milliseconds
        int ARCADE1_TIME_BONUS_PER_LEVEL         = 5000;    // in milliseconds
        int MOVES_BONUS_MOVES_PER_LEVEL          = 0;
        int MOVES2_BONUS_MOVES_PER_LEVEL         = 0;       // be sure it is a positive integer!!!!!!!!!!!!
        int ARCADE2_LIVES_BONUS_PER_LEVEL        = 1;       // be sure it is a positive integer!!!!!!!!!!!!
        int ARCADE3_WATCH_TIME_BONUS             = 4000;    // in milliseconds
        int ARCADE3_SPECIAL_TILE_BLOCKS_BONUS    = 5;       // be sure it is a positive integer!!!!!!!!!!!
        int ARCADE3_UNIQUE_TILE_BLOCKS_BONUS     = 11;      // be sure it is a positive integer!!!!!!!!!!!
        float ARCADE3_SPEED_DECREMENT_PERCENTAGE_BONUS_PER_LEVEL = 0.05f;  // 1.0 = 100%
        int ARCADE3_CHANGE_LEVEL_TIME_BONUS      = 10000;
    }


    // ---------------------------------------------
    // PARAMETERS OF EACH GAMEPLAY MODE
    // ---------------------------------------------

    public interface Scores {

        // ---------------------------------------------
        // SCORE
        // ---------------------------------------------

        // STAGE SCORE & LEVEL
        int MAX_MULTIPLIER = 4;                        // used as a limit for the multiplier increment

        // BASE SCORE AND LEVELS
        int BASE_SCORE            = 150;
        int BASE_SCORE_HARD_ROCK  = 1000;
        int BASE_SCORE_SOFT_ROCK = 1500;
        int BASE_SCORE_COIN       = 500;


        // RELAX MODE SCORE
        // ---------------------------------------------
        float RELAX_SCORE_MANTISSA                     = 1.3f;                            // Mantissa for first score phase
        int RELAX_FIRST_STAGE_COMBO_TARGET_NUMBER      = 60;                              // number of combos for first score increase phase


        // SNACK MODE SCORE
        // ---------------------------------------------
        float SNACK_SCORE_MANTISSA                     = 1.3f;                            // Mantissa for first score phase
        int SNACK_FIRST_STAGE_COMBO_TARGET_NUMBER      = 60;                              // number of combos for first score increase phase


        // MOVES MODE SCORE
        // --------------------------------------------
        float MOVES_SCORE_MANTISSA                     = 1.1f;                             // Mantissa for first score phase
        int MOVES_FIRST_STAGE_COMBO_TARGET_NUMBER      = 300;                             // number of combos for first score increase phase
        // limiters
        int MOVES_SPECIAL_TILE_SCORE                   = 1500;
        int MOVES_UNIQUE_TILE_SCORE                    = 3000;
        int MOVES_VERY_UNIQUE_TILE_SCORE               = 3000;
        float MOVES_HARD_SCORE_MULTIPLIER              = 0.3f;                      // multiplies the score combo at numbers higher than the limit score
        int MOVES_HARD_SCORE_LIMIT                     = 150;
        int MOVES_HARD_FIRST_STAGE_COMBO_TARGET_NUMBER = 120;


        // MOVES MODE 2 SCORE
        // --------------------------------------------
        float MOVES2_SCORE_MANTISSA                     = 1.17f;                            // Mantissa for first score phase
        int MOVES2_FIRST_STAGE_COMBO_TARGET_NUMBER      = 90;                             // number of combos for first score increase phase
        // limiters
        int MOVES2_SPECIAL_TILE_SCORE                   = 1500;
        int MOVES2_UNIQUE_TILE_SCORE                    = 3000;
        int MOVES2_VERY_UNIQUE_TILE_SCORE               = 3000;
        float MOVES2_HARD_SCORE_MULTIPLIER              = 0.2f;                      // multiplies the score combo at numbers higher than the limit score
        int MOVES2_HARD_SCORE_LIMIT                     = 120;
        int MOVES2_HARD_FIRST_STAGE_COMBO_TARGET_NUMBER = 60;


        // TIME REVOLVER MODE SCORE
        // --------------------------------------------
        float TIME_REVOLVER_SCORE_MANTISSA                     = 1.1f;                             // Mantissa for first score phase
        int TIME_REVOLVER_FIRST_STAGE_COMBO_TARGET_NUMBER      = 78;
        // limiters
        int TIME_REVOLVER_SPECIAL_TILE_SCORE                   = 1500;
        int TIME_REVOLVER_UNIQUE_TILE_SCORE                    = 3000;
        int TIME_REVOLVER_VERY_UNIQUE_TILE_SCORE               = 3000;
        float TIME_REVOLVER_HARD_SCORE_MULTIPLIER              = 0.25f;                      // multiplies the score combo at numbers higher than the limit score
        int TIME_REVOLVER_HARD_SCORE_LIMIT                     = 300;
        int TIME_REVOLVER_HARD_FIRST_STAGE_COMBO_TARGET_NUMBER = 72;

        // ARCADE 1 MODE SCORE
        // --------------------------------------------
        float ARCADE1_SCORE_MANTISSA                     = 1.1f;                             // Mantissa for first score phase
        int ARCADE1_FIRST_STAGE_COMBO_TARGET_NUMBER      = 180;
        // limiters
        int ARCADE1_SPECIAL_TILE_SCORE                   = 1500;
        int ARCADE1_UNIQUE_TILE_SCORE                    = 3000;
        int ARCADE1_VERY_UNIQUE_TILE_SCORE               = 3000;
        float ARCADE1_HARD_SCORE_MULTIPLIER              = 0.2f;                      // multiplies the score combo at numbers higher than the limit score
        int ARCADE1_HARD_SCORE_LIMIT                     = 120;
        int ARCADE1_HARD_FIRST_STAGE_COMBO_TARGET_NUMBER = 60;

        // ARCADE 2 MODE SCORE
        // --------------------------------------------
        float ARCADE2_SCORE_MANTISSA                     = 1.4f;                             // Mantissa for first score phase
        int ARCADE2_FIRST_STAGE_COMBO_TARGET_NUMBER      = 60;
        // limiters
        int ARCADE2_SPECIAL_TILE_SCORE                   = 1500;

        // ARCADE 3 MODE SCORE
        // --------------------------------------------
        float ARCADE3_SCORE_MANTISSA                     = 1.3f;                             // Mantissa for first score phase
        int ARCADE3_FIRST_STAGE_COMBO_TARGET_NUMBER      = 120;
        // limiters
        float ARCADE3_HARD_SCORE_MULTIPLIER              = 0.2f;                      // multiplies the score combo at numbers higher than the limit score
        int ARCADE3_HARD_SCORE_LIMIT                     = 160;
        int ARCADE3_HARD_FIRST_STAGE_COMBO_TARGET_NUMBER = 120;
    }


    /**
     * Interface fields are implicitly public static final, so the modifiers written here change
     * nothing. Fields with constant initializers are inlined into the classes that read them, so a
     * changed value needs those classes recompiled.
     */
    public interface Params {

        // -------------------------------------------
        // MOVES PARAMETERS
        public static final int MOVES_BASE_MOVES_NUMBER         = 25;                    // number of moves available in a normal level
        public static final int MOVES_NEW_MOVES_PER_STAGE       = 15;                    // number of moves added at each stage
        public static final int MOVES_HARD_NEW_MOVES_PER_STAGE  = 11;
        public static final int MOVES_HARD_BASE_MOVES_NUMBER  = 16;                    // number of moves available in a hard level

        // MOVES 2 PARAMETERS
        public static final int MOVES2_BASE_MOVES_NUMBER         = 15;                    // number of moves available in a normal level
        public static final int MOVES2_NEW_MOVES_PER_STAGE       = 10;                    // number of moves added at each stage
        public static final int MOVES2_HARD_NEW_MOVES_PER_STAGE  = 10;
        public static final int MOVES2_HARD_BASE_MOVES_NUMBER  = 25;                    // number of moves available in a hard level

        // TIME PARAMETERS (in milliseconds)
        public static final int SNACK_BASE_TIME_MS            = 60999;
        /**
         * 60999 ms is 60.999 s, so truncating to whole seconds gives 60 rather than 61.
         */
        public static final int TIME_MATRIX_BASE_TIME         = 60999;
        public static final int TIME_REVOLVER_BASE_TIME       = 60999;
        public static final int TIME_REVOLVER_HARD_BASE_TIME  = 60999;

        // ARCADE 1 PARAMETERS
        public static final int ARCADE1_BASE_TIME_MS          = 120999;
        /**
         * 120999 ms is 120.999 s, just under 121 s, the same pattern as the 60999 times above.
         */
        public static final int ARCADE1_HARD_BASE_TIME_MS     = 120999;

        // ARCADE 2 PARAMETERS
        public static final int ARCADE2_BASE_LIVES_NUMBER     = 5;
        public static final int ARCADE2_BOMB_TIMEOUT          = 7;

        // ARCADE 3 PARAMETERS
        public static final float ARCADE3_BASE_SPEED                      = 0f;
        public static final double ARCADE3_GRAY_TAG_PROBABILITY           = 1.0;
        public static final float ARCADE3_HARD_BASE_SPEED                 = 8f;
        /**
         * Starting from 8 and adding 0.4 per minute, the speed would reach the 10.9 limit after
         * (10.9 - 8) / 0.4 = 7.25 minutes.
         */
        public static final float ARCADE3_HARD_SPEED_INCREASE_PER_MINUTE  = 0.4f;
        public static final float ARCADE3_HARD_SPEED_LIMIT                = 10.9f;
        public static final int ARCADE3_LEFT_BONUS_BLOCKS                 = 3;
        public static final int ARCADE3_NUMERO_SEGMENTI                   = 50;
        public static final float ARCADE3_SPEED_INCREASE_PER_MINUTE       = 0f;
        public static final float ARCADE3_SPEED_LIMIT                     = 11.2f;
    }


    // PROBABILITIES OF SPECIAL TILES FOR EACH GAMEPLAY MODE
    public interface Probabilities {
        /**
         * Every value here is a probability from 0 to 1, so 0.01f means 1% and 0.2f means 20%.
         */
        float ARCADE_1_SPECIAL_TILE_PROB               = 0.01f;
        float ARCADE_1_UNIQUE_TILE_PROB                = 0.2f;
        float ARCADE_1_VERY_UNIQUE_TILE_PROB           = 0f;
        float ARCADE_3_HARD_SPECIAL_TILE_PROB          = 0.03f;
        float ARCADE_3_HARD_UNIQUE_TILE_PROB           = 0.2f;
        float ARCADE_3_HARD_VERY_UNIQUE_TILE_PROB      = 0f;
        float ARCADE_3_SPECIAL_TILE_PROB               = 0.01f;
        float ARCADE_3_UNIQUE_TILE_PROB                = 0.2f;
        float ARCADE_3_VERY_UNIQUE_TILE_PROB           = 0f;
        float MOVES2_HARD_SPECIAL_TILE_PROB            = 0f;
        float MOVES2_HARD_UNIQUE_TILE_PROB             = 0f;
        float MOVES2_HARD_VERY_UNIQUE_TILE_PROB        = 0.05f;
        float MOVES2_SPECIAL_TILE_PROB                 = 0f;
        float MOVES2_UNIQUE_TILE_PROB                  = 0.15f;
        float MOVES2_VERY_UNIQUE_TILE_PROB             = 0.01f;
        float MOVES_HARD_SPECIAL_TILE_PROB             = 0.08f;
        float MOVES_HARD_UNIQUE_TILE_PROB              = 0.2f;
        float MOVES_HARD_VERY_UNIQUE_TILE_PROB         = 0f;
        float MOVES_SPECIAL_TILE_PROB                  = 0.08f;
        float MOVES_UNIQUE_TILE_PROB                   = 0.2f;
        float MOVES_VERY_UNIQUE_TILE_PROB              = 0.2f;
        float RELAX_SPECIAL_TILE_PROB                  = 0.01f;
        float RELAX_UNIQUE_TILE_PROB                   = 0.1f;
        float RELAX_VERY_UNIQUE_TILE_PROB              = 0.1f;
        float SNACK_SPECIAL_TILE_PROB                  = 0.01f;
        float SNACK_UNIQUE_TILE_PROB                   = 0.2f;
        float SNACK_VERY_UNIQUE_TILE_PROB              = 0f;
        float TIME_MATRIX_SPECIAL_TILE_PROB            = 0.01f;
        float TIME_MATRIX_UNIQUE_TILE_PROB             = 0.2f;
        float TIME_MATRIX_VERY_UNIQUE_TILE_PROB        = 0f;
        float TIME_REVOLVER_HARD_SPECIAL_TILE_PROB     = 0.01f;
        float TIME_REVOLVER_HARD_UNIQUE_TILE_PROB      = 0.2f;
        float TIME_REVOLVER_HARD_VERY_UNIQUE_TILE_PROB = 0f;
        float TIME_REVOLVER_SPECIAL_TILE_PROB          = 0.01f;
        float TIME_REVOLVER_UNIQUE_TILE_PROB           = 0.2f;
        float TIME_REVOLVER_VERY_UNIQUE_TILE_PROB      = 0.2f;
    }


    // THEME RELATED
    // ****************************************
    // All what concern creation of screens
    // and other parameters
    // ****************************************
    public interface Time {

        // COMMON TIMES
        //---------------------
        public static final int TILE_SWAP_DURATION         = 170;
        public static final int DISSOLVE_FINAL_DELAY       = 0;
        public static final int EXPLOSION_DELAY            = 200;    // matrix tile to explode
        public static final int SCORE_ANIMATION_DELAY      = 80;

        // HURRY UP
        // -----------------------------------
        public static final int HURRY_TEXT_FADE_DURATION = 1000;


        public static final int CHANGE_LEVEL_DURATION    = 700;      // time taken for animating level change

        public static final int MATRIX_SHUFFLE_DURATION  = 700;      // time taken for animating matrix shuffling
        public static final int MATRIX_APPEAR_DURATION   = 400;      // time taken for matrix fading in appearing
        public static final int TEXT_ANIMATION_DURATION  = 750;
        public static final int APPEAR_DURATION          = 300;
        public static final int DISSOLVE_DURATION        = 350;      // duration of exploding sprites animation
        /**
         * Pops start 140 apart and each lasts DISSOLVE_DURATION, 350. So up to three dissolve
         * animations run at the same time.
         */
        public static final int DISSOLVE_DELAY           = 140;      // time between exploding sprites pops
        public static final int COMBO_ANIMATION_DURATION = 500;
        public static final int SCORE_ANIMATION_DURATION = 250;

        // Pic
        public static final int TAG_FADING_DURATION = 400;   // duration of pic tag fading
        public static final int BOUNCE_AND_FADE_DURATION = 400;

        // Special tile
        public static final int SPECIAL_TILE_ANIMATION_DURATION = 1400;

        // Suggest move
        public static final int SUGGEST_MOVE_TIME = 3000;

        // Stomp
        public static final int STOMP_TIME = 10000;
    }


    /**
     * Each color is a packed int, 0xAARRGGBB, with alpha in the top byte.
     */
    public interface Colors {

        // MACRO BACKGROUND
        // --------------------------
        public static final int END_LAYOUT_2_BACKGROUND   = 0x00FDE100;
        public static final int END_LAYOUT_2_TEXT         = 0xFFF0F0F0;
        public static final int END_TARGET_SCORE_FAIL     = 0xDD354D65;
        public static final int END_TARGET_SCORE_WIN      = 0xDD354D65;
        public static final int END_COMPANY_WIN           = 0xDD354D65;
        public static final int END_COMPANY_FAIL          = 0xDD354D65;


        // MATRIX BACKGROUND
        public static final int MATRIX_BACKGROUND_COLOR = 0xDD354D65;
        /**
         * Alpha 0x66 is 102 out of 255, so this border is about 40% opaque.
         */
        public static final int MATRIX_BORDER_COLOR     = 0x66FFFFFF;             // transparent
    }

    public interface Graphic {

        // FPS
        // ---------------
        public static final int FPS        = 60;
        /**
         * At 30 frames per second a frame lasts about 33 ms, half the rate of FPS above.
         */
        public static final int SPRITE_FPS = 30; // number of frames per second for animations

        public static final float SCORE_TEXT_SIZE = 30f;
        public static final float BIGGER_TEXT_SIZE = 50f;
        public static final boolean SHOW_RED_LOCKS = true;
    }


    // SPEED UP
    public static final int BOMB_REMOVER_COMBO_DIMENSION = 7;
    public static final int CROSS_REMOVER_COMBO_DIMENSION = 5;
    public static final int COLOR_REMOVER_COMBO_DIMENSION = 10;



    /**
     * Unlike most values in this file, these two are not compile-time constants, so they are not
     * inlined into the classes that use them.
     */
    public interface Moves {
        /**
         * There is one slot per Color constant. Because this is evaluated when Moves is first
         * initialized, adding or removing a Color changes OFFSET and MASK without recompiling the
         * classes that read them.
         */
        int OFFSET = Color.values().length;
        /**
         * MASK must stay below OFFSET. OFFSET is computed at run time, so it is not a compile-time
         * constant, and the fields initialize in textual order. If OFFSET came later, generateMask
         * would read 0 here and the mask would be 0.
         */
        long MASK = Computer.generateMask();
    }

    // *****************************************************************************************************
    // Auxiliary classes to compute at runtime some values
    // *****************************************************************************************************
    class Computer {


        /**
         * Returns 2^OFFSET - 1, the lowest OFFSET bits set. With OFFSET 6 this is 1+2+4+8+16+32 =
         * 63, binary 111111. With OFFSET 0 the loop never runs and the mask is 0.
         */
        public static long generateMask() {
            // bitmask with the lowest Moves.OFFSET bits set
            long computedMask = 0;

            // This reads Moves.OFFSET, so it gives the right answer only once OFFSET has been
            // assigned; see MASK.
            for (int i=0; i < Moves.OFFSET; i++) {
                // Math.pow and the addition work in double, which holds these sums exactly only
                // while OFFSET is at most 53. From 64 up, the cast to long saturates at
                // Long.MAX_VALUE.
                computedMask = (long) (computedMask + Math.pow(2, i));
            }
            return computedMask;
        }
    }
}
