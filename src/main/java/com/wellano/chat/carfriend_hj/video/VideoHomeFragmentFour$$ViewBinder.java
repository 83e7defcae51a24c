/*
 * Fills the fragment's view fields with views found by resource id, and clears them again. bind
 * walks through the fields in a fixed order: for each one it finds a required view in source and
 * casts it to the field's type. unbind sets the same fields back to null, so the fragment holds no
 * references to a destroyed view hierarchy. The fragment's ButterKnife.bind and ButterKnife.unbind
 * calls drive these two methods.
 */
package com.wellano.chat.carfriend_hj.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.view.CircleWaveView;
import com.wellano.chat.carfriend_hj.view.pullableview.MyFreshScrollview;

/**
 * The binder is typed on T, so it serves VideoHomeFragmentFour and any subclass. It writes the
 * target's fields directly, so those fields cannot be private.
 */
public class VideoHomeFragmentFour$$ViewBinder<T extends VideoHomeFragmentFour> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, quoting the description, when the id is not in the inflated layout.
    // castView fails the same way when the view's class does not match the field type. So each id
    // below must exist, and must have the matching view class, for bind to finish.
    view = finder.findRequiredView(source, R.id.fragment_video_pre, "field 'fragmentVideoPre'");
    target.fragmentVideoPre = finder.castView(view, R.id.fragment_video_pre, "field 'fragmentVideoPre'");
    view = finder.findRequiredView(source, R.id.fragment_video_nex, "field 'fragmentVideoNex'");
    target.fragmentVideoNex = finder.castView(view, R.id.fragment_video_nex, "field 'fragmentVideoNex'");
    view = finder.findRequiredView(source, R.id.fv_error, "field 'fvError'");
    target.fvError = finder.castView(view, R.id.fv_error, "field 'fvError'");
    view = finder.findRequiredView(source, R.id.fv_goon_tv, "field 'fvGoonTv'");
    target.fvGoonTv = finder.castView(view, R.id.fv_goon_tv, "field 'fvGoonTv'");
    view = finder.findRequiredView(source, R.id.fv_studying_tv, "field 'fvStudyingTv'");
    target.fvStudyingTv = finder.castView(view, R.id.fv_studying_tv, "field 'fvStudyingTv'");
    view = finder.findRequiredView(source, R.id.fragment_video_goon, "field 'fragmentVideoGoon'");
    target.fragmentVideoGoon = finder.castView(view, R.id.fragment_video_goon, "field 'fragmentVideoGoon'");
    view = finder.findRequiredView(source, R.id.fragment_video_outline, "field 'fragmentVideoOutline'");
    target.fragmentVideoOutline = finder.castView(view, R.id.fragment_video_outline, "field 'fragmentVideoOutline'");
    view = finder.findRequiredView(source, R.id.fragment_video_score_tv, "field 'fragmentVideoScoreTv'");
    target.fragmentVideoScoreTv = finder.castView(view, R.id.fragment_video_score_tv, "field 'fragmentVideoScoreTv'");
    view = finder.findRequiredView(source, R.id.fragment_video_synthesis, "field 'fragmentVideoSynthesis'");
    target.fragmentVideoSynthesis = finder.castView(view, R.id.fragment_video_synthesis, "field 'fragmentVideoSynthesis'");
    view = finder.findRequiredView(source, R.id.fragment_video_store, "field 'fragmentVideoStore'");
    target.fragmentVideoStore = finder.castView(view, R.id.fragment_video_store, "field 'fragmentVideoStore'");
    view = finder.findRequiredView(source, R.id.fv_total_tv, "field 'fvTotalTv'");
    target.fvTotalTv = finder.castView(view, R.id.fv_total_tv, "field 'fvTotalTv'");
    view = finder.findRequiredView(source, R.id.fv_call, "field 'fvCall'");
    target.fvCall = finder.castView(view, R.id.fv_call, "field 'fvCall'");
    // The id and the field name differ here, as they do for rel_title and my_srollview_listenter
    // below. The description string names the field, so any error message points at fvWave rather
    // than at the id.
    view = finder.findRequiredView(source, R.id.fragment_video_wave, "field 'fvWave'");
    target.fvWave = finder.castView(view, R.id.fragment_video_wave, "field 'fvWave'");
    view = finder.findRequiredView(source, R.id.xiamge, "field 'xiamge'");
    target.xiamge = finder.castView(view, R.id.xiamge, "field 'xiamge'");
    view = finder.findRequiredView(source, R.id.xiamge2, "field 'xiamge2'");
    target.xiamge2 = finder.castView(view, R.id.xiamge2, "field 'xiamge2'");
    view = finder.findRequiredView(source, R.id.xiamge3, "field 'xiamge3'");
    target.xiamge3 = finder.castView(view, R.id.xiamge3, "field 'xiamge3'");
    view = finder.findRequiredView(source, R.id.shoucang, "field 'shoucang'");
    target.shoucang = finder.castView(view, R.id.shoucang, "field 'shoucang'");
    view = finder.findRequiredView(source, R.id.fv_look_tv, "field 'fvLookTv'");
    target.fvLookTv = finder.castView(view, R.id.fv_look_tv, "field 'fvLookTv'");
    view = finder.findRequiredView(source, R.id.fv_look_sub_tv, "field 'fvLookSubTv'");
    target.fvLookSubTv = finder.castView(view, R.id.fv_look_sub_tv, "field 'fvLookSubTv'");
    view = finder.findRequiredView(source, R.id.fv_score_tv, "field 'fvScoreTv'");
    target.fvScoreTv = finder.castView(view, R.id.fv_score_tv, "field 'fvScoreTv'");
    view = finder.findRequiredView(source, R.id.fragment_video_score_sub_tv, "field 'fragmentVideoScoreSubTv'");
    target.fragmentVideoScoreSubTv = finder.castView(view, R.id.fragment_video_score_sub_tv, "field 'fragmentVideoScoreSubTv'");
    view = finder.findRequiredView(source, R.id.fv_collect_tv, "field 'fvCollectTv'");
    target.fvCollectTv = finder.castView(view, R.id.fv_collect_tv, "field 'fvCollectTv'");
    view = finder.findRequiredView(source, R.id.fv_collect_sub_tv, "field 'fvCollectSubTv'");
    target.fvCollectSubTv = finder.castView(view, R.id.fv_collect_sub_tv, "field 'fvCollectSubTv'");
    // This is only relTitlview's first value: initTitle looks it up again from the root view, and
    // the scroll listener may reassign it from the activity.
    view = finder.findRequiredView(source, R.id.rel_title, "field 'relTitlview'");
    target.relTitlview = finder.castView(view, R.id.rel_title, "field 'relTitlview'");
    view = finder.findRequiredView(source, R.id.my_srollview_listenter, "field 'freshScrollview'");
    target.freshScrollview = finder.castView(view, R.id.my_srollview_listenter, "field 'freshScrollview'");
  }

  /**
   * Runs from the fragment's onDestroyView through ButterKnife.unbind. Afterwards every bound
   * field stays null until the next bind, which is why the fragment's helpers check xiamge or
   * fragmentVideoPre for null before touching views.
   */
  @Override public void unbind(T target) {
    target.fragmentVideoPre = null;
    target.fragmentVideoNex = null;
    target.fvError = null;
    target.fvGoonTv = null;
    target.fvStudyingTv = null;
    target.fragmentVideoGoon = null;
    target.fragmentVideoOutline = null;
    target.fragmentVideoScoreTv = null;
    target.fragmentVideoSynthesis = null;
    target.fragmentVideoStore = null;
    target.fvTotalTv = null;
    target.fvCall = null;
    target.fvWave = null;
    target.xiamge = null;
    target.xiamge2 = null;
    target.xiamge3 = null;
    target.shoucang = null;
    target.fvLookTv = null;
    target.fvLookSubTv = null;
    target.fvScoreTv = null;
    target.fragmentVideoScoreSubTv = null;
    target.fvCollectTv = null;
    target.fvCollectSubTv = null;
    target.relTitlview = null;
    target.freshScrollview = null;
  }
}
