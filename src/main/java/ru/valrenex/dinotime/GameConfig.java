package ru.valrenex.dinotime;

/**
 * Game settings. The defaults are those of res/xml/remote_config_defaults.xml; AndroidLauncher
 * overwrites them with the remote config values.
 */
public final class GameConfig {

    /**
     * Seconds between two ads.
     */
    public static int dialSize = 120;

    /**
     * Seconds already counted towards the first ad.
     */
    public static int handLength = 60;

    /**
     * Seconds before the first tutorial hint.
     */
    public static int defaultMode = 3;

    /**
     * Seconds before each repeated tutorial hint.
     */
    public static int modeCount = 5;

    /**
     * Hour from which the night cap shows in 24-hour mode.
     */
    public static int dayStartHour = 21;

    /**
     * Hour up to which the night cap shows in 24-hour mode.
     */
    public static int dayEndHour = 5;

    /**
     * Puzzle snap tolerance in pixels.
     */
    public static int maxPoints = 30;

    public static UserType defaultUserType = UserType.Normal;
}
