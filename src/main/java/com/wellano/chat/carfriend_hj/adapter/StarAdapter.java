/*
 * Lists evaluation items, each with a star bar and the description of the level its stars fall in.
 * setData resets the two maps; in read-only mode it fills them from each item's saved stars, while
 * in edit mode they start empty. Each star change stores the whole-number stars and the matching
 * level ID, which the caller reads back through getScores and getId.
 */
package com.wellano.chat.carfriend_hj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.signin.bean.StarChildbean;
import com.wellano.chat.carfriend_hj.signin.bean.StarPJbean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 评价项目的星级列表. canComment "2" lets the stars be set; any other value shows the saved
 * stars (PJXJ) read-only. Each row shows the description of the XJLIST level whose range
 * (PJXJTYPE to PJXJTYPEEND) holds its stars.
 */
public class StarAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<StarPJbean> datas;
    private boolean editable;
    /**
     * Keyed by the item's XMID string, which is what EvaluateActivity looks them up with: stars
     * per item, and the ID of the matching XJLIST level per item.
     */
    private Map scores = new HashMap();
    private Map ids = new HashMap();

    public StarAdapter(Context context, ArrayList<StarPJbean> lists, String canComment) {
        inflater = LayoutInflater.from(context);
        // Only the exact string "2" makes the stars editable; null or any other value gives
        // read-only bars.
        editable = "2".equals(canComment);
        setData(lists);
    }

    @SuppressWarnings("unchecked")
    public void setData(ArrayList<StarPJbean> lists) {
        datas = lists;
        scores.clear();
        ids.clear();
        if (lists == null) {
            return;
        }
        for (StarPJbean bean : lists) {
            // Saved stars are parsed as a decimal and cut to a whole number, so "4.5" gives 4.
            // Items with no saved value get no entry and show zero stars.
            if (!editable && !TextUtils.isEmpty(bean.PJXJ)) {
                putScore(bean, (int) Float.parseFloat(bean.PJXJ));
            }
        }
    }

    @SuppressWarnings("unchecked")
    public Map<Integer, Integer> getScores() {
        return scores;
    }

    @SuppressWarnings("unchecked")
    public Map<Integer, String> getId() {
        return ids;
    }

    @SuppressWarnings("unchecked")
    private void putScore(StarPJbean bean, int score) {
        scores.put(bean.XMID, score);
        StarChildbean level = findLevel(bean, score);
        // When no level range holds the score, the level ID is stored as null, so the item's key
        // is still present.
        ids.put(bean.XMID, level != null ? level.ID : null);
    }

    private StarChildbean findLevel(StarPJbean bean, int score) {
        if (bean.XJLIST == null) {
            return null;
        }
        for (StarChildbean child : bean.XJLIST) {
            try {
                // Both ends of a range count: with levels 1–2 and 3–5, a score of 3 matches the
                // second. The first level in list order that matches wins.
                if (score >= Integer.parseInt(child.PJXJTYPE) && score <= Integer.parseInt(child.PJXJTYPEEND)) {
                    return child;
                }
            } catch (NumberFormatException e) {
                // a level without a numeric range matches no score
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.star_item, viewGroup, false);
        }
        TextView tvName = (TextView) view.findViewById(R.id.tv_star_name);
        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.rb_star);
        final TextView tvDescribe = (TextView) view.findViewById(R.id.tv_star_describe);
        final StarPJbean bean = datas.get(position);
        tvName.setText(bean.XMNAME);
        Integer score = (Integer) scores.get(bean.XMID);
        StarChildbean level = score == null ? null : findLevel(bean, score);
        tvDescribe.setText(level != null ? level.PJXJDESCRIBE : "");
        // The old listener is removed before setRating. A recycled row's listener is bound to the
        // item it showed before and would store this rating under that item's XMID.
        ratingBar.setOnRatingBarChangeListener(null);
        // An item with no score shows zero stars and an empty description.
        ratingBar.setRating(score == null ? 0 : score);
        ratingBar.setIsIndicator(!editable);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The rating is cut to a whole number before it is stored and matched, so 3.5
                // counts as 3.
                putScore(bean, (int) rating);
                StarChildbean level = findLevel(bean, (int) rating);
                tvDescribe.setText(level != null ? level.PJXJDESCRIBE : "");
            }
        });
        return view;
    }
}
