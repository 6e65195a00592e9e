/*
 * Clock display choice; User stores it as a single 24-hour boolean.
 */
package ru.valrenex.dinotime;

public enum TimeFormat {HOURS_24, AM_PM}
