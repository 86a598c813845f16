package com.elbevik.app.sst.module.news.view.adapter;

import android.content.Context;

import com.elbevik.app.sst.model.activities.Activitis;

import java.util.List;

/**
 * 活动列表 (RecyclerView): the news list's adapter with the rows that ActivitesHomeAdapter fills.
 */
public class ActivitiesAdapter extends NewsAdapter {

    public ActivitiesAdapter(Context context, List<Activitis> dataList) {
        super(new ActivitesHomeAdapter(context, dataList));
    }
}
