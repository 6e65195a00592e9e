/*
 * Mutable pair of float coordinates; the one-argument constructor puts the same value in both.
 */
package ru.valrenex.dinotime;

public final class Point {

    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Point(float value) {
        this(value, value);
    }
}
