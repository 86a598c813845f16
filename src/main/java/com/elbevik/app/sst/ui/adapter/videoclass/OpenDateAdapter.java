/*
 * Lists OpenClassroom open-class periods. Each row shows the video name with an audit-state icon
 * after it and the start and end times, and tapping the row opens its details screen for a result.
 */
package com.elbevik.app.sst.ui.adapter.videoclass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.library.support.base.BaseListAdapter;
import com.elbevik.app.sst.leave.model.OpenClassroom;
import com.elbevik.app.sst.leave.view.activity.OpenDateDetailsAct;

import java.util.List;

public class OpenDateAdapter extends BaseListAdapter<OpenClassroom> {

    public OpenDateAdapter(Context context, List<OpenClassroom> dataList) {
        super(context, dataList);
    }

    @Override
    public int getContentView(int position) {
        return 2130903279;
    }

    @Override
    public void onInitView(View view, int position) {
        LinearLayout layBg = get(view, R.id.layBg);
        TextView openDateTitle = get(view, R.id.title);
        TextView openDate = get(view, R.id.openDate);

        final OpenClassroom openDateItem = getItem(position);

        openDateTitle.setText(openDateItem.getVideoName());

        int resId = 0;
        // Audit states 0, 1 and 2 each pick their own drawable; any other value leaves resId at 0.
        switch (openDateItem.getIfAudit()) {
            case 0:
                resId = 2130837827;
                break;
            case 1:
                resId = 2130837828;
                break;
            case 2:
                resId = 2130837829;
                break;
            default:
                break;
        }
        // 使用代码设置图片
        Drawable drawable = context.getResources().getDrawable(resId);
        // The arguments are left, top, right, bottom, so the icon sits after the title text at its
        // own intrinsic size.
        openDateTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        // Start and end each go through r.d and then r.a with the given pattern, and are joined by
        // the word for "to" padded with two spaces.
        openDate.setText(r.a(r.d(openDateItem.getStartDate()), "yyyy-MM-dd HH:mm") + "  至  "
                + r.a(r.d(openDateItem.getEndDate()), "yyyy-MM-dd HH:mm"));

        // Each bind sets a new listener, replacing the one from the row's earlier item.
        // openDateItem is final so the anonymous class can capture it.
        layBg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // context must be an Activity for the cast below. The item travels under the extra
                // key "openDate", and the result returns to that activity's onActivityResult with
                // request code 70.
                Intent intent = new Intent(context, OpenDateDetailsAct.class);
                intent.putExtra("openDate", openDateItem);
                ((Activity) context).startActivityForResult(intent, 70);
            }
        });
    }

}
