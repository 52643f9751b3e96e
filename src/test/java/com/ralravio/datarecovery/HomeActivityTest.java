/*
 * Checks HomeActivity under Robolectric: the manifest launcher is a HomeActivity, the four action
 * buttons open their screens, and the popup menu offers rating and privacy items. It also checks
 * that back must be pressed twice within a short window to exit, and that a saved remove_ads flag
 * hides the ad area. startHome removes the storage-permission activity that every start records,
 * so later getNextStartedActivity calls see only what a click started.
 */
package com.ralravio.datarecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RatingBar;

import app.recovery.DampedCosineInterpolator;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherStartsHomeWithItsActionsAndBillingUnavailable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is read from the package manager, so this fails if the manifest's
        // launcher activity is not a HomeActivity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        HomeActivity home = (HomeActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        for (int id : new int[]{R.id.scanPhotos, R.id.scanVideos, R.id.recoveredPhotos, R.id.recoveredVideos}) {
            assertNotNull(home.findViewById(id));
        }
        assertEquals(View.VISIBLE, home.removeAdsButton.getVisibility());
        // With billing unavailable here, the button is visible but disabled, and its first
        // animation uses DampedCosineInterpolator.
        assertFalse(home.removeAdsButton.isEnabled());
        assertTrue(shadowOf(home.removeAdsButton).getAnimations().get(0).getInterpolator() instanceof DampedCosineInterpolator);
        // Index 1 of the last permission request must be WRITE_EXTERNAL_STORAGE.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[1]);
    }

    private HomeActivity startHome() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        shadowOf(home).getNextStartedActivity(); // the storage permission request
        return home;
    }

    @Test
    public void buttonsOpenTheirScreensAndMenuOpensThePopup() {
        HomeActivity home = startHome();
        int[] ids = {R.id.scanPhotos, R.id.scanVideos, R.id.recoveredPhotos, R.id.recoveredVideos};
        Class<?>[] screens = {ScanImgActivity.class, ScanVidActivity.class, GalleryImgActivity.class, GalleryVidActivity.class};
        // ids and screens are parallel arrays: the i-th button must start the i-th activity.
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        home.findViewById(R.id.menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Rate us", popup.getMenu().getItem(0).getTitle().toString());
        assertEquals(2, popup.getMenu().size());
    }

    private RatingBar openRating(HomeActivity home) {
        home.findViewById(R.id.menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        RatingBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar);
        // The rating dialog opens at 3.5, so the setRating calls below are real changes.
        assertEquals(3.5f, bar.getRating(), 0f);
        return bar;
    }

    @Test
    public void ratingAndPrivacyMenuItems() {
        HomeActivity home = startHome();
        // A rating of 3.0 thanks the user and closes the dialog without opening anything; 4.5
        // closes it and opens the store page with ACTION_VIEW.
        openRating(home).setRating(3.0f);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        openRating(home).setRating(4.5f);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.ralravio.datarecovery", store.getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        home.findViewById(R.id.menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Item 1, the second of the two, opens the privacy policy document with ACTION_VIEW.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        Intent policy = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertTrue(policy.getDataString().startsWith("https://docs.google.com/document/"));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.onBackPressed();
        assertEquals("Double Tap to Exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // Waiting 2100 ms lets the first press's window expire, so the next press starts a new
        // window and only the third press, right after it, finishes the activity.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void removedAdsHideTheAdAreaAndMakeNoBillingClient() {
        // commit writes synchronously, so the flag is in place before the activity reads it during
        // setup, and no billing client is then created.
        RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE)
                .edit().putBoolean("remove_ads", true).commit();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        assertEquals(View.GONE, home.removeAdsButton.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.adFree).getVisibility());
        assertNull(home.billingClient);
    }
}
