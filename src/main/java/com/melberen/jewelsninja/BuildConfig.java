package com.melberen.jewelsninja;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
