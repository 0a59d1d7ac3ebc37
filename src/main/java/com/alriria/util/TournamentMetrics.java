/*
 * Records tournament events and screens through Metrics, using the analytics tracker and activity
 * given to the constructor. tagEvent and tagScreen send each name both as an event in the
 * "Tournament" category and as a one-time user metric. The string constants are the names callers
 * pass, and open, close, upload and the Map overload of tagEvent have empty bodies.
 */
package com.alriria.util;

import android.app.Activity;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.Map;

public class TournamentMetrics {

    public static final String TOURNAMENT_MODE_VISIBLE = "TournamentModeVisible";
    public static final String TOURNAMENT_MODE = "TournamentModeSelected";
    public static final String SHOW_AD = "ShowAd";
    public static final String SHOW_SKILLZ_AD = "ShowSkillzAd";
    public static final String SKILLZ_AD_SELECTED = "SkillzAdSelected";
    public static final String MENU_LOCKED = "MenuLocked";
    public static final String MENU_SCREEN = "MenuScreen";
    public static final String START_NEW_GAME = "StartNewGameSelected";
    public static final String BIG_SPORT_FISHING_SELECTED = "BigSportFishingSelected";
    public static final String GAME_START = "GameStart";
    public static final String APP_LAUNCH = "AppLaunch";
    public static final String MULTIPLAYER_TUTORIAL_SKIPPED = "MultiplayerTutorialSkipped";
    public static final String MULTIPLAYER_TUTORIAL = "MultiplayerTutorial";
    public static final String MULTIPLAYER = "Multiplayer";

    private GoogleAnalyticsTracker analytics;
    private Activity activity;

    public TournamentMetrics(Activity activity, GoogleAnalyticsTracker analytics) {
        this.analytics = analytics;
        this.activity = activity;
    }

    public void open() {

    }

    public void close() {

    }

    public void upload() {

    }

    public void tagEvent(String eventName) {
        tagEvent(eventName, true);
    }

    /**
     * When isTournamentEvent is false nothing is recorded; the one-argument overload passes true.
     */
    public void tagEvent(String eventName, boolean isTournamentEvent) {
        if (isTournamentEvent) {
            Metrics.record(analytics, "Tournament", eventName);
            Metrics.recordOneTimeUserMetric(analytics, activity, eventName);
        }
    }

    public void tagEvent(String eventName, Map metrics) {

    }

    public void tagScreen(String screenName) {
        tagScreen(screenName, true);
    }

    /**
     * Records exactly as tagEvent does, so a screen and an event with the same name produce
     * identical records.
     */
    public void tagScreen(String screenName, boolean isTournamentEvent) {
        if (isTournamentEvent) {
            Metrics.record(analytics, "Tournament", screenName);
            Metrics.recordOneTimeUserMetric(analytics, activity, screenName);
        }
    }
}
