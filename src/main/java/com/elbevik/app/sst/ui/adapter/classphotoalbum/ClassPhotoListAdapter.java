/*
 * Binds album summaries to list rows that show the name, photo count and cover image. Each row has
 * a content area and a side delete panel whose width is passed in. Tapping the content opens the
 * album detail screen with the album as the data extra. The delete button asks for confirmation,
 * removes the row, and reports the album id and position to the sync listener with action code 1.
 */
package com.elbevik.app.sst.ui.adapter.classphotoalbum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.listener.OnAdapterSyncListener;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoDetailAct;

import java.util.HashMap;
import java.util.List;

public class ClassPhotoListAdapter extends BaseAppAdapter<ClassPhotoList> {

    /**
     * Holds the same list that is passed to the base constructor.
     */
    private List<ClassPhotoList> datas;
    /**
     * Pixel width given to the delete panel in each row.
     */
    private int rightWidth = 0;

    Activity activity;
    OnAdapterSyncListener onAdapterSyncListener;

    public ClassPhotoListAdapter(Context context, Activity activity, List<ClassPhotoList> data, int rightWidth, OnAdapterSyncListener onAdapterSyncListener) {
        super(context, data);
        this.context = context;
        this.activity = activity;
        this.datas = data;
        this.rightWidth = rightWidth;
        this.onAdapterSyncListener = onAdapterSyncListener;
    }

    @Override
    public int getContentView(int postion) {
        return R.layout.adapter_class_photo_list_item;
    }

    @Override
    public void onInitView(View convertView, final int position) {
        ImageView imgIcon = get(convertView, R.id.fts_headimg);
        TextView tvNickName = get(convertView, R.id.tv_nickName);
        TextView tvCount = get(convertView, R.id.tv_iamge_count);
        View clMain = get(convertView, R.id.cl_main);
        ImageButton ibDeleteUser = get(convertView, R.id.ib_delete_item);
        View vDelete = get(convertView, R.id.ll_delete);

        // Layout params are replaced on every bind, so the content fills the row and the delete
        // panel takes exactly rightWidth beside it; for example, a rightWidth of 200 gives a
        // 200-pixel panel.
        clMain.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        vDelete.setLayoutParams(new LinearLayout.LayoutParams(
                rightWidth, LinearLayout.LayoutParams.MATCH_PARENT));

        final ClassPhotoList item = getItem(position);
        tvNickName.setText(item.getAlbumName());
        // Concatenating with an empty string produces a String, so the CharSequence overload of
        // setText is used rather than one taking a resource id.
        tvCount.setText(item.getPhotoCount() + "");
        ImageLoader.getInstance().displayImage(item.getImgUrl(), imgIcon, ImageOptionsUtil.optImageClassAlbum());

        clMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated rapid taps are ignored, so only one detail screen is started.
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(activity, ClassPhotoDetailAct.class);
                    // Passing item as an Intent extra requires ClassPhotoList to be Serializable
                    // or Parcelable.
                    intent.putExtra("data", item);
                    activity.startActivity(intent);
                }
            }
        });
        ibDeleteUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown with an empty title and message; only onSure acts.
                DialogUtil.doubleButtonDialog(activity, "", "",  new OnDialogListener() {
                    @Override
                    public void onSure() {
                        // position and item are captured at bind time, and item is still read
                        // after the row is removed, so its albumId stays available; position 3 is
                        // sent as "3".
                        removeItem(position);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("albumId", item.getAlbumId());
                        map.put("position", position + "");
                        onAdapterSyncListener.onSyncOptions(1, map);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }
}
