package ru.valrenex.dinotime;

/**
 * Learning levels in the order they are unlocked.
 */
public final class LearningType {

    public static final int PUZZLE = 1;
    public static final int HOUR = 2;
    public static final int MINUTES = 3;
    public static final int FULL = 4;
    public static final int TRAINING = 5;
}
