/*
 * Checks small pieces the app bundles or depends on, each in isolation: c_2's two setters called
 * in either order, the argument routing of the mediation configurations, and the asset request
 * handler b_2. It also covers the dispatch codes of CacheSettings, the manifest registration of
 * the push service and two values of DampedCosineInterpolator.
 */
package com.ralravio.datarecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import app.recovery.DampedCosineInterpolator;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.ralravio.datarecovery.fcm.FcmFireBaseInstanceIDService;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import config.Builder;
import config.CacheSettings;
import config.LifecycleCallbacksProxy;
import config.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import okio.Okio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void videoControllerGetsTheCallbacksWhicheverComesFirst() {
        // Whichever of a and b is called first, c_2 must call the function given to b with a
        // LifecycleCallbacksProxy holding the callbacks given to a, once per controller.
        List<LifecycleCallbacksProxy> handed = new ArrayList<>();
        c_2.a_2 callbacks = new c_2.a_2() { };

        c_2 callbacksFirst = new c_2();
        callbacksFirst.a(callbacks);
        callbacksFirst.b(handed::add);
        c_2 controllerFirst = new c_2();
        controllerFirst.b(handed::add);
        controllerFirst.a(callbacks);

        assertEquals(2, handed.size());
        assertSame(callbacks, handed.get(0).callbacks);
        assertSame(callbacks, handed.get(1).callbacks);
    }

    @Test
    public void videoControllerFailureIsLoggedAndTheCallbacksKept() {
        c_2 controller = new c_2();
        // The function throws RemoteException; c_2 must log the fixed message and still keep the
        // callbacks in field c.
        controller.b(proxy -> {
            throw new RemoteException("gone");
        });
        c_2.a_2 callbacks = new c_2.a_2() { };
        controller.a(callbacks);
        assertSame(callbacks, controller.c);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log ->
                "Unable to call setVideoLifecycleCallbacks on video controller.".equals(log.msg)));
    }

    @Test
    public void mediationConfigurationsHandOnTheirArguments() {
        Context context = RuntimeEnvironment.getApplication();
        Bundle server = new Bundle();
        Bundle extras = new Bundle();
        Location where = new Location("test");
        // Distinct values per slot let each field be traced back: 1 and 2 are gender and rating
        // for the banner, 3 and 4 for the native configuration.
        MediationBannerAdConfiguration banner = new MediationBannerAdConfiguration(
                context, "{}", server, extras, true, where, 1, 2, "child", com.google.android.gms.ads.AdSize.BANNER, "purpose");
        assertSame(com.google.android.gms.ads.AdSize.BANNER, banner.adSize);
        assertEquals("{}", banner.serverParameterJson);
        assertSame(extras, banner.networkExtras);
        assertSame(where, banner.location);
        assertEquals(2, banner.maxAdContentRating);
        assertEquals("purpose", banner.purposeCode);

        NativeAdOptions options = new NativeAdOptions();
        MediationNativeAdConfiguration nativeAd = new MediationNativeAdConfiguration(context, "agent", server, extras, false, null, 3, 4, "child", "families", options);
        assertSame(options, nativeAd.nativeAdOptions);
        // The native configuration's requestAgent and designedForFamilies surface as
        // serverParameterJson and purposeCode.
        assertEquals("agent", nativeAd.serverParameterJson);
        assertSame(server, nativeAd.serverParameters);
        assertEquals(3, nativeAd.gender);
        assertEquals("child", nativeAd.taggedForChildDirectedTreatment);
        assertEquals("families", nativeAd.purposeCode);
    }

    @Test
    public void assetRequestHandlerReadsAssetsFromDisk() throws Exception {
        com.squareup.picasso.b_2 handler = new com.squareup.picasso.b_2(RuntimeEnvironment.getApplication());
        // Only asset-folder file URIs are accepted; other file paths and content URIs are refused.
        Request asset = new Request.Builder(Uri.parse("file:///android_asset/hello.txt")).build();
        assertTrue(handler.canHandleRequest(asset));
        assertFalse(handler.canHandleRequest(new Request.Builder(Uri.parse("file:///sdcard/hello.txt")).build()));
        assertFalse(handler.canHandleRequest(new Request.Builder(Uri.parse("content://media/hello.txt")).build()));

        RequestHandler.Result result = handler.load(asset, 0);
        assertEquals(Picasso.LoadedFrom.DISK, result.getLoadedFrom());
        // The test relies on an asset hello.txt whose text is asset bytes plus a newline, and the
        // handler reports it as loaded from DISK.
        assertEquals("asset bytes\n", Okio.buffer(result.getSource()).readUtf8());
    }

    @Test
    public void cacheSettingsDispatch() {
        // The default instance must be the one registered in GeneratedMessage.defaultInstances.
        CacheSettings defaults = CacheSettings.getDefaultInstance();
        assertSame(defaults, config.GeneratedMessage.defaultInstances.get(CacheSettings.class));
        // Expected per code: 1 gives the byte 1, 2 and 7 give null, 3 a MessageInfo pointing at
        // the default, 4 a new CacheSettings, 5 a Builder, and 6 the default itself.
        assertEquals((byte) 1, defaults.dispatch(1, null, null));
        assertTrue(defaults.dispatch(4, null, null) instanceof CacheSettings);
        assertTrue(defaults.dispatch(4, null, null) != defaults);
        assertTrue(defaults.dispatch(5, null, null) instanceof Builder);
        assertSame(defaults, defaults.dispatch(6, null, null));
        assertSame(defaults, ((MessageInfo) defaults.dispatch(3, null, null)).defaultInstance);
        assertNull(defaults.dispatch(2, null, null));
        assertNull(defaults.dispatch(7, null, null));
    }

    @Test
    public void pushMessagesReachTheAppsService() {
        Context context = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        // Exactly one service in this package may handle the messaging event action, and it must
        // be FcmFireBaseInstanceIDService; setupService then checks that it can be created.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(event, 0);
        assertEquals(1, services.size());
        assertEquals(FcmFireBaseInstanceIDService.class.getName(), services.get(0).serviceInfo.name);
        Robolectric.setupService(FcmFireBaseInstanceIDService.class);
    }

    @Test
    public void dampedCosineStartsAtZeroAndOvershoots() {
        // With arguments 1 and 10, the curve starts at 0 and ends near 1.3087 (within 0.001), so
        // it overshoots 1 at the end.
        DampedCosineInterpolator interpolator = new DampedCosineInterpolator(1, 10);
        assertEquals(0f, interpolator.getInterpolation(0f), 1e-6f);
        assertEquals(1.3087f, interpolator.getInterpolation(1f), 1e-3f);
    }
}
