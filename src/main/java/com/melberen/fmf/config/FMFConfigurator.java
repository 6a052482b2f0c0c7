/*
 * Sets up the app's shared services and supplies the default button and text styling to the
 * Configurator base class. initApp reruns every manager init on each call, but the static
 * configured flag lets configure() and the ADS unlock run just once per process, however often
 * initApp is called. The typeface overrides read fonts through Font, which initApp sets up with
 * Font.initFonts.
 */
package com.melberen.fmf.config;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.melberen.common.config.Configurator;
import com.melberen.common.utils.Font;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.anim.Animator;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Score;
import com.melberen.fmf.logic.Sound;
import com.melberen.fmf.logic.Utils;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.jewelsninja.R;

/**
 *
 * This ties all together: inits the various managers and the application layer
 *
 */
public class FMFConfigurator extends Configurator {

    /**
     * Static, so it outlives any single configurator instance and resets only when the process
     * restarts.
     */
    private static boolean configured = false;

    public void initApp(Context context) {
        Log.d("CONFIGURATOR", "Configuring app");

        Prefs.init(context);

        Sound.initSounds(context);
        Font.initFonts(context);
        Score.init(context);

        Utils.init(context);
        Animator.initAnimator();
        Graphic.initGraphics(context);

        if (!configured) {

            configure(); // one-time configuration
            configured = true;

            GameType.ADS.unlock(true);
        }

    }

    @Override
    public int[] getButtonDefaultBackgroundResources() {
        return new int[]{R.drawable.bottone, R.drawable.bottone_alt};
    }

    @Override
    public Typeface getButtonDefaultTypeface() {
        return Font.getTypeface(Font.FontName.MR_BUBBLE);
    }

    @Override
    public Typeface getTextDefaultTypeface() {
        return Font.getTypeface(Font.FontName.SUNDAY_COMICS);
    }

}
