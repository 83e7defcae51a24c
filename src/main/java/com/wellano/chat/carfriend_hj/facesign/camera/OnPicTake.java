/*
 * Callback interface declaring three no-argument void hooks named for picture-taking, saving and
 * preview.
 */
package com.wellano.chat.carfriend_hj.facesign.camera;

public interface OnPicTake {

    public void afterPicTake();

    public void afterSave();

    public void onPreview();

}
