/*
 * Builds the forum tabs. onCreateView takes the classify list from the stored JSON, or posts for
 * it when that is too short and stores the reply. showClassifies then makes one ClubChildFragment
 * per classify, passes its ID as the "classifyId" argument, and binds the pages to the TabLayout
 * through TabFragmentAdapter. The publish icon sends a user with no stored user name to login;
 * otherwise, when getMediaProvider returns true, it marks the photos for a new post and starts the
 * picker. Picked photos come back in onActivityResult and open PublishPostActivity.
 */
package com.wellano.chat.carfriend_hj.clubgroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellano.chat.carfriend_hj.PublishPostActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.bean.ClassifyBean;
import com.wellano.chat.carfriend_hj.constant.BCGlobalParams;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.login.LoginActivity;
import com.wellano.chat.carfriend_hj.photopicker.PhotoPicker;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.GsonUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The forum tab (驾考圈): one ClubChildFragment post list per classify, as tabs. The classifies
 * come from pref "CLASSIFY_JSON" (stored at login), or are fetched when it is empty. The
 * publish icon picks photos for a new post; the picker is started from the activity, so its
 * result (request 0x00e9) reaches this fragment through MainActivity.
 */
public class ClubFragment extends StatedFragment {
    private View rootView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.club_layout, container, false);
        mTabLayout = (TabLayout) rootView.findViewById(R.id.club_tab_layout);
        mViewPager = (ViewPager) rootView.findViewById(R.id.club_view_pager);
        rootView.findViewById(R.id.right_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishPost();
            }
        });
        String classifyJson = PreferenceUtils.getString("CLASSIFY_JSON");
        // A stored "[]" passes this check but gives no tabs, because showClassifies returns on an
        // empty list.
        if (!TextUtils.isEmpty(classifyJson) && classifyJson.length() >= 2) {
            showClassifies(classifyJson);
        } else {
            getClassifyList();
        }
        return rootView;
    }

    private void getClassifyList() {
        // Posts an empty parameter map. A failure is ignored and leaves the pager without tabs.
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/bbsapi/Classify/GetClassifyList", new HashMap<String, String>(),
                new AsyRequestData.RequestCallback() {
                    @Override
                    public void processData(String netJson) {
                        if (!TextUtils.isEmpty(netJson)) {
                            // Stored before parsing, so a reply of two or more characters is
                            // reused next time even if it parses to nothing.
                            PreferenceUtils.setString("CLASSIFY_JSON", netJson);
                            showClassifies(netJson);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
    }

    private void showClassifies(String classifyJson) {
        List<ClassifyBean> classifyList = GsonUtils.fromJsonList(classifyJson, ClassifyBean.class);
        // Stops when the reply parses to nothing or the fragment is detached, because the adapter
        // is given the activity.
        if (classifyList == null || classifyList.size() == 0 || getActivity() == null) {
            return;
        }
        List<Fragment> fragments = new ArrayList<>();
        String[] titles = new String[classifyList.size()];
        for (int i = 0; i < classifyList.size(); i++) {
            titles[i] = classifyList.get(i).CLASSIFYNAME;
            ClubChildFragment fragment = new ClubChildFragment();
            Bundle bundle = new Bundle();
            bundle.putString("classifyId", classifyList.get(i).ID);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // Child fragment manager keeps the pages nested in this fragment. setupWithViewPager then
        // takes the tab titles from getPageTitle.
        mViewPager.setAdapter(new TabFragmentAdapter(fragments, titles, getChildFragmentManager(), getActivity()));
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void publishPost() {
        if (TextUtils.isEmpty(PreferenceUtils.getUserName())) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        if (!getMediaProvider()) {
            return;
        }
        // Set before the picker starts, so the shared flag marks the photos as being for a new
        // post.
        BCGlobalParams.WHERETOTAKEPHOTO = "1";
        // Allows at most nine photos plus the camera. The picker is started on the activity.
        PhotoPicker.builder()
                .setPhotoCount(9)
                .setShowCamera(true)
                .start(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and empty selections.
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            if (photos != null && photos.size() > 0) {
                Intent intent = new Intent(getActivity(), PublishPostActivity.class);
                // PublishPostActivity must read the list under this key.
                intent.putExtra("photo_select_list", photos);
                startActivity(intent);
            }
        }
    }
}
