/*
 * Shows a full-screen pager of advertisement images, one page and one indicator tab per ActorInfo
 * handed over in the launching intent, plus a close button. The start method packs the list into
 * the intent under EXTRA_DATA, and initView reads it back into actors and then joins the indicator
 * and the pager through an IndicatorViewPager. The adapter takes its page count and its images
 * from actors. Tapping a page opens that actor's link in the in-app web view, and the close button
 * ends the activity.
 */
package com.elbevik.app.sst.youer.frame.view.activity;

import com.elbevik.app.library.support.util.StringUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.elbevik.android.common.widget.viewpagerindicator.indicator.FixedIndicatorView;
import com.elbevik.android.common.widget.viewpagerindicator.indicator.IndicatorViewPager;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.view.activity.CommonWebViewAct;
import com.elbevik.app.sst.model.actor.ActorInfo;

import java.util.ArrayList;
import java.util.Collection;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 广告页
 */
public class AdvertisementAct extends BaseAppActivity {
    /**
     * Extra key for the ActorInfo list. The start method writes it and initView reads it, so both
     * must use this constant.
     */
    public static final String EXTRA_DATA = "extra.data";
    @BindView(R.id.guide_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.guide_indicator)
    FixedIndicatorView indicator;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    private LayoutInflater inflater = null;
    /**
     * Filled once in setupViews from the intent. With no extra the list stays empty and the pager
     * shows no pages.
     */
    private ArrayList<ActorInfo> actors = new ArrayList<ActorInfo>();

    private IndicatorViewPager pagerIndicator;
    /**
     * getCount returns actors.size(), so each position gets exactly one tab and one page. With an
     * empty list the pager has nothing to show.
     */
    private IndicatorViewPager.IndicatorPagerAdapter guideAdapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {

        @Override
        public int getCount() {
            return actors.size();
        }

        @Override
        public View getViewForTab(int position, View cachedView, ViewGroup container) {
            // The tab view has no per-position content, so a cached view is returned unchanged.
            if (cachedView == null) {
                cachedView = inflater.inflate(R.layout.pager_item_guide, container, false);
            }
            return cachedView;
        }

        @Override
        public View getViewForPage(int position, View cachedView, ViewGroup container) {
            // cachedView is ignored and a new ImageView is built for every page request.
            ImageView imageView = new ImageView(getApplicationContext());
            // The actor is captured as final, so each page's click listener keeps the actor of its
            // own position.
            final ActorInfo actor = actors.get(position);
            String imageUrl = actor.getIconUrl();
            // Loads the image from the actor's icon URL using the large-image options that
            // initView prepares.
            ImageLoader.getInstance().displayImage(imageUrl, imageView, imageOptions);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    String targetUrl = actor.getUrl();
                    // If the URL is reported empty, the tap does nothing.
                    if (!StringUtils.isEmpty(targetUrl)) {
                        if (!targetUrl.startsWith("http://") && !targetUrl.startsWith("https://")) {
                            targetUrl = "http://" + targetUrl;
                        }
                        // Opens the link in the app's web view activity under a fixed title.
                        CommonWebViewAct.startIntent(AdvertisementAct.this, targetUrl, "活动详情", false, true);
                    }
                }
            });
            return imageView;

        }
    };
    private DisplayImageOptions imageOptions;

    /**
     * The list goes through the Serializable overload of putExtra, so each ActorInfo in it must be
     * serializable or writing the extra fails.
     */
    public static void start(Context context, ArrayList<ActorInfo> actorInfos) {
        Intent intent = new Intent(context, AdvertisementAct.class);
        intent.putExtra(EXTRA_DATA, actorInfos);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_advertisement;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // inflater and imageOptions are read by the adapter, so they must be set before setAdapter
        // below.
        inflater = LayoutInflater.from(getApplicationContext());
        imageOptions = ImageOptionsUtil.optImageBig();

        // The extra comes back as a Serializable, and this cast is unchecked.
        ArrayList<ActorInfo> sa = (ArrayList<ActorInfo>) getIntent().getSerializableExtra(EXTRA_DATA);
        // A missing or empty extra leaves actors empty instead of failing.
        if (!StringUtils.isEmpty((Collection<?>) sa)) {
            actors.addAll(sa);
        }
        // The indicator and mViewPager must already be bound at this point, because the
        // IndicatorViewPager links the two views.
        pagerIndicator = new IndicatorViewPager(indicator, mViewPager);

        pagerIndicator.setAdapter(guideAdapter);
        // Always opens on the first advertisement.
        mViewPager.setCurrentItem(0);

        pagerIndicator.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {

            @Override
            public void onIndicatorPageChange(int position, int prePosition) {

            }

            @Override
            public void onPageChangeFinished() {

            }

        });

        // Closing only finishes this activity. Nothing is passed back to the caller.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
