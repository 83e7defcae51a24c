/*
 * Binds the personal-info screen's eighteen widgets (nine value views and nine tappable row
 * layouts) onto fields of PersonalInfoActivity, and clears them again. ButterKnife calls bind with
 * the activity and the view source, and calls unbind when the binding is released. Each field is
 * looked up by its layout id and then cast to the field's declared type. The quoted text passed
 * with each lookup is the field description ButterKnife puts in its error message when that id is
 * absent or has the wrong type.
 */
package com.wellano.chat.carfriend_hj;

import android.view.View;

import butterknife.ButterKnife;

/**
 * T is bounded by PersonalInfoActivity so subclasses can reuse this binder and every assignment
 * reaches a package-visible field on the target.
 */
public class PersonalInfoActivity$$ViewBinder<T extends com.wellano.chat.carfriend_hj.PersonalInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first requires the view to exist, failing with the given field description
   * if it does not, and then casts it to the field's type. The order follows the field
   * declarations, and each local view is overwritten by the next lookup. The activity's
   * setListener and updateUi read these fields, so binding must finish before they run.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pinfo_head_img, "field 'mHeadIv'");
    target.mHeadIv = finder.castView(view, R.id.pinfo_head_img, "field 'mHeadIv'");
    view = finder.findRequiredView(source, R.id.pinfo_nickname, "field 'mNicknameTv'");
    target.mNicknameTv = finder.castView(view, R.id.pinfo_nickname, "field 'mNicknameTv'");
    view = finder.findRequiredView(source, R.id.pinfo_phone, "field 'mPhoneNum'");
    target.mPhoneNum = finder.castView(view, R.id.pinfo_phone, "field 'mPhoneNum'");
    view = finder.findRequiredView(source, R.id.pinfo_pwd, "field 'mPwd'");
    target.mPwd = finder.castView(view, R.id.pinfo_pwd, "field 'mPwd'");
    view = finder.findRequiredView(source, R.id.pinfo_city, "field 'mCity'");
    target.mCity = finder.castView(view, R.id.pinfo_city, "field 'mCity'");
    view = finder.findRequiredView(source, R.id.pinfo_school, "field 'mSchool'");
    target.mSchool = finder.castView(view, R.id.pinfo_school, "field 'mSchool'");
    view = finder.findRequiredView(source, R.id.pinfo_card, "field 'mIdCard'");
    target.mIdCard = finder.castView(view, R.id.pinfo_card, "field 'mIdCard'");
    view = finder.findRequiredView(source, R.id.pinfo_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.pinfo_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.bind_wx, "field 'bind_wx'");
    target.bind_wx = finder.castView(view, R.id.bind_wx, "field 'bind_wx'");
    view = finder.findRequiredView(source, R.id.pinfo_head_rl, "field 'mHeadRl'");
    target.mHeadRl = finder.castView(view, R.id.pinfo_head_rl, "field 'mHeadRl'");
    view = finder.findRequiredView(source, R.id.pinfo_nick_rl, "field 'mNickRl'");
    target.mNickRl = finder.castView(view, R.id.pinfo_nick_rl, "field 'mNickRl'");
    view = finder.findRequiredView(source, R.id.pinfo_phone_rl, "field 'mPhoneRl'");
    target.mPhoneRl = finder.castView(view, R.id.pinfo_phone_rl, "field 'mPhoneRl'");
    view = finder.findRequiredView(source, R.id.pinfo_pwd_rl, "field 'mPwdRl'");
    target.mPwdRl = finder.castView(view, R.id.pinfo_pwd_rl, "field 'mPwdRl'");
    view = finder.findRequiredView(source, R.id.pinfo_city_rl, "field 'mCityRl'");
    target.mCityRl = finder.castView(view, R.id.pinfo_city_rl, "field 'mCityRl'");
    view = finder.findRequiredView(source, R.id.pinfo_school_rl, "field 'mSchoolRl'");
    target.mSchoolRl = finder.castView(view, R.id.pinfo_school_rl, "field 'mSchoolRl'");
    view = finder.findRequiredView(source, R.id.pinfo_card_rl, "field 'mCardRl'");
    target.mCardRl = finder.castView(view, R.id.pinfo_card_rl, "field 'mCardRl'");
    view = finder.findRequiredView(source, R.id.pinfo_name_rl, "field 'mNameRl'");
    target.mNameRl = finder.castView(view, R.id.pinfo_name_rl, "field 'mNameRl'");
    view = finder.findRequiredView(source, R.id.bind_wx_rl, "field 'bind_wx_rl'");
    target.bind_wx_rl = finder.castView(view, R.id.bind_wx_rl, "field 'bind_wx_rl'");
  }

  /**
   * Nulls the same eighteen fields that bind set, so the activity stops holding references to the
   * view tree. Any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mHeadIv = null;
    target.mNicknameTv = null;
    target.mPhoneNum = null;
    target.mPwd = null;
    target.mCity = null;
    target.mSchool = null;
    target.mIdCard = null;
    target.mName = null;
    target.bind_wx = null;
    target.mHeadRl = null;
    target.mNickRl = null;
    target.mPhoneRl = null;
    target.mPwdRl = null;
    target.mCityRl = null;
    target.mSchoolRl = null;
    target.mCardRl = null;
    target.mNameRl = null;
    target.bind_wx_rl = null;
  }
}
