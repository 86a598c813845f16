/*
 * Binds courseware entries to grid cells in a RecyclerView, each cell showing a thumbnail, title,
 * file size and checkbox. The checkbox only mirrors the item's isSelected flag, and the adapter
 * never changes selection itself. Taps on a cell go to the CourseEvent listener set through
 * setCourseEvent, together with that cell's checkbox, so the listener can update both the model
 * and the box.
 */
package com.elbevik.app.sst.module.onlinelearning.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerViewAdapter;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.childclassroom.model.Courseware;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CoursewareAdapter extends BaseRecyclerViewAdapter<Courseware, CoursewareAdapter.ViewHolder> {

    private CourseEvent courseEvent;

    private Context context;

    public CoursewareAdapter(Context context, List<Courseware> dataList) {
        super(dataList);
        this.context = context;
    }

    @Override
    protected void bindDataToItemView(final ViewHolder viewHolder, final Courseware item) {
        ImageLoader.getInstance().displayImage(item.getPics(), viewHolder.img, ImageOptionsUtil.optImageSmall());
        viewHolder.name.setText(item.getTitle());
        // Set on every bind because the RecyclerView reuses holders, so a box must not keep the
        // state of a previous item.
        viewHolder.check.setChecked(item.isSelected());
        // The label is "文件大小:" followed by the size and "M"; for example, a size of 3 shows
        // "文件大小:3M".
        viewHolder.size.setText("文件大小:"+item.getFilesize()+"M");
        viewHolder.llCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // taps. With no listener set, taps do nothing.
                if (courseEvent != null) {
                    courseEvent.onItemClick(item, viewHolder.check);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.grid_item_couserware, parent, false);

        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void setCourseEvent(CourseEvent event) {
        this.courseEvent = event;
    }

    public static class ViewHolder extends BaseRecyclerViewAdapter.SparseArrayViewHolder {
        ImageView img;
        CheckBox check;
        TextView name;
        TextView size;
        LinearLayout llCourse;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.iv_courseware_img);
            check = (CheckBox) itemView.findViewById(R.id.iv_sel_courseware);
            name = (TextView) itemView.findViewById(R.id.tv_courseware_name);
            size = (TextView) itemView.findViewById(R.id.tv_courseware_size);
            llCourse = (LinearLayout) itemView.findViewById(R.id.ll_course);
            // Applies the checkbox background skin once per holder, because the drawable does not
            // depend on the item.
            AppUtil.setTextViewSkin("background", check, R.drawable.public_checkbox_pic_bg);
        }
    }

    /**
     * Callback for cell taps. It receives the tapped item and the checkbox drawn for it.
     */
    public interface CourseEvent {

        void onItemClick(Courseware courseware, CheckBox checkbox);
    }
}
