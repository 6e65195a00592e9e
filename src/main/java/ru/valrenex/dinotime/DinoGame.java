/*
 * Top-level libGDX game: it owns the user, the platform callbacks and the purchase setup, keeps
 * track of the current screen and moves between screens by name. The constructor sets the
 * preference key prefix and registers a "premium" entitlement offer. create() loads the user, asks
 * the platform to set up the store and opens LoadingScreen. Purchase and restore results come back
 * through purchaseObserver, and grantPurchase sets premium and re-navigates to the current screen
 * to refresh it. runWithTransition decides for each transition whether it goes through
 * platform.runOnUi or is posted directly.
 */
package ru.valrenex.dinotime;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.TimeUtils;

import ru.valrenex.dinotime.screens.BaseScreen;
import ru.valrenex.dinotime.screens.ChoiceScreen;
import ru.valrenex.dinotime.screens.LearningScreen;
import ru.valrenex.dinotime.screens.LoadingScreen;
import ru.valrenex.dinotime.screens.MenuScreen;
import ru.valrenex.dinotime.screens.PuzzleScreen;
import ru.valrenex.dinotime.screens.SelectLearningScreen;
import ru.valrenex.dinotime.screens.SelectTrainingScreen;
import ru.valrenex.dinotime.screens.TestingScreen;
import ru.valrenex.dinotime.screens.TrainingScreen;
import ru.valrenex.dinotime.b.PreferenceStore;

public final class DinoGame extends Game {

    public static final int SETUP_INSTALL = 1;
    /**
     * Time of the last ad-path transition, in whole seconds since the epoch. 0 means it has not
     * been seeded yet.
     */
    private int lastAdTime;

    /**
     * The constructor sets SETUP_INSTALL, and AndroidLauncher.restart checks it to decide whether
     * to build a new StoreSetup.
     */
    int setupState = 0;

    public User user;
    public PlatformCallbacks platform = null;
    /**
     * Kept in step by the setScreen override and returned by getScreen.
     */
    private BaseScreen currentScreen = null;
    public PurchaseManagerConfig purchaseConfig;
    public PurchaseController purchaseController;
    public PurchaseObserver purchaseObserver = new PurchaseObserver() {

        @Override
        public void handleInstall() {
            // The store is successfully installed and ready for use on this platform.
            // It is now safe to make requests to the store.
            try{
                purchaseController.restore();
            }catch( Exception e ){
                new StringBuilder("App requestPurchaseRestore Exception ").append(e.getMessage());
            }

        }

        @Override
        public void handleInstallError( Throwable e ) {
            new StringBuilder("PurchaseObserver: handleInstallError!: ").append(e.getMessage());
        }

        @Override
        public void handlePurchase( final Transaction transaction ) {
            if( transaction.isPurchased() ) {
                // Payment successful.
                grantPurchase( transaction.getIdentifier(), false );
            }
        }

        @Override
        public void handlePurchaseError( Throwable e ) {
            // The purchase failed due to an exception.
            // Throw a runtime exception to request immediate termination of your GDX app.
            throw new GdxRuntimeException(e);
        }

        @Override
        public void handlePurchaseCanceled() {
            // The user canceled the purchase; nothing to do.
        }

        @Override
        public void handleRestore( final Transaction[] transactions ) {
            // Grant entitlements for the restored transactions.
            for(Transaction t : transactions) {
                if( grantPurchase(t.getIdentifier(), true) ) {
                    break;
                }
            }
        }
        @Override
        public void handleRestoreError( Throwable t ) {
            new StringBuilder("PurchaseObserver: handleRestoreError!: ").append(t.getMessage());
        }

    };

    public DinoGame(PlatformCallbacks platformCallbacks, String androidId) {
        // Must run before create(), because User.factory reads its key through
        // PreferenceStore.keyFor.
        PreferenceStore.setKeyPrefix( androidId );
        this.platform = platformCallbacks;
        setupState = SETUP_INSTALL;

        purchaseConfig = new PurchaseManagerConfig();
        purchaseConfig.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("premium"));
    }

    public void runWithTransition( final Runnable runnable ){
        // Worked example with adTimeStart 30 and adTime 120. The first call at second 1000 seeds
        // lastAdTime to 970; 30 is not over 120, so the runnable is posted directly. A call at
        // 1091 gives 121 > 120, takes the ad path and sets lastAdTime to 1091. An adTime of 0 or
        // less turns the ad path off.
        int currentTime=(int)(TimeUtils.millis()/1000L);
        if( lastAdTime == 0 ){
            lastAdTime = currentTime - GameConfig.adTimeStart;
        }
        if( !user.isPremium() &&
                GameConfig.adTime > 0 &&
                user.getLastLearningType() >= LearningType.TRAINING &&
                platform.isNetworkAvailable() &&
                currentTime - lastAdTime > GameConfig.adTime) {
            lastAdTime = currentTime;
            platform.runOnUi( runnable );
            platform.trackEvent("Ad", "show");
        }else{
            Gdx.app.postRunnable( runnable );
        }

    }

    /**
     * Each screen maps to its parent. Any other screen, such as MenuScreen or LoadingScreen,
     * disposes the game and exits, and the finally block calls exit even when dispose throws. The
     * method returns false on every path.
     */
    public boolean handleBack() {

        if( currentScreen instanceof SelectLearningScreen ||
                currentScreen instanceof ChoiceScreen ) {
            navigateTo( "MenuScreen" );
        }else if( currentScreen instanceof SelectTrainingScreen ) {
            navigateTo( "ChoiceScreen" );
        }else if( currentScreen instanceof LearningScreen ||
                currentScreen instanceof PuzzleScreen ) {
            navigateTo( "SelectLearningScreen" );
        }else if( currentScreen instanceof TrainingScreen ||
                currentScreen instanceof TestingScreen ) {
            navigateTo("SelectTrainingScreen");
        }else{
            try {
                dispose();
            }catch (NullPointerException | GdxRuntimeException e){
                return false;
            }finally{
                Gdx.app.exit();
            }
        }

        return false;

    }

    /**
     * Does nothing until create() has set a first screen. MenuScreen is switched in directly from
     * LoadingScreen or MenuScreen; every other target goes through the current screen's
     * navigateTo. An unknown name changes no screen but is still tracked.
     */
    public boolean navigateTo(String screenName) {
        if( currentScreen != null ) {
            if (screenName.equals("MenuScreen")) {
                MenuScreen menuScreen = new MenuScreen(this);
                if (currentScreen instanceof LoadingScreen || currentScreen instanceof MenuScreen) {
                    setScreen(menuScreen);
                } else {
                    currentScreen.navigateTo(menuScreen);
                }
            } else if (screenName.equals("TrainingScreen")) {
                currentScreen.navigateTo(new TrainingScreen(this));
            } else if (screenName.equals("TestingScreen")) {
                currentScreen.navigateTo(new TestingScreen(this));
            } else if (screenName.equals("PuzzleScreen")) {
                currentScreen.navigateTo(new PuzzleScreen(this));
            } else if (screenName.equals("LearningScreen")) {
                currentScreen.navigateTo(new LearningScreen(this));
            } else if (screenName.equals("SelectLearningScreen")) {
                currentScreen.navigateTo(new SelectLearningScreen(this));
            } else if (screenName.equals("SelectTrainingScreen")) {
                currentScreen.navigateTo(new SelectTrainingScreen(this));
            } else if (screenName.equals("ChoiceScreen")) {
                currentScreen.navigateTo(new ChoiceScreen(this));
            }

            platform.trackScreen( screenName );
        }
        return false;
    }

    protected boolean grantPurchase( String purchase, boolean silent ) {
        // Only "premium" is granted. When silent is false, the refresh is posted to the game
        // thread and re-navigates to the current screen's own name.
        if( ("premium").equals( purchase ) ) {
            user.setType( UserType.Premium );
            if( !silent ) {
                Gdx.app.postRunnable( new Runnable() {
                    @Override
                    public void run() {
                        navigateTo( currentScreen.getScreenName() );
                    }
                } );
            }

            return true;
        }
        return false;
    }

    public void buyPremium() {
        purchaseController.purchase("premium");
    }

    @Override
    public void create() {
        // The user is built before platform.restart(), because grantPurchase, reached from
        // purchaseObserver, dereferences user.
        user = User.factory( platform.is24HourFormat() );
        platform.restart();


        Gdx.app.setLogLevel( Application.LOG_NONE );

        // Keeps Android's back key inside the game rather than letting it close the activity.
        Gdx.input.setCatchBackKey(true);
        Gdx.graphics.setVSync( true );

        currentScreen = new LoadingScreen( this );
        setScreen( currentScreen );
    }

    @Override
    public void dispose() {
        Assets assets = Assets.getInstance();
        // All asset disposals share one try, so a failure skips the rest of them. Assets.instance,
        // the screen and the user are still cleared afterwards.
        try {
            assets.assetManager.dispose();
            assets.atlas.dispose();
            if( assets.music != null )
                assets.music.dispose();
            assets.clickSound.dispose();
            assets.answerSound.dispose();
            assets.failSound.dispose();
            assets.successSound.dispose();
        }catch( Exception e ){
        }
        Assets.instance = null;

        if( currentScreen != null ){
            currentScreen.dispose();
            currentScreen = null;
        }

        if( user != null ){
            user.dispose();
            user = null;
        }
    }

    @Override
    public Screen getScreen() {
        return currentScreen;
    }

    @Override
    public void setScreen(Screen screen) {
        // Any screen passed in must be a BaseScreen, otherwise the cast throws before
        // super.setScreen runs.
        currentScreen = (BaseScreen) screen;
        super.setScreen(screen);
    }
}
