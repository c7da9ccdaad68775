/*
 * Builds its own layout in code and keeps the chosen range in milliseconds. setVideoURI reads the
 * duration and sets the first range. Thumb drags flow through onThumbMoved into setRange, which
 * moves both thumbs and the label. A repeating rangeWatcher check keeps playback inside the range,
 * and save reports a still taken at the range start.
 */
package com.media.zatashima.studio.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.media.zatashima.studio.video.listener.RangeSeekListener;
import com.media.zatashima.studio.video.trimmer.TrimListener;
import com.media.zatashima.studio.video.util.TimeFormatter;
import com.media.zatashima.studio.video.widget.RangeSeekBarView;

/**
 * Trim screen body: a player, a range bar over the whole video and play/pause, cancel and save
 * buttons. The range (ms) may not be longer than setMaxDuration; save reports it with a still of
 * the range start to the TrimListener.
 */
public class VideoTrimmerView extends FrameLayout implements RangeSeekListener {

    // Thumb positions run over this scale; the bar maps it onto the whole video.
    private static final int BAR_SCALE = 1000;

    private final VideoView player;
    private final RangeSeekBarView rangeBar;
    private final TextView timeText;
    private final Button playButton;
    private TrimListener listener;
    private Uri source;
    private long duration;
    /**
     * The default cap is 60000 ms until setMaxDuration is called. A new cap reclamps the range
     * only if a video is already loaded.
     */
    private long maxDuration = 60000;
    private long startPosition;
    private long endPosition;
    /**
     * Position saved by pause and restored in onVideoPrepared when restoreState is set.
     * restoreState is cleared after one use.
     */
    private int resumePosition;
    private boolean restoreState;

    public VideoTrimmerView(Context context) {
        this(context, null);
    }

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        FrameLayout playerBox = new FrameLayout(context);
        player = new VideoView(context);
        playerBox.addView(player, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Zero height with weight 1 lets the player take whatever height the label, bar and
        // buttons leave.
        column.addView(playerBox, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        timeText = new TextView(context);
        timeText.setTextColor(0xFFFFFFFF);
        timeText.setGravity(Gravity.CENTER);
        column.addView(timeText);

        float density = context.getResources().getDisplayMetrics().density;
        rangeBar = new RangeSeekBarView(context);
        rangeBar.addOnRangeSeekBarListener(this);
        // 48 dp is converted by the density and truncated, e.g. 132 px at density 2.75.
        column.addView(rangeBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> onCancelClicked());
        playButton = new Button(context);
        // togglePlayback, pause and onVideoCompleted switch this label between two symbols to show
        // what a tap will do.
        playButton.setText("\u25B6");
        playButton.setOnClickListener(v -> togglePlayback());
        Button save = new Button(context);
        save.setText(android.R.string.ok);
        save.setOnClickListener(v -> onSaveClicked());
        LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        buttons.addView(cancel, weight);
        // Each button gets its own copy of the weighted params, because one LayoutParams object
        // belongs to one child.
        buttons.addView(playButton, new LinearLayout.LayoutParams(weight));
        buttons.addView(save, new LinearLayout.LayoutParams(weight));
        column.addView(buttons);

        player.setOnPreparedListener(this::onVideoPrepared);
        player.setOnCompletionListener(mp -> onVideoCompleted());
    }

    public void setOnTrimVideoListener(TrimListener listener) {
        this.listener = listener;
    }

    /**
     * Longest range (ms) that may be chosen.
     */
    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
        if (duration > 0) {
            // This only ever shortens the end. With range 5000..50000 and a new cap of 30000, the
            // end becomes 35000; a larger cap leaves the range as it is.
            setRange(startPosition, Math.min(endPosition, startPosition + maxDuration));
        }
    }

    /**
     * Loads the video; the range starts at 0 and is as long as allowed.
     */
    public void setVideoURI(Uri uri) {
        source = uri;
        // The duration must be read before setRange, which divides by it to place the thumbs. A 90
        // s video under the default cap starts with range 0..60000.
        duration = readDuration(uri);
        rangeBar.setMaxValue(duration, BAR_SCALE);
        setRange(0, Math.min(duration, maxDuration));
        player.setVideoURI(uri);
    }

    public long getStartPosition() {
        return startPosition;
    }

    public long getEndPosition() {
        return endPosition;
    }

    // Sets the range in ms, moving both thumbs to it.
    private void setRange(long start, long end) {
        startPosition = start;
        endPosition = end;
        rangeBar.setRange(start, end);
        // When the duration is unknown (0), only the fields and label change, which avoids
        // dividing by zero.
        if (duration > 0) {
            // Thumb values are milliseconds scaled to BAR_SCALE, so 15000 ms of a 60000 ms video
            // gives 250.
            rangeBar.setThumbValue(0, (float) start * BAR_SCALE / duration);
            rangeBar.setThumbValue(1, (float) end * BAR_SCALE / duration);
            rangeBar.initThumbs();
        }
        timeText.setText(TimeFormatter.format(start) + " - " + TimeFormatter.format(end)
                + "  (" + TimeFormatter.formatDuration(end - start) + ")");
    }

    private long readDuration(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getContext(), uri);
            // A missing duration makes parseLong throw on null, and any failure here yields 0.
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0;
        } finally {
            // release() is wrapped on its own so that its exception cannot replace the value being
            // returned.
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
    }

    private void onVideoPrepared(MediaPlayer mp) {
        // After a restore the player returns to the saved position once. Otherwise a newly
        // prepared video starts at the range start.
        if (restoreState) {
            restoreState = false;
            player.seekTo(resumePosition);
        } else {
            player.seekTo((int) startPosition);
        }
    }

    private void onVideoCompleted() {
        // Reaching the end of the file rewinds to the range start and resets the button label.
        player.seekTo((int) startPosition);
        playButton.setText("\u25B6");
    }

    private void togglePlayback() {
        if (player.isPlaying()) {
            pause();
        } else {
            // Playback always starts inside the range.
            int position = player.getCurrentPosition();
            // For example, with range 5000..20000 and the player at 25000, playback restarts from
            // 5000.
            if (position < startPosition || position >= endPosition) {
                player.seekTo((int) startPosition);
            }
            player.start();
            playButton.setText("\u2016");
            // Starts the 100 ms polling loop that stops playback at endPosition.
            post(rangeWatcher);
        }
    }

    // Stops the player at the end of the range.
    private final Runnable rangeWatcher = new Runnable() {
        @Override
        public void run() {
            // The loop ends on its own once the player is not playing, so a pause needs no
            // removeCallbacks.
            if (!player.isPlaying()) {
                return;
            }
            // Checked every 100 ms, so playback may run up to about that long past endPosition
            // before it is stopped and rewound.
            if (player.getCurrentPosition() >= endPosition) {
                pause();
                player.seekTo((int) startPosition);
            } else {
                postDelayed(this, 100);
            }
        }
    };

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void pause() {
        if (player.isPlaying()) {
            player.pause();
        }
        // The position is saved even when playback was already paused, so resumePosition holds the
        // latest player position after every pause.
        resumePosition = player.getCurrentPosition();
        playButton.setText("\u25B6");
    }

    /**
     * With true the player goes back to the paused position once it is prepared again.
     */
    public void setRestoreState(boolean restoreState) {
        this.restoreState = restoreState;
    }

    public void destroy() {
        removeCallbacks(rangeWatcher);
        player.stopPlayback();
    }

    private void onCancelClicked() {
        player.stopPlayback();
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Reports the range with a still of its first frame. No trimmed copy is written: the frames
     * of the range are taken from the source later.
     */
    void onSaveClicked() {
        pause();
        Bitmap thumbnail = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getContext(), source);
            // getFrameAtTime takes microseconds, hence the factor of 1000. OPTION_CLOSEST_SYNC
            // picks the nearest sync frame, which can lie a little before or after the range
            // start.
            thumbnail = retriever.getFrameAtTime(startPosition * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception ignore) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
        if (listener != null) {
            // A failed frame read still reports the range, with a null thumbnail.
            listener.onTrimVideo(null, startPosition, endPosition, thumbnail);
        }
    }

    // A moved thumb changes its end of the range; the other end follows to keep within maxDuration.
    private void onThumbMoved(int thumb, float value) {
        // Maps the bar value back to milliseconds: 800 of BAR_SCALE on a 120000 ms video is 96000.
        long time = (long) (value / BAR_SCALE * duration);
        long start = startPosition;
        long end = endPosition;
        if (thumb == 0) {
            // The left thumb cannot pass the right one, so dragging it beyond the end gives an
            // empty range at end.
            start = Math.min(time, end);
            if (end - start > maxDuration) {
                end = start + maxDuration;
            }
        } else {
            // Example with range 10000..40000 and a cap of 60000: the right thumb at 96000 makes a
            // span of 86000, so start is pulled up to 36000.
            end = Math.max(time, start);
            if (end - start > maxDuration) {
                start = end - maxDuration;
            }
        }
        setRange(start, end);
    }

    @Override
    public void onRangeStarted(RangeSeekBarView view, int thumb, float value) {
        pause();
    }

    @Override
    public void onRangeMoved(RangeSeekBarView view, int thumb, float value) {
        onThumbMoved(thumb, value);
        // Shows the frame at whichever end of the range was moved.
        player.seekTo((int) (thumb == 0 ? startPosition : endPosition));
    }

    @Override
    public void onRangeIdle(RangeSeekBarView view, int thumb, float value) {
    }

    @Override
    public void onRangeLabelUpdated(RangeSeekBarView view, int thumb, float value) {
        // During a drag only the range and label update; seeking waits for onRangeMoved.
        onThumbMoved(thumb, value);
    }
}
