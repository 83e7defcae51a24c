package com.wellano.chat.carfriend_hj.video.interfaces;

/**
 * Told when a comment has been posted, so the list showing the comments reloads.
 */
public interface OnUpdateListListener {
    void updateList();
}
