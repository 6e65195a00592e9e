package ru.valrenex.dinotime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import ru.valrenex.dinotime.screens.MenuScreen;
import standin.DeviceStandIn;

// The start command: runs the game under Robolectric as its Android host until the menu shows.
// Its name keeps it out of the normal test run:
//   mvn -q test -Dtest=StartGame -Dsurefire.failIfNoSpecifiedTests=false
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        DeviceStandIn device = DeviceStandIn.start(launcher);
        DinoGame game = (DinoGame) launcher.getApplicationListener();
        device.drawUntil(() -> game.getScreen() instanceof MenuScreen, 60);
        System.out.println("StartGame: MenuScreen is showing");
    }
}
