/*
 * Shows a splash image with a progress bar while the shared Assets instance loads its queued
 * files, then fills the Assets fields and opens the menu. show() places the actors, puts a new
 * AssetManager into Assets and queues the atlas and five audio files. render() polls that manager
 * on every frame. Once update() reports that everything is loaded, the atlas and sounds are taken
 * out, the skin and all named atlas regions are stored on Assets, and loadStage moves from 0 to 2.
 * The menu is opened only once, guarded by menuStarted, and on each frame the bar width follows
 * the manager's progress.
 */
package ru.valrenex.dinotime.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import ru.valrenex.dinotime.Assets;
import ru.valrenex.dinotime.Constants;
import ru.valrenex.dinotime.DinoGame;
import ru.valrenex.dinotime.b.MuteSettings;
import ru.valrenex.dinotime.game.Character;

/**
 * Экран загрузки ресурсов. Загружает ассеты их ассет менеджера.
 * Отображает процесс загрузки и далее запускает экран меню.
 */
public final class LoadingScreen extends BaseScreen {

    /**
     * Текстура заставки.
     */
    private Texture splashTexture;

    /**
     * Фактический размер линии прогресс-бара.
     */
    private float barWidth;

    /**
     * Флаг старта экрана меню.
     */
    private boolean menuStarted;

    /**
     * Изображение пустого бара,
     * который показывает сколько загрузилось.
     */
    private Texture emptyBarTexture;

    /**
     * Изображение заполненого бара,
     * который показывает сколько загрузилось.
     */
    private Texture fullBarTexture;

    /**
     * Основа пустого бара.
     */
    private NinePatch emptyBarPatch;

    /**
     * Основа заполненого бара.
     */
    private NinePatch fullBarPatch;

    /**
     * Картинка скрин-экрана.
     */
    private Image splashImage;

    /**
     * Узел пустого прогресс-бара.
     */
    private Image emptyBarImage;

    /**
     * Узел заполненного прогресс-бара.
     */
    private Image fullBarImage;

    /**
     * Конструктор.
     *
     * @param game ссылка на фабрику сцен.
     */
    public LoadingScreen(final DinoGame game) {
        // Textures and actors are built here rather than in show(), so they already exist when
        // show() adds them to the stage; the three textures made here are the ones dispose()
        // frees.
        super(game);
        // пустой бар
        barWidth = 500;
        // menuStarted starts false so that render() can navigate to the menu exactly once per
        // screen instance.
        menuStarted = false;
        // The bar textures are read straight from internal files rather than through the
        // AssetManager, because show() only creates that manager later.
        emptyBarTexture = new Texture(Gdx.files.internal(
                "textures/progress_empty.png"
        ));
        fullBarTexture = new Texture(Gdx.files.internal(
                "textures/progress_full.png"
        ));
        // Each nine-patch uses the 24 by 24 region at the texture's top-left corner with 8-pixel
        // borders on all four sides, so stretching the image to 500 wide scales only the 8-pixel
        // middle strip and keeps the border pixels unscaled.
        emptyBarPatch = new NinePatch(
                new TextureRegion(emptyBarTexture, 24, 24),
                8, 8, 8, 8
        );
        fullBarPatch = new NinePatch(
                new TextureRegion(fullBarTexture, 24, 24),
                8, 8, 8, 8
        );
        // сплэш скрин
        splashTexture = new Texture(Gdx.files.internal("textures/splash.jpg"),
                true
        );
        // Linear filtering for both minification and magnification smooths the splash when it is
        // drawn at a size other than its own.
        splashTexture.setFilter(Texture.TextureFilter.Linear,
                Texture.TextureFilter.Linear);
        splashImage = new Image(splashTexture);
        // Touchable.disabled on the splash and on both bars keeps them from taking touch events
        // while loading runs.
        splashImage.setTouchable(Touchable.disabled);
        emptyBarImage = new Image(emptyBarPatch);
        emptyBarImage.setTouchable(Touchable.disabled);
        emptyBarImage.setWidth(barWidth);
        // Align.center makes (400, 30) the bar's centre; at width 500 that puts its left edge at x
        // 150.
        emptyBarImage.setPosition(400, 30, Align.center);
        // заполненный бар
        fullBarImage = new Image(fullBarPatch);
        fullBarImage.setTouchable(Touchable.disabled);
        // The full bar is positioned while it is 500 wide, so its left edge also lands at x 150;
        // later setWidth calls keep that left edge and grow the bar to the right over the empty
        // one.
        fullBarImage.setWidth(barWidth);
        fullBarImage.setPosition(400, 30, Align.center);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getScreenName() {
        // This string is the same kind of key that the screens pass to getApp().navigateTo(), as
        // render() does with "MenuScreen".
        return "LoadingScreen";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dispose() {
        // Only the three textures this screen created itself are freed here; the objects copied
        // from the AssetManager into Assets are left alone because the other screens keep drawing
        // them. super.dispose() runs last.
        splashTexture.dispose();
        emptyBarTexture.dispose();
        fullBarTexture.dispose();
        super.dispose();
    }

    /**
     * Выполняет опрос загрузчика на предмет выполнения загрузки.
     *
     * @param delta дельта времени, прошедшего с момента последнего вызова
     * в секундах
     */
    @Override
    public void render(final float delta) {
        // start records whether the assets are ready on this frame; it stays false while loading
        // is still under way.
        boolean start = false;
        try {
            // Assets comes from getInstance(), so the fields written below are the same ones every
            // other screen reads.
            final Assets assets = Assets.getInstance();
            // update() advances loading and returns true only once every queued file is loaded.
            // The null check covers frames before show() has created the manager, and because &&
            // short-circuits, update() is never called on a null manager.
            if (null != assets.assetManager && assets.assetManager.update()) {
                // все загружено
                if (0 == assets.loadStage
                        && assets.assetManager.isLoaded(
                                "textures/main.atlas"
                        )
                ) {
                    // loadStage is a stage flag: 0 means nothing is extracted yet, 1 means
                    // extraction is running, 2 means it is finished. Setting 1 first keeps this
                    // block from starting again on later frames, even if it stops partway.
                    assets.loadStage = 1;
                    // достаем все из хранилища
                    assets.atlas = assets.assetManager.get(
                            "textures/main.atlas",
                            TextureAtlas.class
                    );
                    // These keys must match the ones queued in show(). AssetManager.get() throws
                    // for an asset that is not loaded rather than returning null, which is why
                    // this block waits for update() to return true.
                    assets.music = assets.assetManager.get(
                            "sounds/music.mp3",
                            Music.class
                    );
                    assets.clickSound = assets.assetManager.get(
                            "sounds/click.mp3",
                            Sound.class
                    );
                    assets.answerSound = assets.assetManager.get(
                            "sounds/win.mp3",
                            Sound.class
                    );
                    assets.failSound = assets.assetManager.get(
                            "sounds/step_fail.mp3",
                            Sound.class
                    );
                    assets.successSound = assets.assetManager.get(
                            "sounds/step_right.mp3",
                            Sound.class
                    );
                    // The skin is built from the atlas before the JSON is loaded, so that drawable
                    // names in textures/main.json resolve to regions of that atlas.
                    assets.skin = new Skin(assets.atlas);
                    assets.skin.load(Gdx.files.internal("textures/main.json"));
                    // общие ассеты
                    assets.menuBackground = 
                            assets.atlas.findRegion("background/menu");
                    // findRegion looks a region up by name and returns null when the atlas lacks
                    // it, so a renamed region goes unnoticed here and shows up only when a screen
                    // tries to draw it.
                    assets.gameBackground = 
                            assets.atlas.findRegion("background/game");
                    assets.levelsBackground = 
                            assets.atlas.findRegion("background/levels");
                    assets.choiceBackground = 
                            assets.atlas.findRegion("background/choice");
                    assets.soundOffIcon = 
                            assets.atlas.findRegion("button/sound_off");
                    assets.soundOnIcon = 
                            assets.atlas.findRegion("button/sound_on");
                    assets.checkIcon = 
                            assets.atlas.findRegion("button/check/check");
                    assets.rightIcon = 
                            assets.atlas.findRegion("button/check/right");
                    assets.wrongIcon = 
                            assets.atlas.findRegion("button/check/wrong");
                    assets.nextIcon = 
                            assets.atlas.findRegion("button/check/next");
                    assets.nextRightIcon = 
                            assets.atlas.findRegion("button/check/next_right");
                    // кадры персонажа по состояниям
                    assets.statusFrames = new ObjectMap<>();
                    // statusFrames maps the Normal, Happy and Sad states to their head regions, so
                    // the character can swap frames by status.
                    assets.statusFrames.put(
                            Character.Status.Normal,
                            assets.atlas.findRegion("character/head")
                    );
                    assets.statusFrames.put(
                            Character.Status.Happy,
                            assets.atlas.findRegion("character/happy")
                    );
                    assets.statusFrames.put(
                            Character.Status.Sad,
                            assets.atlas.findRegion("character/sad")
                    );
                    assets.normalCharacter = 
                            assets.atlas.findRegion("character/normal");
                    assets.upCharacter = 
                            assets.atlas.findRegion("character/up");
                    assets.choiceCharacter = 
                            assets.atlas.findRegion("character/choice");
                    assets.paidCharacter = 
                            assets.atlas.findRegion("character/paid");
                    assets.toggleCharacter = 
                            assets.atlas.findRegion("character/toggle");
                    assets.learningDecor = 
                            assets.atlas.findRegion("decor/learning");
                    assets.trainingDecor = 
                            assets.atlas.findRegion("decor/training");
                    assets.nightOverlayFrame = 
                            assets.atlas.findRegion("decor/cap");
                    assets.starsDecor = 
                            assets.atlas.findRegion("decor/stars");
                    assets.resultBackground = 
                            assets.atlas.findRegion("result/bg");
                    assets.resultDelimiter = 
                            assets.atlas.findRegion("result/delimiter");
                    // findRegions returns every region with this name, ordered by its atlas index,
                    // so a position in resultNumbers follows the index numbers stored in the
                    // atlas.
                    assets.resultNumbers =
                            assets.atlas.findRegions("result/num");
                    assets.analogBackground = 
                            assets.atlas.findRegion("clock/analog/bg");
                    assets.analog24 = 
                            assets.atlas.findRegion("clock/analog/24");
                    assets.minutesBackground = 
                            assets.atlas.findRegion("clock/analog/minutes_bg");
                    assets.analogCenter = 
                            assets.atlas.findRegion("clock/analog/center");
                    // Capacity 4 matches the four frames added next, in the order night, morning,
                    // day, evening. Code that reads dayPartFrames by position depends on this order.
                    assets.dayPartFrames = new Array<>(4);
                    assets.dayPartFrames.add(
                            assets.atlas.findRegion("clock/analog/day/night")
                    );
                    assets.dayPartFrames.add(
                            assets.atlas.findRegion("clock/analog/day/morning")
                    );
                    assets.dayPartFrames.add(
                            assets.atlas.findRegion("clock/analog/day/day")
                    );
                    assets.dayPartFrames.add(
                            assets.atlas.findRegion("clock/analog/day/evening")
                    );
                    assets.hourHand = assets.atlas.findRegion(
                            "clock/analog/hand/hour"
                    );
                    assets.hourHandActive = assets.atlas.findRegion(
                            "clock/analog/hand/hour_active"
                    );
                    assets.hourHandDisabled = assets.atlas.findRegion(
                            "clock/analog/hand/hour_disabled"
                    );
                    assets.hourHandNoEdit = assets.atlas.findRegion(
                            "clock/analog/hand/hour_noedit"
                    );
                    assets.hourHandWrong = assets.atlas.findRegion(
                            "clock/analog/hand/hour_wrong"
                    );
                    assets.hourHandRight = assets.atlas.findRegion(
                            "clock/analog/hand/hour_right"
                    );
                    assets.minuteHand = assets.atlas.findRegion(
                            "clock/analog/hand/minute"
                    );
                    assets.minuteHandActive = assets.atlas.findRegion(
                            "clock/analog/hand/minute_active"
                    );
                    assets.minuteHandDisabled = assets.atlas.findRegion(
                            "clock/analog/hand/minute_disabled"
                    );
                    assets.minuteHandNoEdit = assets.atlas.findRegion(
                            "clock/analog/hand/minute_noedit"
                    );
                    assets.minuteHandWrong = assets.atlas.findRegion(
                            "clock/analog/hand/minute_wrong"
                    );
                    assets.minuteHandRight = assets.atlas.findRegion(
                            "clock/analog/hand/minute_right"
                    );
                    assets.digitsLeft = assets.atlas.findRegion(
                            "clock/digits/decor/left"
                    );
                    assets.digitsCenter = assets.atlas.findRegion(
                            "clock/digits/decor/center"
                    );
                    assets.digitsRight = assets.atlas.findRegion(
                            "clock/digits/decor/right"
                    );
                    assets.digitsAm = assets.atlas.findRegion(
                            "clock/digits/decor/am"
                    );
                    assets.digitsPm = assets.atlas.findRegion(
                            "clock/digits/decor/pm"
                    );
                    assets.digitsAmPm = assets.atlas.findRegion(
                            "clock/digits/decor/ampm"
                    );
                    assets.digitNumbers =
                            assets.atlas.findRegions("clock/digits/numbers/num");
                    assets.choicePanel = 
                            assets.atlas.findRegion("choice/bg");
                    assets.buyBlock = 
                            assets.atlas.findRegion("choice/block_buy");
                    assets.testBackground = 
                            assets.atlas.findRegion("test/bg");
                    assets.testAm = 
                            assets.atlas.findRegion("test/am");
                    assets.testPm = 
                            assets.atlas.findRegion("test/pm");
                    assets.testDots = 
                            assets.atlas.findRegion("test/dots");
                    assets.testBlocks =
                            assets.atlas.findRegions("test/block");
                    assets.hourBlocks = 
                            assets.atlas.findRegions("clock/digits/block/hour/frame");
                    assets.minuteBlocks = 
                            assets.atlas.findRegions("clock/digits/block/minutes/frame");
                    // PuzzleScreen reads hourNumbers by position, using entries 1 to 12, so the
                    // atlas must supply at least 13 regions under this name.
                    assets.hourNumbers =
                            assets.atlas.findRegions("clock/analog/hours/num");
                    assets.minuteNumbers =
                            assets.atlas.findRegions("clock/analog/minutes/num");
                    assets.logo = 
                            assets.atlas.findRegion("logo/default");
                    assets.finger = 
                            assets.atlas.findRegion("tutorial/finger");
                    assets.fingerTouch = 
                            assets.atlas.findRegion("tutorial/finger_touch");
                    // формируем цвет задника
                    final Color skyColor = 
                            Constants.nightSkyColor;
                    // A 1 by 1 pixmap filled with the night-sky colour becomes a texture that a
                    // SpriteDrawable can stretch over any area. The pixmap can be disposed right
                    // after the Texture is built because the texture keeps its own uploaded copy
                    // of the pixels.
                    Pixmap pixmap = new Pixmap(
                            1, 1, Pixmap.Format.RGBA8888);
                    pixmap.setColor(skyColor);
                    pixmap.drawPixel(0, 0);
                    Texture texture = new Texture(pixmap);
                    pixmap.dispose();
                    Sprite sprite = new Sprite(texture);
                    assets.nightSky = new SpriteDrawable(sprite);
                    // загружаем настройки выключения звука
                    MuteSettings.load();
                    // loadStage becomes 2 only after every field above is filled, so a later frame
                    // that sees 2 can open the menu without repeating this work.
                    assets.loadStage = 2;
                    start = true;
                } else if (1 != assets.loadStage
                        && 2 == assets.loadStage
                ) {
                    // изображения загружены и ассеты инициализированы
                    start = true;
                }
            }
            // если ассеты получены, то запускаем экран меню
            if (start && !menuStarted) {
                // menuStarted is set before navigating because render() keeps running with
                // loadStage at 2 on later frames, and it must not call navigateTo again.
                menuStarted = true;
                getApp().navigateTo("MenuScreen");
            }
            // заполнение прогресс-бара
            float progress = Assets.getInstance().assetManager.getProgress();
            // getProgress() is the loaded fraction from 0 to 1. Math.max keeps the filled bar at
            // least 22 wide: progress 0 draws 22, 0.02 gives 10 and is raised to 22, 0.5 gives
            // 250, and 1 gives the full 500.
            fullBarImage.setWidth(Math.max(22, progress * barWidth));
        } catch (NullPointerException ignore) {
            // менеджер ассетов ещё не создан
        }
        // super.render(delta) is outside the try, so the stage is still drawn on frames where the
        // manager was missing and the block above was skipped.
        super.render(delta);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void show() {
        // добавляем элементы на сцену
        stage.addActor(splashImage);
        // Actors are added back to front: the splash, then the empty bar, then the full bar drawn
        // over it.
        stage.addActor(emptyBarImage);
        stage.addActor(fullBarImage);
        // The filled bar starts at zero width; the next render() raises it to at least 22.
        fullBarImage.setWidth(0);
        // запускаем загрузку
        final Assets assets = Assets.getInstance();
        // Resetting loadStage to 0 and replacing the manager makes each show() start loading from
        // scratch, so render() will run the extraction block again.
        assets.loadStage = 0;
        assets.assetManager = new AssetManager();
        TextureLoader.TextureParameter parameter
                = new TextureLoader.TextureParameter();
        parameter.minFilter = Texture.TextureFilter.Linear;
        parameter.magFilter = Texture.TextureFilter.Linear;
        parameter.genMipMaps = true;
        // load() only queues a file. The actual loading happens step by step as render() calls
        // update(), and these paths are the keys that render() later passes to get().
        assets.assetManager.load("textures/main.atlas", TextureAtlas.class);
        assets.assetManager.load("sounds/music.mp3", Music.class);
        assets.assetManager.load("sounds/click.mp3", Sound.class);
        assets.assetManager.load("sounds/win.mp3", Sound.class);
        assets.assetManager.load("sounds/step_fail.mp3", Sound.class);
        assets.assetManager.load("sounds/step_right.mp3", Sound.class);
    }
}
