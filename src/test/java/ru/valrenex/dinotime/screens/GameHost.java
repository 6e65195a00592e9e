package ru.valrenex.dinotime.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

import ru.valrenex.dinotime.AndroidLauncher;
import ru.valrenex.dinotime.Assets;
import ru.valrenex.dinotime.DinoGame;
import ru.valrenex.dinotime.b.PreferenceStore;
import standin.DeviceStandIn;

/**
 * Runs the game as Android starts it, on the GPU and touch-screen stand-in. The game's singletons
 * outlive a test in Robolectric's sandbox, so each test begins without them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHost {

    protected ActivityController<AndroidLauncher> controller;
    protected AndroidLauncher launcher;
    protected DeviceStandIn device;
    protected DinoGame game;

    @Before
    public void clearSingletons() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Assets.instance = null;
        Field store = PreferenceStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        if (Gdx.app != null) Timer.instance().clear();
        PurchaseManagerGoogleBilling.setPaying(false);
        PurchaseManagerGoogleBilling.forgetPurchases();
    }

    /** Launches AndroidLauncher and draws frames until the menu shows. */
    protected void start() {
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        device = DeviceStandIn.start(launcher);
        game = (DinoGame) launcher.getApplicationListener();
        showing(MenuScreen.class);
    }

    /** Draws frames until a screen of this type shows and its slide-ins are over. */
    protected <T extends BaseScreen> T showing(final Class<T> type) {
        device.drawUntil(() -> type.isInstance(game.getScreen()), 30);
        device.framesFor(0.7);
        return type.cast(game.getScreen());
    }

    protected BaseScreen screen() {
        return (BaseScreen) game.getScreen();
    }

    /** The actors of the current screen of this type, in drawing order. */
    protected <T extends Actor> Array<T> all(Class<T> type) {
        Array<T> found = new Array<>();
        collect(screen().stage.getRoot(), type, found);
        return found;
    }

    private static <T extends Actor> void collect(Group group, Class<T> type, Array<T> found) {
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) found.add(type.cast(actor));
            if (actor instanceof Group) collect((Group) actor, type, found);
        }
    }

    protected <T extends Actor> T first(Class<T> type) {
        return all(type).first();
    }

    /** The button of the current screen drawn with this skin style, or null. */
    protected ImageButton button(String style) {
        Object wanted = Assets.getInstance().skin.get(style, ImageButton.ImageButtonStyle.class);
        for (ImageButton button : all(ImageButton.class)) {
            if (button.getStyle() == wanted) return button;
        }
        return null;
    }

    /** A private field of an object, read by reflection. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The stage point at the centre of the actor. */
    protected Vector2 centre(Actor actor) {
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }

    protected void tap(Actor actor) {
        Vector2 point = centre(actor);
        device.tap(point.x, point.y);
    }

    /** Gives the button of this style an icon over it, then taps it, so the tap lands on the icon. */
    protected void tapIcon(String style) {
        ImageButton button = button(style);
        button.getStyle().imageUp = button.getStyle().up;
        device.frame();
        tap(button);
    }
}
