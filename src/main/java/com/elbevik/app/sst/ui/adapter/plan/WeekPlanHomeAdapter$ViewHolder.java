package com.elbevik.app.sst.ui.adapter.plan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class WeekPlanHomeAdapter$ViewHolder {

        TextView date, title, time, info;
        View line1, line2;
        ImageView pics;
    }
