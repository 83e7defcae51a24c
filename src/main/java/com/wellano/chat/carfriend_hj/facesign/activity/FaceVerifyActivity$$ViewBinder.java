/*
 * Puts the views of a FaceVerifyActivity layout into the activity's fields and clears them again.
 * bind looks up each view by its resource id in the given source and casts it to the field's type.
 * unbind sets the same six fields back to null, so the activity no longer holds the views.
 */
package com.wellano.chat.carfriend_hj.facesign.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.facesign.camera.preview.CameraSurfaceView;

public class FaceVerifyActivity$$ViewBinder<T extends FaceVerifyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. A layout without one of these ids fails here, and the error message
   * names the quoted field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.camera_surfaceview, "field 'cameraSurfaceview'");
    target.cameraSurfaceview = finder.castView(view, R.id.camera_surfaceview, "field 'cameraSurfaceview'");
    view = finder.findRequiredView(source, R.id.surface_container, "field 'surfaceContainer'");
    target.surfaceContainer = finder.castView(view, R.id.surface_container, "field 'surfaceContainer'");
    view = finder.findRequiredView(source, R.id.scanner_line, "field 'scannerLine'");
    target.scannerLine = finder.castView(view, R.id.scanner_line, "field 'scannerLine'");
    view = finder.findRequiredView(source, R.id.scanner_layout, "field 'scannerLayout'");
    target.scannerLayout = finder.castView(view, R.id.scanner_layout, "field 'scannerLayout'");
    view = finder.findRequiredView(source, R.id.hint_text, "field 'hintText'");
    target.hintText = finder.castView(view, R.id.hint_text, "field 'hintText'");
    view = finder.findRequiredView(source, R.id.btnTakeAgain, "field 'btnTakeAgain'");
    target.btnTakeAgain = finder.castView(view, R.id.btnTakeAgain, "field 'btnTakeAgain'");
  }

  /**
   * Must match bind: any field added there also has to be set to null here.
   */
  @Override public void unbind(T target) {
    target.cameraSurfaceview = null;
    target.surfaceContainer = null;
    target.scannerLine = null;
    target.scannerLayout = null;
    target.hintText = null;
    target.btnTakeAgain = null;
  }
}
