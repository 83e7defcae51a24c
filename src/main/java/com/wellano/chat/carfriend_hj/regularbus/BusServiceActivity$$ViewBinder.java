/*
 * Wires the five view fields of BusServiceActivity to their layout views and clears them again.
 * bind looks up each view by its id in the source, requires it to exist, and casts it to the
 * field's type. unbind sets the same fields back to null, so the activity must not use them after
 * unbinding.
 */
package com.wellano.chat.carfriend_hj.regularbus;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellano.chat.carfriend_hj.R;

public class BusServiceActivity$$ViewBinder<T extends BusServiceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description of the field, so a view that is missing or has the wrong type
   * can be reported by field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bus_service_bind_value_tv, "field 'mBindValueTv'");
    target.mBindValueTv = finder.castView(view, R.id.bus_service_bind_value_tv, "field 'mBindValueTv'");
    view = finder.findRequiredView(source, R.id.bus_service_go_bind_tv, "field 'mGoBindTv'");
    target.mGoBindTv = finder.castView(view, R.id.bus_service_go_bind_tv, "field 'mGoBindTv'");
    view = finder.findRequiredView(source, R.id.bus_service_search_rl, "field 'mSearchRl'");
    target.mSearchRl = finder.castView(view, R.id.bus_service_search_rl, "field 'mSearchRl'");
    view = finder.findRequiredView(source, R.id.bus_service_real_time_rl, "field 'mRealTimeRl'");
    target.mRealTimeRl = finder.castView(view, R.id.bus_service_real_time_rl, "field 'mRealTimeRl'");
    view = finder.findRequiredView(source, R.id.bus_service_line_rv, "field 'mLineRv'");
    target.mLineRv = finder.castView(view, R.id.bus_service_line_rv, "field 'mLineRv'");
  }

  @Override public void unbind(T target) {
    target.mBindValueTv = null;
    target.mGoBindTv = null;
    target.mSearchRl = null;
    target.mRealTimeRl = null;
    target.mLineRv = null;
  }
}
