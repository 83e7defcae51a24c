/*
 * Connects BriefFragment's three annotated view fields to the views with matching IDs in the
 * inflated layout, and clears them again on unbind. ButterKnife.bind triggers bind once the layout
 * is inflated, and ButterKnife.unbind in onDestroyView triggers unbind.
 */
package com.wellano.chat.carfriend_hj.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.view.StarListView;

public class BriefFragment$$ViewBinder<T extends BriefFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name when the layout has no view with that ID,
   * and castView then assigns the found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fv_chapter, "field 'fvChapter'");
    target.fvChapter = finder.castView(view, R.id.fv_chapter, "field 'fvChapter'");
    view = finder.findRequiredView(source, R.id.fb_listview, "field 'fbListview'");
    target.fbListview = finder.castView(view, R.id.fb_listview, "field 'fbListview'");
    view = finder.findRequiredView(source, R.id.fb_recycler, "field 'fbRecycler'");
    target.fbRecycler = finder.castView(view, R.id.fb_recycler, "field 'fbRecycler'");
  }

  @Override public void unbind(T target) {
    target.fvChapter = null;
    target.fbListview = null;
    target.fbRecycler = null;
  }
}
