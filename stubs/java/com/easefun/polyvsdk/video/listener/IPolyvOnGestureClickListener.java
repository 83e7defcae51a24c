/*
 * Stand-in for the Polyv SDK's IPolyvOnGestureClickListener: told of a tap on the player.
 */
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureClickListener {

    void callback(boolean hasLeftOrRightGesture, boolean isLandscape);
}
