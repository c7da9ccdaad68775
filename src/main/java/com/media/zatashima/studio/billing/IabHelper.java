/*
 * Binds the store's billing service, checks that version 3 in-app billing is supported, then
 * queries owned items so an owned remove-ads item sets the ActivityHelper flag. startSetup must
 * have connected (setupDone true) before launchPurchaseFlow will do anything. The purchase
 * screen's result must then be passed to handleActivityResult, which matches the saved requestCode
 * and listener, asks the store again and reports. service and setupDone are written by the
 * connection callbacks and read by every other method, and dispose unbinds and resets all of them.
 */
package com.media.zatashima.studio.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.media.zatashima.studio.model.ActivityHelper;

import java.util.ArrayList;

/**
 * Talks to the store's in-app billing service (version 3) for the one "remove ads" item. When the
 * store reports the item owned, the ads-removed flag of ActivityHelper is set; nothing else sets it.
 */
public class IabHelper {
    public static final String SKU_REMOVE_ADS = "remove_ads";
    static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Bundle keys read from the service's replies: the response code, the pending buy intent and
     * the list of owned SKUs.
     */
    static final String RESPONSE_CODE = "RESPONSE_CODE";
    static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(BillingResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(BillingResult result, String sku);
    }

    /**
     * Application context, so the binding and flag writes don't depend on the calling activity.
     */
    final Context context;
    IInAppBillingService service;
    ServiceConnection connection;
    boolean setupDone = false;
    /**
     * requestCode and purchaseListener describe the one purchase in flight; purchaseListener is
     * non-null only between a launched purchase screen and its handled result or dispose.
     */
    int requestCode;
    OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Binds the store's billing service. Without a store on the device the listener gets
     * RESPONSE_BILLING_UNAVAILABLE and every purchase is refused.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Android requires an explicit package or component for bindService, and this restricts
        // the bind to the store's service.
        intent.setPackage("com.android.vending");
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // asInterface gives null for a null binder, which the next step reports as billing
                // unavailable.
                service = IInAppBillingService.Stub.asInterface(binder);
                BillingResult result;
                try {
                    int response = service == null ? BillingResult.RESPONSE_BILLING_UNAVAILABLE
                            : service.isBillingSupported(3, context.getPackageName(), ITEM_TYPE_INAPP);
                    result = new BillingResult(response, response == 0 ? "Setup successful." : "Billing v3 not supported.");
                } catch (Exception e) {
                    result = new BillingResult(BillingResult.HELPER_REMOTE_EXCEPTION, "RemoteException while setting up billing.");
                }
                // Owned items are queried only once support is confirmed; the listener then gets
                // the query's result, so setup can still report failure when billing is supported.
                setupDone = result.isSuccess();
                if (setupDone) {
                    result = queryOwned();
                }
                if (listener != null) listener.onIabSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // After a disconnect every purchase is refused as not ready until a new setup
                // connects.
                service = null;
                setupDone = false;
            }
        };
        // bindService runs only when the package manager finds a service answering the intent,
        // because of the short-circuit &&.
        boolean bound = !context.getPackageManager().queryIntentServices(intent, 0).isEmpty()
                && context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        // On this path the listener is called synchronously from startSetup; on success it is
        // called later from onServiceConnected.
        if (!bound) {
            connection = null;
            if (listener != null) {
                listener.onIabSetupFinished(new BillingResult(BillingResult.RESPONSE_BILLING_UNAVAILABLE,
                        "Billing service unavailable on device."));
            }
        }
    }

    /** Reads the owned items; the remove-ads item among them sets the flag. */
    BillingResult queryOwned() {
        try {
            // The null continuation token asks for the first page of owned items; further pages
            // are not requested.
            Bundle owned = service.getPurchases(3, context.getPackageName(), ITEM_TYPE_INAPP, null);
            int response = owned.getInt(RESPONSE_CODE);
            if (response != BillingResult.RESPONSE_OK) {
                return new BillingResult(response, "Error refreshing inventory.");
            }
            ArrayList<String> skus = owned.getStringArrayList(RESPONSE_INAPP_ITEM_LIST);
            // The flag is only ever set to true here; an item missing from the list leaves an
            // earlier true value in place.
            if (skus != null && skus.contains(SKU_REMOVE_ADS)) {
                ActivityHelper.setAdsRemoved(context, true);
            }
            return new BillingResult(BillingResult.RESPONSE_OK, "Inventory refresh successful.");
        } catch (Exception e) {
            return new BillingResult(BillingResult.HELPER_REMOTE_EXCEPTION, "Error refreshing inventory.");
        }
    }

    /**
     * Asks the store for the purchase screen of sku. A refusal (no store, not set up, store error)
     * goes straight to the listener and leaves the flag as it is.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        // The listener is called without a null check here, so callers must pass one, unlike in
        // startSetup.
        if (!setupDone || service == null) {
            listener.onIabPurchaseFinished(new BillingResult(BillingResult.HELPER_NOT_READY,
                    "Billing not set up, can't purchase."), sku);
            return;
        }
        try {
            Bundle buy = service.getBuyIntent(3, context.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            int response = buy.getInt(RESPONSE_CODE);
            if (response != BillingResult.RESPONSE_OK) {
                listener.onIabPurchaseFinished(new BillingResult(response, "Unable to buy item"), sku);
                return;
            }
            PendingIntent pendingIntent = buy.getParcelable(RESPONSE_BUY_INTENT);
            // Request code and listener are saved only once the buy intent is in hand, so a
            // refusal by the store leaves nothing pending for handleActivityResult.
            this.requestCode = requestCode;
            this.purchaseListener = listener;
            // The outcome arrives in the activity's onActivityResult, and only reaches this helper
            // if that activity passes it to handleActivityResult.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            listener.onIabPurchaseFinished(new BillingResult(BillingResult.HELPER_SEND_INTENT_FAILED,
                    "Failed to send intent."), sku);
        }
    }

    /**
     * Handles the purchase screen's result; returns false when requestCode is not the purchase's.
     * The store is asked again for the owned items, so only the store's answer sets the flag.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A foreign request code, or one arriving with no purchase pending, is left to the caller
        // by returning false.
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        // The listener is taken and cleared before it is called, so a listener that starts another
        // purchase keeps its new pending state, and a repeated result is not reported twice.
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        BillingResult result;
        // Any non-OK result code or missing data is reported as a user cancel, whatever the
        // store's reason.
        if (resultCode != Activity.RESULT_OK || data == null) {
            result = new BillingResult(BillingResult.RESPONSE_USER_CANCELED, "Purchase canceled.");
        } else {
            // The returned data is not parsed; ownership is confirmed by asking the store, so a
            // successful query that still lacks the item becomes HELPER_BAD_RESPONSE, and a failed
            // query is reported as it is.
            result = queryOwned();
            Boolean removed = ActivityHelper.getAdsRemoved(context, false);
            if (result.isSuccess() && (removed == null || !removed)) {
                result = new BillingResult(BillingResult.HELPER_BAD_RESPONSE, "Item not owned after purchase.");
            }
        }
        // The listener always gets SKU_REMOVE_ADS here, whatever sku was launched.
        listener.onIabPurchaseFinished(result, SKU_REMOVE_ADS);
        return true;
    }

    public void dispose() {
        if (connection != null) {
            // An unbind failure is ignored so the state below is always reset.
            try {
                context.unbindService(connection);
            } catch (Exception e) {
            }
        }
        connection = null;
        service = null;
        setupDone = false;
        purchaseListener = null;
    }
}
