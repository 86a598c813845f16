/*
 * Binds each Activitis item to a news row showing its title, its content and one picture. The
 * picture's URL comes from the first entry that StringUtils.parseStringArray yields from the
 * item's file URL, passed through com.elbevik.app.sst.common.e.a_2.a with an empty second argument
 * before loading. When the file URL is empty or parses to nothing, a fixed default drawable is
 * shown instead.
 */
package com.elbevik.app.sst.ui.adapter.news;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.model.activities.Activitis;

import java.util.List;

public class NewsHomeAdapter extends BaseAppAdapter<Activitis> {

    public NewsHomeAdapter(Context context, List<Activitis> datas) {
        super(context, datas);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.item_listview_news_home;
    }

    @Override
    public void onInitView(View convertView, int position) {
        TextView tv_news_home_title = get(convertView, R.id.tv_news_home_title);
        TextView tv_news_home_content = get(convertView, R.id.tv_news_home_content);
        ImageView iv_news_home_pic = get(convertView, R.id.iv_news_home_pic);

        Activitis activitis = getItem(position);

        tv_news_home_title.setText(activitis.getTitle());
        tv_news_home_content.setText(activitis.getContent());

        String fileUrl = activitis.getFileUrl();
        if (!StringUtils.isEmpty(fileUrl)) {
            String[] split = StringUtils.parseStringArray(fileUrl);
            // A null or zero-length result takes the default image, so a recycled row never keeps
            // the previous item's picture.
            if (split != null && split.length > 0) {
                String url = com.elbevik.app.sst.common.e.a_2.a(split[0], "");
                // Only the first parsed entry is shown, and any further entries are ignored.
                ImageLoader.getInstance().displayImage(url, iv_news_home_pic, ImageOptionsUtil.optIconNoticeGroup(R.drawable.bg));

            } else {
                iv_news_home_pic.setImageResource(R.drawable.appbar_news_normal);//显示默认图片
            }
        } else {
            iv_news_home_pic.setImageResource(R.drawable.appbar_news_normal);//显示默认图片
        }

    }

}
