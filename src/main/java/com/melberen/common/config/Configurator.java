package com.melberen.common.config;

import android.graphics.Typeface;

/**
 * Application set-up and the defaults used by the common views. The last configured instance is
 * kept for the whole process.
 */
public abstract class Configurator {

	private static Configurator instance;

	/**
	 * One-time configuration: registers this configurator as the process-wide one.
	 */
	protected void configure() {
		instance = this;
	}

	/**
	 * The last configured instance.
	 */
	public static Configurator getInstance() {
		return instance;
	}

	/**
	 * {normal, pressed} background resources of a Button.
	 */
	public abstract int[] getButtonDefaultBackgroundResources();

	public abstract Typeface getButtonDefaultTypeface();

	public abstract Typeface getTextDefaultTypeface();

}
