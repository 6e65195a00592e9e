/*
 * Chooses which parts of a clock view the user can change: only the hour, only the minutes, both,
 * or neither.
 */
package ru.valrenex.dinotime.clock;

public enum EditMode {
    Hour,
    Minutes,
    Full,
    Nothing;    
}
