/*
 * Binds each Classroom to a list_item_classroom row. A row shows the title, a date and source
 * line, HTML content, images and the view, like and comment counts. Account role and the isMine
 * flag decide whether the edit and delete actions appear. Delete changes the item in place,
 * refreshes the list, then passes the request to the sync listener. Edit and details open
 * activities for a result with request codes 98 and 18, which the host Activity uses to tell the
 * results apart.
 */
package com.elbevik.app.sst.module.classroom.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.common.listener.OnAdapterSyncListener;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.android.common.widget.actionsheet.ActionSheet;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.common.model.Classroom;
import com.elbevik.app.sst.module.classroom.view.activity.ClassroomDetailsAct;
import com.elbevik.app.sst.module.classroom.view.activity.ClassroomEditAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.adapter.ImageDisplayGridAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 课堂 Adapter ClassroomAdapter
 */
public class ClassroomAdapter extends BaseAppAdapter<Classroom> {

    /**
     * True when the list holds the user's own classrooms. Together with the student role, it
     * enables editing.
     */
    private boolean isMine;
    /**
     * Read by AccountLogic for the role checks and, on theme-only items, for the class name.
     */
    private SharedPreferences mPreferences;
    /**
     * Receives delete requests as action code 3 with an id and type map.
     */
    private OnAdapterSyncListener onAdapterSyncListener;

    public ClassroomAdapter(Context context,
                            List<Classroom> mlist,
                            boolean isMine,
                            OnAdapterSyncListener onAdapterSyncListener,
                            SharedPreferences mPreferences) {
        super(context, mlist);
        this.isMine = isMine;
        this.mPreferences = mPreferences;
        this.onAdapterSyncListener = onAdapterSyncListener;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_classroom;
    }

    @Override
    public void onInitView(View convertView, int position) {
        TextView title = get(convertView, R.id.tv_title);
        TextView introLabel = get(convertView, R.id.tv_introduction);
        TextView editLabel = get(convertView, R.id.tv_edit);
        CustomGridView gridView = get(convertView, R.id.grid_details_image);
        ImageView gridSingleImage = get(convertView, R.id.grid_single_image);
        TextView delImageLabel = get(convertView, R.id.tv_image_hint);
        TextView delContextLabel = get(convertView, R.id.tv_feel_content);
        TextView deleteLabel = get(convertView, R.id.tv_delete);
        TextView recommendLabel = get(convertView, R.id.tv_recommend_count);
        TextView praiseLabel = get(convertView, R.id.tv_price_count);
        TextView commentsLabel = get(convertView, R.id.tv_comment_count);
        LinearLayout layoutCheckLabel = get(convertView, R.id.layout_check);
        final View layoutSIngleView = get(convertView, R.id.ll_single_image);

        // Final so the click listeners below can use the item bound to this row.
        final Classroom classroom = getItem(position);
        // The topic name is preferred. When it is empty the theme title is used, so theme info
        // must then be non-null.
        title.setText(!StringUtils.isEmpty(classroom.getZhuTiName()) ? classroom.getZhuTiName() : classroom.getZhuTiInfo().getTitle());

        // Items whose id parses to 0 take date and author from their theme info and the class name
        // from preferences. All other items use their own fields.
        if (StringUtils.toInt(classroom.getId()) == 0) {
            introLabel.setText(DateUtils.format(DateUtils.parse(classroom.getZhuTiInfo().getUpdateTime()), "yyyy年MM月dd日") + "    来自:" + classroom.getZhuTiInfo().getTrueName() + "  " + AccountLogic.getClassName(mPreferences));
        } else {
            introLabel.setText(DateUtils.format(DateUtils.parse(classroom.getUpdateDate()), "yyyy年MM月dd日") + "    来自:" + classroom.getTrueName() + "  " + classroom.getClassName());
        }

        delContextLabel.setHint("还没有上传内容～");
        // Content is HTML, rendered through Html.fromHtml. Setting an empty string lets the hint
        // show in place of text.
        if (!StringUtils.isEmpty(classroom.getContext())) {
            delContextLabel.setText(Html.fromHtml(classroom.getContext()));
        } else {
            delContextLabel.setText("");
        }
        delImageLabel.setHint("还没有上传图片～");
        if (!StringUtils.isEmpty(classroom.getImgList())) {
            gridView.setVisibility(View.VISIBLE);
            delImageLabel.setVisibility(View.GONE);
            // Image URLs are copied into an ArrayList that both click handlers pass to the photo
            // viewer.
            final String[] imagePath = classroom.getImgList();

            List<String> images = Arrays.asList(imagePath);
            final ArrayList<String> imgList = new ArrayList<>();
            imgList.addAll(images);

            // Exactly one image uses the large single view and opens the viewer at index 0. Two or
            // more go into the grid instead.
            if (imagePath.length == 1) {
                gridView.setVisibility(View.GONE);
                layoutSIngleView.setVisibility(View.VISIBLE);

                String imgUrl = imagePath[0];
                ImageLoader.getInstance().displayImage(imgUrl, gridSingleImage, ImageOptionsUtil.optImageBig());

                gridSingleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SSTPhotoViewAct.startIntent(context, "", null, imgList, 0, true, false);
                    }
                });

            } else {
                layoutSIngleView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                ImageDisplayGridAdapter pictureAdapter = new ImageDisplayGridAdapter(context, Arrays.asList(imagePath));
                gridView.setAdapter(pictureAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Here position is the tapped grid cell, not the list row. It shadows the
                        // row's position, so the viewer opens on the image that was touched.
                        SSTPhotoViewAct.startIntent(context, "", null, imgList, position, true, false);
                    }
                });
            }
        } else {
            // With no images both image views are hidden and the "no image" hint is shown.
            gridView.setVisibility(View.GONE);
            layoutSIngleView.setVisibility(View.GONE);
            delImageLabel.setVisibility(View.VISIBLE);
        }

        // Appending "" turns each count into a String for display.
        recommendLabel.setText(classroom.getViewCount() + "");
        praiseLabel.setText(classroom.getGoodCount() + "");
        commentsLabel.setText(classroom.getCommentCount() + "");

        // Editing is offered only to a student viewing their own list. The listener is still
        // attached, but a GONE view receives no clicks.
        boolean editModel = AccountLogic.isStudent(mPreferences) && isMine ? true : false;
        editLabel.setVisibility(editModel ? View.VISIBLE : View.GONE);
        editLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole item goes along as the "classroom" extra. The cast requires the
                // context to be an Activity so that the result with code 98 comes back to it.
                Intent intent = new Intent();
                intent.setClass(context, ClassroomEditAct.class);
                intent.putExtra("classroom", classroom);
                ((Activity) context).startActivityForResult(intent, 98);
            }
        });

        // Class leaders and admins see delete only when the item has images or text to remove.
        if (AccountLogic.isClassLaderorAdmin(mPreferences) && (!StringUtils.isEmpty(classroom.getImgList()) || !StringUtils.isEmpty(classroom.getContext()))) {
            deleteLabel.setVisibility(View.VISIBLE);
        } else {
            deleteLabel.setVisibility(View.GONE);
        }
        deleteLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] delItem;
                // The option order must match the item check below: index 0 removes images and
                // index 1 removes text.
                delItem = new String[]{"删除图片",
                        "删除文字"};

                ActionSheet.init(context).setTitle("")
                        .setTheme(R.style.ActionSheetStyleIOS7).setItemTexts(delItem)
                        .setItemClickListener(new ActionSheet.ItemClikListener() {

                            @Override
                            public void onitemClick(ActionSheet actionSheet, int item) {

                                // The local item is changed and redrawn first, then the server
                                // sync is requested. For example, choosing 删除文字 on item "12" sends
                                // {id=12, type=4}. Choosing 删除图片 sends type 3 and clears the image
                                // list.
                                HashMap<String, String> paramMap = new HashMap<>();
                                paramMap.put("id", classroom.getId());
                                if (item == 0) {
                                    paramMap.put("type", "3");
                                    classroom.setImgList(null);
                                    notifyDataSetChanged();
                                } else {
                                    paramMap.put("type", "4");
                                    classroom.setContext("");
                                    delContextLabel.setHint("还没有上传内容～");
                                    notifyDataSetChanged();
                                }

                                // Action code 3 tells the listener this is a content deletion.
                                onAdapterSyncListener.onSyncOptions(3, paramMap);
                            }

                        }).setCancelText("取消").show();
            }
        });

        // Theme-only items (id 0) have no details screen, so the check row is hidden.
        layoutCheckLabel.setVisibility(StringUtils.toInt(classroom.getId()) == 0 ? View.GONE : View.VISIBLE);
        layoutCheckLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The launch is skipped when isFastClick reports true, so quick repeated taps do
                // not open several details screens.
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent();
                    intent.setClass(context, ClassroomDetailsAct.class);
                    intent.putExtra("classroomId", classroom.getId());
                    // The row position goes with the id so the result for request 18 can be
                    // matched to this list item.
                    intent.putExtra("position", position);
                    ((Activity) context).startActivityForResult(intent, 18);
                }
            }
        });
    }

}
