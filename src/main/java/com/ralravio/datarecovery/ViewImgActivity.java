/*
 * Shows the files in the Pictures/ImageRecovery folder in a swipeable pager, starting at the "pos"
 * extra, and deletes the image on screen after confirmation. The static currentPosition follows
 * the visible page and indexes into items, a listing loaded separately from the one given to the
 * adapter; the two line up only if the folder does not change between the calls. After a
 * successful delete, the activity opens GalleryImgActivity, finishes, and broadcasts a media scan
 * for the removed path.
 */
package com.ralravio.datarecovery;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.recovery.RecoveredFile;
import app.recovery.RecoveredFilesAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class ViewImgActivity extends AppCompatActivity
{
    /**
     * Static, set in onCreate and on each page change. Delete acts on items at this index.
     */
    public static int currentPosition;
    /**
     * Used only to find the file to delete; the pager's adapter gets its own list from a second
     * loadImages call.
     */
    public ArrayList<RecoveredFile> items;
    public File fileToDelete = null;
    public String currentPath;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_img);

        //GET SELECTED ITEM POSITION FROM INTENT
        Intent intent = getIntent();
        // Defaults to the first page when the extra is missing.
        currentPosition = intent.getIntExtra("pos", 0);
        items=loadImages();

        //INIT VIEWPAGER
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new RecoveredFilesAdapter(this, loadImages()));
        //SET CURRENT ITEM
        viewPager.setCurrentItem(currentPosition, true);

        ViewPager.OnPageChangeListener viewPagerListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {}
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {}
            @Override
            public void onPageSelected(int position) { currentPosition = position; }
        };
        viewPager.addOnPageChangeListener(viewPagerListener);

        (findViewById(R.id.delete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The stored value is a file: Uri made by Uri.fromFile, so its string parses as a
                // java.net.URI that the File constructor accepts.
                currentPath = String.valueOf(items.get(currentPosition).uri);
                try {
                    fileToDelete=new File(new URI(currentPath));
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ViewImgActivity.this);
                // Not cancelable, so the dialog closes only through Yes or No.
                builder.setCancelable(false);
                builder.setMessage("Really want to delete?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // A file that no longer exists is left alone: no toast is shown, and the
                        // dialog just closes.
                        if (fileToDelete.exists()) {
                            if (fileToDelete.delete())
                            {
                                startActivity(new Intent(getApplicationContext(),GalleryImgActivity.class));
                                finish();
                                Toast.makeText(ViewImgActivity.this, "Image Deleted", Toast.LENGTH_SHORT).show();
                                // Asks the media scanner to recheck the deleted path so media
                                // indexes can catch up with the removal.
                                Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                scanIntent.setData(Uri.fromFile(fileToDelete));
                                sendBroadcast(scanIntent);
                            } else {
                                Toast.makeText(ViewImgActivity.this, "Image not deleted", Toast.LENGTH_SHORT).show();
                            }

                        }
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                androidx.appcompat.app.AlertDialog alert = builder.create();
                alert.show();
            }
        });
        (findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Lists the folder in reverse listFiles order. For example, a listing of [a, b, c] gives items
     * [c, b, a]. A missing folder, or one that cannot be listed, gives an empty list.
     */
    public final ArrayList<RecoveredFile> loadImages()
    {
        ArrayList<RecoveredFile> items = new ArrayList<>();

        File folder = Environment.getExternalStoragePublicDirectory("Pictures/ImageRecovery");
        if(folder.exists())
        {
            File[] listFile = folder.listFiles();
            for (int i = listFile == null ? -1 : listFile.length - 1; i >= 0; i--)
            {
                File imageFile = listFile[i];
                RecoveredFile rfile = new RecoveredFile();
                rfile.uri = Uri.fromFile(imageFile);
                items.add(rfile);
            }
        }
        return items;
    }

}
