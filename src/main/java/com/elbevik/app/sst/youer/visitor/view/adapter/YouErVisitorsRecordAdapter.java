/*
 * Binds Visitors records to list rows. The first line shows the name with the visitor type in
 * parentheses and a status icon. The second line shows the time, type and reason. The isSearch
 * flag fixed at construction is passed to AppUtil.setVisitorsTextByHtml for every row. Tapping a
 * row opens VisitorsDetailsAct with the record as the visitor extra and request code 99.
 */
package com.elbevik.app.sst.youer.visitor.view.adapter;

import com.elbevik.app.library.support.util.FastClickUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerViewAdapter;
import com.elbevik.app.sst.common.constant.enums.VisitorsReasonEnum;
import com.elbevik.app.sst.common.constant.enums.VisitorsTypeEnum;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.visitor.model.Visitors;
import com.elbevik.app.sst.module.visitor.view.activity.VisitorsDetailsAct;
import com.elbevik.app.library.support.util.DateUtils;

import java.util.List;

public class YouErVisitorsRecordAdapter extends BaseRecyclerViewAdapter<Visitors, YouErVisitorsRecordAdapter.ViewHolder> {

    private Context context;
    private boolean isSearch;

    public YouErVisitorsRecordAdapter(Context context, List<Visitors> dataList, boolean isSearch) {
        super(dataList);
        this.context = context;
        this.isSearch = isSearch;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_visitors, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    protected void bindDataToItemView(ViewHolder viewHolder, final Visitors item) {
        final int position = dataList.indexOf(item);
        AppUtil.setVisitorsTextByHtml(context, viewHolder.name, item.getXM(), "(" + VisitorsTypeEnum.getItemName(item.getType()) + ")", isSearch);
        int drawableInt;
        // IfLeave 0 selects icon_pendingapproval and 1 selects icon_accept. Every other value,
        // negative ones included, falls through to icon_refuse.
        if (item.getIfLeave() == 0) {
            drawableInt = R.drawable.icon_pendingapproval;
        } else if (item.getIfLeave() == 1) {
            drawableInt = R.drawable.icon_accept;
        } else {
            drawableInt = R.drawable.icon_refuse;
        }
        Drawable drawable = context.getResources().getDrawable(drawableInt);
        viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        // ETime is parsed and reformatted as yyyy-MM-dd HH:mm. The type and reason names are then
        // looked up through their enums and joined with single spaces, for example time, then type
        // name, then reason name.
        viewHolder.reason.setText(DateUtils.format(DateUtils.parse(item.getETime()), "yyyy-MM-dd HH:mm") + " " + VisitorsTypeEnum.getItemName(item.getType())
                + " " + VisitorsReasonEnum.getItemName(item.getReason()));
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isFastClick returns true the tap does nothing. Otherwise the record is put
                // in the Intent, which requires Visitors to be Serializable or Parcelable, and
                // context must be an Activity for the cast.
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(context, VisitorsDetailsAct.class);
                    intent.putExtra("visitor", item);
                    ((Activity) context).startActivityForResult(intent, 99);
                }
            }
        });
    }

    /**
     * Caches the row layout and its two text views, looked up once by id when the holder is
     * created.
     */
    public static class ViewHolder extends BaseRecyclerViewAdapter.SparseArrayViewHolder {
        LinearLayout layout;
        TextView name;
        TextView reason;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.visitors_layout);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            reason = (TextView) itemView.findViewById(R.id.tv_reason);
        }
    }

}
