/*
 * Scans external storage for image files on a background thread, shows a live count, then shows
 * the final count and a button that opens FinalResultActivity with the "images" flag. onCreate
 * clears the shared static result list and requests storage permissions if they are missing. It
 * then starts ImageScanTask, either right away or from onRequestPermissionsResult once the
 * permissions are granted. The task walks the tree depth-first through scanDirectory, which adds
 * matches to scannedImages and posts count updates to the UI thread; onPostExecute then swaps the
 * scanning layout for the result layout. Unless ads are removed, a banner and an interstitial are
 * loaded, and a ready interstitial is shown before the results open.
 */
package com.ralravio.datarecovery;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.recovery.RecoveredFile;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

public class ScanImgActivity extends AppCompatActivity
{
    /**
     * Static, so it outlives this activity and is shared by every instance: onCreate clears it,
     * the background walk appends to it, and doInBackground returns this same list.
     */
    public static ArrayList<RecoveredFile> scannedImages = new ArrayList<>();
    public int permissionRequestCode = 1;
    /**
     * hasPermissions passes only when both are granted; on API 23 and above the scan waits on
     * them.
     */
    public String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Volatile because the UI thread writes it and the AsyncTask thread reads it; once true, each
     * active scanDirectory level returns at its next loop check.
     */
    public volatile boolean cancelled = false;
    /**
     * Incremented on the scan thread and read by the posted runnables and by onPostExecute.
     */
    public int foundCount=0;
    public TextView scanCountView;
    public TextView resultCountView;
    public LinearLayout scanLayout, resultLayout;

    /**
     * An AsyncTask instance can run only once, and a second execute on it throws
     * IllegalStateException, so this task serves the single start in onCreate or in
     * onRequestPermissionsResult.
     */
    public ImageScanTask scanTask = new ImageScanTask();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This only ends the walk early; the task still completes, so onPostExecute runs with the
        // partial count.
        cancelled = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops this instance's scan, so a recreated screen's scan does not share the list with it.
        cancelled = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked, and grantResults is not read; the grant state is
        // checked again instead, so the scan starts only when every entry in this.permissions is
        // granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (hasPermissions(this, this.permissions)) {
            scanTask.execute();
        } else {
            Toast.makeText(ScanImgActivity.this, "Permission not Given", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null array (listing failed or path not a directory) throws at files.length. This call's
     * own handler catches it, posts a toast and returns. Subdirectories that cannot be listed are
     * skipped without a toast.
     */
    public void scanDirectory(File[] files) {
        try {
            for (int i = 0; i < files.length; i++) {
                if (cancelled) return; // flag is set by onBackPressed

                if (files[i].isDirectory()) {
                    // Recurse into the subdirectory
                    try {
                        String dirPath = files[i].getPath();
                        File dir = new File(dirPath);
                        File[] listFile = dir.isDirectory()? dir.listFiles() : null;
                        if (listFile != null) scanDirectory(listFile);
                    }
                    catch(NullPointerException e){
                        continue;
                    }
                } else {
                    String name = files[i].getPath();

                    BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inJustDecodeBounds = true;
                    // With inJustDecodeBounds set, only the header is read and no bitmap is
                    // returned; a file that cannot be decoded leaves outWidth and outHeight at -1.
                    BitmapFactory.decodeFile(files[i].getPath(), o);
                    // Only files whose header decodes as an image pass; for example, a 4000x3000
                    // photo.jpg gives outWidth 4000 and goes on to the suffix check.
                    if (o.outWidth != -1 && o.outHeight != -1 )
                    {
                        // Decodable files with these suffixes are skipped; the match is
                        // case-sensitive on the full path, so "x.json" is skipped but "x.JSON" is
                        // kept.
                        if(name.endsWith(".exo") || name.endsWith(".mp3") || name.endsWith(".mp4") ||
                                name.endsWith(".pdf") || name.endsWith(".apk") || name.endsWith(".txt") ||
                                name.endsWith(".doc") || name.endsWith(".exi") || name.endsWith(".dat") ||
                                name.endsWith(".m4a") || name.endsWith(".json") || name.endsWith(".chck"))
                        {
                            continue;
                        }
                        // Continuing the example, photo.jpg is added here and foundCount goes from
                        // 0 to 1.
                        scannedImages.add(new RecoveredFile(files[i].getPath(), false));

                        Log.d("Values check",""+files[i].getPath());
                        foundCount++;
                        // Views may only be touched on the UI thread, so the update is posted; the
                        // runnable reads foundCount when it runs, by which time the count may
                        // already be higher.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                scanCountView.setText(String.valueOf(foundCount));
                            }
                        });
                    }
                }

            }
        }
        catch(NullPointerException e){
            final String message = ""+e.getMessage();
            // The scan runs on a background thread, so the toast is posted to the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ScanImgActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public class ImageScanTask extends AsyncTask<Void, Void, ArrayList<RecoveredFile>> {

        public ImageScanTask() { }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public ArrayList<RecoveredFile> doInBackground(Void... voids) {
            String extPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            try
            {
                String dirPath = extPath;
                File dir = new File(dirPath);
                // A root that is not a directory yields null, which scanDirectory handles itself
                // with a toast and a return.
                File[] listFile = dir.isDirectory()? dir.listFiles() : null;
                scanDirectory(listFile);
            }
            catch(NullPointerException e){
                // nothing could be scanned; the current results are returned
            }

            // The same static list that scanDirectory filled, not a copy.
            return scannedImages;
        }

        @Override
        public void onPostExecute(ArrayList<RecoveredFile> s) {
            // Runs on the UI thread after the walk ends, whether it finished or was stopped by the
            // flag.
            scanLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            resultCountView.setText(String.valueOf(foundCount));
        }
    }
    public AdView bannerAd;
    public InterstitialAd interstitialAd;

    /**
     * The load is asynchronous; interstitialAd changes only when a callback arrives.
     */
    public void loadInterstitialAd() {
        AdRequest request = new AdRequest(new AdRequest.Builder());

        InterstitialAd.load(this,
                getString(R.string.interestitialad), request,
                new InterstitialAdLoadCallback()
                {
                    @Override
                    public void onAdLoaded(InterstitialAd mInterstitialAd) {
                        interstitialAd = mInterstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError)
                    {
                        // Left null so the button handler opens the results directly.
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Returns true below API 23, where these permissions are granted at install, and also for a
     * null context, a null array or an empty array; otherwise it returns false at the first
     * permission not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_img);


        LinearLayout adFree = findViewById(R.id.adFree);
        if (HomeActivity.adsRemoved)
        {
            adFree.setVisibility(View.GONE);
        }
        else
        {
            AudienceNetworkAds.initialize(this);
        }
        // Banner and interstitial loading wait for this initialization, which completes
        // asynchronously after onCreate has moved on.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                if (!HomeActivity.adsRemoved)
                {
                    bannerAd = new AdView(ScanImgActivity.this);
                    bannerAd.setAdSize(AdSize.BANNER);
                    bannerAd.setAdUnitId(getString(R.string.bannerad));
                    // The banner that gets loaded is the layout's view with id admain.
                    bannerAd = findViewById(R.id.admain);
                    AdRequest adRequest = new AdRequest(new AdRequest.Builder());
                    bannerAd.loadAd(adRequest);
                    loadInterstitialAd();
                }
            }
        });

        // Cleared so this scan's list does not include results from an earlier visit.
        if (scannedImages!=null)
            scannedImages.clear();
        scanLayout = findViewById(R.id.main);
        resultLayout = findViewById(R.id.main2);
        scanCountView = findViewById(R.id.countNum);
        resultCountView = findViewById(R.id.countNum2);
        // The request returns before the user answers; if the user grants permission then, the
        // scan starts in onRequestPermissionsResult.
        if (!hasPermissions(ScanImgActivity.this, permissions)) {
            androidx.core.app.ActivityCompat.requestPermissions(ScanImgActivity.this, permissions,
                    permissionRequestCode);
        }
        // If permission was already held, the scan starts here and no permission callback follows;
        // otherwise the start is left to onRequestPermissionsResult.
        if(hasPermissions(getApplicationContext(),permissions))
        {
            scanTask.execute();
        }

        LinearLayout buttonInterface = findViewById(R.id.showBtn);
        buttonInterface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(HomeActivity.adsRemoved)
                {
                    Intent intent = new Intent(getApplicationContext(), FinalResultActivity.class);
                    intent.putExtra("flag","images");
                    startActivity(intent);
                }
                else
                {
                    try {
                        // An ad is shown only if one has finished loading; otherwise the results
                        // open at once.
                        if (interstitialAd != null)
                        {
                            interstitialAd.show(ScanImgActivity.this);
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
                            {
                                @Override
                                public void onAdDismissedFullScreenContent()
                                {
                                    // The results open only when the ad is dismissed; the used ad
                                    // is then dropped and a new one is requested for the next
                                    // click.
                                    Intent intent = new Intent(getApplicationContext(), FinalResultActivity.class);
                                    intent.putExtra("flag","images");
                                    startActivity(intent);
                                    interstitialAd = null;
                                    loadInterstitialAd();
                                }
                            });
                        }
                        else
                        {
                            Intent intent = new Intent(getApplicationContext(), FinalResultActivity.class);
                            intent.putExtra("flag","images");
                            startActivity(intent);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
