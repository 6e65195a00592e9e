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

    public static Assets instance;

    public AssetManager assetManager;
    public int lastTime;
    public TextureAtlas atlas;
    public Music music;
    public Sound clickSound;
    public Sound answerSound;
    public Sound failSound;
    public Sound successSound;
    public Skin skin;
    public TextureAtlas.AtlasRegion coinIcon;
    public TextureAtlas.AtlasRegion daySky;
    public TextureAtlas.AtlasRegion hintIcon;
    public TextureAtlas.AtlasRegion choiceSky;
    public TextureAtlas.AtlasRegion backIcon;
    public TextureAtlas.AtlasRegion backIconPressed;
    public TextureAtlas.AtlasRegion closeIcon;
    public TextureAtlas.AtlasRegion playIcon;
    public TextureAtlas.AtlasRegion soundIcon;
    public TextureAtlas.AtlasRegion menuIcon;
    public TextureAtlas.AtlasRegion starIcon;
    public ObjectMap<Character.Status, TextureAtlas.AtlasRegion> statusFrames;
    public TextureAtlas.AtlasRegion coinFrame;
    public TextureAtlas.AtlasRegion heartFrame;
    public TextureAtlas.AtlasRegion choiceBackground;
    public TextureAtlas.AtlasRegion shadowFrame;
    public TextureAtlas.AtlasRegion arrowFrame;
    public TextureAtlas.AtlasRegion checkFrame;
    public TextureAtlas.AtlasRegion crossFrame;
    public TextureAtlas.AtlasRegion nightOverlayFrame;
    public TextureAtlas.AtlasRegion glowFrame;
    public TextureAtlas.AtlasRegion skyFrame;
    public TextureAtlas.AtlasRegion cloudsFrame;
    public Array<TextureAtlas.AtlasRegion> extraFrames;
    public TextureAtlas.AtlasRegion pointer;
    public TextureAtlas.AtlasRegion bannerIcon;
    public TextureAtlas.AtlasRegion lockIcon;
    public TextureAtlas.AtlasRegion shine;
    public Array<TextureAtlas.AtlasRegion> animFrames;
    public TextureAtlas.AtlasRegion cloudFrame;
    public TextureAtlas.AtlasRegion sunFrame;
    public TextureAtlas.AtlasRegion birdFrame;
    public TextureAtlas.AtlasRegion treeFrame;
    public TextureAtlas.AtlasRegion grassFrame;
    public TextureAtlas.AtlasRegion roadFrame;
    public TextureAtlas.AtlasRegion houseFrame;
    public TextureAtlas.AtlasRegion bushFrame;
    public TextureAtlas.AtlasRegion rockFrame;
    public TextureAtlas.AtlasRegion backButtonFrame;
    public TextureAtlas.AtlasRegion pauseFrame;
    public TextureAtlas.AtlasRegion soundOnFrame;
    public TextureAtlas.AtlasRegion handFrame;
    public TextureAtlas.AtlasRegion clockFaceFrame;
    public TextureAtlas.AtlasRegion dayFrame;
    public TextureAtlas.AtlasRegion nightFrame;
    public TextureAtlas.AtlasRegion pmFrame;
    public TextureAtlas.AtlasRegion logoFrame;
    public Array<TextureAtlas.AtlasRegion> starFrames;
    public TextureAtlas.AtlasRegion learnFrame;
    public TextureAtlas.AtlasRegion playFrame;
    public TextureAtlas.AtlasRegion menuFrame;
    public TextureAtlas.AtlasRegion hourFrame;
    public TextureAtlas.AtlasRegion minuteFrame;
    public TextureAtlas.AtlasRegion secondFrame;
    public Array<TextureAtlas.AtlasRegion> characterFrames;
    public Array<TextureAtlas.AtlasRegion> dinoFrames;
    public Array<TextureAtlas.AtlasRegion> eggFrames;
    public Array<TextureAtlas.AtlasRegion> choiceFrame;
    public Array<TextureAtlas.AtlasRegion> smileFrames;
    public TextureAtlas.AtlasRegion titleFrame;
    public TextureAtlas.AtlasRegion learningBackground;
    public TextureAtlas.AtlasRegion finalFrame;
    public SpriteDrawable nightSky;

    public static Assets getInstance() {
        if (null == instance) instance = new Assets();
        return instance;
    }
}
