/*
 * Base for every screen: it owns one Stage on an 800x1280 FitViewport, clears to black and acts
 * and draws that stage each frame. show makes the stage the input processor and sends the Android
 * back key to the game's handleBack. navigateTo locks input, fades the stage out, then switches
 * screens on a later frame and disposes this one. Subclasses call super.show() first and then add
 * their actors; addBackButton puts the shared back and sound buttons on top.
 */
package ru.valrenex.dinotime.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;

import ru.valrenex.dinotime.Assets;
import ru.valrenex.dinotime.DinoGame;
import ru.valrenex.dinotime.User;
import ru.valrenex.dinotime.b.MuteSettings;

/**
 * Screen of the game: a stage laid out for 800x1280.
 */
public abstract class BaseScreen extends ScreenAdapter {

    /**
     * How far the buttons slide in from.
     */
    protected final float slideDistance = 800;

    /**
     * Seconds a slide-in or a fade-out takes.
     */
    protected final float duration = 0.5f;

    /**
     * Easing for the slide-in moves, used with slideDistance and duration; LearningScreen's
     * next-task button uses it.
     */
    protected final Interpolation interpolation = Interpolation.pow2Out;

    protected final Stage stage;

    private final DinoGame app;

    public BaseScreen(final DinoGame app) {
        this.app = app;
        // FitViewport keeps the 800x1280 world at its aspect ratio, so all actor positions in the
        // subclasses are in these units.
        stage = new Stage(new FitViewport(800, 1280));
    }

    public DinoGame getApp() {
        return app;
    }

    public User getUser() {
        return app.user;
    }

    public abstract String getScreenName();

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(final InputEvent event, final int keycode) {
                // Returning true consumes the key, so no other listener acts on the same back
                // press.
                if (keycode == Input.Keys.BACK) {
                    getApp().handleBack();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void render(final float delta) {
        // Clearing to black also paints the letterbox bars that FitViewport leaves on screens of
        // another aspect ratio.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(final int width, final int height) {
        // The true centres the camera on the 800x1280 world, so the layout stays centred after a
        // resize.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    /**
     * Fades this screen out, then shows the next one and disposes this one. The switch is posted
     * so that it happens outside this stage's act.
     */
    public void navigateTo(final BaseScreen screen) {
        // Touch is turned off first, so nothing on the fading screen can be pressed again during
        // the half-second fade.
        stage.getRoot().setTouchable(Touchable.disabled);
        stage.addAction(Actions.sequence(
                Actions.fadeOut(duration),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // The new screen is set before this one is disposed, so the stage
                                // being disposed is no longer the one being rendered.
                                getApp().setScreen(screen);
                                dispose();
                            }
                        });
                    }
                })
        ));
    }

    /**
     * Adds the back button and the sound toggle at the top of the screen.
     */
    protected void addBackButton() {
        final Assets assets = Assets.getInstance();
        final ImageButton backButton = new ImageButton(assets.skin, "button_back");
        // Pinned by its top-left corner 20 px from the left and top edges; the sound button
        // mirrors it from the top-right.
        backButton.setPosition(20, 1260, Align.topLeft);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                MuteSettings.playUnmuted(assets.clickSound);
                getApp().handleBack();
            }
        });
        stage.addActor(backButton);
        // Checked means muted.
        final ImageButton.ImageButtonStyle soundStyle = new ImageButton.ImageButtonStyle();
        soundStyle.imageUp = new TextureRegionDrawable(assets.soundOnIcon);
        soundStyle.imageChecked = new TextureRegionDrawable(assets.soundOffIcon);
        final ImageButton soundButton = new ImageButton(soundStyle);
        // The state is set before the ChangeListener is attached, so setting it here does not
        // toggle the stored mute setting.
        soundButton.setChecked(MuteSettings.isMuted());
        soundButton.setPosition(780, 1260, Align.topRight);
        soundButton.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent event, final Actor actor) {
                // Each change flips the setting once, which keeps the button's checked state and
                // the stored mute flag in step.
                MuteSettings.toggle();
            }
        });
        stage.addActor(soundButton);
    }
}
