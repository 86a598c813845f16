/*
 * Shows WeekPlan rows with the ViewHolder pattern: a row is inflated once, its child views are
 * cached in the tag, and later binds reuse them. Each bind splits the creation date into a date
 * part and a weekday-plus-time part, fills in the title and text, and shows the first attached
 * image when there is one. setDatas only swaps the list reference, so notifyDataSetChanged has to
 * follow it before the change appears.
 */
package com.elbevik.app.sst.ui.adapter.plan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.plan.model.WeekPlan;

import java.util.List;

public class WeekPlanHomeAdapter extends BaseAdapter {

    private Context context = null;
    private List<WeekPlan> datas = null;
    private DisplayImageOptions displayImageOptions;

    public WeekPlanHomeAdapter(Context con, List<WeekPlan> list) {

        context = con;
        datas = list;
        displayImageOptions = ImageOptionsUtil.optImageBig();
    }

    @Override
    public int getCount() {

        return datas.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself, not the WeekPlan stored there.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    public void setDatas(List<WeekPlan> datas) {

        this.datas = datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        WeekPlan weekPlan;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent, the layout params on the row root's XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_weekplan_parents, null);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.pics = (ImageView) convertView.findViewById(R.id.pics);
            holder.info = (TextView) convertView.findViewById(R.id.info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        weekPlan = datas.get(position);
        // createDate must contain a space, and a colon after its last space, or substring throws.
        // For "D 08:30:15", strHM is " 08:30:15" and strYMD is "D", and the time line becomes the
        // weekday, a space and " 08:30", with the seconds cut off.
        String strHM = weekPlan.getCreateDate().substring(weekPlan.getCreateDate().lastIndexOf(" "));
        String strYMD = weekPlan.getCreateDate().substring(0, weekPlan.getCreateDate().indexOf(" "));
        String week = DateUtils.getWeekDay(weekPlan.getCreateDate());
        holder.time.setText(week + " " + strHM.substring(0, strHM.lastIndexOf(":")));
        holder.date.setText(strYMD.trim());
        holder.title.setText(weekPlan.getTitle());
        holder.info.setText(weekPlan.getWContext());
        if (!StringUtils.isEmpty(weekPlan.getFileUrl())) {
            holder.pics.setMaxHeight(k.b(context, 300.0F));
            // Only the first of several '|'-separated URLs is shown; a single URL is loaded as it
            // is.
            if (weekPlan.getFileUrl().indexOf("|") != -1) {
                String[] strs = weekPlan.getFileUrl().split("\\|");
                ImageLoader.getInstance().displayImage(strs[0], holder.pics, displayImageOptions);
            } else {
                ImageLoader.getInstance().displayImage(weekPlan.getFileUrl(), holder.pics, displayImageOptions);
            }
            holder.pics.setVisibility(View.VISIBLE);
            // Both branches set visibility and the line limit because a reused holder may come
            // from a row of the other kind: 3 lines with an image, 5 without.
            holder.info.setMaxLines(3);
        } else {
            holder.pics.setVisibility(View.GONE);
            holder.info.setMaxLines(5);
        }

        return convertView;
    }

    static class ViewHolder {

        TextView date, title, time, info;
        View line1, line2;
        ImageView pics;
    }
}
