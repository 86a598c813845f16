/*
 * Fills each notice row with the sender name or title, two renderings of the send date, the body
 * text, the first attached image, an unread badge, a group flag and a sign marker. BaseAppAdapter
 * takes the layout from getContentView and calls onInitView for each position, with get() finding
 * the child views. Image loads carry a CoverLoadingListener that applies a bitmap only while the
 * view's tag still holds the requested URL. Tapping the sign marker of an item whose userMustSign
 * is 1 sets the shared Notice to 2, redraws the list, then calls the OnItemListener passed in.
 */
package com.elbevik.app.sst.ui.adapter.notice;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.android.common.widget.RemindView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.notice.model.Notice;

import java.util.List;
import android.graphics.Bitmap;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 类描述：公告列表adapter
 */
public class NoticeListAdapter extends BaseAppAdapter<Notice> {

    /**
     * Compared with each item's sender mail; a match marks the notice as one the viewer sent, and
     * that hides the sign marker.
     */
    private String mailNum;

    /**
     * May be null; SignClickListener checks for that before calling onSign.
     */
    OnItemListener onItemListener;

    public NoticeListAdapter(Context context, List<Notice> datas, String mailNum, OnItemListener onItemListener) {
        super(context, datas);
        this.onItemListener = onItemListener;
        this.mailNum = mailNum;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.item_listview_notice_msg;
    }

    @Override
    public void onInitView(View convertView, int position) {
        // Found by a numeric id instead of an R constant; it shows the sender name, or the title
        // when that name is empty.
        TextView list_notice_user = get(convertView, 2131099751);
        TextView list_num_date = get(convertView, R.id.list_num_date);
        TextView list_data = get(convertView, R.id.list_data);
        TextView list_notice_title = get(convertView, R.id.list_notice_title);
        ImageView iv_file = get(convertView, R.id.iv_file);
        TextView tv_flag = get(convertView, R.id.tv_flag);
        RemindView item_remind_view = get(convertView, R.id.item_remind_view);
        TextView tv_sign = get(convertView, R.id.tv_sign);

        Notice item = dataList.get(position);
        String sendTrueName = item.getSendTrueName();

        list_notice_user.setText(StringUtils.isEmpty(sendTrueName) ? item.getTitle() : sendTrueName);

        // An exception while formatting the send date is swallowed, so the view keeps whatever
        // text it held before.
        try {
            list_num_date.setText(r.a(context, item.getSendDate()));
        } catch (Exception e) {
        }
        list_notice_title.setText(item.getContext());

        list_data.setText(item.getSendDateStr(""));

        String fileUrl = item.getFileUrl();
        if (StringUtils.isEmpty(fileUrl)) {
            iv_file.setVisibility(View.GONE);
        } else {
            iv_file.setVisibility(View.VISIBLE);
            // Several URLs may be joined by '|'; only the first is loaded, so "a.jpg|b.jpg" shows
            // a.jpg.
            String[] split = fileUrl.split("\\|"); //分割字符串
            if (split != null && split.length > 0) {
                // The tag marks the URL this view now expects; CoverLoadingListener compares
                // against it so a late result for a reused row can't replace the newer image.
                iv_file.setTag(split[0]);
                ImageLoader.getInstance().displayImage(split[0], iv_file, ImageOptionsUtil.optImageBigNoLoading(), new CoverLoadingListener(this, iv_file));
            }
        }

        /**
         * 角标显示
         */
        if (item.getNoReadCount() > 0) {
            // A count of 3 shows "3"; zero or below clears the text and hides the badge, so a
            // reused row doesn't keep an old count.
            item_remind_view.setText(item.getNoReadCount() + "");
            item_remind_view.show();
        } else {
            item_remind_view.setText("");
            item_remind_view.hide();
        }

        if (!StringUtils.isEmpty(item.getGroupId())) {
            tv_flag.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the flag's space in the layout, unlike GONE, so rows with and
            // without a group keep the same alignment.
            tv_flag.setVisibility(View.INVISIBLE);
        }

        //区分签收
        if (!item.getSenderUserMail().equals(mailNum)) {
            /**只有收件箱的公告才有未读、签收按钮*/
            if (item.getUserMustSign() == 1) {//待签收
                // Values 1 and 2 both show the marker with the same empty text; any other value
                // hides it.
                tv_sign.setText("");
                tv_sign.setVisibility(View.VISIBLE);
            } else if (item.getUserMustSign() == 2) {//已签收
                tv_sign.setText("");
                tv_sign.setVisibility(View.VISIBLE);
            } else {//不需签收
                tv_sign.setText("");
                tv_sign.setVisibility(View.GONE);
            }
        } else {
            /**发件箱不显示签收按钮*/
            tv_sign.setText("");
            tv_sign.setVisibility(View.GONE);
        }

        // Attached on every bind, even when the marker is hidden, and bound to this row's Notice
        // so a reused view acts on its current item.
        tv_sign.setOnClickListener(new SignClickListener(this, item));

    }

    static class CoverLoadingListener implements ImageLoadingListener {
        final NoticeListAdapter adapter;
        private final ImageView ivCover;

        CoverLoadingListener(NoticeListAdapter adapter, ImageView ivCover) {
            this.adapter = adapter;
            this.ivCover = ivCover;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Ignores the result once the view has been rebound to a different URL; the start,
            // failure and cancel callbacks do nothing.
            if (imageUri.equals(ivCover.getTag())) {
                ivCover.setImageBitmap(loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

    }

    static class SignClickListener implements View.OnClickListener {

        final NoticeListAdapter adapter;
        private final Notice notice;

        SignClickListener(NoticeListAdapter adapter, Notice notice) {
            this.adapter = adapter;
            this.notice = notice;
        }

        @Override
        public void onClick(View v) {
            // Only a pending item reacts. The model changes and the list redraws before onSign
            // runs, so the host already sees userMustSign as 2.
            if (notice.getUserMustSign() == 1) {///待签收
                notice.setUserMustSign(2);//改为已签收
                adapter.notifyDataSetChanged();
                if (null != adapter.onItemListener) {
                    adapter.onItemListener.onSign(notice);
                }
            }
        }
    }

    public interface OnItemListener {
        void onSign(Notice item);
    }
}
