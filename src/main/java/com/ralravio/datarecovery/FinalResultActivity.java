/*
 * Shows the scanned images or videos, chosen by the "flag" intent extra, in a grid and restores
 * the ones the user selected into public media folders, with banner and interstitial ads unless
 * HomeActivity.adsRemoved is set. The restore button starts FileCopyRestoreTask below API 29 or
 * MediaStoreRestoreTask from API 29 on, either at once or after a loaded interstitial is
 * dismissed. Both tasks read the selection through getSelectedItems, set restored after each
 * successful copy, and on completion clear the selection, open HomeActivity, toast only if
 * restored is set, and finish. The selected flag on each RecoveredFile is the shared state, and
 * clearSelection resets it on every exit path.
 */
package com.ralravio.datarecovery;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import app.recovery.RecoveredImageAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.util.ArrayList;

public class FinalResultActivity extends AppCompatActivity {
   /**
    * onCreate replaces this with the static list from ScanImgActivity or ScanVidActivity, so it is
    * the same list object and clearing selection flags here also changes the objects in that list.
    */
   public ArrayList<RecoveredFile> scanResults = new ArrayList<>();
    public GridView imageGrid;
    public AdView bannerAd;
    public InterstitialAd interstitialAd;  //interstitial ad
    /**
     * Holds the "flag" extra; it picks the image or video list, the file names, the restore folder
     * and the MediaStore collection. Being static, one value is shared by every instance.
     */
    public static String restoreFlag;

    /**
     * Set to true by either restore task after a file is copied without an exception;
     * onPostExecute reads it to decide on the success toast.
     */
    public boolean restored = false;

    @Override
    public void onBackPressed() {
        // Selections are cleared on back so the shared scan list does not keep them when the user
        // returns.
        super.onBackPressed();
        clearSelection();
    }

    /**
     * Builds a new list on every call, keeping scan order; it is empty when scanResults is null or
     * nothing is selected. Example: flags [true, false, true] give items 0 and 2.
     */
    public ArrayList<RecoveredFile> getSelectedItems(){
        ArrayList<RecoveredFile> selectedItems = new ArrayList<>();
        if (scanResults != null){
            for (int x =0;x<scanResults.size();x++){
                if (scanResults.get(x).selected){
                    selectedItems.add(scanResults.get(x));
                }
            }
        }
        return selectedItems;
    }


    /**
     * Loading is asynchronous; interstitialAd stays null until onAdLoaded, and the restore click
     * checks the field at click time, so a click before loading restores without an ad.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest(new AdRequest.Builder());
        InterstitialAd.load(this, getString(R.string.interestitialad), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                interstitialAd = null;

            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_result);

        LinearLayout adFree = (LinearLayout)findViewById(R.id.adFree);
        // When ads are removed the ad container is hidden and Audience Network is not initialized.
        if (HomeActivity.adsRemoved){
            adFree.setVisibility(View.GONE);
        }else {
            AudienceNetworkAds.initialize(this);
        }

        // MobileAds is initialized in both cases; the callback checks adsRemoved again, so no
        // banner or interstitial is requested once ads are removed, and the interstitial is
        // requested only after initialization completes.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                if (!HomeActivity.adsRemoved) {
                    bannerAd = new AdView(FinalResultActivity.this);
                    bannerAd.setAdSize(AdSize.BANNER);
                    bannerAd.setAdUnitId(FinalResultActivity.this.getString(R.string.bannerad));

                    bannerAd = (AdView) findViewById(R.id.admain);
                    AdRequest.Builder builder = new AdRequest.Builder();
                    AdRequest adRequest = new AdRequest(builder);
                    bannerAd.loadAd(adRequest);
                    loadInterstitialAd();
                }
            }
        });

        // Any value other than "images", case ignored, is treated as videos here and in every
        // later check.
        restoreFlag = getIntent().getStringExtra("flag");
        imageGrid = findViewById(R.id.mImages);

        if (restoreFlag.equalsIgnoreCase("images")){
            scanResults =  ScanImgActivity.scannedImages;
        }else {
            scanResults = ScanVidActivity.scannedVideos;
        }

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
                finish();
            }
        });

        ImageView restore = findViewById(R.id.restore);
        restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 29 files are copied straight into the public folder; from 29 on they
                // go through MediaStore with RELATIVE_PATH, a column available from that level.
                if (HomeActivity.adsRemoved) {
                    if (Build.VERSION.SDK_INT < 29) {
                        new FileCopyRestoreTask().execute();
                    } else {
                        new MediaStoreRestoreTask().execute();
                    }
                }else {
                    try {
                        // With a loaded ad the restore starts only in
                        // onAdDismissedFullScreenContent, so it waits until the user closes the
                        // ad; without one it starts at once.
                        if (interstitialAd != null) {
                            interstitialAd.show(FinalResultActivity.this);
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Restore once the ad has been closed, then load the next ad.
                                    if (Build.VERSION.SDK_INT < 29) {
                                        new FileCopyRestoreTask().execute();
                                    } else {
                                        new MediaStoreRestoreTask().execute();
                                    }
                                    // The shown ad is dropped so a later click cannot reuse it,
                                    // and a new one is requested for the next restore.
                                    interstitialAd = null;
                                    loadInterstitialAd();
                                }
                            });
                        }else {
                            if (Build.VERSION.SDK_INT < 29) {
                                new FileCopyRestoreTask().execute();
                            } else {
                                new MediaStoreRestoreTask().execute();
                            }
                        }

                    } catch (Exception e) {
                        // An exception from showing the ad or attaching its callback lands here,
                        // and no restore task is started for that click.
                        e.printStackTrace();
                    }
                }
            }
        });

        if (restoreFlag.equalsIgnoreCase("images")){
            // The adapter gets the same list object as scanResults, so both work on the same
            // RecoveredFile objects and their selected flags.
            imageGrid.setAdapter(new RecoveredImageAdapter(FinalResultActivity.this, ScanImgActivity.scannedImages));
        }else {
            imageGrid.setAdapter(new RecoveredImageAdapter(FinalResultActivity.this, ScanVidActivity.scannedVideos));
        }
    }

    /**
     * Sets every selected flag to false; does nothing when scanResults is null.
     */
    public void clearSelection() {
        if (scanResults != null){
            for (int x =0;x<scanResults.size();x++){
                if (scanResults.get(x).selected){
                    scanResults.get(x).selected = false;
                }
            }
        }
    }

    /**
     * Copies the selected files into the public restore folder (used below Android 10).
     */
    public class FileCopyRestoreTask extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... params) {
            // getSelectedItems is rebuilt on each check and access. Example: images, index 2,
            // current millis t give "IMG" + t + "_2.png" in Pictures/ImageRecovery; videos give
            // "VID_" + t + "_2.mp4" in Movies/VideoRecovery.
            for (int x = 0; x < getSelectedItems().size(); x++) {
                File source = new File(getSelectedItems().get(x).path);
                File targetDir = new File(getRestoreDirectory());
                File target = new File(getRestoreDirectory() + File.separator + (restoreFlag.equalsIgnoreCase("images") ? "IMG" + System.currentTimeMillis() + "_" + x + ".png" : "VID_" + System.currentTimeMillis() + "_" + x + ".mp4"));
                try {
                    // The file name carries the current time and the item's index, so the target
                    // normally does not exist and the folder is created. mkdirs() does nothing
                    // when the folder is already there.
                    if (!target.exists()) {
                        targetDir.mkdirs();
                    }
                    try (FileChannel fc1 = new FileInputStream(source).getChannel();
                         FileChannel fc2 = new FileOutputStream(target).getChannel()) {
                        // Copies from position 0 up to the source size; try-with-resources closes
                        // both channels even when the copy throws.
                        fc1.transferTo(0, fc1.size(), fc2);
                    }
                    restored = true;

                    // The broadcast with a file URI asks the media scanner to index the new file;
                    // MediaScanListener below also requests a scan through a direct connection.
                    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(target);
                        mediaScanIntent.setData(contentUri);
                        FinalResultActivity.this.sendBroadcast(mediaScanIntent);
                    }
                    // The constructor connects at once; the connection holds the listener as its
                    // client, so no field keeps it here.
                    new MediaScanListener(FinalResultActivity.this,target);

                } catch (IOException e) {
                    // A failed file is logged and the loop moves on to the next selected item,
                    // leaving restored unchanged for it.
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Runs on the main thread once every selected item has been tried.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            clearSelection();
            // Returns to HomeActivity and closes this screen after all files have been tried; the
            // toast shows only when at least one file was copied.
            FinalResultActivity.this.startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            if (restored) {
                Toast.makeText(FinalResultActivity.this, "Restore Successfully", Toast.LENGTH_SHORT).show();
            }
            FinalResultActivity.this.finish();
        }
    }


    public String getRestoreDirectory() {
        StringBuilder stringBuilder = new StringBuilder();
        // Returns the absolute path string of the public folder, ending in Pictures/ImageRecovery
        // for images and Movies/VideoRecovery otherwise.
        stringBuilder.append(String.valueOf(Environment.getExternalStoragePublicDirectory(restoreFlag.equalsIgnoreCase("images") ? "/Pictures/ImageRecovery" : "/Movies/VideoRecovery")));
        return stringBuilder.toString();
    }


    /**
     * Writes the selected files through MediaStore (used from Android 10 on).
     */
    public class MediaStoreRestoreTask extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... params) {
            for (int i = 0; i < getSelectedItems().size(); i++) {
                File source = new File(getSelectedItems().get(i).path);

                // Images get "IMG" + millis + ".jpg" with type image/jpeg under
                // Pictures/ImageRecovery; videos get "VID_" + millis + ".mp4" with type video/mp4
                // under Movies/VideoRecovery. These names carry no item index.
                if (restoreFlag.equalsIgnoreCase("images")) {
                    String relativeLocation = Environment.DIRECTORY_PICTURES + File.separator + "ImageRecovery";
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "IMG" + System.currentTimeMillis() + ".jpg");
                    contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                    contentValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, relativeLocation);
                    try {
                        // insertMediaRecord sets restored itself; an IOException is logged and the
                        // loop continues with the next item.
                        insertMediaRecord(contentValues, source);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    String relativeLocation = Environment.DIRECTORY_MOVIES + File.separator + "VideoRecovery";
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "VID_" + System.currentTimeMillis() + ".mp4");
                    contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "video/mp4");
                    contentValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, relativeLocation);
                    try {
                        insertMediaRecord(contentValues, source);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            return null;
        }

        /**
         * Same ending as the file copy task: clear selection, open HomeActivity, toast only if
         * restored is set, then finish.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            clearSelection();
            FinalResultActivity.this.startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            if(restored) {
                Toast.makeText(FinalResultActivity.this, "Restore Successfully", Toast.LENGTH_SHORT).show();
            }
            FinalResultActivity.this.finish();
        }
    }


    /**
     * Calls follow connect, then onMediaScannerConnected, which calls scanFile, then
     * onScanCompleted, which disconnects; scanFile is issued only from the connected callback
     * because the connection must be up first.
     */
    public class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {

        private MediaScannerConnection mediaScanConnection;
        private File file;

        public MediaScanListener(Context context, File file) {
            this.file = file;
            this.mediaScanConnection = new MediaScannerConnection(context, this);
            this.mediaScanConnection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            // A null MIME type leaves the scanner to work out the type from the file itself.
            this.mediaScanConnection.scanFile(this.file.getAbsolutePath(), null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            this.mediaScanConnection.disconnect();
        }
    }

    /**
     * Adds a row to the image or video collection, chosen by restoreFlag, and copies the source
     * file into it. On failure the row is deleted and the IOException is thrown again.
     */
    public final Uri insertMediaRecord(ContentValues values, File source) throws IOException {
        ContentResolver resolver = getApplication().getContentResolver();
        // The collection follows restoreFlag, so the caller's values must describe the same media
        // kind.
        Uri imageCollection = restoreFlag.equalsIgnoreCase("images") ?
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        Uri items = null;
                try  {
                    // insert returns null when no row could be created, which becomes the
                    // IOException below.
                    items = resolver.insert(imageCollection, values);
                    if (items != null) {
                        try (OutputStream stream = resolver.openOutputStream(items)) {
                            if (stream != null) {
                                // Streams the whole source file into the new row; the stream is
                                // closed before restored is set.
                                Files.copy(source.toPath(), stream);
                            } else {
                                throw new IOException("Failed to get output stream.");
                            }
                        }
                    } else {
                        throw new IOException("Failed to create new MediaStore record.");
                    }
                } catch (IOException e) {
                    // Drop the half-created record before passing the error on.
                    if (items != null) {
                        // Only a row that insert actually created is deleted; when insert returned
                        // null there is nothing to remove.
                        resolver.delete(items, null, null);
                    }
                    throw e;
                }
        // Reached only after the file was copied, and never reset while this activity lives.
        restored = true;
        return items;
    }

}
