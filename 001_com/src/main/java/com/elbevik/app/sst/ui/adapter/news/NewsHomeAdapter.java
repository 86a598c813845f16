package com.elbevik.app.sst.ui.adapter.news;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b.g_2;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.a_2;
import com.elbevik.app.sst.common.e.u_2;
import com.elbevik.app.sst.model.activities.Activitis;

import java.util.List;

public class NewsHomeAdapter extends a_2<Activitis> {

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
            if (split != null && split.length > 0) {
                String url = com.elbevik.app.sst.common.e.a_2.a(split[0], "");
                g_2.a().a(url, iv_news_home_pic, u_2.a(R.drawable.bg));

            } else {
                iv_news_home_pic.setImageResource(R.drawable.appbar_news_normal);//显示默认图片
            }
        } else {
            iv_news_home_pic.setImageResource(R.drawable.appbar_news_normal);//显示默认图片
        }

    }

}
