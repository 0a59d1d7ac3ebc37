/*
 * Static entry points for tournament mode whose bodies do nothing. Both status checks return false
 * whatever context is passed.
 */
package com.alriria.util;

import android.app.Activity;
import android.content.Context;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;

public class Tournament {

    public static void init(Activity context) {
    }

    public static void reportScore(Context context, HashMap<String, String> valueMap) {

    }

    public static void reportFinalScore(Context context, HashMap<String, String> valueMap) {

    }

    public static void abortGame(Activity activity) {

    }

    public static void onPause(Activity unused) {

    }

    public static void onResume(Activity activity) {

    }

    public static void startTournamentActivity(Context context) {

    }

    public static boolean isTournamentModeActive(Context context) {
        return false;
    }

    /**
     * Creates a new SecureRandom on every call rather than sharing one instance.
     */
    public static Random getRandom() {
        return new SecureRandom();
    }

    public static boolean isGCMRegistered(Context context) {
        return false;
    }

    public static void registerGCM(Context context) {

    }

}
