/*
 * Stand-in for the Polyv SDK's IjkVideoView. No video is decoded or drawn: it is a player that
 * keeps a real playback state. setVid prepares the video (duration from the system property
 * "stub.polyv.duration" in ms, default 600000), start/pause/seekTo move it, the position
 * advances with time while playing, and it completes at the end; the listeners hear of each
 * step. Taps and vertical swipes (left half: brightness, right half: volume) reach the gesture
 * callbacks.
 */
package com.easefun.polyvsdk.ijk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends FrameLayout {

    public interface OnVideoStatusListener {
        void onStatus(int status);
    }

    public interface OnVideoPlayErrorLisener {
        boolean onVideoPlayError(ErrorReason reason);
    }

    public interface OnAdvertisementOutListener {
        void onOut(Video.ADMatter adMatter);
    }

    public interface OnPlayPauseListener {
        void onPlay();

        void onPause();

        void onCompletion();
    }

    public interface Click {
        void callback(boolean isDouble, boolean hasEffect);
    }

    public interface LeftUp {
        void callback(boolean isDouble, boolean hasEffect);
    }

    public interface LeftDown {
        void callback(boolean isDouble, boolean hasEffect);
    }

    public interface RightUp {
        void callback(boolean isDouble, boolean hasEffect);
    }

    public interface RightDown {
        void callback(boolean isDouble, boolean hasEffect);
    }

    public static class ErrorReason {

        public enum ErrorType {
            BITRATE_ERROR, CAN_NOT_CHANGE_BITRATE, CAN_NOT_CHANGE_HLS_SPEED, CHANGE_EQUAL_BITRATE,
            CHANGE_EQUAL_HLS_SPEED, HLS_15X_URL_ERROR, HLS_15X_ERROR, HLS_15X_INDEX_EMPTY,
            HLS_SPEED_TYPE_NULL, LOCAL_VIEWO_ERROR, M3U8_15X_LINK_NUM_ERROR, M3U8_LINK_NUM_ERROR,
            MP4_LINK_NUM_ERROR, NETWORK_DENIED, NOT_LOCAL_VIDEO, NOT_PERMISSION, OUT_FLOW,
            QUESTION_JSON_ERROR, QUESTION_JSON_PARSE_ERROR, LOADING_VIDEO_ERROR, START_ERROR,
            TIMEOUT_FLOW, USER_TOKEN_ERROR, VIDEO_NULL, VIDEO_STATUS_ERROR, VID_ERROR
        }

        private final ErrorType type;

        ErrorReason(ErrorType type) {
            this.type = type;
        }

        public ErrorType getType() {
            return type;
        }
    }

    private enum State { IDLE, PREPARING, PREPARED, PLAYING, PAUSED, COMPLETED }

    /**
     * Listeners get this empty IMediaPlayer as the player, with no media behind it, where the SDK
     * passes its real player.
     */
    private final IMediaPlayer player = new IMediaPlayer() {
    };
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GestureDetector gestureDetector;
    private State state = State.IDLE;
    private String vid;
    private int duration;
    private int position;
    private long playStartedAt;
    private int watchTime;
    private int brightness = 50;
    private boolean needGestureDetector, openTeaser, openAd, openQuestion, openSRT, autoContinue;
    private int videoLayout;
    private View bufferingIndicator;
    private View mediaController;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private OnVideoStatusListener onVideoStatusListener;
    private OnVideoPlayErrorLisener onVideoPlayErrorLisener;
    private OnAdvertisementOutListener onAdvertisementOutListener;
    private OnPlayPauseListener onPlayPauseListener;
    private IPolyvOnGestureClickListener onGestureClickListener;
    private Click click;
    private LeftUp leftUp;
    private LeftDown leftDown;
    private RightUp rightUp;
    private RightDown rightDown;

    private final Runnable prepared = new Runnable() {
        @Override
        public void run() {
            // Duration comes from the system property, not from a video: stub.polyv.duration=90000
            // gives 90 s, and a non-numeric value makes parseInt throw.
            duration = Integer.parseInt(System.getProperty("stub.polyv.duration", "600000"));
            position = 0;
            state = State.PREPARED;
            if (bufferingIndicator != null) {
                bufferingIndicator.setVisibility(View.GONE);
            }
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(player);
            }
        }
    };

    private final Runnable completed = new Runnable() {
        @Override
        public void run() {
            watchTime += duration - position;
            position = duration;
            state = State.COMPLETED;
            if (onPlayPauseListener != null) {
                onPlayPauseListener.onCompletion();
            }
        }
    };

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // One tap is handed to one listener: the click callback where one is set, else the
                // gesture listener.
                if (click != null) {
                    click.callback(false, false);
                } else if (onGestureClickListener != null) {
                    onGestureClickListener.callback(false,
                            getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (click != null) {
                    click.callback(true, false);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (e1 == null || Math.abs(distanceY) <= Math.abs(distanceX)) {
                    return false;
                }
                boolean up = distanceY > 0;
                if (e1.getX() < getWidth() / 2f) {
                    if (up && leftUp != null) leftUp.callback(false, true);
                    if (!up && leftDown != null) leftDown.callback(false, true);
                } else {
                    if (up && rightUp != null) rightUp.callback(false, true);
                    if (!up && rightDown != null) rightDown.callback(false, true);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (needGestureDetector) {
            return gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void setVid(String vid) {
        handler.removeCallbacksAndMessages(null);
        this.vid = vid;
        watchTime = 0;
        if (vid == null || vid.isEmpty()) {
            state = State.IDLE;
            if (onVideoPlayErrorLisener != null) {
                onVideoPlayErrorLisener.onVideoPlayError(new ErrorReason(ErrorReason.ErrorType.VID_ERROR));
            }
            return;
        }
        state = State.PREPARING;
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(View.VISIBLE);
        }
        // Preparation completes on a later main-loop turn with nothing loaded, unlike the SDK,
        // which fetches the video's info and stream first.
        handler.post(prepared);
    }

    public void start() {
        if (state != State.PREPARED && state != State.PAUSED && state != State.COMPLETED) {
            return;
        }
        if (state == State.COMPLETED) {
            position = 0;
        }
        state = State.PLAYING;
        playStartedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completed, duration - position);
        if (onPlayPauseListener != null) {
            onPlayPauseListener.onPlay();
        }
    }

    public void pause() {
        if (state == State.PREPARED) {
            state = State.PAUSED;
        } else if (state == State.PLAYING) {
            int now = getCurrentPosition();
            watchTime += now - position;
            position = now;
            handler.removeCallbacks(completed);
            state = State.PAUSED;
            if (onPlayPauseListener != null) {
                onPlayPauseListener.onPause();
            }
        }
    }

    /** The same as pause(). */
    public void pause(boolean isFirst) {
        pause();
    }

    public void seekTo(int msec) {
        if (!isInPlaybackState()) {
            return;
        }
        boolean playing = state == State.PLAYING;
        if (playing) {
            watchTime += getCurrentPosition() - position;
            handler.removeCallbacks(completed);
        }
        position = Math.max(0, Math.min(msec, duration));
        // Buffering start and end are both reported inside this call, back to back, since no data
        // is fetched; the SDK reports them as buffering actually happens.
        if (onInfoListener != null) {
            onInfoListener.onInfo(player, IMediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        }
        if (playing) {
            playStartedAt = SystemClock.uptimeMillis();
            handler.postDelayed(completed, duration - position);
        } else if (state == State.COMPLETED) {
            state = State.PAUSED;
        }
        if (onInfoListener != null) {
            onInfoListener.onInfo(player, IMediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        }
    }

    public int getCurrentPosition() {
        if (state == State.PLAYING) {
            // Position follows elapsed uptime rather than decoded frames: started at 1000 ms, it
            // reads 3500 ms 2.5 s later, capped at the duration.
            return (int) Math.min(duration, position + SystemClock.uptimeMillis() - playStartedAt);
        }
        return position;
    }

    public int getDuration() {
        return duration;
    }

    /** Milliseconds spent playing since the video was set. */
    public int getWatchTimeDuration() {
        return watchTime + (state == State.PLAYING ? getCurrentPosition() - position : 0);
    }

    public boolean isPlaying() {
        return state == State.PLAYING;
    }

    public boolean isInPlaybackState() {
        return state == State.PREPARED || state == State.PLAYING || state == State.PAUSED || state == State.COMPLETED;
    }

    public boolean isPlayState() {
        return state == State.PLAYING;
    }

    public boolean isPausState() {
        return state == State.PAUSED;
    }

    /**
     * Only pending callbacks are dropped and the state reset; there is no player to stop or
     * release, as there is in the SDK.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        state = State.IDLE;
    }

    /** Screen brightness 0-100, applied to the activity's window. */
    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
        if (getContext() instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) getContext()).getWindow().getAttributes();
            params.screenBrightness = Math.max(0.01f, brightness / 100f);
            ((Activity) getContext()).getWindow().setAttributes(params);
        }
    }

    /** Media volume 0-100. */
    public int getVolume() {
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max == 0 ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max;
    }

    public void setVolume(int volume) {
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100, 0);
    }

    public void setMediaBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
    }

    /**
     * This and the next four setters only store their value, which nothing here reads; in the SDK
     * they show the controller and turn teaser, ads, questions or subtitles on.
     */
    public void setMediaController(View controller) {
        mediaController = controller;
    }

    public void setOpenTeaser(boolean open) {
        openTeaser = open;
    }

    public void setOpenAd(boolean open) {
        openAd = open;
    }

    public void setOpenQuestion(boolean open) {
        openQuestion = open;
    }

    public void setOpenSRT(boolean open) {
        openSRT = open;
    }

    public void setNeedGestureDetector(boolean need) {
        needGestureDetector = need;
    }

    /**
     * This and setAutoContinue only store a value that nothing here reads.
     */
    public void setVideoLayout(int layout) {
        videoLayout = layout;
    }

    public void setAutoContinue(boolean autoContinue) {
        this.autoContinue = autoContinue;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    /**
     * Never called here: no playback error can arise, and a null or empty vid goes to the
     * OnVideoPlayErrorLisener instead.
     */
    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    /**
     * Stored but never called; no status change is reported in this stub.
     */
    public void setOnVideoStatusListener(OnVideoStatusListener listener) {
        onVideoStatusListener = listener;
    }

    public void setOnVideoPlayErrorLisener(OnVideoPlayErrorLisener listener) {
        onVideoPlayErrorLisener = listener;
    }

    /**
     * Stored but never called, as no advertisement is ever played here.
     */
    public void setOnAdvertisementOutListener(OnAdvertisementOutListener listener) {
        onAdvertisementOutListener = listener;
    }

    public void setOnPlayPauseListener(OnPlayPauseListener listener) {
        onPlayPauseListener = listener;
    }

    public void setOnGestureClickListener(IPolyvOnGestureClickListener listener) {
        onGestureClickListener = listener;
    }

    public void setClick(Click click) {
        this.click = click;
    }

    public void setLeftUp(LeftUp leftUp) {
        this.leftUp = leftUp;
    }

    public void setLeftDown(LeftDown leftDown) {
        this.leftDown = leftDown;
    }

    public void setRightUp(RightUp rightUp) {
        this.rightUp = rightUp;
    }

    public void setRightDown(RightDown rightDown) {
        this.rightDown = rightDown;
    }
}
