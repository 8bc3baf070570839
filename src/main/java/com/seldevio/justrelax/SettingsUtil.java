package com.seldevio.justrelax;

public class SettingsUtil {

    // tab of the main screen: 0 Relaxing Tracks, 1 Natural Sounds, 2 Premium Tracks, 3 Guided Meditation
    public static int position = 0;

    public static boolean isPremiumTracksDownloaded = false;
}
