/*
 * Scans external storage for video files on a background thread, selecting them by lowercase path
 * suffix, counts them live, and then offers to open FinalResultActivity with the "videos" flag.
 * onCreate clears the static scannedVideos list and checks storage permissions, requesting them if
 * they are missing. It then starts VideoScanTask, whose doInBackground drives the recursive
 * scanDirectory walk and whose onPostExecute shows the result layout. A volatile flag set on back
 * or destroy ends the walk early. Unless ads are removed, a banner and an interstitial are loaded,
 * and a ready interstitial is shown before the results open.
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
import java.util.Locale;

public class ScanVidActivity extends AppCompatActivity
{
    /**
     * Static and shared across instances: onCreate clears it, the scan thread appends to it, and
     * doInBackground returns it.
     */
    public static ArrayList<RecoveredFile> scannedVideos = new ArrayList<>();
    public int permissionRequestCode = 1;
    public String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Volatile because the UI thread writes it and the scan thread reads it at each loop step.
     */
    public volatile boolean cancelled = false;
    public int foundCount=0;
    public TextView scanCountView;
    public TextView resultCountView;
    public LinearLayout scanLayout, resultLayout;

    /**
     * Runs at most once; a second execute on the same AsyncTask throws IllegalStateException.
     */
    public VideoScanTask scanTask = new VideoScanTask();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The walk stops at its next check, but the task still completes and onPostExecute shows
        // the partial count.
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
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant state is checked again instead of reading grantResults, and the request code
        // is ignored.
        if (hasPermissions(this, this.permissions)) {
            scanTask.execute();
        } else {
            Toast.makeText(ScanVidActivity.this, "Permission not Given", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Walks the array depth-first, finishing each subdirectory before the next entry. A
     * subdirectory that cannot be listed is passed on as null; the nested call then throws at
     * files.length, lands in its own catch block, and this level goes on with the next entry. A
     * null top-level array ends the walk the same way.
     */
    public void scanDirectory(File[] files) {
        try {
            for (int i = 0; i < files.length; i++) {
                if (cancelled) return;

                if (files[i].isDirectory()) {
                    // Recurse into the subdirectory
                    try {
                        String dirPath = files[i].getPath();
                        File dir = new File(dirPath);
                        File[] listFile = dir.isDirectory()? dir.listFiles() : null;
                        scanDirectory(listFile);
                    }
                    catch(NullPointerException e){
                        continue;
                    }
                } else {
                    // Locale.ROOT makes the lowercasing independent of the device locale; only the
                    // suffix test uses this copy.
                    String name = files[i].getPath().toLowerCase(Locale.ROOT);

                    BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(files[i].getPath(), o);
                    // Selection is by path suffix only, in any case, so "clip.MP4" is matched.
                    if (name.endsWith(".exo") || name.endsWith(".mp4") || name.endsWith(".3gp") ||
                            name.endsWith(".ts") || name.endsWith(".mkv") || name.endsWith(".acc")) {
                        // The original-case path is stored; for example, "/x/Clip.MP4" matches as
                        // "clip.mp4", is added as "/x/Clip.MP4", and foundCount goes from 0 to 1.
                        // Any name ending in ".ts" matches as well.
                        scannedVideos.add(new RecoveredFile(files[i].getPath(), false));
                        foundCount++;
                        // Posted because views may only be changed on the UI thread; foundCount is
                        // read when the runnable runs.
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
        catch(NullPointerException e)
        {
            Log.d("Error",e.getMessage());
        }
    }

    public class VideoScanTask extends AsyncTask<Void, Void, ArrayList<RecoveredFile>> {

        public VideoScanTask() {

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public ArrayList<RecoveredFile> doInBackground(Void... voids) {

            // The walk starts at the root of primary external storage; a root that is not a
            // directory gives null, which scanDirectory catches and logs.
            String extPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            try
            {
                String dirPath = extPath;
                File dir = new File(dirPath);
                File[] listFile = dir.isDirectory()? dir.listFiles() : null;
                scanDirectory(listFile);
            }
            catch(NullPointerException e)
            {
                Log.d("Exception",e.getMessage());
            }
            // The same static list that scanDirectory filled.
            return scannedVideos;
        }

        @Override
        public void onPostExecute(ArrayList<RecoveredFile> s) {
            // Runs on the UI thread whether the walk finished or was stopped by the flag.
            scanLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            resultCountView.setText(String.valueOf(foundCount));
        }
    }
    public AdView bannerAd;
    public InterstitialAd interstitialAd;

    /**
     * Asynchronous: the callback stores a loaded ad, or null on failure so the click handler opens
     * the results directly.
     */
    public void loadInterstitialAd()
    {
        AdRequest request = new AdRequest(new AdRequest.Builder());
        InterstitialAd.load(this,
                getString(R.string.interestitialad), request,
                new InterstitialAdLoadCallback()
                {
                    @Override
                    public void onAdLoaded(InterstitialAd mInterstitialAd)
                    {
                        interstitialAd = mInterstitialAd;
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError)
                    {
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Returns true below API 23, for null arguments or for an empty array; otherwise it returns
     * false at the first permission not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null)
        {
            for (String permission : permissions)
            {
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_vid);


        LinearLayout adFree = findViewById(R.id.adFree);
        if (HomeActivity.adsRemoved)
        {
            adFree.setVisibility(View.GONE);
        }
        else
        {
            AudienceNetworkAds.initialize(this);
        }
        // Initialization completes asynchronously; ads are loaded only then, and only if they have
        // not been removed.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                if (!HomeActivity.adsRemoved)
                {
                    bannerAd = new AdView(ScanVidActivity.this);
                    bannerAd.setAdSize(AdSize.BANNER);
                    bannerAd.setAdUnitId(getString(R.string.bannerad));
                    bannerAd = findViewById(R.id.admain);
                    AdRequest adRequest = new AdRequest(new AdRequest.Builder());
                    bannerAd.loadAd(adRequest);
                    loadInterstitialAd();
                }
            }
        });

        // Cleared so the count and list cover only this scan.
        if (scannedVideos!=null)
            scannedVideos.clear();
        scanLayout = findViewById(R.id.main);
        resultLayout = findViewById(R.id.main2);
        scanCountView = findViewById(R.id.countNum);
        resultCountView = findViewById(R.id.countNum2);
        // The request returns before the user answers; if the user grants permission then, the
        // scan starts in onRequestPermissionsResult.
        if (!hasPermissions(ScanVidActivity.this, permissions)) {
            androidx.core.app.ActivityCompat.requestPermissions(ScanVidActivity.this, permissions,
                    permissionRequestCode);
        }
        // Starts at once when the permissions are already held; otherwise
        // onRequestPermissionsResult starts the scan after the user grants them.
        if(hasPermissions(getApplicationContext(),permissions))
        {
            scanTask.execute();
        }

        LinearLayout buttonInterface = findViewById(R.id.showBtn);
        buttonInterface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HomeActivity.adsRemoved) {
                    Intent intent = new Intent(getApplicationContext(), FinalResultActivity.class);
                    intent.putExtra("flag", "videos");
                    startActivity(intent);
                } else {
                    try {
                        if (interstitialAd != null) {
                            interstitialAd.show(ScanVidActivity.this);
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Navigation waits for the ad to be dismissed; the spent ad is
                                    // then dropped and another is loaded for the next click.
                                    Intent intent = new Intent(getApplicationContext(), FinalResultActivity.class);
                                    intent.putExtra("flag", "videos");
                                    startActivity(intent);
                                    interstitialAd = null;
                                    loadInterstitialAd();
                                }
                            });
                        } else {
                            Intent intent = new Intent(getApplicationContext(), FinalResultActivity.class);
                            intent.putExtra("flag", "videos");
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
