/*
 * Home screen that routes to the scan and gallery screens, shows ads unless the ad-removal
 * purchase is recorded, and handles that purchase. onCreate reads the "remove_ads" preference into
 * the static adsRemoved that the gallery screens also read; when it is false, it connects a
 * billing client, reports setup through BillingSetupListener and starts the ad SDKs. Purchase
 * results arrive in v, which this class implements for f_2. A granted "remove_ads" purchase is
 * acknowledged if needed and written to the same preference, so it takes effect at the next
 * onCreate. Back needs two presses within two seconds to close the app.
 */
package com.ralravio.datarecovery;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.Toast;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.recovery.ActionClickListener;
import app.recovery.BillingSetupListener;
import app.recovery.DampedCosineInterpolator;
import app.recovery.PurchaseAcknowledgedListener;
import app.recovery.TabClickListener;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import v1.f_2;
import v1.j_2;
import v1.k_2;
import v1.o_2;

public class HomeActivity extends AppCompatActivity implements f_2 {

    public AdView adView;
    public InterstitialAd interstitialAd;
    public int requestCode = 1;
    /**
     * Requested from the home screen in onCreate when either permission is missing.
     */
    public String[] permissions= new String[]{
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public LinearLayout adFreeLayout;
    public ImageView removeAdsButton;
    /**
     * Static so the gallery screens can read it without a reference to this activity; set only in
     * onCreate from the saved preference.
     */
    public static boolean adsRemoved;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        adFreeLayout = findViewById(R.id.adFree);
        removeAdsButton = findViewById(R.id.removeAds);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        // Both values go straight to DampedCosineInterpolator, which shapes the timing of the
        // bounce animation on the remove-ads button.
        double amplitude = 0.2;
        double frequency = 20;
        anim.setInterpolator(new DampedCosineInterpolator(amplitude, frequency));
        removeAdsButton.startAnimation(anim);

        removeAdsButton.setEnabled(false);

        skuList.add("remove_ads");

        // Private preference file "myPref"; "remove_ads" reads false until a purchase callback
        // writes true.
        SharedPreferences sharedPref = getSharedPreferences(
                "myPref", Context.MODE_PRIVATE);
        adsRemoved = sharedPref.getBoolean("remove_ads", false);

        // With the purchase recorded, no billing connection or Audience Network init happens, and
        // both the button and the ad area are hidden.
        if (adsRemoved) {
            removeAdsButton.setVisibility(View.GONE);
            adFreeLayout.setVisibility(android.view.View.GONE);
        } else {
            // This activity is passed as the listener, so purchase updates come back through v.
            com.android.billingclient.api.a_2 billingClient = new com.android.billingclient.api.a_2(true, this, this); // listener is the implementing class
            this.billingClient = billingClient;
            BillingSetupListener hc = new BillingSetupListener(this);
            // Connect to the Play billing service and report the setup result to the listener
            connect:
            {
                // The labeled block lets a successful bind jump past both the state reset and
                // hc.a, so no setup result is reported from here in that case; every other path
                // ends with exactly one hc.a call.
                com.android.billingclient.api.BillingResult setupResult;
                // An existing valid connection is reported without binding again.
                if (billingClient.a()) {
                    billinglog.BillingLog.info("BillingClient", "Service connection is valid. No need to re-initialize.");
                    setupResult = com.android.billingclient.api.f_2.j;
                } else {
                    int connectionState = billingClient.a;
                    // Per the log messages, 1 means a connection already in progress and 3 a
                    // closed client that cannot be reused; both report a fixed result without
                    // trying to bind.
                    if (connectionState == 1) {
                        billinglog.BillingLog.warn("BillingClient",
                                "Client is already in the process of connecting to billing service.");
                        setupResult = com.android.billingclient.api.f_2.d;
                    } else if (connectionState == 3) {
                        billinglog.BillingLog.warn("BillingClient",
                                "Client was already closed and can't be reused. Please create another instance.");
                        setupResult = com.android.billingclient.api.f_2.k;
                    } else {
                        // The state is set to 1 before binding, so a second setup during this
                        // attempt takes the in-progress branch above.
                        billingClient.a = 1;
                        j_2 broadcastManager = billingClient.d;
                        k_2 purchasesReceiver = (k_2) broadcastManager.f;
                        Context receiverContext = (Context) broadcastManager.e;
                        IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                        // Registers the purchases-updated receiver only while the flag is false
                        // and sets it right after, so repeated setup registers it once.
                        if (!purchasesReceiver.b) {
                            receiverContext.registerReceiver((k_2) purchasesReceiver.c.f, filter);
                            purchasesReceiver.b = true;
                        }
                        billinglog.BillingLog.info("BillingClient", "Starting in-app billing setup.");
                        // The connection object built here is the one handed to bindService below.
                        billingClient.g = billingClient.new a_3(hc, null);
                        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                        serviceIntent.setPackage("com.android.vending");
                        // Asks the package manager which services answer the billing bind intent
                        // limited to the store package; only the first match is used.
                        List<ResolveInfo> services = billingClient.e.getPackageManager().queryIntentServices(serviceIntent, 0);
                        if (services != null && !services.isEmpty()) {
                            ServiceInfo serviceInfo = services.get(0).serviceInfo;
                            if (serviceInfo != null) {
                                String packageName = serviceInfo.packageName;
                                String className = serviceInfo.name;
                                String message;
                                // The resolved service must belong to the expected package and
                                // have a class name; otherwise the device is logged as lacking a
                                // valid store and the attempt falls through.
                                if ("com.android.vending".equals(packageName) && className != null) {
                                    ComponentName component = new ComponentName(packageName, className);
                                    Intent bindIntent = new Intent(serviceIntent);
                                    bindIntent.setComponent(component);
                                    bindIntent.putExtra("playBillingLibraryVersion", billingClient.b);
                                    // Flag value 1 is Context.BIND_AUTO_CREATE; when bindService
                                    // returns false, the code logs the connection as blocked.
                                    if (billingClient.e.bindService(bindIntent, billingClient.g, 1)) {
                                        billinglog.BillingLog.info("BillingClient", "Service was bonded successfully.");
                                        break connect;
                                    }
                                    message = "Connection to Billing service is blocked.";
                                } else {
                                    message = "The device doesn't have valid Play Store.";
                                }
                                billinglog.BillingLog.warn("BillingClient", message);
                            }
                        }
                        // Reached when no service resolved, the package check failed or the bind
                        // was refused; the state goes back to 0, which lets a later setup call try
                        // to bind again.
                        billingClient.a = 0;
                        billinglog.BillingLog.info("BillingClient", "Billing service unavailable on device.");
                        setupResult = com.android.billingclient.api.f_2.c;
                    }
                }
                hc.a(setupResult);
            }
            AudienceNetworkAds.initialize(this);
        }

        // Initialized even when ads are removed; the callback then loads nothing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                if (!adsRemoved) {
                    HomeActivity.this.loadBannerAd();
                    loadInterstitialAd();
                }
            }
        });

        // The same check as the gallery screens' hasPermissions, inlined: the first missing
        // permission stops the loop and triggers one request for both.
        boolean hasPermissions = true;

        if (Build.VERSION.SDK_INT >= 23 && this.permissions != null) {
            for (String permission : this.permissions) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    hasPermissions = false;
                    break;
                }
            }
        }

        if (!hasPermissions) {
            androidx.core.app.ActivityCompat.requestPermissions(
                    this,
                    this.permissions,
                    requestCode);
        }

        final ImageView menu = (ImageView) findViewById(R.id.menu);
        menu.setOnClickListener(new TabClickListener(this, 0));

        LinearLayout scanPhotos = (LinearLayout) findViewById(R.id.scanPhotos);

        scanPhotos.setOnClickListener(new ActionClickListener(this, 0));

        LinearLayout scanVideos = (LinearLayout) findViewById(R.id.scanVideos);
        scanVideos.setOnClickListener(new TabClickListener(this, 1));
        LinearLayout recoveredPhotos = (LinearLayout) findViewById(R.id.recoveredPhotos);
        recoveredPhotos.setOnClickListener(new ActionClickListener(this, 1));
        LinearLayout recoveredVideos = (LinearLayout) findViewById(R.id.recoveredVideos);
        recoveredVideos.setOnClickListener(new TabClickListener(this, 2));
    }

    /**
     * Called only from the MobileAds callback while ads are not removed; the request goes to the
     * layout's R.id.admain view.
     */
    void loadBannerAd() {
            adView = new AdView(HomeActivity.this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getString(R.string.bannerad));
            adView = findViewById(R.id.admain);
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = new AdRequest(builder);
            adView.loadAd(adRequest);

    }

    /**
     * The loaded ad is kept in interstitialAd, which becomes null after a failed load, so any use
     * of it must check for null first.
     */
    public void loadInterstitialAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = new AdRequest(builder);

        InterstitialAd.load(
                this,
                getString(R.string.interestitialad),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });

    }


    /**
     * The click listener is attached after show(), which still works because clicks arrive only
     * later.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.side_menu, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Items are told apart by their visible title, so renaming "Rate us" in the menu
                // resource sends that item to the else branch.
                if (item.getTitle().equals("Rate us")) {
                    Dialog rateDialog = new Dialog(HomeActivity.this);
                    rateDialog.setContentView(R.layout.custom_ratingbar);
                    RatingBar ratingBar = (RatingBar) rateDialog.findViewById(R.id.ratingBar);
                    // Set before the listener is attached, so this starting value does not trigger
                    // it.
                    ratingBar.setRating(3.5f);

                    ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                        @Override
                        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                            // Example: 3.5 or lower shows the thank-you toast, while 4.0 opens
                            // this app's store listing built from getPackageName; either way the
                            // dialog closes after one rating.
                            if (rating <= 3.5) {
                                Toast.makeText(HomeActivity.this, "Thank you for your feedback", Toast.LENGTH_LONG).show();
                            } else {
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                startActivity(intent);
                            }
                            rateDialog.dismiss();
                        }
                    });
                    rateDialog.show();
                } else {
                    // Any other menu item opens a fixed shared document.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://docs.google.com/document/d/EXAMPLE_DOCUMENT_ID/edit?usp=sharing"));
                    startActivity(intent);
                }
                return true;
            }
        });
    }

    /**
     * True for two seconds after the first back press; a second press in that window closes the
     * app.
     */
    public boolean exitPending = false;

    @Override
    public void onBackPressed() {

        if (exitPending) {
            // finishAffinity closes this activity and every activity below it in the task, not
            // only the home screen.
            finishAffinity();
            return;
        }

        exitPending = true;

        Toast.makeText(this, "Double Tap to Exit", Toast.LENGTH_SHORT).show();
        // Example: a press at 0 s shows the toast, a press at 1.5 s exits, and a press at 2.5 s
        // finds the flag reset and only shows the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exitPending = false;
            }
        }, 2000);
    }

    /**
     * Assigned in onCreate only when ads are not removed; v casts it to a_2 to send the
     * acknowledgement.
     */
    public v1.c_2 billingClient;
    public List skuList = new ArrayList<>();


    @Override
    public void v(com.android.billingclient.api.BillingResult billingResult, List<com.android.billingclient.api.Purchase> purchases) {

        // In Play Billing response codes, 0 is OK, 1 user-cancelled and 7 item-already-owned.
        int responseCode = billingResult.a;

        if (responseCode == 0 && purchases != null) {
            for (com.android.billingclient.api.Purchase purchase : purchases) {
                {

                    // Missing keys fall back to defaults: productId becomes "", which never
                    // matches, "acknowledged" defaults to true and "purchaseState" to 1.
                    String sku = purchase.c.optString("productId");
                    boolean unacked = purchase.c.optBoolean("acknowledged", true);
                    int purchaseStateInt = purchase.c.optInt("purchaseState", 1);
                    int purchaseState;
                    // Any stored state other than 4 maps to 1, so a purchase without the field
                    // counts as 1; only state 1 grants the product below.
                    if (purchaseStateInt != 4) {
                        purchaseState = 1;
                    } else {
                        purchaseState = 2;
                    }

                    if (sku.equals("remove_ads")) {
                        if (purchaseState == 1) {
                            // The acknowledgement is sent only when the JSON says "acknowledged"
                            // is false; the preference is written either way.
                            if (!unacked) {

                                JSONObject object = purchase.c;
                                // Prefers "token", then "purchaseToken"; with neither present the
                                // result is "", which the isEmpty branch below reports instead of
                                // sending.
                                String token = object.optString("token", object.optString("purchaseToken"));
                                if (token == null) {
                                    throw new IllegalArgumentException("Purchase token must be set");
                                }

                                v1.a_2 acknowledgePurchaseParams = new v1.a_2(null);
                                acknowledgePurchaseParams.a = token;

                                // Acknowledge the purchase, reporting failures straight to the listener
                                v1.c_2 client = this.billingClient;
                                PurchaseAcknowledgedListener acknowledgedListener = new PurchaseAcknowledgedListener(this);
                                com.android.billingclient.api.a_2 clientImpl = (com.android.billingclient.api.a_2) client;
                                // Each early branch reports a fixed result to
                                // PurchaseAcknowledgedListener without sending anything; only the
                                // last branch sends the request, and it reports e() at once when c
                                // returns null.
                                if (!clientImpl.a()) {
                                    acknowledgedListener.onPurchaseAcknowledged(com.android.billingclient.api.f_2.k);
                                } else if (TextUtils.isEmpty(acknowledgePurchaseParams.a)) {
                                    billinglog.BillingLog.warn("BillingClient", "Please provide a valid purchase token.");
                                    acknowledgedListener.onPurchaseAcknowledged(com.android.billingclient.api.f_2.h);
                                } else if (!clientImpl.k) {
                                    acknowledgedListener.onPurchaseAcknowledged(com.android.billingclient.api.f_2.b);
                                } else if (clientImpl.c(new v1.h_2(clientImpl, acknowledgePurchaseParams, acknowledgedListener),
                                        30000L, new o_2(acknowledgedListener)) == null) {
                                    acknowledgedListener.onPurchaseAcknowledged(clientImpl.e());
                                }
                            }


                            // Written whatever the acknowledgement outcome; commit writes
                            // synchronously. adsRemoved itself is not changed here, so ads stay
                            // until the next onCreate reads the flag.
                            SharedPreferences sharedPref = getSharedPreferences(
                                    "myPref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putBoolean("remove_ads", true);
                            editor.commit();

                            Toast.makeText(this, "Purchase done. you are now a premium member.", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        }
        else if (responseCode == 1) {
            // The user cancelled the purchase flow; nothing to do.
        } else if (responseCode == 7) {
            // An already-owned result writes the same flag as a fresh purchase, but without the
            // toast.
            SharedPreferences sharedPref = getSharedPreferences(
                    "myPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("remove_ads", true);
            editor.commit();
        }
    }


}
