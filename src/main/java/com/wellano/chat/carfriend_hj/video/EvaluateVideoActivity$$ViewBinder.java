/*
 * Fills EvaluateVideoActivity's rating bar and comment box by id through ButterKnife's Finder,
 * which requires each view to exist and have the expected type. Both fields are cleared on unbind
 * so the activity no longer holds the views.
 */
package com.wellano.chat.carfriend_hj.video;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.ButterKnife;

import com.wellano.chat.carfriend_hj.R;

public class EvaluateVideoActivity$$ViewBinder<T extends EvaluateVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.star_evaluate_video, "field 'star_evaluate_video'");
    target.star_evaluate_video = (RatingBar) finder.castView(view, R.id.star_evaluate_video, "field 'star_evaluate_video'");
    view = finder.findRequiredView(source, R.id.evaluat_comment_video, "field 'evaluat_comment_video'");
    target.evaluat_comment_video = (EditText) finder.castView(view, R.id.evaluat_comment_video, "field 'evaluat_comment_video'");
  }

  @Override public void unbind(T target) {
    target.star_evaluate_video = null;
    target.evaluat_comment_video = null;
  }
}
