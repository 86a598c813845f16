/*
 * Lists open-classroom bookings. Each row shows the video name with an icon for its audit state
 * and its start–end time range. Tapping a row opens OpenDateDetailsAct for that booking and
 * expects a result back.
 */
package com.elbevik.app.sst.module.videoclass.view.adapter;

import com.elbevik.app.library.support.util.DateUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.leave.model.OpenClassroom;
import com.elbevik.app.sst.leave.view.activity.OpenDateDetailsAct;

import java.util.List;

public class OpenDateAdapter extends BaseAppAdapter<OpenClassroom> {

    public OpenDateAdapter(Context context, List<OpenClassroom> dataList) {
        super(context, dataList);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_open_data;
    }

    @Override
    public void onInitView(View convertView, int position) {
        LinearLayout layout = get(convertView, R.id.opendate_layout);
        TextView name = get(convertView, R.id.tv_visit_name);
        TextView date = get(convertView, R.id.tv_visit_date);
        // Declared final so the click listener below can capture this row's item.
        final OpenClassroom openDate = getItem(position);
        name.setText(openDate.getVideoName());

        int drawableInt = 0;
        // The icon depends only on getIfAudit; a value other than 0, 1 or 2 leaves drawableInt at
        // 0.
        switch (openDate.getIfAudit()) {
            case 0: //待审批
                drawableInt = R.drawable.icon_pending;
                break;
            case 1: //通过
                drawableInt = R.drawable.icon_pending_auditthrough;
                break;
            case 2: //不通过
                drawableInt = R.drawable.icon_pending_auditthrough_no;
                break;
        }
        Drawable drawable = context.getResources().getDrawable(drawableInt);

        // With intrinsic bounds the status icon sits to the right of the name and needs no manual
        // setBounds call.
        name.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        // Both timestamps are parsed from strings and reformatted to minute precision with the
        // pattern yyyy-MM-dd HH:mm, then joined by a spaced separator.
        date.setText(DateUtils.format(DateUtils.parse(openDate.getStartDate()), "yyyy-MM-dd HH:mm")
                + "  至  " + DateUtils.format(DateUtils.parse(openDate.getEndDate()), "yyyy-MM-dd HH:mm"));

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity, so the adapter must be built with an Activity.
                // Request code 99 lets the host's onActivityResult recognise the return, and the
                // booking travels as the "openDate" extra.
                Intent intent = new Intent(context, OpenDateDetailsAct.class);
                intent.putExtra("openDate", openDate);
                ((Activity) context).startActivityForResult(intent, 99);
            }
        });
    }
}
