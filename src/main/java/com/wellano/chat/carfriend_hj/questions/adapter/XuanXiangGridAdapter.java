/*
 * Backs a RecyclerView of numbered question cells, colouring each by whether its question is
 * unanswered, answered correctly or answered wrongly, with a second variant for the focused cell.
 * The type set in the constructor or in setData picks which Questions field holds the user's
 * answer, and that field is compared with getANSWERTRUE. setData swaps the list, the focused index
 * and the type, then redraws. Clicks reach onClick, which needs the RecyclerView captured in
 * onAttachedToRecyclerView to turn the tapped view into an adapter position before calling the
 * OnItemClickListener.
 */
package com.wellano.chat.carfriend_hj.questions.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.questions.bean.Questions;

import java.util.List;

public class XuanXiangGridAdapter extends RecyclerView.Adapter<XuanXiangGridAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<Questions> dataQuestions;
    private int id;
    /**
     * Focused position; it stays -1 until setData supplies one, and onBindViewHolder then treats
     * the focus as position 0.
     */
    private int Id = -1;
    private LayoutInflater inflater;
    private RecyclerView mRecyclerView;
    /**
     * Optional; while it is null, clicks are ignored.
     */
    private OnItemClickListener listener;
 /**
  * Selects the answer field read per question: 0, 5 and 6 use getChoose, 1 getSHUNXU, 2 getSUIJI,
  * 3 getZHUANXIANG and 4 getWEIZUO; any other value skips the background step.
  */
 private int type;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Removes the item from the held list, which is the same list object the caller passed in, and
     * animates only that row out; position must be inside the list or List.remove throws
     * IndexOutOfBoundsException.
     */
    public void remove(int position){
        dataQuestions.remove(position);
        notifyItemRemoved(position);

    }
    /**
     * Only notifies, so the caller must already have inserted the item into the shared list at
     * this position for the counts to agree.
     */
    public void add(int position){
        notifyItemInserted(position);

    }
    public XuanXiangGridAdapter(Context context, List<Questions> dataQuestions,int type) {
        this.context = context;
        // The inflater is fetched once from the constructor's context and reused by every
        // onCreateViewHolder call.
        this.inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        this.dataQuestions=dataQuestions;
        this.type=type;
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of failing.
        return dataQuestions!=null? dataQuestions.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // Inflating against the parent with attachToRoot false applies the layout's parameters
         // while leaving RecyclerView to attach the view itself.
         View view = inflater.inflate(R.layout.xuanxiang_grid,
                 parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // TextView.setHeight takes pixels, so the cell text is 20 pixels high whatever the screen
        // density.
        holder.tv_tihao_grid.setHeight(20);
        // Cells are labelled 1-based, so position 0 shows "1".
        holder.tv_tihao_grid.setText(position + 1 + "");
        // The adapter itself listens to every cell, and onClick works out which cell was tapped.
        holder.itemView.setOnClickListener(this);
        int focus;
        if (Id == -1) {//初始化
            focus = 0;
        } else {//用户操作
            focus = Id;
        }

        // For these types an unanswered question holds the string "0" in getChoose rather than
        // null; a null there would throw on equals.
        if(type==0||type==5||type==6){
            //按题目里记录的选择判断状态

            if(dataQuestions.get(position).getChoose().equals("0")){//没选择

                // Each state has two drawables: the one ending in 2 goes to the focused cell and
                // the other to the rest. For example, with Id 3 only position 3 gets the focused
                // variant.
                if (focus == position) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray2);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);

                }
            }else {//已选择
                // An answered question counts as correct only if its stored string equals
                // getANSWERTRUE exactly, so both must be written in the same form.
                if(dataQuestions.get(position).getChoose().equals(dataQuestions.get(position).getANSWERTRUE())){//正确
                    if (focus == position) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_blue2);
                        holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                    } else {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaoblue);
                        holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                                                }
                }else {
                    if (focus == position) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_red2);
                        holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                    } else {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaored);
                        holder.tv_tihao_grid.setBackgroundDrawable(drawable);

                    }
                }
            }
        }
      else if(type==1){
            // For this and the remaining types, null in the type's field means unanswered, and the
            // same grey, blue and red rules as above follow.
            if(dataQuestions.get(position).getSHUNXU()==null){//没选择

                if (focus == position) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray2);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);

                }
            }else {//已选择
                if(dataQuestions.get(position).getSHUNXU().equals(dataQuestions.get(position).getANSWERTRUE())){//正确
                    if (focus == position) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_blue2);
                        holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                    } else {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaoblue);
                        holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                                                }
                }else {
                    if (focus == position) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_red2);
                        holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                    } else {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaored);
                        holder.tv_tihao_grid.setBackgroundDrawable(drawable);

                    }
                }
            }
        } else if(type==2){
            if(dataQuestions.get(position).getSUIJI()==null){//没选择

                if (focus == position) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray2);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);

                }
            }else {//已选择
                if(dataQuestions.get(position).getSUIJI().equals(dataQuestions.get(position).getANSWERTRUE())){//正确
                    if (focus == position) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_blue2);
                        holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                    } else {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaoblue);
                        holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                                                }
                }else {
                    if (focus == position) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_red2);
                        holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                    } else {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaored);
                        holder.tv_tihao_grid.setBackgroundDrawable(drawable);

                    }
                }
            }
        }
        else if(type==3){
            if(dataQuestions.get(position).getZHUANXIANG()==null){//没选择

                if (focus == position) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray2);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);

                }
            }else {//已选择
                if(dataQuestions.get(position).getZHUANXIANG().equals(dataQuestions.get(position).getANSWERTRUE())){//正确
                    if (focus == position) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_blue2);
                        holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                    } else {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaoblue);
                        holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                                                }
                }else {
                    if (focus == position) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_red2);
                        holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                    } else {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaored);
                        holder.tv_tihao_grid.setBackgroundDrawable(drawable);

                    }
                }
            }
        } else if(type==4){
            if(dataQuestions.get(position).getWEIZUO()==null){//没选择

                if (focus == position) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray2);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);

                }
            }else {//已选择
                if(dataQuestions.get(position).getWEIZUO().equals(dataQuestions.get(position).getANSWERTRUE())){//正确
                    if (focus == position) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_blue2);
                        holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                    } else {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaoblue);
                        holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                                                }
                }else {
                    if (focus == position) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_red2);
                        holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                    } else {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaored);
                        holder.tv_tihao_grid.setBackgroundDrawable(drawable);

                    }
                }
            }
        }

    }

    /**
     * Replaces the held list instead of copying it, sets the focused cell and the type, and
     * rebinds every visible cell; for type 5 it also logs each question's choice and correct
     * answer.
     */
    public void setData(List<Questions> dataQuestions, int id,int type) {
        this.Id = id;
        this.dataQuestions = dataQuestions;
        this.type=type;
        notifyDataSetChanged();
        // The logging runs after the notification and does not change what is drawn.
        if(type==5){
            for (int i = 0; i < dataQuestions.size(); i++) {
                Log.e("TAG", "onItemClick: ---------dataCuoTi"+ dataQuestions.get(i).getChoose()+"----"+dataQuestions.get(i).getANSWERTRUE());
            }
        }

    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so that onClick can map a tapped view back to its position; it is cleared again on
        // detach.
        this.mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.mRecyclerView = null;
    }

    @Override
    public void onClick(View view) {
        Log.e(TAG, "onClick: ");
        Log.e(TAG, "onClick: "+view);
        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) when the view is no longer
        // bound to an item.
        int position = mRecyclerView.getChildAdapterPosition(view);
        Log.e(TAG, "onClick: "+position );
        // Clicks are dropped while the item animator runs, for example during a remove animation,
        // so a position that is about to shift is not reported.
        if (listener != null && !mRecyclerView.getItemAnimator().isRunning()) {
            listener.onItemClick(position);
        }
    }

    private static final String TAG = XuanXiangGridAdapter.class.getSimpleName();

    /**
     * Holds the number cell, looked up once per inflated view, so that binding does not search the
     * view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_tihao_grid;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_tihao_grid = (TextView) itemView.findViewById(R.id.tv_tihao_grid);
        }
    }
    public interface OnItemClickListener {
        /**
         * 当item被点击的时候回调该方法
         * position  　　被点击的item在集合中的绝对位置 */
        void onItemClick( int position);

    }
}
