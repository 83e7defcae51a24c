/*
 * Looks up the fragment's four views by id in the given source and stores each, cast to its
 * field's type, into the target fragment; unbind sets the same four fields back to null so the
 * fragment stops holding views once its view is gone.
 */
package com.wellano.chat.carfriend_hj.video;

import android.view.View;

import butterknife.ButterKnife;

import com.wellano.chat.carfriend_hj.R;

public class VideonComentFragment$$ViewBinder<T extends com.wellano.chat.carfriend_hj.video.VideonComentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if an id is absent, so all four ids
    // must exist in whatever source is passed.
    view = finder.findRequiredView(source, R.id.circular_img_head, "field 'circularImgHead'");
    target.circularImgHead = finder.castView(view, R.id.circular_img_head, "field 'circularImgHead'");
    view = finder.findRequiredView(source, R.id.tv_vidio_post, "field 'tvVidioPost'");
    target.tvVidioPost = finder.castView(view, R.id.tv_vidio_post, "field 'tvVidioPost'");
    view = finder.findRequiredView(source, R.id.pingfen_listview, "field 'pingfenListview'");
    target.pingfenListview = finder.castView(view, R.id.pingfen_listview, "field 'pingfenListview'");
    view = finder.findRequiredView(source, R.id.fb_coment_refresh, "field 'pullToRefreshLayout'");
    target.pullToRefreshLayout = finder.castView(view, R.id.fb_coment_refresh, "field 'pullToRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.circularImgHead = null;
    target.tvVidioPost = null;
    target.pingfenListview = null;
    target.pullToRefreshLayout = null;
  }
}
