/*
 * Checks that the billing helper marks ads as removed only when a bound billing service lists the
 * remove-ads item as owned. startHelper runs startSetup and idles the main looper so the setup
 * callback, which fills setup[0], has run before it returns. Without any registered service, setup
 * reports billing unavailable and a purchase fails. With a stub service registered under the
 * store's component, setup succeeds and the owned item sets the ads-removed flag.
 */
package com.media.zatashima.studio.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.media.zatashima.studio.model.ActivityHelper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {
    /**
     * One-slot arrays so the callback lambdas can store their results for the asserts.
     */
    final BillingResult[] setup = new BillingResult[1];
    final BillingResult[] bought = new BillingResult[1];

    private IabHelper startHelper(Activity act) {
        IabHelper helper = new IabHelper(act);
        helper.startSetup(r -> setup[0] = r);
        shadowOf(Looper.getMainLooper()).idle();
        return helper;
    }

    @Test
    public void purchaseWithoutStoreLeavesAdsOn() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        IabHelper helper = startHelper(act);
        assertEquals(BillingResult.RESPONSE_BILLING_UNAVAILABLE, setup[0].getResponse());
        // bought[0] is read right after this call, so the failure callback must already have run
        // when launchPurchaseFlow returns.
        helper.launchPurchaseFlow(act, IabHelper.SKU_REMOVE_ADS, 10001, (r, sku) -> bought[0] = r);
        assertTrue(bought[0].isFailure());
        assertFalse(ActivityHelper.getAdsRemoved(act, false));
    }

    /** The test's own store reports the item owned: only then is the flag set. */
    @Test
    public void storeOwningTheItemRemovesAds() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        // Both the service and an intent filter for its BIND action are registered so the helper's
        // bind intent resolves; setComponentNameAndServiceForBindService then makes binding hand
        // back the stub below.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForService(store,
                new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        shadowOf(app).setComponentNameAndServiceForBindService(store, new IInAppBillingService.Stub() {
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                // 0 reports billing as supported, so setup goes on to query purchases.
                return 0;
            }

            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
                Bundle b = new Bundle();
                b.putInt("RESPONSE_CODE", BillingResult.RESPONSE_ITEM_ALREADY_OWNED);
                return b;
            }

            // Response 0 with SKU_REMOVE_ADS in the owned list; setup reads this and sets the flag
            // that the last assert checks.
            public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
                Bundle b = new Bundle();
                b.putInt("RESPONSE_CODE", 0);
                ArrayList<String> owned = new ArrayList<String>();
                owned.add(IabHelper.SKU_REMOVE_ADS);
                b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", owned);
                return b;
            }
        });
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        startHelper(act);
        assertTrue(setup[0].isSuccess());
        assertTrue(ActivityHelper.getAdsRemoved(act, false));
    }
}
