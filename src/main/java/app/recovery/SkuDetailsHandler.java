/*
 * Receives product details and wires the activity's remove-ads button to start a purchase. When
 * the response's a field is 0 and the list is non-empty, each entry enables the button and
 * installs a click handler. The handler validates the entry, assembles BillingFlowParams, checks
 * which features the client allows, requests a buy intent with a 5000 ms wait, and opens
 * ProxyBillingActivity with the returned PendingIntent. Unsupported features, non-zero response
 * codes and errors while waiting are each passed to client.b as a result, which ends the click
 * without launching anything.
 */
package app.recovery;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.f_2;
import com.ralravio.datarecovery.HomeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SkuDetailsHandler implements billing.SkuDetailsResponseListener {
    /**
     * Owning screen; it supplies removeAdsButton, billingClient and the Context for the purchase
     * Intent.
     */
    public final HomeActivity activity;

    public SkuDetailsHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // Acts only when the result's a field is 0 and at least one entry arrived; otherwise the
        // button is left untouched.
        if (billingResult.a == 0 && !skuDetailsList.isEmpty()) {
            for (SkuDetails skuDetails : skuDetailsList) {
                String sku = skuDetails.a();

                if (sku == "remove_ads") {
                }

                // Each entry enables the button and replaces its click listener, so after the loop
                // a tap buys the last entry in the list.
                activity.removeAdsButton.setEnabled(true);
                activity.removeAdsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap wraps the captured entry in a fresh one-element list. The checks
                        // below throw IllegalArgumentException, which nothing here catches, for an
                        // empty list, for a null entry, or, when there are several entries, for
                        // differing b() or c() values.
                        ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
                        skuDetailsList.add(skuDetails);
                        if (skuDetailsList.isEmpty()) {
                            throw new IllegalArgumentException("SkuDetails must be provided.");
                        }
                        for (SkuDetails skuDetails : skuDetailsList) {
                            if (skuDetails == null) {
                                throw new IllegalArgumentException("SKU cannot be null.");
                            }
                        }

                        if (skuDetailsList.size() > 1) {
                            SkuDetails skuDetailsZero = skuDetailsList.get(0);
                            String type = skuDetailsZero.b();
                            for (SkuDetails skuDetails : skuDetailsList) {
                                if (!type.equals(skuDetails.b())) {
                                    throw new IllegalArgumentException("SKUs should have the same type.");
                                }
                            }
                            // If the first entry's c() is empty, every entry's c() must be empty;
                            // otherwise every entry's c() must equal the first one exactly.
                            String packageName = skuDetailsZero.c();
                            if (TextUtils.isEmpty(packageName)) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    if (!TextUtils.isEmpty(skuDetails.c())) {
                                        throw new IllegalArgumentException("All SKUs must have the same package name.");
                                    }
                                }
                            } else {
                                for (SkuDetails skuDetails2 : skuDetailsList) {
                                    if (!packageName.equals(skuDetails2.c())) {
                                        throw new IllegalArgumentException("All SKUs must have the same package name.");
                                    }
                                }
                            }
                        }

                        // The parameters carry no account or profile id, no old SKU or token, a
                        // proration of 0 and vrPurchaseFlow false, so the optional branches that
                        // test these fields stay off.
                        billing.BillingFlowParams params = new billing.BillingFlowParams(null);
                        params.accountId = null;
                        params.obfuscatedProfileId = null;
                        params.oldSku = null;
                        params.oldSkuPurchaseToken = null;
                        params.prorationMode = 0;
                        params.skuDetailsList = skuDetailsList;
                        params.vrPurchaseFlow = false;
                        // activity.billingClient must be an a_2 instance, or this cast throws
                        // ClassCastException.
                        com.android.billingclient.api.a_2 client = (com.android.billingclient.api.a_2) activity.billingClient;
                        BillingResult result;
                        // When client.a() is false, f_2.k goes to client.b and no buy intent is
                        // requested; each later check ends a failed click with the same hand-off.
                        if (!client.a()) {
                            result = f_2.k;
                            client.b(result);
                            return;
                        }
                        // The first entry of this copy supplies skuType, and the bundle fields
                        // below read from it.
                        ArrayList skuDetailsCopy = new ArrayList();
                        skuDetailsCopy.addAll(params.skuDetailsList);
                        SkuDetails skuDetails = (SkuDetails) skuDetailsCopy.get(0);
                        String skuType = skuDetails.b();
                        // A skuType of exactly "subs" requires client.h to be true.
                        if (skuType.equals("subs") && !client.h) {
                            billinglog.BillingLog.warn("BillingClient", "Current client doesn't support subscriptions.");
                            result = f_2.m;
                            client.b(result);
                            return;
                        }
                        // oldSku was set to null above, so hasOldSku is false: this check cannot
                        // fail, and the skuDetails-and-skuType BuyIntentTask is the one chosen
                        // further down.
                        boolean hasOldSku = params.oldSku != null;
                        if (hasOldSku && !client.i) {
                            billinglog.BillingLog.warn("BillingClient", "Current client doesn't support subscriptions update.");
                            result = f_2.n;
                            client.b(result);
                            return;
                        }
                        // allHavePackageName stays true only if every entry's c() is non-empty;
                        // the loop stops at the first empty one.
                        ArrayList paramsSkuDetails = params.skuDetailsList;
                        int size = paramsSkuDetails.size();
                        int i = 0;
                        boolean allHavePackageName = true;
                        while (true) {
                            if (i >= size) {
                                break;
                            }
                            if (((SkuDetails) paramsSkuDetails.get(i)).c().isEmpty()) {
                                allHavePackageName = false;
                                break;
                            }
                            i++;
                        }
                        // hasExtraParams becomes true if any extra field is set or every entry has
                        // a package value. With the values set above it equals allHavePackageName:
                        // one entry with a non-empty c() gives true, and then client.j must be
                        // true to continue.
                        boolean hasExtraParams = params.vrPurchaseFlow;
                        if (hasExtraParams || params.accountId != null || params.obfuscatedProfileId != null || params.prorationMode != 0 || allHavePackageName) {
                            hasExtraParams = true;
                        }
                        if (hasExtraParams && !client.j) {
                            billinglog.BillingLog.warn("BillingClient", "Current client doesn't support extra params for buy intent.");
                            result = f_2.g;
                            client.b(result);
                            return;
                        }
                        // Joins String.valueOf of each entry with ", " between them, so two
                        // entries printing as A and B give "A, B"; this text is used only in log
                        // lines.
                        String skuListText = "";
                        for (int i2 = 0; i2 < skuDetailsCopy.size(); i2++) {
                            String previous = String.valueOf(skuListText);
                            String next = String.valueOf(skuDetailsCopy.get(i2));
                            StringBuilder sb = new StringBuilder(previous.length() + next.length());
                            sb.append(previous);
                            sb.append(next);
                            skuListText = sb.toString();
                            if (i2 < skuDetailsCopy.size() - 1) {
                                skuListText = String.valueOf(skuListText).concat(", ");
                            }
                        }
                        int length = skuListText.length();
                        // The capacity 41 is the combined length of the two fixed fragments, 28
                        // plus 13; the builder still grows if the estimate falls short.
                        StringBuilder sb2 = new StringBuilder(length + 41 + skuType.length());
                        sb2.append("Constructing buy intent for ");
                        sb2.append(skuListText);
                        sb2.append(", item type: ");
                        sb2.append(skuType);
                        billinglog.BillingLog.info("BillingClient", sb2.toString());
                        Future future;
                        // When client.j is true the request carries a Bundle of options, and each
                        // key is added only when its value is set or non-empty. With these params,
                        // playBillingLibraryVersion, filled from client.b, is the only key that is
                        // always present.
                        if (client.j) {
                            boolean pendingPurchasesSupported = client.k;
                            boolean pendingPurchasesEnabled = client.n;
                            String libraryVersion = client.b;
                            Bundle bundle = new Bundle();
                            bundle.putString("playBillingLibraryVersion", libraryVersion);
                            int prorationMode = params.prorationMode;
                            if (prorationMode != 0) {
                                bundle.putInt("prorationMode", prorationMode);
                            }
                            if (!TextUtils.isEmpty(params.accountId)) {
                                bundle.putString("accountId", params.accountId);
                            }
                            if (!TextUtils.isEmpty(params.obfuscatedProfileId)) {
                                bundle.putString("obfuscatedProfileId", params.obfuscatedProfileId);
                            }
                            if (params.vrPurchaseFlow) {
                                bundle.putBoolean("vr", true);
                            }
                            if (!TextUtils.isEmpty(params.oldSku)) {
                                bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{params.oldSku})));
                            }
                            if (!TextUtils.isEmpty(params.oldSkuPurchaseToken)) {
                                bundle.putString("oldSkuPurchaseToken", params.oldSkuPurchaseToken);
                            }
                            // enablePendingPurchases is sent only when both client.k and client.n
                            // are true.
                            if (pendingPurchasesSupported && pendingPurchasesEnabled) {
                                bundle.putBoolean("enablePendingPurchases", true);
                            }
                            // A skuDetailsToken that reads as empty from skuDetails.b adds nothing
                            // to the bundle.
                            if (!skuDetails.b.optString("skuDetailsToken").isEmpty()) {
                                bundle.putString("skuDetailsToken", skuDetails.b.optString("skuDetailsToken"));
                            }
                            if (!TextUtils.isEmpty(skuDetails.c())) {
                                bundle.putString("skuPackageName", skuDetails.c());
                            }
                            if (!TextUtils.isEmpty(null)) {
                                bundle.putString("accountName", null);
                            }
                            // additionalSkus holds a() of every entry after the first; with the
                            // single entry built here it is never added.
                            if (skuDetailsCopy.size() > 1) {
                                ArrayList additionalSkus = new ArrayList(skuDetailsCopy.size() - 1);
                                for (int i4 = 1; i4 < skuDetailsCopy.size(); i4++) {
                                    additionalSkus.add(((SkuDetails) skuDetailsCopy.get(i4)).a());
                                }
                                bundle.putStringArrayList("additionalSkus", additionalSkus);
                            }
                            // The task receives 9 when client.k is true, else 7 if vrPurchaseFlow
                            // is set, else 6; with vrPurchaseFlow false the value is 9 or 6.
                            // client.c takes the task, 5000 and null and returns the Future
                            // awaited below.
                            future = client.c(new billing.BuyIntentWithParamsTask(client, client.k ? 9 : params.vrPurchaseFlow ? 7 : 6, skuDetails, skuType, params, bundle), 5000, null);
                        } else {
                            // Without client.j, the params-based BuyIntentTask is used only when
                            // hasOldSku is true; otherwise the skuDetails-and-skuType form is
                            // used, and that is the form reached here.
                            future = client.c(hasOldSku ? new billing.BuyIntentTask(client, params, skuDetails) : new billing.BuyIntentTask(client, skuDetails, skuType), 5000, null);
                        }
                        try {
                            // Waits at most 5000 ms on the clicking thread for the buy-intent
                            // Bundle; a late or cancelled result lands in the first catch.
                            Bundle buyIntentBundle = (Bundle) future.get(5000, TimeUnit.MILLISECONDS);
                            int responseCode = billinglog.BillingLog.getResponseCode(buyIntentBundle, "BillingClient");
                            billinglog.BillingLog.getDebugMessage(buyIntentBundle, "BillingClient");
                            // Any response code other than 0 is wrapped in a new BillingResult
                            // through the builder and passed to client.b instead of launching the
                            // purchase.
                            if (responseCode != 0) {
                                // The capacity 52 covers the 41-character message plus up to 11
                                // characters for an int such as -2147483648.
                                StringBuilder sb3 = new StringBuilder(52);
                                sb3.append("Unable to buy item, Error response code: ");
                                sb3.append(responseCode);
                                billinglog.BillingLog.warn("BillingClient", sb3.toString());
                                BillingResult.Builder resultBuilder = BillingResult.a();
                                resultBuilder.a = responseCode;
                                BillingResult errorResult = resultBuilder.a();
                                client.b(errorResult);
                                return;
                            }
                            // On code 0, ProxyBillingActivity is started with client.p under
                            // result_receiver and with the BUY_INTENT PendingIntent taken from the
                            // bundle.
                            Intent intent = new Intent(activity, ProxyBillingActivity.class);
                            intent.putExtra("result_receiver", client.p);
                            intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                            activity.startActivity(intent);
                            return;
                        } catch (CancellationException | TimeoutException e) {
                            // Timeouts and cancellation report f_2.l; the catch below reports
                            // f_2.k for any other exception. Both log the joined SKU text, and the
                            // capacities 68 and 69 match the lengths of their fixed text.
                            StringBuilder sb4 = new StringBuilder(String.valueOf(skuListText).length() + 68);
                            sb4.append("Time out while launching billing flow: ; for sku: ");
                            sb4.append(skuListText);
                            sb4.append("; try to reconnect");
                            billinglog.BillingLog.warn("BillingClient", sb4.toString());
                            client.b(f_2.l);
                            return;
                        } catch (Exception e) {
                            StringBuilder sb5 = new StringBuilder(String.valueOf(skuListText).length() + 69);
                            sb5.append("Exception while launching billing flow: ; for sku: ");
                            sb5.append(skuListText);
                            sb5.append("; try to reconnect");
                            billinglog.BillingLog.warn("BillingClient", sb5.toString());
                            client.b(f_2.k);
                            return;
                        }
                    }
                });

            }
        }
    }
}
