package com.jy.sptcc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
