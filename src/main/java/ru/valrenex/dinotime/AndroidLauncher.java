/*
 * Hosts the libGDX game on Android and supplies the platform services it calls back into:
 * analytics events, network and clock-format checks, store setup and interstitial ads. onCreate
 * sets up crash reporting and analytics, loads remote config defaults from an XML resource, and
 * starts a fetch whose completion copies values into GameConfig. It then builds a full-screen
 * layout around the game view and makes the first ad request. adStatus and pendingAdAction are
 * shared between runOnUi, the ad listener and onResume: runOnUi either parks the game's runnable
 * or posts it at once, and a parked runnable is later posted back to the game thread.
 */
package ru.valrenex.dinotime;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.config.zzal;
import com.google.android.gms.internal.config.zzv;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.d.a;

import org.xmlpull.v1.XmlPullParser;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Map;

/**
 * Launch the libGDX game.
 */
public class AndroidLauncher extends AndroidApplication implements PlatformCallbacks {

	/**
	 * Runnable parked by runOnUi. Both the listener's c() callback and onResume post it only when
	 * it is non-null and then set it to null.
	 */
	Runnable pendingAdAction;
	protected View gameView;
	private DinoGame game;
	private FirebaseAnalytics analytics;
	/**
	 * Instance from a.a(). onCreate reaches its fields directly: e supplies readLock/writeLock,
	 * and c and d are read and written under those locks.
	 */
	a remoteConfig;
    private InterstitialAd interstitialAd;

    /**
     * Load state for interstitialAd. requestAd refuses to start a second request while LOADING.
     * The listener's a() and runOnUi set LOADED; a(int) and c() reset it to NOT_LOADED.
     */
    private enum AD_STATUS{
        NOT_LOADED,
        LOADING,
        LOADED
    }

    private AD_STATUS adStatus = AD_STATUS.NOT_LOADED;

	// Copies the fetched remote config values into the game settings
	private void applyRemoteConfig() {
		// Integer.valueOf throws NumberFormatException on a null or non-numeric value. That stops
		// the method at that key, so the GameConfig fields after it keep their old values.
		GameConfig.adTime = Integer.valueOf(remoteConfig.a("AD_TIME", "configns:firebase"));
		GameConfig.adTimeStart = Integer.valueOf(remoteConfig.a("AD_TIME_START", "configns:firebase"));
		GameConfig.tutorialDelayStart = Integer.valueOf(remoteConfig.a("TUTORIAL_DELAY_SECONDS_START", "configns:firebase"));
		GameConfig.tutorialDelayRepeat = Integer.valueOf(remoteConfig.a("TUTORIAL_DELAY_SECONDS_REPEAT", "configns:firebase"));
		GameConfig.showCapFrom = Integer.valueOf(remoteConfig.a("SHOW_CAP_FROM", "configns:firebase"));
		GameConfig.showCapTo = Integer.valueOf(remoteConfig.a("SHOW_CAP_TO", "configns:firebase"));
		GameConfig.partHitTestPadding = Integer.valueOf(remoteConfig.a("PART_HIT_TEST_PADDING", "configns:firebase"));
	}

	@Override
	public final void restart() {
		if( game.setupState == DinoGame.SETUP_INSTALL) {
			game.purchaseController = new StoreSetup(game);
		}
		game.purchaseController.install();
	}

	@Override
	public final void runOnUi(final Runnable runnable) {
		try {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When interstitialAd.a.a() is true, the runnable is held until the listener's
                    // c() or onResume. Otherwise it runs at once and another ad load is started
                    // for next time.
                    if (interstitialAd.a.a()) {
                        pendingAdAction = runnable;
                        adStatus = AD_STATUS.LOADED;
                        interstitialAd.a();
                    }else{
                        Gdx.app.postRunnable(runnable);
                        requestAd();
                    }
                }
            });
		} catch (Exception e) {
			Log.e("DINO_TIME", e.getMessage());
			Gdx.app.postRunnable( runnable );
		}
	}


	@Override
	public final void trackScreen(String screenName) {
		if (analytics != null) {
			try {
				Bundle params = new Bundle();
				params.putString("item_category", "screen");
				params.putString("item_name", screenName);

				analytics.a("view_item", params);
			}catch (Exception e){
				Log.e("DINO_TIME", e.getMessage());
			}
		}
	}

	@Override
	public final void trackEvent(String category, String action) {
		if (analytics != null) {
			try {
				Bundle params = new Bundle();
				params.putString("category", category);
				params.putString("action", action);
				analytics.a("ga_event", params);
			}catch (Exception e){
				Log.e("DINO_TIME", e.getMessage());
			}
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		android.support.b.a.a(this);
	}

	public final void requestAd() {
	    // A call during LOADING is ignored. Otherwise the status becomes LOADING until the
	    // listener's a() or a(int) moves it on, so at most one request is in flight.
	    if(!adStatus.equals(AD_STATUS.LOADING)){
            adStatus = AD_STATUS.LOADING;
            AdRequest adRequest = new AdRequest.Builder()
                    .a(true)
                    .a();
            interstitialAd.a(adRequest);
        }
	}

	@Override
	public final boolean isNetworkAvailable() {
		// Returns true whenever getActiveNetworkInfo is non-null. The info's connection state is
		// not examined.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null;
	}

	@Override
	public final boolean is24HourFormat() {
		// DinoGame.create passes this to User.factory, where it becomes the default time format
		// for stored data that lacks the flag.
		return DateFormat.is24HourFormat(this);
	}

	@Override
	public void exit() {
		// Releases the game's assets, screen and user before the activity finishes.
		game.dispose();
		finish();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Fabric.with( this, new Crashlytics() );

		analytics = FirebaseAnalytics.getInstance(this);
		remoteConfig = a.a();
        // Builds a settings object with field a set to false and turns it into configSettings,
        // which is read under the write lock below.
        com.google.firebase.d.f.a settings = new com.google.firebase.d.f.a();
        settings.a = false;
        com.google.firebase.d.f configSettings = settings.a();

        // Apply the remote config settings
        remoteConfig.e.writeLock().lock();
        try {
            // Copies configSettings.a into remoteConfig.c.d under the write lock. remoteConfig.d()
            // runs only when that value actually changes.
            boolean wasEnabled = remoteConfig.c.d;
            boolean enabled = configSettings.a;
            remoteConfig.c.d = enabled;
            if (wasEnabled != enabled) {
                remoteConfig.d();
            }
        } finally {
            remoteConfig.e.writeLock().unlock();
        }

        // Load the defaults from the XML resource unless they were already applied
        boolean defaultsApplied = false;
        remoteConfig.e.readLock().lock();
        try {
            // The defaults count as applied when the entry stored for "configns:firebase" carries
            // this same resource id in a and matches remoteConfig.c.b in b. In that case the XML
            // is not parsed again.
            if (remoteConfig.c != null && remoteConfig.c.c != null
                    && remoteConfig.c.c.get("configns:firebase") != null) {
                zzal appliedDefaults = remoteConfig.c.c.get("configns:firebase");
                if (R.xml.remote_config_defaults == appliedDefaults.a && remoteConfig.c.b == appliedDefaults.b) {
                    if (Log.isLoggable("FirebaseRemoteConfig", Log.DEBUG)) {
                        Log.d("FirebaseRemoteConfig",
                                "Skipped setting defaults from resource file as this resource file was already applied.");
                    }
                    defaultsApplied = true;
                }
            }
        } finally {
            remoteConfig.e.readLock().unlock();
        }
        if (!defaultsApplied) {
            Map<String, Object> defaults = new HashMap<>();
            try {
                XmlResourceParser parser = remoteConfig.d.getResources().getXml(R.xml.remote_config_defaults);
                int eventType = parser.getEventType();
                String key = null;
                String tag = null;
                String value = null;
                // START_TAG records the tag name, TEXT inside key or value stores the text, and an
                // entry's END_TAG adds the pair once both are set. Every END_TAG clears tag, so
                // text after a closing tag is not taken as a key or value. For example,
                // <entry><key>AD_TIME</key><value>60</value></entry> yields {"AD_TIME": "60"}. An
                // entry missing its key or value is dropped, and a repeated key overwrites the
                // earlier one.
                for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tag = parser.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if ("entry".equals(parser.getName()) && key != null && value != null) {
                            defaults.put(key, value);
                            value = null;
                            key = null;
                        }
                        tag = null;
                    } else if (eventType == XmlPullParser.TEXT) {
                        if ("key".equals(tag)) {
                            key = parser.getText();
                        } else if ("value".equals(tag)) {
                            value = parser.getText();
                        }
                    }
                }
                // The marker is stored only after parsing succeeds, so a parse failure leaves no
                // marker and the next launch tries the resource again.
                zzal resourceDefaults = new zzal(R.xml.remote_config_defaults, remoteConfig.c.b);
                remoteConfig.c.c.put("configns:firebase", resourceDefaults);
                remoteConfig.a(defaults, "configns:firebase");
            } catch (Exception e) {
                Log.e("FirebaseRemoteConfig", "Caught exception while parsing XML resource. Skipping setDefaults.", e);
            }
        }

        // Fetch the remote config; the values are applied once the fetch completes
        long cacheExpiration = 3600L;
        try {
            // The expiration is 0 when remoteConfig.c().a().a is true and 3600 otherwise.
            long expiration = remoteConfig.c().a().a ? 0L : cacheExpiration;
            remoteConfig.a(expiration, new zzv(remoteConfig.d)).a(this, new OnCompleteListener<Void>() {
                @Override
                public void a(Task<Void> task) {
                    // remoteConfig.b() runs only when task.b() is true, but applyRemoteConfig runs
                    // whatever the result, so GameConfig is filled in either way.
                    if (task.b()) {
                        remoteConfig.b();
                    }
                    applyRemoteConfig();
                }
            });
        } catch (Exception e) {}


        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useAccelerometer = false;
		cfg.useCompass = false;
		cfg.useWakelock = false;

		// Android requires window features to be requested before setContentView adds content, so
		// this must come before the layout is set.
		this.requestWindowFeature( Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN );

		RelativeLayout layout = new RelativeLayout( this );
		layout.setLayoutParams( new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT)
		);

	    // DinoGame uses this id as the prefix for its preference keys.
	    String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
		game = new DinoGame( this, android_id );

		// Do the stuff that initialize() would do for you
		gameView = this.initializeForView( game, cfg );
		// The game view spans the full width, takes the height it needs, and sits at the bottom
		// centre of the layout.
		RelativeLayout.LayoutParams gameLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT
		);

		gameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		gameLayoutParams.addRule( RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		gameView.setLayoutParams( gameLayoutParams );

		layout.addView(gameView);


		this.setContentView( layout );

        // The ads SDK and the interstitial unit are set up before the listener is attached and the
        // first requestAd below.
        MobileAds.a(this, "ca-app-pub-0000000000000000~0000000000");
		interstitialAd = new InterstitialAd(this);
        interstitialAd.a("ca-app-pub-0000000000000000/0000000000");
		interstitialAd.a(new AdListener() {

			@Override
			public void a() {
				adStatus = AD_STATUS.LOADED;
			}

			@Override
			public void a(int errorCode) {
				adStatus = AD_STATUS.NOT_LOADED;
			}

			// Clears the status, releases any parked runnable to the game thread and starts
			// loading the next ad.
			@Override
			public void c() {
				adStatus = AD_STATUS.NOT_LOADED;
				if( pendingAdAction != null) {
					Gdx.app.postRunnable( pendingAdAction );
					pendingAdAction = null;
				}
				requestAd();
			}
		});
		requestAd();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			game.purchaseController.dispose();
		}catch(NullPointerException e) {}
		Log.d( "DINO_TIME", "Destroying helper." );
	}

	@Override
	protected void onResume() {
		// Posts a runnable still parked by runOnUi, so the game does not wait on the listener's
		// c() alone.
		super.onResume();
		if( pendingAdAction != null) {
			Gdx.app.postRunnable( pendingAdAction );
			pendingAdAction = null;
		}
	}
}
