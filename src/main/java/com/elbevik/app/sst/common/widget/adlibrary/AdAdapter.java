/*
 * Builds one ImageView per actor entry when the pager asks for it and loads the entry's icon URL
 * through ImageLoader with the ad options. Taps are forwarded, with the page position and entry,
 * to an optional listener. The ImageView itself is the page key, which isViewFromObject and
 * destroyItem depend on.
 */
package com.elbevik.app.sst.common.widget.adlibrary;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.model.ActorInfo;

import java.util.List;

/**
 * 广告页：每页一张广告图片，点击交给监听器
 */
public class AdAdapter extends PagerAdapter {

    public interface OnItemClickListener {
        void onImageClick(int position, ActorInfo actorInfo);
    }

    private final Activity activity;
    private final List<ActorInfo> actors;
    private OnItemClickListener listener;

    public AdAdapter(Activity activity, List<ActorInfo> actors) {
        this.activity = activity;
        // The list is held by reference and getCount reads its live size, so changing it elsewhere
        // needs notifyDataSetChanged to keep the pager consistent.
        this.actors = actors;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return actors.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the page view as its key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.displayImage(activity, actors.get(position).getIconUrl(), image, GlideOptions.getAdOptions());
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so a listener set after pages were built
                // still gets clicks.
                if (listener != null) {
                    // The position is captured when the page is built, and the entry is looked up
                    // again on each tap.
                    listener.onImageClick(position, actors.get(position));
                }
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
