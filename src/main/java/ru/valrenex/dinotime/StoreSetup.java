/*
 * Connects the game's premium purchase calls to Google Play billing through gdx-pay. The
 * constructor builds the purchase manager from the game's platform object. install registers the
 * game's observer and config, and restore, purchase and dispose pass straight through to the
 * manager.
 */
package ru.valrenex.dinotime;

import android.app.Activity;

import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;

/**
 * Google Play store of a DinoGame, reporting to the game's purchase observer.
 */
public final class StoreSetup implements PurchaseController {

    private final DinoGame game;
    private final PurchaseManager purchaseManager;

    public StoreSetup(DinoGame game) {
        this.game = game;
        // The cast needs game.platform to be an Android Activity; any other platform object throws
        // ClassCastException here.
        purchaseManager = new PurchaseManagerGoogleBilling((Activity) game.platform);
    }

    @Override
    public void install() {
        // The observer passed here receives every purchase, restore and error callback afterwards.
        purchaseManager.install(game.purchaseObserver, game.purchaseConfig, true);
    }

    @Override
    public void restore() {
        purchaseManager.purchaseRestore();
    }

    @Override
    public void purchase(String identifier) {
        purchaseManager.purchase(identifier);
    }

    @Override
    public void dispose() {
        purchaseManager.dispose();
    }
}
