package com.melberen.common.utils;

import android.content.Context;
import android.graphics.Typeface;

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

	private Font() {
	}

	/**
	 * Loads the font files the first time; later calls do nothing.
	 */
	public static void initFonts(Context context) {
		if (!typefaces.isEmpty()) {
			return;
		}
		for (FontName name : FontName.values()) {
			String path = "fonts/" + name.name().toLowerCase(Locale.US) + ".ttf";
			typefaces.put(name, Typeface.createFromAsset(context.getAssets(), path));
		}
	}

	public static Typeface getTypeface(FontName name) {
		return typefaces.get(name);
	}

}
