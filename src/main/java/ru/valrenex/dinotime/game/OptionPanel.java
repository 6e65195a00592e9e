/*
 * Lays out four answer options on a test background in a fixed 2×2 grid, each using the matching
 * testBlocks entry as its frame. Every option sends its touch event unchanged to the one shared
 * listener. options keeps them in creation order: bottom-left, bottom-right, top-left, top-right,
 * since y grows upward.
 */
package ru.valrenex.dinotime.game;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import ru.valrenex.dinotime.Assets;
import ru.valrenex.dinotime.TimeFormat;
import ru.valrenex.dinotime.TimeMode;

/**
 * A 2×2 grid of four TimeDisplays, each with its own testBlocks background.
 */
public final class OptionPanel extends Group {

    public Array<TimeDisplay> options;

    public OptionPanel(TimeMode timeMode, TimeFormat timeFormat, EventListener listener) {
        super();



        Assets assets = Assets.getInstance();
        
        setSize(assets.testBackground.getRegionWidth(),assets.testBackground.getRegionHeight());

        Image background = new Image(assets.testBackground);
        addActor(background);

        options = new Array<TimeDisplay>(4);

        float startY = 115;

        for (int i = 0; i < 4; i++) {
            // testBlocks needs at least 4 entries.
            TimeDisplay option = new TimeDisplay(timeMode, timeFormat, assets.testBlocks.get(i));

            // i % 2 picks the column: x is 120, or 120 plus one option width plus a 15 px gap.
            float posX = 120 + (option.getWidth() + 15) * (i % 2);
            float posY = startY;

            option.setPosition(posX, posY);
            
            addActor(option);
            options.add(option);
            
            // After the second option the row moves up by that option's height plus 15 px. With
            // height 100, options 2 and 3 sit at y 230.
            startY = (i == 1) ? option.getHeight() + 15 + 115 : startY;

            option.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // The original InputEvent is passed on, so the listener can find which option
                    // was touched from its listener actor.
                    listener.handle(event);
                    return true;
                }
            });

        }
        
    }

}
