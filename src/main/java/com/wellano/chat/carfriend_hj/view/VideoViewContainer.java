package com.wellano.chat.carfriend_hj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.easefun.polyvsdk.ijk.IjkVideoView;

/**
 * The box around the player. When the box changes size (portrait and landscape), the video
 * picture is laid out again to fit it.
 */
public class VideoViewContainer extends RelativeLayout {
    private IjkVideoView videoView;

    public VideoViewContainer(Context context) {
        super(context);
    }

    public VideoViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoView(IjkVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * Runs on every size change, including turns between portrait and landscape. With no player
     * set yet, changes are ignored.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (videoView != null) {
            // the same layout mode (0) that VideoActivity sets
            videoView.setVideoLayout(0);
        }
    }
}
