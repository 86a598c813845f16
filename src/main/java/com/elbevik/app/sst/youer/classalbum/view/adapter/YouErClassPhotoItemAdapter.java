/*
 * Shows class photos grouped into rows, one row per key in mapKeys, with the row's photos taken
 * from mapDatas under that key. Each bind fills the row's date label and nested grid from that
 * key's list. Grid taps either open the photo viewer or return the tapped photo as a cover to the
 * calling screen, depending on which caller name the from string contains. Long presses let an
 * owner with identity five confirm a deletion, which is reported through the sync listener. The
 * same list objects are shared with the map, so removals made here change the caller's data.
 */
package com.elbevik.app.sst.youer.classalbum.view.adapter;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.listener.OnAdapterSyncListener;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.classalbum.model.ClassPhotoDetail;
import com.elbevik.app.sst.ui.adapter.classphotoalbum.ClassPhotoAdapter;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoEditAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YouErClassPhotoItemAdapter extends RecyclerSwipeAdapter<YouErClassPhotoItemAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Row data keyed by the strings in mapKeys; the map and the key list must stay in step,
     * because rows look up keys by position but the count comes from the map.
     */
    private Map<String, List<ClassPhotoDetail>> mapDatas;

    private List<String> mapKeys;
    /**
     * Caller marker; taps only act when it contains one of the caller names checked below.
     */
    private String from;
    private OnAdapterSyncListener onAdapterSyncListener;
    private boolean isMine;//是否是当前用户
    private SharedPreferences sharedPreferences;

    public YouErClassPhotoItemAdapter(Activity activity, Map<String, List<ClassPhotoDetail>> mapDatas, List<String> mapKeys, String from, OnAdapterSyncListener onAdapterSyncListener, boolean isMine, SharedPreferences sharedPreferences) {
        this.activity = activity;
        this.mapDatas = mapDatas;
        this.mapKeys = mapKeys;
        this.from = from;
        this.onAdapterSyncListener = onAdapterSyncListener;
        this.isMine = isMine;
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // No swipe layout id is given, so rows here are not swipe-enabled through the library.
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.list_item_class_photo, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        try {
            // Position indexes mapKeys, and that key then selects the photo list; a missing key
            // gives null and falls to the clearing branch.
            final List<ClassPhotoDetail> listDatas = mapDatas.get(mapKeys.get(position));
            // A missing or empty list clears the recycled holder's old date, grid and handlers.
            if (listDatas != null && listDatas.size() > 0) {
                // Shows createDate up to its first space, so a value such as "A B" shows "A"; a
                // date with no space makes indexOf return -1, substring throws, and the catch
                // below stops the bind there.
                viewHolder.tvDate.setText(listDatas.get(0).getCreateDate().substring(0, listDatas.get(0).getCreateDate().indexOf(" ")));
                // Built in list order, so grid index i matches listDatas index i in both
                // listeners.
                final ArrayList<String> photoUrl = new ArrayList<>();
                for (int i = 0; i < listDatas.size(); i++) {
                    photoUrl.add(listDatas.get(i).getPhotoUrl());
                }

                ClassPhotoAdapter adapter = new ClassPhotoAdapter(activity, photoUrl);
                viewHolder.gridView.setAdapter(adapter);
                viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        if (from != null && !StringUtils.isEmpty(from) && !FastClickUtils.isFastClick()) {
                            if (from.indexOf("ClassPhotoRecentlyFragment") != -1 || from.indexOf("ClassPhotoDetailAct") != -1) {
                                // Passes the first photo's album id, the full URL list and the
                                // tapped index. The flag is true unless the user both owns the
                                // album and has identity five.
                                SSTPhotoViewAct.startWithCategory(activity, listDatas.get(0).getAlbumId(), PublishCategory.CLASSPHOTO.getValue(), photoUrl, position, !isMine || !AccountCache.isIdentityFive(activity), false);
                            } else if (from.indexOf("ClassPhotoEditAct") != -1) {
                                Intent intent = new Intent(activity, ClassPhotoEditAct.class);
                                // The tapped photo's URL goes back as the activity result, and
                                // this screen closes.
                                intent.putExtra("coverUrl", listDatas.get(position).getPhotoUrl());
                                activity.setResult(Activity.RESULT_OK, intent);
                                activity.finish();
                            }
                        }
                    }
                });
                viewHolder.gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                        // Deletion is offered only to an owner with identity five and only when a
                        // sync listener was supplied.
                        if (onAdapterSyncListener != null && isMine && AccountCache.isIdentityFive(activity)) {
                            DialogUtil.doubleButtonDialog(activity, "提示", "是否确认删除", new OnDialogListener() {
                                @Override
                                public void onSure() {

                                    HashMap<String, String> paramMap = new HashMap<>();
                                    if (photoUrl.size() > 0) {
                                        // With an empty URL list the map stays empty and is still
                                        // sent.
                                        paramMap.put("photoId", listDatas.get(position).getPhotoId());
                                    }
                                    onAdapterSyncListener.onSyncOptions(36, paramMap);
                                    // Removes from the list held inside mapDatas, so later binds
                                    // of this row no longer include the photo; photoUrl is a
                                    // separate list and is not changed here.
                                    listDatas.remove(position);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }

                        // Returning true consumes the long press, so the click listener does not
                        // also fire.
                        return true;
                    }
                });

            } else {
                viewHolder.tvDate.setText("");
                // Clearing the adapter and listeners keeps a recycled holder from acting on
                // another row's photos.
                viewHolder.gridView.setAdapter(null);
                viewHolder.gridView.setOnItemClickListener(null);
                viewHolder.gridView.setOnItemLongClickListener(null);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public int getItemCount() {
        // Item count comes from the map's size, not from mapKeys.
        return mapDatas.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvDate;
        CustomGridView gridView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            gridView = (CustomGridView) itemView.findViewById(R.id.gridView);
        }
    }
}
