/*
 * Holds one shared set of loaded game resources: sounds, music, the UI skin and the atlas regions
 * the screens draw. Screens reach it through getInstance, which creates the single object on first
 * call and returns the same one afterwards. The fields are public and mutable, so whatever loads
 * them must finish before a screen reads them. A field that has not been loaded stays null.
 */
package ru.valrenex.dinotime;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import ru.valrenex.dinotime.game.Character;

/**
 * The game's loaded assets. LoadingScreen fills every field.
 */
public final class Assets {

    /**
     * Public and assignable; StoreAndSettingsRulesTest swaps in an empty Assets for one call and
     * then puts the loaded one back.
     */
    public static Assets instance;

    public AssetManager assetManager;
    public int loadStage;
    public TextureAtlas atlas;
    /**
     * StoreAndSettingsRulesTest expects this to stop playing once MuteSettings.toggle turns muting
     * on.
     */
    public Music music;
    /**
     * Played on every button press in the screens, through MuteSettings.playUnmuted.
     */
    public Sound clickSound;
    public Sound answerSound;
    public Sound failSound;
    public Sound successSound;
    /**
     * Button styles are looked up in this skin by name, such as "button_back", "button_mode_12"
     * and "button_mode_24".
     */
    public Skin skin;
    public TextureAtlas.AtlasRegion menuBackground;
    public TextureAtlas.AtlasRegion gameBackground;
    public TextureAtlas.AtlasRegion levelsBackground;
    public TextureAtlas.AtlasRegion choiceBackground;
    /**
     * This icon and soundOffIcon form the sound toggle in BaseScreen: this one is the up image,
     * soundOffIcon the checked one.
     */
    public TextureAtlas.AtlasRegion soundOffIcon;
    public TextureAtlas.AtlasRegion soundOnIcon;
    public TextureAtlas.AtlasRegion checkIcon;
    /**
     * LearningScreen uses this as the button that leads to the next task, and uses its region
     * width to place it 10 px from the right edge.
     */
    public TextureAtlas.AtlasRegion rightIcon;
    public TextureAtlas.AtlasRegion wrongIcon;
    public TextureAtlas.AtlasRegion nextIcon;
    public TextureAtlas.AtlasRegion nextRightIcon;
    public ObjectMap<Character.Status, TextureAtlas.AtlasRegion> statusFrames;
    public TextureAtlas.AtlasRegion normalCharacter;
    public TextureAtlas.AtlasRegion upCharacter;
    public TextureAtlas.AtlasRegion choiceCharacter;
    public TextureAtlas.AtlasRegion paidCharacter;
    public TextureAtlas.AtlasRegion toggleCharacter;
    public TextureAtlas.AtlasRegion learningDecor;
    public TextureAtlas.AtlasRegion trainingDecor;
    public TextureAtlas.AtlasRegion nightOverlayFrame;
    public TextureAtlas.AtlasRegion starsDecor;
    public TextureAtlas.AtlasRegion resultBackground;
    public TextureAtlas.AtlasRegion resultDelimiter;
    public Array<TextureAtlas.AtlasRegion> resultNumbers;
    public TextureAtlas.AtlasRegion analogBackground;
    public TextureAtlas.AtlasRegion analog24;
    public TextureAtlas.AtlasRegion minutesBackground;
    public TextureAtlas.AtlasRegion analogCenter;
    public Array<TextureAtlas.AtlasRegion> dayPartFrames;
    public TextureAtlas.AtlasRegion hourHand;
    public TextureAtlas.AtlasRegion hourHandActive;
    public TextureAtlas.AtlasRegion hourHandDisabled;
    public TextureAtlas.AtlasRegion hourHandNoEdit;
    public TextureAtlas.AtlasRegion hourHandWrong;
    public TextureAtlas.AtlasRegion hourHandRight;
    public TextureAtlas.AtlasRegion minuteHand;
    public TextureAtlas.AtlasRegion minuteHandActive;
    public TextureAtlas.AtlasRegion minuteHandDisabled;
    public TextureAtlas.AtlasRegion minuteHandNoEdit;
    public TextureAtlas.AtlasRegion minuteHandWrong;
    public TextureAtlas.AtlasRegion minuteHandRight;
    public TextureAtlas.AtlasRegion digitsLeft;
    public TextureAtlas.AtlasRegion digitsCenter;
    public TextureAtlas.AtlasRegion digitsRight;
    public TextureAtlas.AtlasRegion digitsAm;
    public TextureAtlas.AtlasRegion digitsPm;
    public TextureAtlas.AtlasRegion digitsAmPm;
    public Array<TextureAtlas.AtlasRegion> digitNumbers;
    public TextureAtlas.AtlasRegion choicePanel;
    public TextureAtlas.AtlasRegion buyBlock;
    public TextureAtlas.AtlasRegion testBackground;
    public TextureAtlas.AtlasRegion testAm;
    public TextureAtlas.AtlasRegion testPm;
    public TextureAtlas.AtlasRegion testDots;
    public Array<TextureAtlas.AtlasRegion> testBlocks;
    public Array<TextureAtlas.AtlasRegion> hourBlocks;
    public Array<TextureAtlas.AtlasRegion> minuteBlocks;
    public Array<TextureAtlas.AtlasRegion> hourNumbers;
    public Array<TextureAtlas.AtlasRegion> minuteNumbers;
    public TextureAtlas.AtlasRegion logo;
    public TextureAtlas.AtlasRegion finger;
    public TextureAtlas.AtlasRegion fingerTouch;
    public SpriteDrawable nightSky;

    /**
     * Lazy creation without synchronisation, so the first call should come from the render thread.
     */
    public static Assets getInstance() {
        if (null == instance) instance = new Assets();
        return instance;
    }
}
