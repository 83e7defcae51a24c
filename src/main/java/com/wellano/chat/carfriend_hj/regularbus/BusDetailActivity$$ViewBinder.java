/*
 * Copies the four views of the bus detail layout into the activity's fields by id, and clears
 * those fields again. ButterKnife calls bind when the activity binds itself and unbind when it
 * unbinds. Each lookup passes a field description, which is used in the error raised when a
 * required view is missing or has the wrong type.
 */
package com.wellano.chat.carfriend_hj.regularbus;

import android.view.View;

import butterknife.ButterKnife;

import com.wellano.chat.carfriend_hj.R;

public class BusDetailActivity$$ViewBinder<T extends com.wellano.chat.carfriend_hj.regularbus.BusDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.activity_bus_detail_map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.activity_bus_detail_map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.activity_bus_detail_loc_btn, "field 'mLocBtn'");
    target.mLocBtn = finder.castView(view, R.id.activity_bus_detail_loc_btn, "field 'mLocBtn'");
    view = finder.findRequiredView(source, R.id.activity_bus_detail_road_status_btn, "field 'mStatBtn'");
    target.mStatBtn = finder.castView(view, R.id.activity_bus_detail_road_status_btn, "field 'mStatBtn'");
  }

  /**
   * Only the activity's references are cleared here; the views themselves are not touched.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mMapView = null;
    target.mLocBtn = null;
    target.mStatBtn = null;
  }
}
