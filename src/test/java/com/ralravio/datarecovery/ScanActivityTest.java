/*
 * Drives the photo and video scan screens under Robolectric against files written into the
 * emulated external storage root, then checks the count shown in countNum2, the static result
 * lists, and the screen each Show button opens. Each test first lays out files and grants storage
 * through the application shadow. It then starts the activity, waits on its scanTask and idles the
 * main looper, so that work posted back to the UI thread has run before any assertion. The static
 * scannedImages and scannedVideos lists are shared by every activity instance, so tests check
 * counts as well as paths to show that each scan starts from an empty list.
 */
package com.ralravio.datarecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import app.recovery.RecoveredFile;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics makes image() write really encoded PNG and JPEG bytes, which the photo scan must
 * tell apart from the plain text saved as d.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanActivityTest {
    private File root;

    @Before
    public void setUp() {
        // Robolectric's emulated external storage root; every helper writes under it, and the
        // scans walk it.
        root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        // Set to false before each test, so every test starts from the same value of this static
        // flag.
        HomeActivity.adsRemoved = false;
    }

    /**
     * Granting on the application shadow makes the activity's permission check pass when it is
     * created; the refusal test deliberately creates its activities before calling this.
     */
    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Writes a 4x3 bitmap compressed at quality 90 in the given format, whatever the file's
     * suffix, so a test can pair real image bytes with a non-image name such as b.mp4.
     */
    private File image(String path, Bitmap.CompressFormat format) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        }
        return file;
    }

    /**
     * Writes bytes that decode as no image; the video test uses these files because only the
     * suffix should matter there.
     */
    private File text(String path) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "not an image".getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Collapses the results into a set, so the scan order does not matter; duplicates also
     * collapse, which is why tests check list size separately.
     */
    private Set<String> paths(Iterable<RecoveredFile> files) {
        Set<String> paths = new HashSet<>();
        for (RecoveredFile file : files) {
            paths.add(file.path);
        }
        return paths;
    }

    /**
     * setupActivity runs create, start and resume, which start the scan when storage is granted;
     * get() blocks until the background work ends, and idle() runs what it posted to the main
     * thread, such as the count text.
     */
    private ScanImgActivity scanPhotos() throws Exception {
        ScanImgActivity activity = Robolectric.setupActivity(ScanImgActivity.class);
        activity.scanTask.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private ScanVidActivity scanVideos() throws Exception {
        ScanVidActivity activity = Robolectric.setupActivity(ScanVidActivity.class);
        activity.scanTask.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void photoScanFindsNestedImagesAndShowsThem() throws Exception {
        grantStorage();
        // One file two folders deep and one three folders deep show that the scan descends into
        // nested directories.
        File png = image("DCIM/Camera/a.png", Bitmap.CompressFormat.PNG);
        File jpeg = image("Download/old/deep/b.jpg", Bitmap.CompressFormat.JPEG);

        ScanImgActivity activity = scanPhotos();
        assertEquals("2", ((TextView) activity.findViewById(R.id.countNum2)).getText().toString());
        // Paths are compared as File.getPath strings, so the scan must report each file's path in
        // the same form as new File(root, path).
        assertEquals(Set.of(png.getPath(), jpeg.getPath()), paths(ScanImgActivity.scannedImages));

        activity.findViewById(R.id.showBtn).performClick();
        // The shadow records the intent that the click started instead of launching the screen, so
        // its target and its flag extra can be read here.
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalResultActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("images", show.getStringExtra("flag"));
    }

    @Test
    public void videoScanCountsBySuffixAlone() throws Exception {
        grantStorage();
        // All four files hold text, so only the names decide: a.mp4, b.3gp and the upper-case
        // c.MP4 count, notes.txt does not, and the count is 3.
        File mp4 = text("Movies/a.mp4");
        File threeGp = text("WhatsApp/Media/b.3gp");
        File upper = text("Movies/c.MP4");
        text("Movies/notes.txt");

        ScanVidActivity activity = scanVideos();
        assertEquals("3", ((TextView) activity.findViewById(R.id.countNum2)).getText().toString());
        assertEquals(Set.of(mp4.getPath(), threeGp.getPath(), upper.getPath()), paths(ScanVidActivity.scannedVideos));

        activity.findViewById(R.id.showBtn).performClick();
        assertEquals("videos", shadowOf(activity).getNextStartedActivity().getStringExtra("flag"));
    }

    @Test
    public void photoScanSkipsExcludedSuffixesAndNonImagesAndStartsEachScanAfresh() throws Exception {
        grantStorage();
        // Only a.png should count: b.mp4 and c.json hold real PNG bytes but have excluded
        // suffixes, and d.png has the right suffix but no image content.
        File png = image("Pictures/a.png", Bitmap.CompressFormat.PNG);
        image("Pictures/b.mp4", Bitmap.CompressFormat.PNG);
        image("Pictures/c.json", Bitmap.CompressFormat.PNG);
        text("Pictures/d.png");

        scanPhotos();
        assertEquals(Set.of(png.getPath()), paths(ScanImgActivity.scannedImages));
        // A second scan of the same files must show 1, not 2, which shows the static list is
        // cleared rather than appended to.
        ScanImgActivity second = scanPhotos();
        assertEquals(1, ScanImgActivity.scannedImages.size());
        assertEquals("1", ((TextView) second.findViewById(R.id.countNum2)).getText().toString());
    }

    @Test
    public void eachScanStartsWhenTheUserGrantsStorageAndNotWhenRefused() throws Exception {
        // No grant before the activity is created, so creating it makes it ask for storage with
        // request code 1.
        text("Movies/a.mp4");
        image("DCIM/a.png", Bitmap.CompressFormat.PNG);
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        ScanImgActivity refusing = Robolectric.setupActivity(ScanImgActivity.class);
        assertEquals(1, shadowOf(refusing).getLastRequestedPermission().requestCode);
        assertNull(ShadowToast.getTextOfLatestToast());
        // Replays the system's answer by hand, with the activity's own permissions array and two
        // DENIED results; afterwards a toast appears and the task stays PENDING because it was
        // never executed.
        refusing.onRequestPermissionsResult(1, refusing.permissions, refused);
        assertEquals("Permission not Given", ShadowToast.getTextOfLatestToast());
        assertEquals(AsyncTask.Status.PENDING, refusing.scanTask.getStatus());

        // Both screens are created while storage is still refused, so each asks; the shadow grant
        // then comes before the replayed GRANTED answers, so the app's permission state agrees
        // with them.
        ScanImgActivity photos = Robolectric.setupActivity(ScanImgActivity.class);
        ScanVidActivity videos = Robolectric.setupActivity(ScanVidActivity.class);
        grantStorage();
        photos.onRequestPermissionsResult(1, photos.permissions, granted);
        videos.onRequestPermissionsResult(1, videos.permissions, granted);
        photos.scanTask.get();
        videos.scanTask.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Each screen finds one file: the text a.mp4 is no image, and a.png has no video suffix.
        assertEquals("1", ((TextView) photos.findViewById(R.id.countNum2)).getText().toString());
        assertEquals("1", ((TextView) videos.findViewById(R.id.countNum2)).getText().toString());
    }

    @Test
    public void recreatingTheScreenStopsTheEarlierScan() throws Exception {
        grantStorage();
        text("Movies/a.mp4");
        // A blocking job queued first on the serial executor holds back every scan task queued
        // after it, so the first screen's scan has not started when recreate destroys that screen.
        CountDownLatch hold = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        ActivityController<ScanVidActivity> screen = Robolectric.buildActivity(ScanVidActivity.class).setup();
        screen.recreate();
        hold.countDown();
        // The serial executor runs tasks in order, so once the new screen's task is done the
        // earlier one has also had its turn.
        screen.get().scanTask.get();
        // The single a.mp4 gives one entry only if the stopped scan added nothing.
        assertEquals(1, ScanVidActivity.scannedVideos.size());
    }

    @Test
    public void backStopsTheScanAndLeaves() throws Exception {
        grantStorage();
        text("Movies/a.mp4");
        ScanVidActivity activity = scanVideos();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Calling scanDirectory directly after back must add nothing; had the scan kept going,
        // a.mp4 would be listed again and the size would be 2.
        activity.scanDirectory(root.listFiles());
        assertEquals(1, ScanVidActivity.scannedVideos.size());
    }
}
