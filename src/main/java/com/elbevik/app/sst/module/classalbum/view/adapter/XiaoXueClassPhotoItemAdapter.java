/*
 * Shows class photos grouped into rows, one row for each key in mapKeys, with a date label and a
 * grid of that group's photos in each row. getView looks up the group list in mapDatas, labels the
 * row from the first photo's creation date, and gives the grid a ClassPhotoAdapter built from the
 * group's photo URLs. Tapping a grid cell either opens the photo viewer or returns the photo as a
 * cover result, depending on the from string. Long-pressing asks whether to delete the photo,
 * reports it through OnAdapterSyncListener, and removes it from the group list before redrawing.
 */
package com.elbevik.app.sst.module.classalbum.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.listener.OnAdapterSyncListener;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.ui.adapter.classphotoalbum.ClassPhotoAdapter;
import com.elbevik.app.sst.classalbum.model.ClassPhotoDetail;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoEditAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiaoXueClassPhotoItemAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Photo groups keyed by the strings in mapKeys; a group's list is changed in place when one of
     * its photos is deleted.
     */
    private Map<String,List<ClassPhotoDetail>> mapDatas;
    /**
     * Sets the row order: row n shows the group stored under mapKeys.get(n).
     */
    private List<String> mapKeys;
    /**
     * getView matches substrings of this value to choose what a tap on a photo does.
     */
    private String from;
    private OnAdapterSyncListener onAdapterSyncListener;
    private boolean isMine;
    private SharedPreferences sharedPreferences;

    public XiaoXueClassPhotoItemAdapter(Activity activity, Map<String,List<ClassPhotoDetail>> mapDatas, List<String> mapKeys, String from, OnAdapterSyncListener onAdapterSyncListener,boolean isMine,SharedPreferences sharedPreferences){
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
        // The row count comes from the map, so mapKeys must hold at least as many keys as mapDatas
        // has entries, or mapKeys.get in getView goes out of range.
        return mapDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_class_photo,null);
            holder.date = (TextView)convertView.findViewById(R.id.tv_date);
            holder.gridView = (CustomGridView)convertView.findViewById(R.id.gridView);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder)convertView.getTag();
        }
        // A null or empty group skips all binding, so a recycled row keeps whatever it showed
        // before.
        final List<ClassPhotoDetail> listDatas = mapDatas.get(mapKeys.get(position));
        if(listDatas != null && listDatas.size() > 0){
            // Shows the text before the first space of the first photo's createDate, e.g. "day
            // time" gives "day"; a createDate with no space makes indexOf return -1, and substring
            // then throws.
            holder.date.setText(listDatas.get(0).getCreateDate().substring(0,listDatas.get(0).getCreateDate().indexOf(" ")));
            // URLs are collected in the same order as listDatas, so a grid index points to the
            // same photo in both lists; the delete path relies on this when it removes from both.
            final ArrayList<String> photoUrl = new ArrayList<>();
            for (int i = 0; i < listDatas.size(); i ++){
                photoUrl.add(listDatas.get(i).getPhotoUrl());
            }
            final ClassPhotoAdapter adapter = new ClassPhotoAdapter(activity,photoUrl);
            holder.gridView.setAdapter(adapter);
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Inside this listener, position is the grid cell index, not the row index;
                    // taps are ignored when from is null or empty or when FastClickUtils reports a
                    // quick repeat.
                    if(from != null && !StringUtils.isEmpty(from) && !FastClickUtils.isFastClick()){
                        // 根据来源页面：浏览大图，或选为封面后返回
                        if(from.indexOf("ClassPhotoRecentlyFragment") != -1 || from.indexOf("ClassPhotoDetailAct") != -1){
                            // Opens the viewer on the whole group, starting at the tapped photo;
                            // the flag after position is false only when isMine is set and
                            // AccountCache.isIdentityFive passes, the same pair that enables
                            // deletion below.
                            SSTPhotoViewAct.startWithCategory(activity,listDatas.get(0).getAlbumId(), PublishCategory.CLASSPHOTO.getValue(),photoUrl, position,!isMine || !AccountCache.isIdentityFive(activity),false);
                        }else if(from.indexOf("ClassPhotoEditAct") != -1){
                            // Hands the tapped photo's URL back under coverUrl as an OK result and
                            // closes the calling activity.
                            Intent intent = new Intent(activity,ClassPhotoEditAct.class);
                            intent.putExtra("coverUrl",listDatas.get(position).getPhotoUrl());
                            activity.setResult(Activity.RESULT_OK,intent);
                            activity.finish();
                        }
                    }
                }
            });

            holder.gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Deletion is offered only when a listener is present, isMine is set and
                    // isIdentityFive passes; otherwise the long press is still consumed.
                    if (onAdapterSyncListener != null  && isMine && AccountCache.isIdentityFive(activity)){
                        DialogUtil.doubleButtonDialog(activity, "提示", "是否确认删除", new OnDialogListener() {
                            @Override
                            public void onSure() {
                                HashMap<String, String> paramMap = new HashMap<String, String>();
                                if(photoUrl.size() > 0) {
                                    // photoId is looked up by grid index in listDatas; when
                                    // photoUrl is empty, the map is sent without it.
                                    paramMap.put("photoId", listDatas.get(position).getPhotoId());
                                }
                                // Action code 36 asks the listener to delete the photo; the local
                                // lists are trimmed after this call returns.
                                onAdapterSyncListener.onSyncOptions(36,paramMap);
                                // listDatas is the list object held in mapDatas, so this removal
                                // changes the group itself; photoUrl is trimmed at the same index
                                // to keep the two aligned, and the redraw then rebuilds each grid
                                // from listDatas.
                                listDatas.remove(position);
                                photoUrl.remove(position);
                                XiaoXueClassPhotoItemAdapter.this.notifyDataSetChanged();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                    // Returning true marks every long press as handled, so the grid does not also
                    // deliver a click for it.
                    return true;
                }
            });
        }
        return convertView;
    }

    /**
     * Caches a row's date label and grid so that recycled views skip findViewById.
     */
    class ViewHolder {
        TextView date;
        CustomGridView gridView;
    }
}
