package com.dalnodex.smok;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
