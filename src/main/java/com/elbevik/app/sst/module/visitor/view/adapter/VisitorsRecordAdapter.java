/*
 * Lists visitor applications. Each row shows the visitor's name and type, an approval-state icon,
 * and a line with the time, type and reason. The name text is formatted differently when the list
 * serves a search. Tapping a row opens VisitorsDetailsAct for that visitor, with rapid repeat taps
 * ignored.
 */
package com.elbevik.app.sst.module.visitor.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.constant.enums.VisitorsReasonEnum;
import com.elbevik.app.sst.common.constant.enums.VisitorsTypeEnum;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.visitor.model.Visitors;
import com.elbevik.app.sst.module.visitor.view.activity.VisitorsDetailsAct;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.DateUtils;

import java.util.List;

public class VisitorsRecordAdapter extends BaseAppAdapter<Visitors> {

    /**
     * Fixed at construction and passed to AppUtil.setVisitorsTextByHtml on every bind to choose
     * the name formatting for search results.
     */
    private boolean isSearch;

    public VisitorsRecordAdapter(Context context, List<Visitors> dataList, boolean isSearch) {
        super(context, dataList);
        this.isSearch = isSearch;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_visitors;
    }

    @Override
    public void onInitView(View convertView, int position) {
        LinearLayout layout = get(convertView, R.id.visitors_layout);
        TextView name = get(convertView, R.id.tv_name);
        TextView reason = get(convertView, R.id.tv_reason);
        // Declared final so the click listener can capture this row's visitor.
        final Visitors item = getItem(position);

        // The visitor's type label is put after the name in parentheses before the HTML formatting
        // is applied.
        AppUtil.setVisitorsTextByHtml(context, name, item.getXM(), "(" + VisitorsTypeEnum.getItemName(item.getType()) + ")", isSearch);

        int drawableInt;
        // getIfLeave 0 gives the pending icon and 1 the accept icon; any other value, not only 2,
        // falls through to the refuse icon.
        if (item.getIfLeave() == 0) {
            drawableInt = R.drawable.icon_pendingapproval;
        } else if (item.getIfLeave() == 1) {
            drawableInt = R.drawable.icon_accept;
        } else {
            drawableInt = R.drawable.icon_refuse;
        }
        Drawable drawable = context.getResources().getDrawable(drawableInt);


        name.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        // Parses getETime and reformats it to minutes, then adds the type label and reason label,
        // all separated by single spaces.
        reason.setText(DateUtils.format(DateUtils.parse(item.getETime()), "yyyy-MM-dd HH:mm") + " "
                + VisitorsTypeEnum.getItemName(item.getType()) + " " + VisitorsReasonEnum.getItemName(item.getReason()));

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FastClickUtils drops a tap that follows another too closely, so one quick double
                // tap can't launch the details activity twice.
                if (!FastClickUtils.isFastClick()) {
                    // The context must be an Activity for the cast below. The visitor goes as the
                    // "visitor" extra, and request code 99 identifies the result.
                    Intent intent = new Intent(context, VisitorsDetailsAct.class);
                    intent.putExtra("visitor", item);
                    ((Activity) context).startActivityForResult(intent, 99);
                }
            }
        });
    }
}
