/*
 * Plays one video file whose path arrives as the intent extra "videoUrl", with a seek bar, elapsed
 * and total time labels, three play/pause controls and a delete button. onCreate wires it all: the
 * prepared listener sets the bar's maximum and end label from the duration, and the three toggles
 * start or pause playback while starting or stopping the progressUpdater polling loop on the
 * shared handler. The completion listener rewinds everything. isPlaying is the flag all toggles
 * share, and the seek bar's position is where playback resumes. Back and a successful delete both
 * return to GalleryVidActivity and finish this screen.
 */
package com.ralravio.datarecovery;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ViewVideoActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    public ImageButton playButton, backButton, centerPlayButton;
    public VideoView videoView;
    public FrameLayout videoFrame;
    public SeekBar progressBar;
    public TextView startTimeText, endTimeText;
    /**
     * Video length in milliseconds; it is 0 until onPrepared fills it, and it is also the seek
     * bar's maximum.
     */
    public int duration = 0;
    public Handler handler = new Handler();
    /**
     * Flipped by the frame, center and play handlers after each press and cleared on completion;
     * it decides whether the next press pauses or starts.
     */
    public boolean isPlaying = false;
    /**
     * Read from the "videoUrl" extra in onCreate and reused by the delete handler to build
     * videoFile.
     */
    public String videoPath;

    @Override
    public void onBackPressed() {
        // Starts GalleryVidActivity and then finishes this screen, so back always lands on the
        // gallery; the on-screen back button routes here too.
        Intent intent = new Intent(ViewVideoActivity.this, GalleryVidActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Polling loop run on handler every 200 ms while the video plays: it copies the current
     * position into the seek bar and elapsed label, then reposts itself. The three toggles post it
     * when starting; pause and completion remove it.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                int currentPosition = videoView.getCurrentPosition();
                progressBar.setProgress(currentPosition);
                try {
                    startTimeText.setText("" + formatTime(currentPosition));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Only exact equality with duration ends the loop and resets bar and label to
                // zero; any other position reposts after 200 ms.
                if (currentPosition == duration) {
                    progressBar.setProgress(0);
                    startTimeText.setText("00:00");
                    handler.removeCallbacks(progressUpdater);

                } else {
                    handler.postDelayed(progressUpdater, 200);
                }
            } else {
                // Reached when the view has stopped playing between posts: the bar and label show
                // the full duration and the loop is not reposted.
                progressBar.setProgress(duration);
                try {
                    startTimeText.setText("" + formatTime(duration));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                handler.removeCallbacks(progressUpdater);
            }

        }
    };

    public File videoFile = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_video);
        playButton = findViewById(R.id.play5);
        backButton = findViewById(R.id.onBack);
        videoView = findViewById(R.id.video1);
        videoFrame = findViewById(R.id.frame);
        progressBar = findViewById(R.id.sbVideo);
        progressBar.setOnSeekBarChangeListener(this);
        startTimeText = findViewById(R.id.tvStartVideo);
        endTimeText = findViewById(R.id.tvEndVideo);
        centerPlayButton = findViewById(R.id.btnPlayVideo);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        MediaController mediaController = new MediaController(this);
        // The caller must supply the "videoUrl" extra; with no extras at all getExtras() returns
        // null and this line throws.
        videoPath = getIntent().getExtras().getString("videoUrl");
        videoView.setVideoPath(videoPath);
        videoView.seekTo(100);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);

        try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        ImageButton deleteBtn = (ImageButton) findViewById(R.id.delete);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The File is built when the dialog opens, and the Yes handler reads it back
                // through the videoFile field.
                videoFile = new File(videoPath);

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ViewVideoActivity.this);
                alertDialog.setCancelable(false);
                alertDialog.setMessage("Really want to delete?");
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // If the file no longer exists the dialog simply closes; a failed delete
                        // keeps the user on this screen with a toast.
                        if (videoFile.exists()) {
                            if (videoFile.delete()) {
                                Intent intent = new Intent(getApplicationContext(), GalleryVidActivity.class);
                                startActivity(intent);
                                finish();
                                Toast.makeText(ViewVideoActivity.this, "Video Deleted", Toast.LENGTH_SHORT).show();
                                // The media scanner broadcast for the deleted path lets the system
                                // media index drop its entry for the file.
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(videoFile)));
                            } else {
                                Toast.makeText(ViewVideoActivity.this, "Video not deleted", Toast.LENGTH_SHORT).show();
                            }

                        }


                        dialog.dismiss();

                    }
                });

                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

                AlertDialog alert = alertDialog.create();
                alert.show();
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Runs once the video is prepared; before that duration is 0. A 125000 ms video
                // sets the bar's max to 125000 and the end label to 02:05.
                duration = videoView.getDuration();
                progressBar.setMax(duration);
                startTimeText.setText("00:00");

                try {
                    endTimeText.setText("" + formatTime(duration));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        videoFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The pause branch restores play icons and stops polling; the play branch resumes
                // from the seek bar's position, so a drag made while paused takes effect.
                if (isPlaying) {
                    playButton.setBackgroundResource(R.drawable.ic_round_play_arrow_24);
                    videoView.pause();
                    handler.removeCallbacks(progressUpdater);
                    centerPlayButton.setVisibility(View.VISIBLE);
                    centerPlayButton.setBackgroundResource(R.drawable.ic_round_play_arrow_24);
                } else {
                    playButton.setBackground(null);

                    videoView.seekTo(progressBar.getProgress());
                    videoView.start();
                    handler.postDelayed(progressUpdater, 200);
                    videoView.setVisibility(View.VISIBLE);
                    centerPlayButton.setVisibility(View.VISIBLE);
                    centerPlayButton.setBackgroundResource(R.drawable.ic_round_pause_24);
                }
                // Flipped after the branch runs, so the check above reads the state from before
                // this press.
                isPlaying = !isPlaying;
            }
        });


        // At the end, rewinds view, bar and label to zero, stops polling and clears isPlaying so
        // the next press starts from the beginning.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                centerPlayButton.setBackgroundResource(R.drawable.ic_round_play_arrow_24);//set paly icon
                centerPlayButton.setVisibility(View.VISIBLE);// display paly icon after compltion of video
                playButton.setBackgroundResource(R.drawable.ic_round_play_arrow_24);
                videoView.seekTo(0);
                progressBar.setProgress(0);
                startTimeText.setText("00:00");
                handler.removeCallbacks(progressUpdater);
                isPlaying = false;

            }
        });

        // Same toggle as the frame click, except the play button's background is cleared in both
        // branches.
        centerPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playButton.setBackground(null);
                if (isPlaying) {
                    videoView.pause();
                    handler.removeCallbacks(progressUpdater);
                    centerPlayButton.setVisibility(View.VISIBLE);
                    centerPlayButton.setBackgroundResource(R.drawable.ic_round_play_arrow_24);
                } else {
                    videoView.seekTo(progressBar.getProgress());
                    videoView.start();
                    handler.postDelayed(progressUpdater, 200);
                    videoView.setVisibility(View.VISIBLE);
                    centerPlayButton.setVisibility(View.VISIBLE);
                    centerPlayButton.setBackgroundResource(R.drawable.ic_round_pause_24);
                }
                isPlaying = !isPlaying;
            }
        });

        // Identical to the center button's handler; all three toggles share isPlaying, so pressing
        // one after another keeps play and pause in step.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playButton.setBackground(null);
                if (isPlaying) {
                    videoView.pause();
                    handler.removeCallbacks(progressUpdater);
                    centerPlayButton.setVisibility(View.VISIBLE);
                    centerPlayButton.setBackgroundResource(R.drawable.ic_round_play_arrow_24);
                } else {
                    videoView.seekTo(progressBar.getProgress());
                    videoView.start();
                    handler.postDelayed(progressUpdater, 200);
                    videoView.setVisibility(View.VISIBLE);
                    centerPlayButton.setVisibility(View.VISIBLE);
                    centerPlayButton.setBackgroundResource(R.drawable.ic_round_pause_24);
                }
                isPlaying = !isPlaying;
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek the video; the setProgress calls from progressUpdater report
        // fromUser false and so never loop back into seekTo.
        if (fromUser) {
            videoView.seekTo(progress);
            try {
                startTimeText.setText("" + formatTime(progress));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Formats as zero-padded minutes:seconds. 125000 ms gives 2 minutes and 125 − 120 = 5 seconds,
     * "02:05"; minutes are not capped, so 3725000 ms gives "62:05" and hours never appear.
     */
    public String formatTime(long milliseconds) {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(milliseconds), TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)));
    }
}
