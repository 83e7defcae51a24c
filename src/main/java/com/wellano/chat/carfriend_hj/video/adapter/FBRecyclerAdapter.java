/*
 * Shows the chapters of one video course as a RecyclerView strip, each cell half the screen's
 * shorter side wide. Each cell is styled by comparing its chapter with the current chapter id in
 * the DataBean: the matching chapter is marked as playing, and the others as unwatched or watched
 * according to SFJS. Taps go to an OnItemClickLitener with the tapped position and the position of
 * the playing chapter last bound. setData replaces the course data and rebinds every cell.
 */
package com.wellano.chat.carfriend_hj.video.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.video.bean.VChapterInfo;

public class FBRecyclerAdapter extends RecyclerView.Adapter<FBRecyclerAdapter.ViewHolder> {

    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * Holds both the current chapter id returned by getID and the chapter list; the item count and
     * all cell content come from it.
     */
    private VChapterInfo.DataBean data;
    int width = 0;
    int height = 0;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position, int oldPositon);
    }

    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Written only in onBindViewHolder when the playing chapter's cell is bound, so it holds the
     * position from the last such bind.
     */
    private int oldPositon;

    /**
     * Must be set before cells are bound, because onBindViewHolder attaches click handlers only
     * when a listener exists.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public FBRecyclerAdapter(Activity activity, VChapterInfo.DataBean data) {
        mInflater = LayoutInflater.from(activity);
        this.activity = activity;
        WindowManager wm = this.activity.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        // Swaps the values when the device is in landscape, so width is always the shorter display
        // side: 1920x1080 gives width 1080 and height 1920, the same as portrait.
        if(width>height){
            width = wm.getDefaultDisplay().getHeight();
            height = wm.getDefaultDisplay().getWidth();
        }
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.getChapterList().size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.fb_vtitle_item, parent, false);
        ViewGroup.LayoutParams lp;
        lp = view.getLayoutParams();
        // Cells are half the shorter side wide, so a width of 1080 gives 540-pixel cells and two
        // cells fill a portrait screen.
        lp.width=width/2;
        view.setLayoutParams(lp);
        ViewHolder vh = new ViewHolder(view);
        vh.fbvname = (TextView) view.findViewById(R.id.fb_vname);
        vh.fbvstatus = (ImageView) view.findViewById(R.id.fb_vstatus);
        vh.fbwatched = (TextView) view.findViewById(R.id.fb_watched);
        view.setTag(vh);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        Log.d("ViewHolder", "onBindViewHolder: "+viewHolder);
        // Resets visibility and the default label, because a recycled holder may still carry the
        // hidden state or text of the chapter it showed before.
        viewHolder.fbvstatus.setVisibility(View.VISIBLE);
        viewHolder.fbwatched.setVisibility(View.VISIBLE);
        viewHolder.fbwatched.setText("未学");
        SpannableStringBuilder style=new SpannableStringBuilder();

        style.append(data.getChapterList().get(position).getKSMC())
                .append("-")
                .append(data.getChapterList().get(position).getZJMC())
                .append(":")
                .append(data.getChapterList().get(position).getTITLE());

        // Only the KSMC prefix is bold: for KSMC "K1", ZJMC "C2" and TITLE "T" the text is
        // "K1-C2:T", and characters 0 to 2 are bold.
        style.setSpan(new StyleSpan(Typeface.BOLD),0,data.getChapterList().get(position).getKSMC().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        viewHolder.fbvname.setText(style);

        // The playing check comes first, so the current chapter shows as playing whatever its SFJS
        // value is.
        if (data.getID().equals(data.getChapterList().get(position).getID())) {
            viewHolder.fbvstatus.setBackgroundResource(R.drawable.icon_zhengzaibofang);
            viewHolder.fbvname.setTextColor(activity.getResources().getColor(R.color.color_blue));
            viewHolder.fbwatched.setText("正在播放");
            oldPositon = position;
        } else if (data.getChapterList().get(position).getSFJS().equals("0")) {
            //未学过
            viewHolder.fbvname.setTextColor(activity.getResources().getColor(R.color.unediteable_text));
            viewHolder.fbvstatus.setBackgroundResource(R.drawable.icon_stop);
            viewHolder.fbwatched.setText("未学");
        } else if (data.getChapterList().get(position).getSFJS().equals("1")) {
            //已学过
            viewHolder.fbvname.setTextColor(activity.getResources().getColor(R.color.black));
            viewHolder.fbvstatus.setBackgroundResource(R.drawable.icon_yikanguo);
            // For a watched chapter the label shows JSRS as given instead of the default text.
            viewHolder.fbwatched.setText(data.getChapterList().get(position).getJSRS());
        }

        viewHolder.itemView.setTag(data.getChapterList().get(position));
        // 设置点击
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // position is the bind-time index captured by the handler, while oldPositon is
                    // read when the cell is tapped.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position, oldPositon);
                }
            });
        }
        // Runs last so that an entry without ZJMC overrides the span and status set above, showing
        // only its title with no status icon or label.
        if(TextUtils.isEmpty(data.getChapterList().get(position).getZJMC())){
            viewHolder.fbvname.setText( data.getChapterList().get(position).getTITLE());
            viewHolder.fbvstatus.setVisibility(View.GONE);
            viewHolder.fbwatched.setVisibility(View.GONE);
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView fbvname;
        ImageView fbvstatus;
        TextView fbwatched;
        TextView fb_Line;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Replaces the reference rather than copying it; oldPositon keeps its value until the new
     * playing chapter is bound.
     */
    public void setData(VChapterInfo.DataBean data) {
        this.data = data;
        notifyDataSetChanged();
    }

}
