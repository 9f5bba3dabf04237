package com.lanrevo.magicrush;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
}
