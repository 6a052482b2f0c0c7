package com.melberen.common.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

/**
 * Typefaces of the game, loaded once from assets/fonts/&lt;name in lower case&gt;.ttf.
 */
public final class Font {

	public enum FontName {
		MR_BUBBLE, SUNDAY_COMICS, SUNDAY_COMICS_BOLD, ARIAL_NARROW_BOLD
	}

	private static final Map<FontName, Typeface> typefaces = new EnumMap<FontName, Typeface>(
			FontName.class);
	private static boolean loaded = false;

	private Font() {
	}

	/**
	 * Loads the font files the first time; later calls do nothing. A missing file is logged and
	 * its font falls back to a system typeface.
	 */
	public static synchronized void initFonts(Context context) {
		if (loaded) {
			return;
		}
		loaded = true;
		for (FontName name : FontName.values()) {
			String path = "fonts/" + name.name().toLowerCase(Locale.US) + ".ttf";
			try {
				Typeface typeface = Typeface.createFromAsset(context.getAssets(), path);
				if (typeface != null) {
					typefaces.put(name, typeface);
				}
			} catch (Exception e) {
				Log.e("FONT", "Cannot load " + path + ": " + e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Never null: before initFonts, or for a font that did not load, gives Typeface.DEFAULT or
	 * DEFAULT_BOLD.
	 */
	public static synchronized Typeface getTypeface(FontName name) {
		Typeface typeface = name == null ? null : typefaces.get(name);
		if (typeface != null) {
			return typeface;
		}
		return name == FontName.SUNDAY_COMICS ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD;
	}

}
