package ru.valrenex.dinotime;

/**
 * What the game asks of the platform that runs it; AndroidLauncher implements it.
 */
public interface PlatformCallbacks {

    void restart();

    void runOnUi(Runnable runnable);

    void trackScreen(String screenName);

    void trackEvent(String category, String action);

    boolean isNetworkAvailable();

    boolean is24HourFormat();

    void exit();
}
