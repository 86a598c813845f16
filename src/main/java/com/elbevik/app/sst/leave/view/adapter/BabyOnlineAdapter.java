/*
 * Shows a list of BabyOnline rows in a RecyclerView and reports taps on a row's control area to a
 * listener by position. onCreateViewHolder inflates the item layout into a ViewHolder that looks
 * up its views once. The base adapter then calls convert for each item, which casts the holder and
 * item and passes them to bindView. Every row gets the same "today" date text from a string
 * resource.
 */
package com.elbevik.app.sst.leave.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.model.BabyOnline;

import java.util.List;

public class BabyOnlineAdapter extends BaseRecyclerAdapter {

    private Context context;
    private OnItemClickListener listener;

    public BabyOnlineAdapter(Context context, List<BabyOnline> list) {
        super(list);
        this.context = context;
    }

    @Override
    protected void convert(BaseRecyclerAdapter.ViewHolder holder, Object item) {
        bindView((ViewHolder) holder, (BabyOnline) item);
    }

    protected void bindView(ViewHolder holder, final BabyOnline item) {
        // The position is the item's index in the data list at bind time. If equal items repeat,
        // indexOf gives the first match, so the click reports that index rather than the holder's
        // own adapter position.
        final int position = dataList.indexOf(item);
        holder.dateView.setText(context.getString(R.string.videoclass_today_time));

        holder.controlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setOnItemClickListener must have been
                // called before any row is tapped.
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.leave_recycler_item_baby_online, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        RelativeLayout controlLayout;
        TextView dateView;
        ImageView picsView;

        public ViewHolder(View itemView) {
            super(itemView);
            controlLayout = itemView.findViewById(R.id.control_layout);
            dateView = itemView.findViewById(R.id.tvDate);
            picsView = itemView.findViewById(R.id.ivPics);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
