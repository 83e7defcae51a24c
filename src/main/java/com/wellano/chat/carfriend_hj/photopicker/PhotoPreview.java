/*
 * Opens PostImagsShowActivity in preview mode for a result. The builder collects the photo paths
 * and the starting page. start passes them as "imagesinfolist" and "PagerPosition" along with the
 * "isPreview" flag.
 */
package com.wellano.chat.carfriend_hj.photopicker;

import android.app.Activity;
import android.content.Intent;

import com.wellano.chat.carfriend_hj.PostImagsShowActivity;

import java.util.ArrayList;

/**
 * Shows picked photos full screen, where one can be removed; request code 666, the remaining
 * paths come back in extra "SELECTED_PHOTOS".
 */
public class PhotoPreview {
    public static final int REQUEST_CODE = 666;

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {
        private ArrayList<String> photos = new ArrayList<>();
        /**
         * Stays 0, the first photo, when setCurrentItem is not called.
         */
        private int currentItem;

        public PhotoPreviewBuilder setPhotos(ArrayList<String> photos) {
            this.photos = photos;
            return this;
        }

        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            this.currentItem = currentItem;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PostImagsShowActivity.class);
            // Sends a new list, so later changes to the builder's list do not reach the launched
            // intent.
            intent.putStringArrayListExtra("imagesinfolist", new ArrayList<>(photos));
            intent.putExtra("PagerPosition", currentItem);
            intent.putExtra("isPreview", true);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
