/*
 * Training kind held by User; it starts as Analog and is not saved.
 */
package ru.valrenex.dinotime;

public enum TrainingType {Analog, Digits, Test}
