/*
 * Binds each Classroom entry to a recycled list row: title, date line, HTML text, images as one
 * large picture or a grid, counts, and buttons that depend on the account's role. Image taps open
 * SSTPhotoViewAct with the full URL list and the tapped index. Edit taps start ClassroomEditAct
 * for a result, and the counts row opens ClassroomDetailsAct. The delete action sheet changes the
 * item in place, redraws the list, then passes the request to onAdapterSyncListener. Every branch
 * sets both visibility and content, so a reused row keeps nothing from an earlier item.
 */
package com.elbevik.app.sst.ui.adapter.classroom;

import com.elbevik.app.library.support.util.StringUtils;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.widget.actionsheet.ActionSheet;
import com.elbevik.android.common.a.OnAdapterSyncListener;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.library.support.base.BaseListAdapter;
import com.elbevik.app.sst.StorageUtil;
import com.elbevik.app.sst.common.e.ImageOptions;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.common.model.Classroom;
import com.elbevik.app.sst.ui.activity.classroom.ClassroomDetailsAct;
import com.elbevik.app.sst.ui.activity.classroom.ClassroomEditAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.adapter.ImageDisplayGridAdapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ClassroomAdapter extends BaseListAdapter<Classroom> {

  /**
   * Together with the student check, this decides whether the edit button shows.
   */
  private boolean isMine;
  /**
   * Passed to AccountLogic to read the current account's role.
   */
  private SharedPreferences mPreferences;
  /**
   * Receives the delete request built in the action sheet, with operation code 3 and an id/type
   * map.
   */
  OnAdapterSyncListener onAdapterSyncListener;

  public ClassroomAdapter(Context context, List<Classroom> datas, boolean isMine,
      OnAdapterSyncListener onAdapterSyncListener, SharedPreferences preferences) {
    super(context, datas);
    this.isMine = isMine;
    mPreferences = preferences;
    this.onAdapterSyncListener = onAdapterSyncListener;
  }

  @Override
  public int getContentView(int type) {
    return R.layout.layout_classroom_item;
  }

  @Override
  public void onInitView(View convertView, int position) {
    TextView titleTv = get(convertView, R.id.tv_classroom_title);
    TextView dateTv = get(convertView, R.id.tv_classroom_date);
    TextView editTv = get(convertView, R.id.tv_classroom_edit);
    CustomGridView imageCgv = get(convertView, R.id.cgv_image);
    ImageView singleImage = get(convertView, R.id.iv_classroom_single);
    TextView imageHint = get(convertView, R.id.tv_image_hint);
    final TextView contextTv = get(convertView, R.id.tv_classroom_context);
    TextView actionTv = get(convertView, R.id.tv_classroom_action);
    TextView viewCountTv = get(convertView, R.id.tv_classroom_view_count);
    TextView goodCountTv = get(convertView, R.id.tv_classroom_zan_count);
    TextView commentTv = get(convertView, R.id.tv_classroom_comment_count);
    LinearLayout layout = get(convertView, R.id.ll_classroom_count);
    final View singleImageLayout = get(convertView, R.id.ll_single_image);

    final Classroom item = getItem(position);
    // Uses ZhuTiName when it is present; otherwise falls back to the theme info's title.
    String title = StringUtils.isEmpty(item.getZhuTiName()) ? item.getZhuTiInfo().getTitle() : item.getZhuTiName();
    titleTv.setText(title);

    // An id of 0 also hides the counts row (see below), so such an entry can show text and images
    // but cannot open a details page.
    if (StringUtils.toInt(item.getId()) == 0) {// id为0时使用主题信息
      String date = DateUtils.format(DateUtils.parse(item.getZhuTiInfo().getUpdateTime()), "yyyy年MM月dd日");
      date =
          date + "    " + "来自:" + item.getZhuTiInfo().getTrueName() + "  "
              + AccountCache.getClassName(mAppContext);
      dateTv.setText(date);
    } else {
      String date = DateUtils.format(DateUtils.parse(item.getUpdateDate()), "yyyy年MM月dd日");
      date = date + "    " + "来自:" + item.getTrueName() + "  " + item.getClassName();
      dateTv.setText(date);
    }

    // Text is cleared to an empty string, not left as is, so the hint shows and a recycled row
    // does not keep the last item's text.
    contextTv.setHint("还没有上传内容～");
    if (!StringUtils.isEmpty(item.getContext())) {
      contextTv.setText(Html.fromHtml(item.getContext()));
    } else {
      contextTv.setText("");
    }

    imageHint.setHint("还没有上传图片～");
    // Both image views are set in every branch, because a reused row may have been in any of the
    // three states.
    if (!StringUtils.isEmpty(item.getImgList())) {
      imageCgv.setVisibility(View.VISIBLE);
      imageHint.setVisibility(View.GONE);

      String[] imageUrls = item.getImgList();
      List<String> list = Arrays.asList(imageUrls);
      // One copy of all URLs is captured by both click listeners and sent as imgPaths, so the
      // viewer can page through every image and start at currentIndex.
      final ArrayList<String> data = new ArrayList<>();
      data.addAll(list);
      // A single image uses the large image view; two or more use the grid. For example, three
      // URLs give a grid whose third cell sends currentIndex 2.
      if (imageUrls.length == 1) {
        imageCgv.setVisibility(View.GONE);
        singleImageLayout.setVisibility(View.VISIBLE);

        String imageUrl = imageUrls[0];
        ImageLoader.a().a(imageUrl, singleImage, ImageOptions.d());

        singleImage.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
            Intent intent = new Intent(context, SSTPhotoViewAct.class);
            intent.putExtra("imageRootDir",
                StorageUtil.a(context, "/examplecorp/SST/medias/image/"));
            intent.putExtra("isShowBottomDialog", true);
            intent.putExtra("isView", true);
            intent.putExtra("imgPaths", data);
            intent.putExtra("currentIndex", 0);
            context.startActivity(intent);
          }
        });
      } else {
        singleImageLayout.setVisibility(View.GONE);
        imageCgv.setVisibility(View.VISIBLE);
        ImageDisplayGridAdapter adapter =
            new ImageDisplayGridAdapter(context, Arrays.asList(imageUrls));
        imageCgv.setAdapter(adapter);

        imageCgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(context, SSTPhotoViewAct.class);
            intent.putExtra("imageRootDir",
                StorageUtil.a(context, "/examplecorp/SST/medias/image/"));
            intent.putExtra("isShowBottomDialog", true);
            intent.putExtra("isView", true);
            intent.putExtra("imgPaths", data);
            intent.putExtra("currentIndex", position);
            context.startActivity(intent);
          }
        });
      }
    } else {
      imageCgv.setVisibility(View.GONE);
      singleImageLayout.setVisibility(View.GONE);
      imageHint.setVisibility(View.VISIBLE);
    }

    viewCountTv.setText(String.valueOf(item.getViewCount()));
    goodCountTv.setText(String.valueOf(item.getGoodCount()));
    commentTv.setText(String.valueOf(item.getCommentCount()));

    // The edit button shows only when the account is a student and the list shows the user's own
    // entries.
    editTv.setVisibility(
        AccountLogic.isStudent(mPreferences) && isMine ? View.VISIBLE : View.GONE);
    editTv.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(context, ClassroomEditAct.class);
        // The row's model object goes to the editor, and context is cast to Activity to start it
        // for a result. Context must be an Activity, and the caller matches the result on request
        // code 69.
        intent.putExtra("classroom", item);
        ((Activity) context).startActivityForResult(intent, 69);
      }
    });

    // The delete action shows only for a class leader or admin, and only when there are images or
    // text to remove.
    if (AccountLogic.isClassLaderorAdmin(mPreferences)
        && (!StringUtils.isEmpty(item.getImgList()) || !StringUtils.isEmpty(item.getContext()))) {
      actionTv.setVisibility(View.VISIBLE);
    } else {
      actionTv.setVisibility(View.GONE);
    }

    actionTv.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        String[] itemArry = new String[] {"删除图片", "删除文字"};
        ActionSheet.init(context).setTitle("").setTheme(R.style.ActionSheetCancelButtonBlackTextStyle)
            .setItemTexts(itemArry).setItemClickListener(new ActionSheet.ItemClikListener() {
              @Override
              public void onitemClick(ActionSheet actionSheet, int index) {
                // The map sends the entry id and a type of "3" to delete images or "4" to delete
                // text. Deleting text on id "12" sends {id=12, type=4}. The item is changed and
                // redrawn before the listener is called.
                HashMap<String, String> map = new HashMap<>();
                map.put("id", item.getId());
                if (index == 0) {
                  map.put("type", "3");
                  item.setImgList(null);
                  notifyDataSetChanged();
                } else {
                  map.put("type", "4");
                  item.setContext("");
                  contextTv.setHint("还没有上传内容～");
                  notifyDataSetChanged();
                }
                onAdapterSyncListener.onSyncOptions(3, map);
              }
            }).setCancelText("取消").show();
      }
    });

    // There is no record behind id 0, so its counts and the details link are hidden.
    layout.setVisibility(
        StringUtils.toInt(item.getId()) == 0 ? View.GONE : View.VISIBLE);
    layout.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // When FastClickUtils reports a fast click, the tap is ignored, so rapid taps do not open
        // the details page twice.
        if (!FastClickUtils.isFastClick()) {
          Intent intent = new Intent();
          intent.setClass(context, ClassroomDetailsAct.class);
          intent.putExtra("classroomId", item.getId());
          context.startActivity(intent);
        }
      }
    });
  }
}
