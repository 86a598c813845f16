/*
 * Renders one row of a growth-path message list: the publisher's avatar, name, comment text with
 * expressions and time, then a preview of the post the message refers to. onInitView chooses the
 * preview through an ordered branch chain. Each branch sets the visibility of both the text view
 * and the photo view, and the sound icon is reset on every call, so a reused row view never keeps
 * the previous item's preview. Tapping the avatar opens the publisher's home page.
 */
package com.elbevik.app.sst.module.timeline.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.expression.ExpressionUtil;
import com.elbevik.app.sst.trends.model.GrowPathMessage;
import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * getItem, the get view lookup and the context field used below come from BaseAppAdapter, since
 * none are declared here.
 */
public class XiaoXueGrowPathMessageAdapter extends BaseAppAdapter<GrowPathMessage> {

    public XiaoXueGrowPathMessageAdapter(Context context,
                                         List<GrowPathMessage> list) {
        super(context, list);
    }

    @Override
    public int getContentView(int position) {
        // Every position returns the same layout, so one row view holds the text, photo, video and
        // sound previews and visibility decides which one shows.
        return R.layout.list_item_growpath_message;
    }

    @Override
    public void onInitView(View view, int position) {
        // data is final so the avatar click handler can still read the publisher when it is tapped
        // later.
        final GrowPathMessage data = getItem(position);
        CircleImageView ivHead = get(view, R.id.iv_head);
        TextView tvName = get(view, R.id.tv_name);
        TextView tvComment = get(view, R.id.tv_comment);
        TextView tvTime = get(view, R.id.tv_time);
        final ImageView ivPhoto = get(view, R.id.iv_pics);
        TextView tvContent = get(view, R.id.tv_content);
        ImageView ivSound = get(view, R.id.iv_sound);

        ImageLoader.getInstance().displayImage(
            data.getPublisherAvatar(), ivHead,
            ImageOptionsUtil.optDefaultUserHead(data.getPublisher()));
        tvName.setText(data.getPublisherName());
        // Joining with "" passes a String to the expression parser even when the content is null,
        // in which case the text "null" is shown.
        tvComment.setText(ExpressionUtil.getExpression(context, data.getContent()+"", false));
        tvTime.setText(data.getCreateDate());
        // The sound icon is hidden on every bind, and only the sound branch below shows it again.
        ivSound.setVisibility(View.GONE);
        // The branches are checked in order. A null target means the post was deleted. Text is
        // preferred over media, then a photo, then a video thumbnail, then sound.
        if(data.getTargetObject()==null){
            tvContent.setVisibility(View.VISIBLE);
            ivPhoto.setVisibility(View.GONE);
            tvContent.setText("该动态已删除");
        }else if(!StringUtils.isEmpty(data.getTargetObject().getContext())){
            tvContent.setVisibility(View.VISIBLE);
            ivPhoto.setVisibility(View.GONE);
            // The same expression parsing as the comment line is used, so expression codes in the
            // post text are rendered too.
            tvContent.setText(ExpressionUtil.getExpression(context, data.getTargetObject().getContext()+"", false));
        }else{
            tvContent.setVisibility(View.GONE);
            ivPhoto.setVisibility(View.VISIBLE);
            String videoUrl=data.getTargetObject().getVideoUrl();
            if(!StringUtils.isEmpty(data.getTargetObject().getPhotoUrl())){
                // The photo preview and the video thumbnail below both load with the small-image
                // display options.
                ImageLoader.getInstance().displayImage(data.getTargetObject().getPhotoUrl(),
                        ivPhoto,
                        ImageOptionsUtil.optImageSmall());
            }else if(!StringUtils.isEmpty(videoUrl)){
                // The thumbnail URL is derived from the video URL. For example, "v/a.mp4" becomes
                // "v/a.jpg". A URL without ".mp4" is passed on unchanged.
                String videoImageUrl=videoUrl.replace(".mp4", ".jpg");
                if(StringUtils.isEmpty(videoImageUrl)){
                    videoImageUrl=videoUrl;
                }
                ImageLoader.getInstance().displayImage(videoImageUrl, ivPhoto,
                        ImageOptionsUtil.optImageSmall());
            }else if(!StringUtils.isEmpty(data.getTargetObject().getSoundUrl())){
                // The sound branch hides the photo view that the enclosing branch had just made
                // visible.
                tvContent.setVisibility(View.GONE);
                ivPhoto.setVisibility(View.GONE);
                ivSound.setVisibility(View.VISIBLE);
            }else{
                // A target that has no text, photo, video or sound leaves both the text and photo
                // views hidden, so the row shows no preview.
                ivPhoto.setVisibility(View.GONE);
            }
        }
        // Tapping the avatar opens the publisher's home page.
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserHomeAct.start(context,data.getPublisher(),0,"");
            }
        });
    }
}
