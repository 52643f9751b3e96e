/*
 * Checks the recovered-media galleries and the photo viewer against real files in
 * Pictures/ImageRecovery and Movies/VideoRecovery, the folders the restore in
 * FinalResultActivityTest writes to. setUp grants storage access and makes AsyncTask inline.
 * writePhotos fills the photo folder with three small images, and awaitDrawable waits for
 * thumbnails that load asynchronously. The tests cover listing order, opening the viewer or player
 * at the tapped item, loading after a late permission grant, and both answers to the delete
 * question.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    private File photos;

    @Before
    public void setUp() throws Exception {
        HomeActivity.adsRemoved = false;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only the path is computed here; writePhotos creates the folder, so tests that skip that
        // call start without photos.
        photos = Environment.getExternalStoragePublicDirectory("Pictures/ImageRecovery");
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    private File[] writePhotos() throws Exception {
        photos.mkdirs();
        for (String name : new String[]{"IMG1.jpg", "IMG2.jpg", "IMG3.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(photos, name))) {
                // Each file is an 8×8 PNG despite the .jpg name; Android's bitmap decoding goes by
                // content, so the images still load.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The returned order is whatever listFiles gives; the tests expect listed[2] to be shown
        // first and to sit on viewer page 0.
        return photos.listFiles();
    }

    static void awaitDrawable(ImageView view) throws InterruptedException {
        // Polls at most 200 times with 20 ms sleeps, about 4 seconds, idling the main looper each
        // round so that a result posted from another thread gets applied.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
    }

    @Test
    public void photoGalleryListsNewestFirstAndOpensTheViewer() throws Exception {
        File[] listed = writePhotos();
        GalleryImgActivity gallery = Robolectric.setupActivity(GalleryImgActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        GalleryImgActivity.ImageAdapter adapter = (GalleryImgActivity.ImageAdapter) gallery.recyclerView.getAdapter();
        assertEquals(3, adapter.getItemCount());
        // Newest first: the gallery's first item must be listed[2], the last file listFiles
        // returned.
        assertEquals(listed[2].getPath(), adapter.items.get(0).uri.getPath());
        RecyclerView.ViewHolder holder = gallery.recyclerView.findViewHolderForAdapterPosition(1);
        awaitDrawable(((GalleryImgActivity.ImageAdapter.ImageViewHolder) holder).thumbnail);

        holder.itemView.performClick();
        Intent viewer = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ViewImgActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the tapped adapter position, here 1, in the pos extra.
        assertEquals(1, viewer.getIntExtra("pos", -1));

        gallery.onBackPressed();
        // Back from the gallery must start HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoGalleryOpensThePlayerAndAnEmptyFolderListsNothing() throws Exception {
        File videos = Environment.getExternalStoragePublicDirectory("Movies/VideoRecovery");
        videos.mkdirs();
        File clip = new File(videos, "VID_1.mp4");
        // An empty file is enough, since the player intent carries only its path in videoUrl.
        clip.createNewFile();
        GalleryVidActivity gallery = Robolectric.setupActivity(GalleryVidActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        gallery.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent player = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ViewVideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(clip.getPath(), player.getStringExtra("videoUrl"));

        // No photo was written in this test, so a second photo gallery lists nothing.
        GalleryImgActivity empty = Robolectric.setupActivity(GalleryImgActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, empty.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void galleriesLoadOnceTheUserGrantsStorage() throws Exception {
        writePhotos();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With storage denied, creating both galleries shows no toast; the lists fill only once
        // onRequestPermissionsResult reports the grant with request code 1.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        GalleryImgActivity photos = Robolectric.setupActivity(GalleryImgActivity.class);
        GalleryVidActivity videos = Robolectric.setupActivity(GalleryVidActivity.class);
        assertNull(ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        photos.onRequestPermissionsResult(1, storage, granted);
        videos.onRequestPermissionsResult(1, storage, granted);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, photos.recyclerView.getAdapter().getItemCount());
        // The video folder was never created here, so its gallery stays at zero items.
        assertEquals(0, videos.recyclerView.getAdapter().getItemCount());
    }

    /** Presses a viewer's Delete and answers the question with the given button. */
    static AlertDialog askDelete(Activity viewer, int answer) {
        viewer.findViewById(R.id.delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Button constants such as DialogInterface.BUTTON_POSITIVE pick the answer, and idling
        // lets the delete's posted work run.
        dialog.getButton(answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void pagerShowsThePageAndDeletesTheFileShownAfterASwipe() throws Exception {
        File[] listed = writePhotos();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewImgActivity.class).putExtra("pos", 1);
        ViewImgActivity viewer = Robolectric.buildActivity(ViewImgActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        shadowOf(Looper.getMainLooper()).idle();
        // The pos extra 1 selects page 1 at start; the check waits for page content before swiping
        // back to page 0.
        assertEquals(1, pager.getCurrentItem());
        awaitDrawable((ImageView) pager.getChildAt(0));

        pager.setCurrentItem(0);
        askDelete(viewer, DialogInterface.BUTTON_POSITIVE);

        // Deleting on page 0 must remove only listed[2], show a toast and return to
        // GalleryImgActivity.
        assertFalse(listed[2].exists());
        assertTrue(listed[0].exists() && listed[1].exists());
        assertEquals("Image Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(GalleryImgActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void answeringNoKeepsThePhoto() throws Exception {
        File[] listed = writePhotos();
        // Started without a pos extra; answering No dismisses the question, keeps the file and
        // leaves the viewer open.
        ViewImgActivity viewer = Robolectric.setupActivity(ViewImgActivity.class);
        AlertDialog dialog = askDelete(viewer, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertTrue(listed[2].exists());
        assertFalse(viewer.isFinishing());
    }
}
