/*
 * Binds the class album list: each row shows an album's name, photo count and cover image, and a
 * tap opens ClassPhotoDetailAct with the album and userCode. Rows sit inside a swipe layout whose
 * delete menu is enabled only when both isMine and isClassLeader are set. Confirming a delete
 * closes the swipe menus, removes the album from dataList, redraws, and then reports action code 1
 * with albumId and position to OnAdapterSyncListener.
 */
package com.elbevik.app.sst.module.classalbum.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.android.common.listener.OnDialogListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemAdapterMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.listener.OnAdapterSyncListener;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoDetailAct;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 说明: 小学班级相册绑定类
 */
public class XiaoXueClassPhotoListAdapter extends BaseAppAdapter<ClassPhotoList> implements SwipeAdapterInterface {

    private Activity activity;
    private boolean isMine;
    private boolean isClassLeader;
    private String userCode;
    /**
     * Swipe library helper that tracks which rows' swipe layouts are open; it is given this
     * adapter so it can find each row's swipe view through getSwipeLayoutResourceId.
     */
    private SwipeItemAdapterMangerImpl mItemManger = new SwipeItemAdapterMangerImpl(this);
    private OnAdapterSyncListener onAdapterSyncListener;

    public XiaoXueClassPhotoListAdapter(Activity activity, List<ClassPhotoList> dataList, boolean isMine, boolean isClassLeader, String userCode,OnAdapterSyncListener onAdapterSyncListener){
        super(activity, dataList);
        this.activity = activity;
        this.dataList = dataList;
        this.isMine = isMine;
        this.isClassLeader = isClassLeader;
        this.userCode = userCode;
        this.onAdapterSyncListener = onAdapterSyncListener;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Must be the same id that onInitView looks up as the SwipeLayout, or the swipe manager
        // cannot find the row's swipe view.
        return R.id.swipe;
    }

    public void notifyDatasetChanged() {

    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_class_photo_list;
    }

    @Override
    public void onInitView(View view, final int position) {
        try {
            final ImageView ivCover = (ImageView) get(view,R.id.iv_cover);
            final TextView tvName = (TextView) get(view,R.id.tv_name);
            final TextView tvNum = (TextView) get(view,R.id.tv_num);
            final RelativeLayout layoutContent = (RelativeLayout) get(view,R.id.layout_content);
            final SwipeLayout swipeLayout = (SwipeLayout) get(view,R.id.swipe);
            final View layoutOper = get(view, R.id.layout_menu_oper);
            final ClassPhotoList data = getItem(position);
            // Set on every bind, not only when the view is created, because views are reused and a
            // row must not keep the swipe state of the album it showed before.
            if (isMine && isClassLeader){
                swipeLayout.setSwipeEnabled(true);
            }else{
                swipeLayout.setSwipeEnabled(false);
            }
            tvName.setText(data.getAlbumName());
            // The count is shown with the 张 suffix, e.g. 12 photos gives 12张.
            tvNum.setText(data.getPhotoCount() + "张");
            ImageLoader.getInstance().displayImage(data.getImgUrl(), ivCover, ImageOptionsUtil.optImageClassAlbum());
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that FastClickUtils treats as a quick repeat are ignored, so one tap
                    // opens one detail page.
                    if (!FastClickUtils.isFastClick()){
                        Intent intent=new Intent(activity, ClassPhotoDetailAct.class);
                        // The whole ClassPhotoList is passed as an extra, so it must be
                        // Serializable or Parcelable.
                        intent.putExtra("data", data);
                        intent.putExtra("userCode", userCode);
                        activity.startActivity(intent);
                    }
                }
            });

            layoutOper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtil.doubleButtonDialog(context, "提示", "确定删除该相册", new OnDialogListener() {
                        @Override
                        public void onSure() {
                            // The swipe layout is dropped from the manager before the row is
                            // removed, and all menus are then closed, so no open menu stays on the
                            // row that the following albums shift into.
                            mItemManger.removeShownLayouts(swipeLayout);
                            // position is the value captured at bind time; it indexes dataList
                            // before the removal, and the same value is reported to the listener.
                            dataList.remove(position);
                            mItemManger.closeAllItems();
                            notifyDataSetChanged();
                            HashMap<String, String> paramMap = new HashMap<String, String>();
                            paramMap.put("albumId", data.getAlbumId());
                            paramMap.put("position", position + "");
                            // Action code 1 is sent after the local list has already changed, so
                            // the listener receives the album's id and its former index.
                            onAdapterSyncListener.onSyncOptions(1, paramMap);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
        }catch (Exception e){

        }
    }
}
