package com.belteza.defensecraftfree;

/**
 * Compile-time flags; other classes inline these constants, so changing one needs rebuilding
 * everything.
 */
public class ReleaseGS {
    
    public static final boolean SHOW_KOREAN_SPLASH_SCREEN = false;
    
    //how long the korean splash screen is shown
    public static final long SPLASH_SCREEN_TIME = 4000;
    
    //shows promo screen
    public static final boolean SHOW_PROMO_SCREEN = true;
}
