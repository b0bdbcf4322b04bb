package com.prironex.republicdayphotobackground;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
