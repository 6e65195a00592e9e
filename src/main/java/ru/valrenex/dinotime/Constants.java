package ru.valrenex.dinotime;

import com.badlogic.gdx.graphics.Color;

public final class Constants {

    /**
     * Colour of the night sky laid over the day background in 24-hour mode.
     */
    public static final Color nightSkyColor = new Color(0.05f, 0.05f, 0.25f, 1f);

    /**
     * Dial numbers: hour, angle in degrees clockwise from the top, then x and y of the number's
     * centre relative to (400, 640). The dial centre is (400, 864), the numbers sit 250 px from it.
     */
    public static final int[][] clockLayout = {
            {0, 0, 0, 474},
            {1, 30, 125, 441},
            {2, 60, 217, 349},
            {3, 90, 250, 224},
            {4, 120, 217, 99},
            {5, 150, 125, 7},
            {6, 180, 0, -26},
            {7, 210, -125, 7},
            {8, 240, -217, 99},
            {9, 270, -250, 224},
            {10, 300, -217, 349},
            {11, 330, -125, 441},
            {12, 360, 0, 474},
    };
}
