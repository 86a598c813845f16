/*
 * Shows live cameras as RecyclerView rows, each with a checkbox and a name, and reports taps on a
 * row to a selection listener by list index. As in the leave list adapter, convert casts each
 * holder and item for bindItem, and onCreateViewHolder inflates the camera row. The checkbox only
 * mirrors the item's isCheck value, and a tap does not change it here.
 */
package com.elbevik.app.sst.leave.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.model.LiveCameraInfo;

import java.util.List;

public class LiveCameraAdapter extends BaseRecyclerAdapter {

    private Context context;
    private OnCameraSelectListener selectListener;

    public LiveCameraAdapter(Context context, List<LiveCameraInfo> list) {
        super(list);
        this.context = context;
    }

    protected void bindItem(final CameraViewHolder holder, LiveCameraInfo item) {
        // indexOf gives the first element equal to item, fixed at bind time, so duplicates report
        // the first copy's index.
        final int position = dataList.indexOf(item);
        holder.cbCamera.setChecked(item.isCheck());
        holder.tvCameraName.setText(item.getCameraName());
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setSelectListener must be called before any row is tapped, because the listener
                // is called here without a null check.
                selectListener.onCameraSelected(position);
            }
        });
    }

    /**
     * Inflates with attachToRoot false so the RecyclerView attaches the row, using the
     * constructor's context.
     */
    public CameraViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.leave_recycler_item_live_cameras, parent, false);
        CameraViewHolder holder = new CameraViewHolder(view);
        return holder;
    }

    @Override
    protected void convert(ViewHolder vh, Object item) {
        // The casts assume holders from onCreateViewHolder and items from the constructor's list.
        bindItem((CameraViewHolder) vh, (LiveCameraInfo) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Caches the row's container, name and checkbox once at inflation for reuse by bindItem.
     */
    public static class CameraViewHolder extends ViewHolder {
        // 列表项声明
        LinearLayout layout;
        TextView tvCameraName;
        CheckBox cbCamera;

        public CameraViewHolder(View view) {
            super(view);
            layout = (LinearLayout) view.findViewById(R.id.ll_content);
            tvCameraName = (TextView) view.findViewById(R.id.tv_camerasName);
            cbCamera = (CheckBox) view.findViewById(R.id.cb_cameras);
        }
    }

    public void setSelectListener(OnCameraSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnCameraSelectListener {
        void onCameraSelected(int position);
    }
}
