/*
 * Binds the station search screen's views into the activity's fields. bind looks up seven required
 * views by resource id in the given source and casts each one into the matching field of the
 * target. unbind sets those same seven fields back to null. bind has to run before the activity
 * reads any of these fields. Each lookup carries the field's name, so ButterKnife's error names
 * the field whose id is missing from the layout.
 */
package com.wellano.chat.carfriend_hj.regularbus;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.view.TitleView;

public class SearchStationActivity$$ViewBinder<T extends SearchStationActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // A single scratch variable is reused: each lookup overwrites it just before its own cast,
        // so the pairs are independent of one another and their order does not matter.
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.activity_search_station_mapview, "field 'mMapView'");
        target.mMapView = finder.castView(view, R.id.activity_search_station_mapview, "field 'mMapView'");
        view = finder.findRequiredView(source, R.id.search_et_input, "field 'mAutoEdit'");
        target.mAutoEdit = finder.castView(view, R.id.search_et_input, "field 'mAutoEdit'");
        view = finder.findRequiredView(source, R.id.search_iv_delete, "field 'ivDelete'");
        target.ivDelete = finder.castView(view, R.id.search_iv_delete, "field 'ivDelete'");
        view = finder.findRequiredView(source, R.id.search_btn_goto, "field 'btnSearch'");
        target.btnSearch = finder.castView(view, R.id.search_btn_goto, "field 'btnSearch'");
        view = finder.findRequiredView(source, R.id.activity_search_station_loc_btn, "field 'mLocationBtn'");
        target.mLocationBtn = finder.castView(view, R.id.activity_search_station_loc_btn, "field 'mLocationBtn'");
        view = finder.findRequiredView(source, R.id.activity_search_station_road_status_btn, "field 'mStatBtn'");
        target.mStatBtn = finder.castView(view, R.id.activity_search_station_road_status_btn, "field 'mStatBtn'");
    }

    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.mMapView = null;
        target.mAutoEdit = null;
        target.ivDelete = null;
        target.btnSearch = null;
        target.mLocationBtn = null;
        target.mStatBtn = null;
    }
}
