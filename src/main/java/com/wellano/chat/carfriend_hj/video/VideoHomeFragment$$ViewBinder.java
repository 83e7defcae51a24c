/*
 * Connects each view field of a VideoHomeFragment to the view with the matching layout id, and
 * later releases those fields. bind looks up every id inside the given source, casts the view to
 * the field's declared type and stores it on the target. unbind sets the same fields back to null.
 * The two methods must stay in step: a field added to only one of them is either never set or
 * keeps holding a view after the hierarchy is gone.
 */
package com.wellano.chat.carfriend_hj.video;

import android.view.View;

import butterknife.ButterKnife;

import com.wellano.chat.carfriend_hj.R;

/**
 * The type bound T lets one binder serve VideoHomeFragment or any subclass, since it touches only
 * fields that the fragment declares.
 */
public class VideoHomeFragment$$ViewBinder<T extends VideoHomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; only the cast result is kept on the target.
    View view;
    view = finder.findRequiredView(source, R.id.fragment_video_pre, "field 'fragmentVideoPre'");
    target.fragmentVideoPre = finder.castView(view, R.id.fragment_video_pre, "field 'fragmentVideoPre'");
    view = finder.findRequiredView(source, R.id.fragment_video_goon, "field 'fragmentVideoGoon'");
    target.fragmentVideoGoon = finder.castView(view, R.id.fragment_video_goon, "field 'fragmentVideoGoon'");
    view = finder.findRequiredView(source, R.id.rl_video, "field 'rl_video'");
    target.rl_video = finder.castView(view, R.id.rl_video, "field 'rl_video'");
    view = finder.findRequiredView(source, R.id.fragment_video_nex, "field 'fragmentVideoNex'");
    target.fragmentVideoNex = finder.castView(view, R.id.fragment_video_nex, "field 'fragmentVideoNex'");
    view = finder.findRequiredView(source, R.id.fv_error, "field 'fvError'");
    target.fvError = finder.castView(view, R.id.fv_error, "field 'fvError'");
    view = finder.findRequiredView(source, R.id.fv_goon_tv, "field 'fvGoonTv'");
    target.fvGoonTv = finder.castView(view, R.id.fv_goon_tv, "field 'fvGoonTv'");
    view = finder.findRequiredView(source, R.id.fv_studying_tv, "field 'fvStudyingTv'");
    target.fvStudyingTv = finder.castView(view, R.id.fv_studying_tv, "field 'fvStudyingTv'");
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
    // Here the field name does not follow the id: fvWave comes from fragment_video_wave. Likewise
    // relTitlview comes from rel_title and freshScrollview from my_srollview_listenter further
    // down.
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
    view = finder.findRequiredView(source, R.id.rel_title, "field 'relTitlview'");
    target.relTitlview = finder.castView(view, R.id.rel_title, "field 'relTitlview'");
    view = finder.findRequiredView(source, R.id.my_srollview_listenter, "field 'freshScrollview'");
    target.freshScrollview = finder.castView(view, R.id.my_srollview_listenter, "field 'freshScrollview'");
  }

  @Override
  public void unbind(T target) {
    target.fragmentVideoPre = null;
    target.fragmentVideoGoon = null;
    target.rl_video = null;
    target.fragmentVideoNex = null;
    target.fvError = null;
    target.fvGoonTv = null;
    target.fvStudyingTv = null;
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
