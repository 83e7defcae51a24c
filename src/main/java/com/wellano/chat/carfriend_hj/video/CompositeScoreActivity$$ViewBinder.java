/*
 * Connects CompositeScoreActivity's list field and swipe-refresh field to their layout views by
 * id, and later detaches them. bind must run before the activity uses either field, and unbind
 * sets both to null.
 */
package com.wellano.chat.carfriend_hj.video;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.questions.view.SwipeRefreshView;

public class CompositeScoreActivity$$ViewBinder<T extends CompositeScoreActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The quoted field text is passed to ButterKnife so its error message can name the field
        // when the id is missing from the layout.
        target.lvCompositeScore = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_composite_score, "field 'lvCompositeScore'"), R.id.lv_composite_score, "field 'lvCompositeScore'");
        target.swipeRefreshView = (SwipeRefreshView) finder.castView((View) finder.findRequiredView(source, R.id.swipeRefreshView, "field 'swipeRefreshView'"), R.id.swipeRefreshView, "field 'swipeRefreshView'");
    }

    @Override public void unbind(T target) {
        target.lvCompositeScore = null;
        target.swipeRefreshView = null;
    }
}
