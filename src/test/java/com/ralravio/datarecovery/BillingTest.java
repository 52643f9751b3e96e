/*
 * Drives the home screen's billing code under Robolectric: purchase results that save or skip the
 * remove_ads flag in the myPref preferences, setup results that do or do not start a SKU lookup,
 * SKU answers that enable the remove-ads button, and the acknowledgement toast. Helpers build
 * BillingResult, Purchase and SkuDetails from a code or a JSON string. Where a test must see what
 * the home screen sends to the billing client, the client is swapped for an anonymous a_2.
 */
package com.ralravio.datarecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import app.recovery.BillingSetupListener;
import app.recovery.PurchaseAcknowledgedListener;
import app.recovery.SkuDetailsHandler;
import billing.SkuDetailsResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.f_2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * JUnit builds a new test instance per test method, so every test starts with its own created,
     * started and resumed HomeActivity.
     */
    private final HomeActivity home = Robolectric.setupActivity(HomeActivity.class);

    private static BillingResult result(int code) {
        BillingResult.Builder builder = BillingResult.a();
        builder.a = code;
        return builder.a();
    }

    /**
     * Wraps one purchase in JSON; only the product id, purchase state and acknowledged flag vary,
     * and the token is always token-1.
     */
    private static List<Purchase> purchase(String productId, int state, boolean acknowledged) throws Exception {
        return List.of(new Purchase("{\"productId\":\"" + productId + "\",\"purchaseState\":" + state
                + ",\"acknowledged\":" + acknowledged + ",\"purchaseToken\":\"token-1\"}"));
    }

    private static List<SkuDetails> removeAdsDetails() throws Exception {
        return List.of(new SkuDetails("{\"productId\":\"remove_ads\",\"type\":\"inapp\"}"));
    }

    /**
     * Reads the same preference file and key that the next HomeActivity start checks, defaulting
     * to false when nothing was saved.
     */
    private boolean adsRemovedSaved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE)
                .getBoolean("remove_ads", false);
    }

    @Test
    public void purchaseRemovesTheAdsFromTheNextStart() throws Exception {
        // Code 0 with an unacknowledged remove_ads purchase in state 1 must save the flag and show
        // exactly one toast.
        home.v(result(0), purchase("remove_ads", 1, false));
        assertTrue(adsRemovedSaved());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Purchase done. you are now a premium member.", ShadowToast.getTextOfLatestToast());

        HomeActivity next = Robolectric.setupActivity(HomeActivity.class);
        assertEquals(View.GONE, next.removeAdsButton.getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.adFree).getVisibility());
    }

    @Test
    public void onlyACompletedRemoveAdsPurchaseOrOwnedItemCounts() throws Exception {
        // Each call misses one requirement (state 4 instead of 1, another product id, or code 1
        // with no purchases), and none may save the flag or show a toast.
        home.v(result(0), purchase("remove_ads", 4, true));
        home.v(result(0), purchase("gold", 1, true));
        home.v(result(1), null);
        assertFalse(adsRemovedSaved());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Code 7 alone, with no purchase list, is expected to save the flag.
        home.v(result(7), null);
        assertTrue(adsRemovedSaved());
    }

    @Test
    public void setupAsksForTheRemoveAdsDetailsOnlyWhenConnected() throws Exception {
        List<String> asked = new ArrayList<>();
        // The anonymous client records the SKU type and list it is asked for and answers at once
        // with the remove_ads details, so the button state can be checked synchronously.
        home.billingClient = new a_2(true, home, home) {
            @Override
            public void querySkuDetailsAsync(String skuType, List<String> skuList, SkuDetailsResponseListener listener) {
                asked.add(skuType);
                asked.addAll(skuList);
                try {
                    listener.onSkuDetailsResponse(f_2.j, removeAdsDetails());
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        };
        new BillingSetupListener(home).a(f_2.c);
        assertTrue(asked.isEmpty());
        assertFalse(home.removeAdsButton.isEnabled());

        new BillingSetupListener(home).a(f_2.j);
        assertEquals(List.of("inapp", "remove_ads"), asked);
        assertTrue(home.removeAdsButton.isEnabled());
    }

    @Test
    public void skuDetailsBindTheButtonWhoseClickWhileDisconnectedLaunchesNothing() throws Exception {
        List<Integer> heard = new ArrayList<>();
        home.billingClient = new a_2(true, home, (billingResult, purchases) -> heard.add(billingResult.a));
        SkuDetailsHandler handler = new SkuDetailsHandler(home);
        // An empty detail list and a non-f_2.j result both leave the button disabled.
        handler.onSkuDetailsResponse(f_2.j, new ArrayList<>());
        handler.onSkuDetailsResponse(f_2.c, removeAdsDetails());
        assertFalse(home.removeAdsButton.isEnabled());

        handler.onSkuDetailsResponse(f_2.j, removeAdsDetails());
        assertTrue(home.removeAdsButton.isEnabled());
        shadowOf(home).getNextStartedActivity(); // the storage permission request
        // Clicking is expected to hand code -1 to the client's purchase listener and to start no
        // activity.
        home.removeAdsButton.performClick();
        assertEquals(List.of(-1), heard);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void acknowledgementToastOnlyOnSuccess() {
        PurchaseAcknowledgedListener listener = new PurchaseAcknowledgedListener(home);
        listener.onPurchaseAcknowledged(f_2.k);
        assertNull(ShadowToast.getTextOfLatestToast());
        listener.onPurchaseAcknowledged(f_2.j);
        assertEquals("Purchase Acknowledged", ShadowToast.getTextOfLatestToast());
    }
}
