/*
 * Builds and launches the photo picker for a result. builder() creates a fresh PhotoPickerBuilder
 * and keeps it in a static field until releasebuilder() clears it. The setters fill in the count,
 * the camera flag and the preselected paths. start packs these into intent extras, which
 * PhotoPickerActivity reads back under the same keys.
 */
package com.wellano.chat.carfriend_hj.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Starts the photo picker (PhotoPickerActivity) for a result: request code 233, the chosen paths
 * in extra "SELECTED_PHOTOS".
 */
public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    /**
     * Package-private, so only classes in this package, such as PhotoPickerActivity, can use these
     * two keys.
     */
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";

    /**
     * Holds the builder from the latest builder() call; each call replaces it and releasebuilder()
     * drops it.
     */
    private static PhotoPickerBuilder mBuilder;

    public static PhotoPickerBuilder builder() {
        mBuilder = new PhotoPickerBuilder();
        return mBuilder;
    }

    public static void releasebuilder() {
        mBuilder = null;
    }

    public static class PhotoPickerBuilder {
        /**
         * These defaults match the fallbacks PhotoPickerActivity uses when an extra is missing: 9
         * photos, with the camera cell shown.
         */
        private int photoCount = 9;
        private boolean showCamera = true;
        private ArrayList<String> selected = new ArrayList<>();

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        /**
         * The list is stored as given; PhotoPickerActivity works on its own copy of what arrives
         * in the intent.
         */
        public PhotoPickerBuilder setSelected(ArrayList<String> selected) {
            this.selected = selected;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, photoCount);
            intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
            intent.putStringArrayListExtra(KEY_SELECTED_PHOTOS, selected);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
