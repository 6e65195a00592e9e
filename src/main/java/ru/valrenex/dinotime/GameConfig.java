package ru.valrenex.dinotime;

/**
 * Game settings. The defaults are those of res/xml/remote_config_defaults.xml; AndroidLauncher
 * overwrites them with the remote config values.
 */
public final class GameConfig {

    /**
     * Seconds between two ads.
     */
    public static int adTime = 120;

    /**
     * Seconds already counted towards the first ad.
     */
    public static int adTimeStart = 60;

    /**
     * Seconds before the first tutorial hint.
     */
    public static int tutorialDelayStart = 3;

    /**
     * Seconds before each repeated tutorial hint.
     */
    public static int tutorialDelayRepeat = 5;

    /**
     * Hour from which the night cap shows in 24-hour mode.
     */
    public static int showCapFrom = 21;

    /**
     * Hour up to which the night cap shows in 24-hour mode.
     */
    public static int showCapTo = 5;

    /**
     * Puzzle snap tolerance in pixels.
     */
    public static int partHitTestPadding = 30;

    public static UserType defaultUserType = UserType.Normal;
}
