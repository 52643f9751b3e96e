/*
 * Plays an empty file through ViewVideoActivity under Robolectric and checks the controls against
 * ShadowVideoView's recorded state. setUp creates VID_1.mp4 under Movies/VideoRecovery in the
 * emulated public storage and opens the player with that path as the videoUrl extra. Because
 * nothing really plays, tests fire the shadow's prepared and completion listeners by hand and then
 * read the seek bar, the time labels and the centre button's icon. Deletion is answered through
 * GalleryActivityTest.askDelete with a dialog button constant.
 */
package com.ralravio.datarecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ViewVideoActivityTest {
    private File clip;
    private ViewVideoActivity player;
    private ShadowVideoView video;

    @Before
    public void setUp() throws Exception {
        File folder = Environment.getExternalStoragePublicDirectory("Movies/VideoRecovery");
        clip = new File(folder, "VID_1.mp4");
        clip.createNewFile();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewVideoActivity.class)
                .putExtra("videoUrl", clip.getPath());
        // setup() takes the activity through create, start and resume, so the video path has been
        // handed to the view before the first assertion.
        player = Robolectric.buildActivity(ViewVideoActivity.class, intent).setup().get();
        video = shadowOf(player.videoView);
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /**
     * Gives the resource id that the centre button's background drawable was created from, so
     * icons can be compared with drawable ids.
     */
    private int centreIcon() {
        return shadowOf(player.centerPlayButton.getBackground()).getCreatedFromResId();
    }

    @Test
    public void playsTogglesSeeksAndDeletes() {
        assertEquals(clip.getPath(), video.getVideoPath());
        // The duration must be set before the prepared listener fires: 125000 ms becomes the seek
        // bar's max, and 125 s reads as 02:05.
        video.setDuration(125000);
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(125000, player.progressBar.getMax());
        assertEquals("02:05", text(R.id.tvEndVideo));

        // play5, the frame and btnPlayVideo each toggle playback, and the centre icon shows pause
        // while playing and play while paused.
        player.findViewById(R.id.play5).performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(R.drawable.ic_round_pause_24, centreIcon());
        player.findViewById(R.id.frame).performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals(R.drawable.ic_round_play_arrow_24, centreIcon());
        player.findViewById(R.id.btnPlayVideo).performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // fromUser true stands for a drag by the user, so the player seeks to 61000 ms and the
        // start label reads 01:01.
        player.onProgressChanged(player.progressBar, 61000, true);
        assertEquals(61000, player.videoView.getCurrentPosition());
        assertEquals("01:01", text(R.id.tvStartVideo));

        // Completion rewinds to 0, resets the start label and clears isPlaying.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(0, player.videoView.getCurrentPosition());
        assertEquals("00:00", text(R.id.tvStartVideo));
        assertFalse(player.isPlaying);

        // The positive answer deletes the file, shows a toast, opens GalleryVidActivity and
        // finishes the player.
        GalleryActivityTest.askDelete(player, DialogInterface.BUTTON_POSITIVE);
        assertFalse(clip.exists());
        assertEquals("Video Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(GalleryVidActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    @Test
    public void formatTimeGivesMinutesAndSecondsWithoutHours() {
        assertEquals("02:05", player.formatTime(125000));
        // 3725000 ms is 3725 s, which is 62 min 5 s; there is no hours field, so minutes pass 59
        // and give 62:05.
        assertEquals("62:05", player.formatTime(3725000));
    }

    @Test
    public void answeringNoKeepsTheVideoAndBackOpensTheGallery() {
        // The negative answer leaves both the file and the player in place.
        GalleryActivityTest.askDelete(player, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(clip.exists());
        assertFalse(player.isFinishing());

        player.onBackPressed();
        assertEquals(GalleryVidActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
    }
}
