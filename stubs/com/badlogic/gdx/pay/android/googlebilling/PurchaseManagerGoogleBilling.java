// Stand-in for gdx-pay's Google Play billing (not available here): an offline store that answers every purchase as cancelled unless a test lets it pay.
package com.badlogic.gdx.pay.android.googlebilling;

import android.app.Activity;
import android.util.Log;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PurchaseManagerGoogleBilling implements PurchaseManager {

	private static final String TAG = "GooglePlayBilling";

	// What was bought in this process, with when: kept across restarts of the activity.
	private static final Map<String, Date> owned = new LinkedHashMap<>();
	private static boolean paying = false;

	private PurchaseObserver observer;
	private boolean installed;

	public PurchaseManagerGoogleBilling(Activity activity) {
		// No billing service to bind to, so the activity is not kept.
	}

	// For tests only: whether a purchase is paid (true) or cancelled (false, the default).
	public static synchronized void setPaying(boolean paying) {
		PurchaseManagerGoogleBilling.paying = paying;
	}

	// For tests only: forgets everything bought, as for a fresh install.
	public static synchronized void forgetPurchases() {
		owned.clear();
	}

	@Override
	public String storeName() {
		return PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE;
	}

	@Override
	public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
		this.observer = observer;
		installed = true;
		observer.handleInstall();
	}

	@Override
	public boolean installed() {
		return installed;
	}

	@Override
	public void dispose() {
		installed = false;
		observer = null;
	}

	@Override
	public void purchase(String identifier) {
		if (!installed) {
			Log.w(TAG, "Purchase of " + identifier + " asked for before the store was installed.");
			return;
		}
		Transaction transaction = null;
		synchronized (PurchaseManagerGoogleBilling.class) {
			if (paying) {
				Date time = new Date();
				owned.put(identifier, time);
				transaction = transaction(identifier, time);
			}
		}
		if (transaction != null) {
			observer.handlePurchase(transaction);
		} else {
			observer.handlePurchaseCanceled();
		}
	}

	@Override
	public void purchaseRestore() {
		if (!installed) {
			Log.w(TAG, "Restore asked for before the store was installed.");
			return;
		}
		List<Transaction> transactions = new ArrayList<>();
		synchronized (PurchaseManagerGoogleBilling.class) {
			for (Map.Entry<String, Date> entry : owned.entrySet()) {
				transactions.add(transaction(entry.getKey(), entry.getValue()));
			}
		}
		observer.handleRestore(transactions.toArray(new Transaction[0]));
	}

	@Override
	public Information getInformation(String identifier) {
		return Information.UNAVAILABLE;
	}

	private Transaction transaction(String identifier, Date purchaseTime) {
		Transaction transaction = new Transaction();
		transaction.setIdentifier(identifier);
		transaction.setStoreName(storeName());
		transaction.setPurchaseTime(purchaseTime);
		return transaction;
	}
}
