package com.alriria.fishing;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
