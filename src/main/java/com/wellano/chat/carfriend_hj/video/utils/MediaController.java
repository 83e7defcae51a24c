package com.wellano.chat.carfriend_hj.video.utils;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.easefun.polyvsdk.ijk.IjkVideoView;

/**
 * The control bar over the player: play/pause, played time, seek bar, length and the full-screen
 * switch. It lies along the bottom of the anchor view, hides itself 3 s after it was shown, and
 * follows the playing position while it is shown. The board button reports onPortrait() when it is
 * pressed in portrait (to go full screen) and onLandscape() when pressed in landscape; Back in
 * landscape does the same as the button.
 */
public class MediaController extends FrameLayout {

    /**
     * Milliseconds from show() until the bar hides itself.
     */
    private static final int SHOW_TIME = 3000;
    private IjkVideoView mVideoView;
    private TextView mPlay, mTime, mDuration;
    private SeekBar mSeekBar;
    private boolean mLandscape;
    private boolean mInstantSeeking;
    private OnPauseAndStart mOnPauseAndStart;
    private OnBoardChangeListener mOnBoardChangeListener;

    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            if (mVideoView != null) {
                setNewtime(mVideoView.getCurrentPosition());
            }
            // Reschedules itself only while the bar is shown, so it stops once the bar is hidden.
            if (isShowing()) {
                postDelayed(this, 500);
            }
        }
    };

    /**
     * @param landscape whether the player starts in landscape (full screen)
     */
    public MediaController(Context context, boolean landscape) {
        super(context);
        mLandscape = landscape;
        LayoutInflater.from(context).inflate(R.layout.video_media_controller, this);
        mPlay = (TextView) findViewById(R.id.media_controller_play);
        mTime = (TextView) findViewById(R.id.media_controller_time);
        mDuration = (TextView) findViewById(R.id.media_controller_duration);
        mSeekBar = (SeekBar) findViewById(R.id.media_controller_seek);
        // Hidden until show() is called.
        setVisibility(GONE);
        mPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setIjkVideoView must be called before the bar is used. mVideoView is not
                // null-checked here or in the seek and update code.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else {
                    mVideoView.start();
                }
                updatePlay();
                // show() also restarts the 3 s hide timer.
                show();
                if (mOnPauseAndStart != null) {
                    mOnPauseAndStart.onPauseAndStart();
                }
            }
        });
        findViewById(R.id.media_controller_board).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeBoard();
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // fromUser leaves out the setProgress calls from mProgress. Otherwise they
                    // would seek the video to its own position.
                    mTime.setText(format(toPosition(progress)));
                    if (mInstantSeeking) {
                        mVideoView.seekTo(toPosition(progress));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While the bar is dragged, it neither hides nor has its thumb overwritten by the
                // playing position.
                removeCallbacks(mHide);
                removeCallbacks(mProgress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!mInstantSeeking) {
                    mVideoView.seekTo(toPosition(seekBar.getProgress()));
                }
                // Restarts both timers stopped in onStartTrackingTouch.
                show();
            }
        });
    }

    public void setIjkVideoView(IjkVideoView videoView) {
        mVideoView = videoView;
    }

    /**
     * Puts the bar into the anchor's parent, along the anchor's bottom edge.
     */
    public void setAnchorView(View anchor) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The ALIGN_BOTTOM rule only works when the anchor has an id and its parent is a
        // RelativeLayout. addView throws if this bar already has a parent.
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, anchor.getId());
        ((ViewGroup) anchor.getParent()).addView(this, lp);
    }

    /**
     * true: the video follows the seek bar while it is dragged; false: it moves when let go.
     */
    public void setInstantSeeking(boolean instantSeeking) {
        mInstantSeeking = instantSeeking;
    }

    public void setOnPauseAndStart(OnPauseAndStart onPauseAndStart) {
        mOnPauseAndStart = onPauseAndStart;
    }

    public void setOnBoardChangeListener(OnBoardChangeListener onBoardChangeListener) {
        mOnBoardChangeListener = onBoardChangeListener;
    }

    /**
     * Shows the whole video as played (at its end).
     */
    public void setProgressMax() {
        mSeekBar.setProgress(mSeekBar.getMax());
        // The time shows the full length, even when the playing position stops short of it.
        mTime.setText(format(mVideoView.getDuration()));
        updatePlay();
    }

    /**
     * Shows the given playing position (ms).
     */
    public void setNewtime(int position) {
        int duration = mVideoView.getDuration();
        // 90,000 ms of 180,000 with max 100 gives 50. The long product avoids int overflow, and an
        // unknown duration (0) gives 0.
        mSeekBar.setProgress(duration > 0 ? (int) ((long) position * mSeekBar.getMax() / duration) : 0);
        mTime.setText(format(position));
        mDuration.setText(format(duration));
        updatePlay();
    }

    public void toggleVisiblity() {
        if (isShowing()) {
            hide();
        } else {
            show();
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
        // Both runnables are removed first, so repeated show() calls do not stack them.
        removeCallbacks(mHide);
        removeCallbacks(mProgress);
        post(mProgress);
        postDelayed(mHide, SHOW_TIME);
    }

    public void hide() {
        removeCallbacks(mHide);
        removeCallbacks(mProgress);
        setVisibility(GONE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed only in landscape. The switch happens on ACTION_DOWN, and the matching
        // ACTION_UP is swallowed too.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mLandscape) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                changeBoard();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void changeBoard() {
        if (mOnBoardChangeListener != null) {
            if (mLandscape) {
                mOnBoardChangeListener.onLandscape();
            } else {
                mOnBoardChangeListener.onPortrait();
            }
        }
        // Flipped after the callback, so the callback reflects the state before the switch. It
        // flips even when no listener is set.
        mLandscape = !mLandscape;
    }

    private void updatePlay() {
        mPlay.setText(mVideoView.isPlaying() ? "暂停" : "播放");
    }

    private int toPosition(int progress) {
        // This is the inverse of setNewtime: 50 of 100 on a 180,000 ms video gives 90,000 ms.
        return (int) ((long) mVideoView.getDuration() * progress / mSeekBar.getMax());
    }

    private static String format(int ms) {
        int seconds = ms / 1000;
        // Minutes are not capped at 59, so 3,725,000 ms shows as 62:05.
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public interface OnPauseAndStart {
        void onPauseAndStart();
    }

    public interface OnBoardChangeListener {
        /** The board button was pressed in portrait. */
        void onPortrait();

        /** The board button (or Back) was pressed in landscape. */
        void onLandscape();
    }
}
