package com.qualania.iconpack.blue;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
