/*
 * Shows people as RecyclerView rows with a name and a skinned checkbox, and reports row taps to an
 * OnItemClickListener. Binding reads each item's isSelect flag. getSelectId and getSelectName
 * build "|"-joined strings of selected user codes and names from the inherited dataList.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerViewAdapter;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.model.SingleClassPersonal;

import java.util.List;

public class YouErSingleClassPersonalAdapter extends
        BaseRecyclerViewAdapter<SingleClassPersonal, YouErSingleClassPersonalAdapter.ViewHolder> {

    private Context context;
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public YouErSingleClassPersonalAdapter(Context context, List<SingleClassPersonal> dataList) {
        super(dataList);
        this.context = context;
    }

    @Override
    protected void bindDataToItemView(final YouErSingleClassPersonalAdapter.ViewHolder viewHolder, final SingleClassPersonal item) {
        // The position is found with indexOf, so it is the first item equal to this one. It would
        // be -1 if the item were not in dataList.
        final int position=dataList.indexOf(item);

        viewHolder.tvName.setText(item.getTrueName());
        viewHolder.checkBox.setChecked(item.isSelect());

        AppUtil.setTextViewSkin("drawableLeft", viewHolder.checkBox, R.drawable.public_checkbox_bg);

        // The whole content row is clickable. The adapter changes no selection state on tap; it
        // only passes the item and its looked-up position to the listener.
        viewHolder.layoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(item,position);
                }
            }
        });

    }

    @Override
    public YouErSingleClassPersonalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows share the layout used by the list-based single-class adapter.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_single_class_personal, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    public void setOnItemListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Joins the codes of selected items with "|" in list order and drops the final separator. For
     * example, "a" and "c" give "a|c", and no selection gives "".
     */
    public String getSelectId() {
        String id = "";
        for (SingleClassPersonal data : dataList) {
            if (data.isSelect()) {
                id += data.getUserCode() + "|";
            }
        }
        if (id.endsWith("|")) {
            id = id.substring(0, id.length() - 1);
        }
        return id;
    }

    /**
     * Joins selected names the same way as getSelectId, so positions in the two strings
     * correspond.
     */
    public String getSelectName() {
        String name = "";
        for (SingleClassPersonal data : dataList) {
            if (data.isSelect()) {
                name += data.getTrueName() + "|";
            }
        }
        if (name.endsWith("|")) {
            name = name.substring(0, name.length() - 1);
        }
        return name;
    }

    /**
     * As a non-static inner class, each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends SparseArrayViewHolder {

        LinearLayout layoutContent;
        CheckBox checkBox;
        TextView tvName;


        public ViewHolder(View itemView) {
            super(itemView);

            layoutContent = (LinearLayout) itemView.findViewById(R.id.layout_content);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(SingleClassPersonal group, int position);
    }

}
