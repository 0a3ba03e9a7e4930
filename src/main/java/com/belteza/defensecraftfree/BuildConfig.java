package com.belteza.defensecraftfree;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
