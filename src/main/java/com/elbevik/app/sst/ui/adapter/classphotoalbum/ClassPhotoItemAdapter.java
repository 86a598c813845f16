/*
 * Shows photos grouped into rows, each row being a date label above a nested grid of that group's
 * photos. Row order comes from mapKeys, and each key looks up its group's list in mapDatas. What a
 * tapped photo does depends on the from string: it either opens the photo viewer or returns the
 * photo as a cover choice. A long press can ask for confirmation, then report a delete through the
 * sync listener and drop the photo from the group's list.
 */
package com.elbevik.app.sst.ui.adapter.classphotoalbum;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.listener.OnAdapterSyncListener;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.classalbum.model.ClassPhotoDetail;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoEditAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassPhotoItemAdapter extends BaseAdapter {
    Activity activity;
    private List<String> mapKeys;
    private Map<String, List<ClassPhotoDetail>> mapDatas;
    OnAdapterSyncListener onAdapterSyncListener;
    SharedPreferences sharedPreferences;
    /**
     * from names the calling screen, and getView compares it with three fixed strings to choose
     * what a tap does; any other value makes taps do nothing.
     */
    String from;
    /**
     * isMine together with AccountCache.isIdentityFive decides both the viewer's isView flag and
     * whether long-press delete is offered.
     */
    boolean isMine;

    public ClassPhotoItemAdapter(Activity activity, Map<String, List<ClassPhotoDetail>> mapDatas, List<String> mapKeys,
                                 String from, OnAdapterSyncListener onAdapterSyncListener, boolean isMine, SharedPreferences sharedPreferences) {
        this.activity = activity;
        this.mapDatas = mapDatas;
        this.mapKeys = mapKeys;
        this.from = from;
        this.onAdapterSyncListener = onAdapterSyncListener;
        this.isMine = isMine;
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public int getCount() {
        // The count is the number of map entries, while getView reads keys from mapKeys, so
        // mapKeys needs at least as many entries as mapDatas holds.
        return mapDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a group, since rows are resolved through mapKeys
        // in getView.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Recycled rows reuse the holder stored in the view tag, so the findViewById lookups run
        // once per inflated row.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_class_photo_item_mainitem, null);
            viewHolder.date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.gridView = (CustomGridView) convertView.findViewById(R.id.gridView);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        // A key missing from mapDatas yields null; a null or empty list leaves the row's recycled
        // date and grid as they were.
        final List<ClassPhotoDetail> list = mapDatas.get(mapKeys.get(position));

        if (list != null && list.size() > 0) {
            // Keeps the text before the first space of the first photo's createDate, so "D T"
            // shows "D"; the value has to contain a space, since indexOf returns -1 otherwise and
            // substring then throws.
            viewHolder.date.setText(list.get(0).getCreateDate().substring(0, list.get(0).getCreateDate().indexOf(" ")));
            final ArrayList<String> photoUrls = new ArrayList<>();
            for (int i = 0; i < list.size(); i++)
                photoUrls.add(list.get(i).getPhotoUrl());

            // A new grid adapter is built on every bind, so the nested grid reflects the group's
            // current list whenever the row is redrawn.
            ClassPhotoAdapter mAdapter_GridView = new ClassPhotoAdapter(activity, photoUrls);
            viewHolder.gridView.setAdapter(mAdapter_GridView);
            viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                    // Taps are handled only for a non-empty from value and when FastClickUtils
                    // does not report a rapid repeat.
                    if (from != null && !StringUtils.isEmpty(from) && !FastClickUtils.isFastClick()) {
                        // Album screens open the photo viewer; the editor picks the clicked photo as cover
                        if (from.equals("ClassPhotoLRecentlyFragment") || from.equals("ClassPhotoDetailAct")) {
                            Intent intent = new Intent(activity, SSTPhotoViewAct.class);
                            intent.putExtra("imgPaths", photoUrls);
                            intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                            // isView is false only when the photos are the user's own and
                            // AccountCache.isIdentityFive holds; every other case passes true.
                            intent.putExtra("isView", isMine && AccountCache.isIdentityFive(activity) ? false : true);
                            // Grid positions match photoUrls indexes, so the viewer starts on the
                            // tapped photo.
                            intent.putExtra("currentIndex", position1);
                            activity.startActivity(intent);
                        } else if (from.equals("ClassPhotoEditAct")) {
                            Intent intent = new Intent(activity, ClassPhotoEditAct.class);
                            // The chosen URL goes back to the calling activity as coverUrl with
                            // RESULT_OK, and this activity then finishes.
                            intent.putExtra("coverUrl", list.get(position1).getPhotoUrl());
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        }
                    }
                }
            });
            viewHolder.gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position1, long arg3) {
                    // Delete is offered only when a sync listener exists and the same isMine and
                    // identity check passes; otherwise the press is still consumed and nothing
                    // happens.
                    if (onAdapterSyncListener != null && isMine && AccountCache.isIdentityFive(activity))
                        DialogUtil.doubleButtonDialog(activity, "", "是否确认删除", new OnDialogListener() {
                            @Override
                            public void onSure() {
                                HashMap<String, String> map = new HashMap<>();
                                // photoId is added only when the group has photos, and the
                                // listener receives action code 1 with that map.
                                if (photoUrls != null && photoUrls.size() > 0)
                                    map.put("photoId", list.get(position1).getPhotoId());

                                onAdapterSyncListener.onSyncOptions(1, map);
                                // list is the same object stored in mapDatas, so removing from it
                                // shrinks the group for later binds.
                                list.remove(position1);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });

                    // Returning true marks the long press as handled, so the grid does not also
                    // fire the item click.
                    return true;
                }
            });
        }

        return convertView;
    }

    static class ViewHolder {
        TextView date;
        CustomGridView gridView;
    }
}
