/*
 * Binds class members as rows with a checkbox, an avatar and a name, and keeps each member's
 * choice in the member's own select flag rather than in the adapter. A row tap is handed to the
 * listener together with the member, and the caller does the toggling. The select helpers read
 * those flags back as a count, a pipe-joined code string and a space-joined name string.
 * setSyncObjectCode turns such a code string back into flags.
 */
package com.elbevik.app.sst.module.timeline.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerViewAdapter;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.model.SingleClassPersonal;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

/**
 * 成长轨迹 -> 发送对象
 */
public class GrowPathSyncObjectAdapter extends BaseRecyclerViewAdapter<SingleClassPersonal, GrowPathSyncObjectAdapter.ViewHolder> {

    private Context context;
    private OnItemClickListener onItemClickListener;

    public GrowPathSyncObjectAdapter(Context context,
                                     List<SingleClassPersonal> dataList) {
        super(dataList);
        this.context = context;
    }

    @Override
    protected void bindDataToItemView(ViewHolder viewHolder, final SingleClassPersonal item) {
        // The position comes from the item's first match in dataList, a linear scan on every bind.
        final int position = dataList.indexOf(item);
        AppUtil.setTextViewSkin("drawableLeft", viewHolder.checkBox, R.drawable.public_checkbox_bg);
        viewHolder.checkBox.setChecked(item.isSelect());
        viewHolder.tvName.setText(item.getTrueName());
        ImageLoader.getInstance().displayImage(
            item.getAvatar(), viewHolder.ivHead,
            ImageOptionsUtil.optDefaultUserHead(item.getUserCode()));
        // The adapter changes no state on a tap; the listener has to change the flag and notify
        // the adapter before the checkbox is redrawn.
        viewHolder.layoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
            R.layout.list_item_sync_object, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public static class ViewHolder extends SparseArrayViewHolder {
        LinearLayout layoutContent;
        CheckBox checkBox;
        CircleImageView ivHead;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            layoutContent = (LinearLayout) itemView.findViewById(R.id.layout_content);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            ivHead = (CircleImageView) itemView.findViewById(R.id.iv_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Joins the codes of selected members in list order with "|" and drops the trailing separator:
     * with u1 and u3 selected this gives "u1|u3", and with none selected an empty string.
     */
    public String getSelectCode() {
        String code = "";
        for (SingleClassPersonal data : dataList) {
            if (data.isSelect()) {
                code += data.getUserCode()+"|";
            }
        }
        if(code.endsWith("|")){
            code=code.substring(0,code.length()-1);
        }
        return code;
    }

    /**
     * Works like getSelectCode but joins with single spaces, so members A and C give "A C".
     */
    public String getSelectName() {
        String name = "";
        for (SingleClassPersonal data : dataList) {
            if (data.isSelect()) {
                name += data.getTrueName() + " ";
            }
        }
        if(name.endsWith(" ")){
            name=name.substring(0,name.length()-1);
        }
        return name;
    }

    /**
     * Counts the selected members; an empty list gives 0.
     */
    public int getSelectNum() {
        int num=0;
        for (SingleClassPersonal data : dataList) {
            if (data.isSelect()) {
                num++;
            }
        }
        return num;
    }

    /**
     * Marks the members whose codes an earlier choice holds, in getSelectCode's form ("u1|u2").
     */
    public void setSyncObjectCode(String syncObjectCode) {
        if (syncObjectCode == null) {
            return;
        }
        // Codes absent from the list are ignored, and members already selected stay selected,
        // because flags are only set here and never cleared. The caller must notify the adapter to
        // redraw.
        List<String> codes = Arrays.asList(syncObjectCode.split("\\|"));
        for (SingleClassPersonal data : dataList) {
            if (codes.contains(data.getUserCode())) {
                data.setSelect(true);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(SingleClassPersonal data, int position);
    }
}
