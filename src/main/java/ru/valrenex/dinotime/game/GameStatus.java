/*
 * Lists game states; TimeDisplay tints its background only for WON and LOST.
 */
package ru.valrenex.dinotime.game;

public enum GameStatus {
    WAIT,
    ACTIVE,
    READY,
    WON,
    LOST
}
