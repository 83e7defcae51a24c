/*
 * Connects the four view fields of SchoolRegActivity to their layout views and clears them again.
 * bind finds each id in source through the Finder, requires that it exists and casts it to the
 * field's type. unbind nulls the same four fields so the activity no longer holds the views.
 */
package com.wellano.chat.carfriend_hj.regularbus;

import android.view.View;

import butterknife.ButterKnife;

import com.wellano.chat.carfriend_hj.R;

public class SchoolRegActivity$$ViewBinder<T extends com.wellano.chat.carfriend_hj.regularbus.SchoolRegActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument only names the field in the error raised when the view is missing or has
    // the wrong type.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.activity_register_mapview, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.activity_register_mapview, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.activity_register_loc_btn, "field 'mLocationBtn'");
    target.mLocationBtn = finder.castView(view, R.id.activity_register_loc_btn, "field 'mLocationBtn'");
    view = finder.findRequiredView(source, R.id.activity_register_road_status_btn, "field 'mStatBtn'");
    target.mStatBtn = finder.castView(view, R.id.activity_register_road_status_btn, "field 'mStatBtn'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mMapView = null;
    target.mLocationBtn = null;
    target.mStatBtn = null;
  }
}
