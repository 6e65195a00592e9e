/*
 * Hour mode held by User; setTimeMode notifies listeners but never saves it.
 */
package ru.valrenex.dinotime;

public enum TimeMode {MODE_12, MODE_24}
