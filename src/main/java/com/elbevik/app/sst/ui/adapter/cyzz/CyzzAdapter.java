/*
 * Shows one list row per key in mapKeys, each row holding a grade digit and a nested grid of that
 * key's Cyzz entries taken from mapDatas. getView reuses rows through a ViewHolder and builds a
 * fresh CyzzGridViewAdapter for the row's list on each bind. It also sets a click listener that
 * opens XiaoXueCyzzDetailAct with the tapped entry and className. mapKeys sets the row order while
 * mapDatas supplies the content, so the two must stay in step.
 */
package com.elbevik.app.sst.ui.adapter.cyzz;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.cyzz.model.Cyzz;
import com.elbevik.app.sst.module.cyzz.view.activity.XiaoXueCyzzDetailAct;
import com.elbevik.app.sst.module.cyzz.view.adapter.CyzzGridViewAdapter;

import java.util.List;
import java.util.Map;

public class CyzzAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, build grid adapters and start the detail activity.
     */
    Context context;
    private Map<String, List<Cyzz>> mapDatas;
    /**
     * Gives the row order: row n shows mapDatas.get(mapKeys.get(n)).
     */
    private List<String> mapKeys;
    String className;

    public CyzzAdapter(Context context, Map<String, List<Cyzz>> mapDatas, List<String> mapKeys,
            String className) {
        this.context = context;
        this.mapDatas = mapDatas;
        this.mapKeys = mapKeys;
        this.className = className;
    }

    /**
     * The row count comes from the map, so mapKeys needs at least this many keys or getView throws
     * IndexOutOfBoundsException.
     */
    public int getCount() {
        return mapDatas.size();
    }

    /**
     * Returns the position itself, not a data object.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_cyzz_list, null);
            holder.date = (TextView) convertView.findViewById(R.id.item_cyzz_list_date);
            holder.gridView = (CustomGridView) convertView.findViewById(R.id.item_cyzz_list_gradview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final List<Cyzz> list = mapDatas.get(mapKeys.get(position));
        if (list != null && list.size() > 0) {
            // Shows the last digit of the first entry's grade: "23" gives 23 % 10 = 3, and a
            // non-numeric grade throws NumberFormatException.
            holder.date.setText(new StringBuilder().append(
                    Integer.parseInt(list.get(0).getGrade()) % 10).append("").toString());
            // The adapter and listener are replaced on each bind, so a recycled row shows only the
            // current key's entries.
            final CyzzGridViewAdapter adapter = new CyzzGridViewAdapter(context, list);
            holder.gridView.setAdapter(adapter);
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    // Here position is the tapped cell's index inside the grid and shadows the row
                    // position, so it indexes list.
                    if (!FastClickUtils.isFastClick()) {// 调用防抖动（双击）
                        // 跳转至详情界面
                        Cyzz cyzz = list.get(position);
                        Intent intent = new Intent(context, XiaoXueCyzzDetailAct.class);
                        // Passing Cyzz as an extra requires it to be Serializable or Parcelable.
                        intent.putExtra("data", cyzz);
                        intent.putExtra("className", className);
                        context.startActivity(intent);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Caches both child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView date;
        CustomGridView gridView;
    }
}
