/*
 * Checks FinalResultActivity, which lists the scan results held in the static lists of
 * ScanImgActivity or ScanVidActivity (picked by the flag extra), lets cells be toggled and copies
 * the selected files into new MediaStore rows. setUp refills both lists with three temporary files
 * whose bytes tell them apart. The shadow content resolver supplies the rows' output streams and
 * records every insert and delete. Restores run on AsyncTask, so the executor is made inline and
 * the main looper is idled before the assertions.
 */
package com.ralravio.datarecovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import app.recovery.RecoveredFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FinalResultActivityTest {
    private ShadowContentResolver mediaStore;

    @Before
    public void setUp() throws IOException {
        // adsRemoved is static and survives between tests, so it is reset to give every test the
        // same starting state.
        HomeActivity.adsRemoved = false;
        // Runs AsyncTask work on the calling thread, so a restore's background part ends before
        // the click returns; tearDown puts the default executor back.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        mediaStore = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        fill(ScanImgActivity.scannedImages, "png");
        fill(ScanVidActivity.scannedVideos, "mp4");
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    private void fill(ArrayList<RecoveredFile> list, String suffix) throws IOException {
        list.clear();
        for (int i = 0; i < 3; i++) {
            File file = File.createTempFile("found" + i, "." + suffix);
            // File i holds the bytes {i, 42, i}, so file 2 holds {2, 42, 2}, and a row's contents
            // name the file that filled it.
            Files.write(file.toPath(), new byte[]{(byte) i, 42, (byte) i});
            list.add(new RecoveredFile(file.getPath(), false));
        }
    }

    private FinalResultActivity open(String flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinalResultActivity.class).putExtra("flag", flag);
        return Robolectric.buildActivity(FinalResultActivity.class, intent).setup().get();
    }

    /**
     * getView with a null convertView builds a fresh cell, so the second call shows the check mark
     * as the selection stands after the click.
     */
    private View tapCell(FinalResultActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.mImages);
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.img).performClick();
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.check);
    }

    private void restore(FinalResultActivity activity) {
        activity.findViewById(R.id.restore).performClick();
        // Runs whatever the restore posted back to the main thread, such as the toast and the
        // return to HomeActivity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A row's stream that notes whether the restore closed it. */
    static class RowStream extends ByteArrayOutputStream {
        boolean closed;

        @Override
        public void close() {
            // Records the close but keeps the buffer, so the written bytes can still be read
            // afterwards.
            closed = true;
        }
    }

    @Test
    public void restoresTheSelectedPhotosIntoTheMediaStore() throws IOException {
        RowStream first = new RowStream();
        RowStream second = new RowStream();
        // The test relies on the inserts getting ids 1 and 2 in selection order, so file 0 must
        // land in first and file 2 in second.
        mediaStore.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), first);
        mediaStore.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2), second);
        FinalResultActivity activity = open("images");
        tapCell(activity, 0);
        tapCell(activity, 2);

        restore(activity);

        List<ShadowContentResolver.InsertStatement> inserts = mediaStore.getInsertStatements();
        assertEquals(2, inserts.size());
        ContentValues values = inserts.get(0).getContentValues();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertTrue(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches("IMG\\d+\\.jpg"));
        assertEquals("image/jpeg", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals("Pictures/ImageRecovery", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertArrayEquals(new byte[]{0, 42, 0}, first.toByteArray());
        assertArrayEquals(new byte[]{2, 42, 2}, second.toByteArray());
        assertTrue(first.closed && second.closed);
        assertEquals("Restore Successfully", ShadowToast.getTextOfLatestToast());
        // After restoring, the selection is cleared and the activity returns to HomeActivity and
        // finishes.
        assertTrue(activity.getSelectedItems().isEmpty());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingACellTogglesItsSelectionAndCheckMark() {
        FinalResultActivity activity = open("videos");
        GridView grid = activity.findViewById(R.id.mImages);
        // The flag videos picks the three-entry video list, and each tap flips the entry's
        // selected field along with the check mark.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, tapCell(activity, 1).getVisibility());
        assertTrue(ScanVidActivity.scannedVideos.get(1).selected);
        assertEquals(View.GONE, tapCell(activity, 1).getVisibility());
        assertFalse(ScanVidActivity.scannedVideos.get(1).selected);
    }

    @Test
    public void restoreWithNothingSelectedShowsNoToast() {
        FinalResultActivity activity = open("images");
        restore(activity);
        // With no selection, no row is inserted and no toast is shown, yet the activity still
        // finishes.
        assertTrue(mediaStore.getInsertStatements().isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedWriteDeletesTheNewRowAndRestoresNothing() {
        Uri row = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1);
        // Every write to row 1 throws, so the copy fails after the insert.
        mediaStore.registerOutputStream(row, new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("disk full");
            }
        });
        FinalResultActivity activity = open("videos");
        tapCell(activity, 0);

        restore(activity);

        ContentValues values = mediaStore.getInsertStatements().get(0).getContentValues();
        assertTrue(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches("VID_\\d+\\.mp4"));
        assertEquals("video/mp4", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals("Movies/VideoRecovery", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // The failed row must be deleted and the success toast skipped, while the inserted values
        // still follow the video naming and folder pattern.
        assertEquals(List.of(row), mediaStore.getDeletedUris());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backArrowAndBackKeyClearTheSelectionAndLeave() {
        FinalResultActivity arrow = open("images");
        tapCell(arrow, 1);
        // Both the back view and the back key must clear the tapped entry's selected flag in the
        // static list before finishing.
        arrow.findViewById(R.id.back).performClick();
        assertFalse(ScanImgActivity.scannedImages.get(1).selected);
        assertTrue(arrow.isFinishing());

        FinalResultActivity key = open("images");
        tapCell(key, 1);
        key.onBackPressed();
        assertFalse(ScanImgActivity.scannedImages.get(1).selected);
        assertTrue(key.isFinishing());
    }
}
