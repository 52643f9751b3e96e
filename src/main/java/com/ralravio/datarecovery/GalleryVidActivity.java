/*
 * Lists the entries in the public Movies/VideoRecovery directory on a background thread and shows
 * them as a two-column grid of thumbnails. onCreate first requests any missing storage permission,
 * then sets up ads according to HomeActivity.adsRemoved. It starts LoadVideosTask at once only if
 * both permissions are already granted; otherwise onRequestPermissionsResult starts it. The task's
 * getFiles result reaches VideoAdapter in onPostExecute, and tapping a cell opens
 * ViewVideoActivity with that file's path in the "videoUrl" extra.
 */
package com.ralravio.datarecovery;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.recovery.RecoveredFile;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

public class GalleryVidActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public int requestCode = 1;
    /**
     * The same array is requested in onCreate and rechecked after the user answers.
     */
    public String [] permissions= new String[]{
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public AdView adView;

    /**
     * Stops at the first permission not granted; before API 23 there is no runtime grant, so the
     * result is true, as it is for null or empty input.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23 && permissions != null) {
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
        setContentView(R.layout.activity_gallery_vid);

        // The dialog's answer is delivered to onRequestPermissionsResult, which loads the grid if
        // both permissions end up granted.
        if (!hasPermissions(this, permissions)) {
            androidx.core.app.ActivityCompat.requestPermissions(
                    this,
                    permissions,
                    requestCode);
        }


        LinearLayout adFreeLayout = findViewById(R.id.adFree);

        // adsRemoved stays false unless HomeActivity has already loaded the saved purchase flag in
        // this process.
        if(HomeActivity.adsRemoved){
            adFreeLayout.setVisibility(android.view.View.GONE);
        }
        else {
            AudienceNetworkAds.initialize(this);
        }
        // Banner loading waits for SDK initialization, so it happens from this callback rather
        // than directly in onCreate.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                if(!HomeActivity.adsRemoved) {
                    loadBannerAd();
                }
            }
        });



        ImageView back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only finishes; this activity does not override onBackPressed, so system back
                // also just finishes it.
                finish();
            }
        });


        // Without permission the videos load once the user grants it, in onRequestPermissionsResult.
        if (hasPermissions(this, permissions)) {
            new LoadVideosTask().execute();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // this.permissions is required because the parameter hides the field; whatever
        // grantResults holds, the live permission state decides whether loading starts.
        if (hasPermissions(this, this.permissions)) {
            new LoadVideosTask().execute();
        } else {
            Toast.makeText(this, "Permission not Given.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends one banner request to the layout's R.id.admain view, and only while ads are not
     * removed.
     */
    void loadBannerAd(){
        if(!HomeActivity.adsRemoved) {
            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getString(R.string.bannerad));
            adView = findViewById(R.id.admain);
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = new AdRequest(builder);
            adView.loadAd(adRequest);
        }
    }
    public class LoadVideosTask extends AsyncTask<String, String, String> {

        public ArrayList<RecoveredFile> videos = new ArrayList<>();

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        public String doInBackground(String... strings) {


            // The directory listing stays on the worker thread; only onPostExecute, on the main
            // thread, may touch views.
            videos = getFiles();


            return null;
        }

        @Override
        public void onPostExecute(String s) {

            // Runs after the listing finishes, so the adapter gets the complete list at once.
            recyclerView = (RecyclerView) findViewById(R.id.recycler);
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(new VideoAdapter(GalleryVidActivity.this, videos));

        }
    }

    /**
     * Filled by getFiles and then shared by reference with the task and the adapter.
     */
    public ArrayList<RecoveredFile> videoPaths = new ArrayList<>();

    /**
     * Each directory entry becomes a RecoveredFile holding its file URI; no extension or type
     * check is made.
     */
    private ArrayList<RecoveredFile> getFiles() {

        File mediaStorageDir = Environment.getExternalStoragePublicDirectory("Movies/VideoRecovery");
        // When the directory is absent, or listFiles returns null, the loop runs zero times and
        // the list is returned as it was.
        if(mediaStorageDir.exists()) {
            File[] subDirs = mediaStorageDir.listFiles();
            // Counts down from the array length: four entries give indices 3, 2, 1, 0, reversing
            // the listFiles order.
            for (int i = subDirs == null ? 0 : subDirs.length; --i >= 0; ) {
                File file = subDirs[i];
                RecoveredFile storageData = new RecoveredFile();
                storageData.uri = Uri.fromFile(file);
                videoPaths.add(storageData);
            }
        }

        return videoPaths;
    }


    public class VideoAdapter extends RecyclerView.Adapter {
        public Context context;
        public ArrayList<RecoveredFile> items;

        public VideoAdapter(Context context, ArrayList<RecoveredFile> object) {
            this.context = context;
            this.items = object;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final VideoViewHolder holder = (VideoViewHolder) viewHolder;
            final RecoveredFile data = items.get(position);
            // Glide decodes a thumbnail from the video URI and center-crops it into the cell's
            // ImageView.
            com.bumptech.glide.Glide.with(context)
                    .load(data.uri)
                    .centerCrop()
                    .into(holder.thumbnail);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int typeView) {
            // Cells use R.layout.video_view, which must contain an ImageView with id img for the
            // holder to find.
            View itemView = LayoutInflater.from(context).inflate(R.layout.video_view, null, false);

            return new VideoViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;

            public VideoViewHolder(final View itemView) {
                super(itemView);

                thumbnail = itemView.findViewById(R.id.img);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks up the tapped item by its current adapter position and passes its
                        // path rather than its URI.
                        int position = getAdapterPosition();
                        RecoveredFile storageData = items.get(position);
                        Uri uri = storageData.uri;
                        Intent start = new Intent(context, ViewVideoActivity.class);
                        // Appending to an empty string calls File.toString, so a URI whose path is
                        // /a/b.mp4 is sent as "/a/b.mp4".
                        start.putExtra("videoUrl", ""+new File(uri.getPath()));
                        context.startActivity(start);
                    }
                });
            }
        }
    }

}
