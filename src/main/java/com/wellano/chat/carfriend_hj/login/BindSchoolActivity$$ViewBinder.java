/*
 * Connects each view field of BindSchoolActivity to its layout view in bind() and clears them in
 * unbind(). For each field, bind finds the required view by id in the source and casts it to the
 * field's type. The quoted "field '…'" text is the description ButterKnife puts in its error when
 * a required view is missing. unbind sets the same four fields to null so the activity no longer
 * holds those views.
 */
package com.wellano.chat.carfriend_hj.login;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellano.chat.carfriend_hj.R;

public class BindSchoolActivity$$ViewBinder<T extends BindSchoolActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bdschool_selectschool_rl, "field 'mSelSchoolRl'");
        target.mSelSchoolRl = finder.castView(view, R.id.bdschool_selectschool_rl, "field 'mSelSchoolRl'");
        view = finder.findRequiredView(source, R.id.bdschool_selschool_tv, "field 'mSchoolTv'");
        target.mSchoolTv = finder.castView(view, R.id.bdschool_selschool_tv, "field 'mSchoolTv'");
        view = finder.findRequiredView(source, R.id.bdschool_idcard_et, "field 'mIdCardEt'");
        target.mIdCardEt = finder.castView(view, R.id.bdschool_idcard_et, "field 'mIdCardEt'");
        view = finder.findRequiredView(source, R.id.bdschool_name_et, "field 'mNameEt'");
        target.mNameEt = finder.castView(view, R.id.bdschool_name_et, "field 'mNameEt'");
    }

    @Override
    public void unbind(T target) {
        target.mSelSchoolRl = null;
        target.mSchoolTv = null;
        target.mIdCardEt = null;
        target.mNameEt = null;
    }
}
