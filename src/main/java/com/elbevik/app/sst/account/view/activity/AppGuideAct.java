/*
 * Shows the first-run guide pages in a ViewPager with a page indicator and closes with RESULT_OK
 * when the user is done. The pages come from GuidePresenter.getGuideItems(). Reaching the last
 * page starts a 1.5 s timer and then a half-second fade. After that, as with the start button, the
 * guide is marked as seen in AppPrefs and the screen closes.
 */
package com.elbevik.app.sst.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import butterknife.BindView;

import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.presenter.GuideContract;
import com.elbevik.app.sst.account.presenter.GuidePresenter;
import com.elbevik.app.sst.account.view.adapter.GuidePagerAdapter;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.widget.CustomIndicator;

/**
 * 引导界面
 */

public class AppGuideAct extends BaseAppMVPActivity implements GuideContract.View2 {

    @BindView(R.id.vp_container)
    ViewPager mViewPager;

    @BindView(R.id.indicator)
    CustomIndicator mPageIndicator;

    /**
     * Created once in setupPager; a later call only refreshes it.
     */
    private GuidePagerAdapter adapter;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, AppGuideAct.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.account_act_frame_app_guide;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // setupPager runs first, so the pager already has its adapter and pages when the indicator
        // is attached.
        setupPager();
        mPageIndicator.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    /**
     * 返回Presenter层
     */
    public GuidePresenter createPresenter() {
        return new GuidePresenter(this, this);
    }

    @Override
    public void onBackPressed() {
        // Back also returns RESULT_OK but leaves AppPrefs unchanged, so the guide is still treated
        // as unseen afterwards.
        finishGuide();
        super.onBackPressed();
    }

    /**
     * 初始化引导界面
     */
    private void setupPager() {
        if (adapter == null) {
            adapter = new GuidePagerAdapter(this, ((GuidePresenter) getPresenter()).getGuideItems());
            adapter.setOnGuideClickListener(new GuidePagerAdapter.OnGuideClickListener() {
                @Override
                public void onStartClick(View view, int position) {
                    AppPrefs.setAccountAppUsed(mAppContext);
                    finishGuide();
                }
            });
            // An offscreen limit equal to the page count keeps every guide page alive while
            // swiping.
            mViewPager.setOffscreenPageLimit(adapter.getCount());
            mViewPager.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) { // do nothing
            }

            @Override
            public void onPageSelected(final int position) {
                // Example: with three guide items the last index is 2, so selecting page 2
                // schedules the finish, while pages 0 and 1 do nothing.
                if (position == ((GuidePresenter) getPresenter()).getGuideItems().size() - 1) {
                    scheduleFinish(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // do nothing
            }
        });
    }

    private void scheduleFinish(final int position) {
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delay can outlast the screen, for example after back or the start button, so
                // a finishing activity does nothing here.
                if (isFinishing()) return;
                try {
                    // Compares the position captured at selection, not the pager's current page,
                    // so swiping back during the delay does not stop the fade.
                    if (position == ((GuidePresenter) getPresenter()).getGuideItems().size() - 1) {
                        AlphaAnimation animation = new AlphaAnimation(1, 0.1f);
                        animation.setDuration(500);
                        // Fill-after holds the pager at 10% opacity until the screen closes
                        // instead of snapping back to full.
                        animation.setFillAfter(true);
                        mViewPager.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) { // do nothing
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) { // do nothing
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                AppPrefs.setAccountAppUsed(mAppContext);
                                finishGuide();
                            }
                        });
                    }
                } catch (Exception e) {
                    // If preparing the fade fails, the guide is still marked as seen and closed.
                    Log.d(TAG, Log.getStackTraceString(e));
                    AppPrefs.setAccountAppUsed(mAppContext);
                    finishGuide();
                }
            }
        }, 1500L);
    }

    private void finishGuide() {
        // AppStartAct waits for this RESULT_OK before it goes on to the login check.
        setResult(RESULT_OK);
        finish();
    }
}
