package com.ralravio.datarecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherStartsHomeWithItsActionsAndBillingUnavailable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        HomeActivity home = (HomeActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        for (int id : new int[]{R.id.scanPhotos, R.id.scanVideos, R.id.recoveredPhotos, R.id.recoveredVideos}) {
            assertNotNull(home.findViewById(id));
        }
        assertEquals(View.VISIBLE, home.removeAdsButton.getVisibility());
        assertFalse(home.removeAdsButton.isEnabled());
    }
}
