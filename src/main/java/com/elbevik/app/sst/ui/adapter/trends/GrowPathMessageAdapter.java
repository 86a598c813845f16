/*
 * Fills one row per GrowPathMessage with the publisher's avatar, name, message text and time, plus
 * a preview of the post the message points to. The preview slot is shared by a text view, an image
 * view and a sound icon, and at most one of them ends up visible, depending on what the target
 * holds. Tapping the avatar opens UserHomeAct for the publisher.
 */
package com.elbevik.app.sst.ui.adapter.trends;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.trends.model.GrowPathMessage;
import com.elbevik.app.sst.trends.view.activity.UserHomeAct;

import java.util.List;

public class GrowPathMessageAdapter extends BaseAppAdapter<GrowPathMessage>{
    Context context;

    public GrowPathMessageAdapter(Context context, List<GrowPathMessage> mDatas) {
        super(context, mDatas);
        this.context = context;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.item_mygrowpaht_message;
    }

    @Override
    public void onInitView(View view, int position) {

        final GrowPathMessage item = getItem(position);
        CircleImageView iv_avatar = get(view, R.id.iv_avatar);//头像
        TextView tv_name = get(view, R.id.tv_name);//名字
        TextView tv_content = get(view, R.id.tv_content);//文字
        TextView tv_time = get(view, R.id.tv_time);//时间
        ImageView iv_pic = get(view, R.id.iv_photo);//图片
        TextView tv_pic = get(view, R.id.tv_photo);//无图片的文字填充
        ImageView iv_sound = get(view, R.id.iv_sound);//无图片的音频

        ImageLoader.getInstance().displayImage(item.getPublisherAvatar(), iv_avatar, ImageOptionsUtil.optImageUserHead());
        tv_name.setText(item.getPublisherName());
        // The + "" always yields a String; if getContent() returns null, the text passed on is
        // "null".
        tv_content.setText(com.elbevik.app.sst.common.e.a.a_2.a(context, item.getContent() + "", false));
        tv_time.setText(item.getCreateDate());
        // Hidden up front so that only the sound branch below makes it visible again.
        iv_sound.setVisibility(View.GONE);

        // With no target, the preview falls back to a fixed notice text and the image is hidden.
        if (item.getTarget() == null) {
            tv_pic.setVisibility(View.VISIBLE);
            iv_pic.setVisibility(View.GONE);
            tv_pic.setText("该动态已删除");
        } else {

            // Target text wins over any media: when it is not empty, the photo, video and sound
            // URLs are not consulted, and media priority below is photo, then video, then sound.
            if (!StringUtils.isEmpty(item.getTarget().getContext())) {//有文字
                tv_pic.setVisibility(View.VISIBLE);
                iv_pic.setVisibility(View.GONE);
                tv_pic.setText(com.elbevik.app.sst.common.e.a.a_2.a(context, item.getTarget().getContext() + "", false));
            } else {//无文字
                tv_pic.setVisibility(View.GONE);
                iv_pic.setVisibility(View.VISIBLE);
                String url = item.getTarget().getVideoUrl();
                if (!StringUtils.isEmpty(item.getTarget().getPhotoUrl())) {//有图片
                    ImageLoader.getInstance().displayImage(item.getTarget().getPhotoUrl(), iv_pic, ImageOptionsUtil.optImageSmall());
                } else if (!StringUtils.isEmpty(url)) {//没图片，有视频，显示第一帧
                    String videoUrl = url;
                    // A still image is derived from the video address by swapping the extension,
                    // e.g. ".../clip.mp4" loads ".../clip.jpg"; an address without ".mp4" is
                    // passed on unchanged.
                    url = url.replace(".mp4", ".jpg");
                    if (StringUtils.isEmpty(url)){
                        url = videoUrl;
                    }
                    ImageLoader.getInstance().displayImage(url, iv_pic, ImageOptionsUtil.optImageSmall());
                }else if(!StringUtils.isEmpty(item.getTarget().getSoundUrl())){//无视频，有音频
                    // Sound only: the text and image slots are both hidden and just the sound icon
                    // shows.
                    tv_pic.setVisibility(View.GONE);
                    iv_pic.setVisibility(View.GONE);
                    iv_sound.setVisibility(View.VISIBLE);
                } else {
                    // A target with no text and no media leaves all three preview views hidden.
                    iv_pic.setVisibility(View.GONE);
                }
            }
        }
        // The listener captures this row's final item, so the opened page gets this publisher's
        // code, name and avatar as extras.
        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserHomeAct.class);
                intent.putExtra("userCode", item.getPublisher());
                intent.putExtra("trueName", item.getPublisherName());
                intent.putExtra("avatar", item.getPublisherAvatar());
                context.startActivity(intent);
            }
        });
    }
}
