// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): holds its content, refreshes on pull down and loads more on pull up.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import android.support.v4.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Follows vertical drags on its first child and moves that child by translation, stepping a single
 * RefreshState field from None through pulling to Refreshing or Loading and back on the finish
 * calls. It draws no header or footer, unlike the library, which shows header and footer views and
 * animates them.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private final int headerHeight;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableOverScrollBounce = true;
    private boolean enableOverScrollDrag;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiPurposeListener;
    private float downY;
    private int offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (100 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        enableOverScrollBounce = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        state = RefreshState.PullDownToRefresh;
        // The refresh starts on the next pass of the message loop with no header animation, unlike
        // the library, which animates the header open before calling onRefresh.
        post(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.PullDownToRefresh) {
                    startRefresh();
                }
            }
        });
        return true;
    }

    /** Starts loading more as if pulled up; false when loading more is off or another load runs. */
    public boolean autoLoadMore() {
        if (state != RefreshState.None || !enableLoadMore || noMoreData) {
            return false;
        }
        state = RefreshState.PullUpToLoad;
        post(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.PullUpToLoad) {
                    startLoadMore();
                }
            }
        });
        return true;
    }

    private void startRefresh() {
        state = RefreshState.Refreshing;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        state = RefreshState.Loading;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing || state == RefreshState.PullDownToRefresh) {
            state = RefreshState.None;
            // Content snaps back to offset 0 at once in this stub, while the library animates the
            // header or footer closing.
            moveContent(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading || state == RefreshState.PullUpToLoad) {
            state = RefreshState.None;
            moveContent(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        noMoreData = true;
        return this;
    }

    // ---- pulling -------------------------------------------------------------------------------

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private static boolean scrolls(View view) {
        return view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof WebView;
    }

    /** The view inside the content that scrolls, or the content itself. */
    private static View scrollTarget(View view) {
        if (scrolls(view) || !(view instanceof ViewGroup)) {
            return view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == VISIBLE && scrolls(scrollTarget(child))) {
                return scrollTarget(child);
            }
        }
        return view;
    }

    private boolean canPullDown() {
        View content = content();
        return (enableRefresh || enableOverScrollDrag) && content != null
                && !scrollTarget(content).canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View content = content();
        return ((enableLoadMore && !noMoreData) || enableOverScrollDrag) && content != null
                && !scrollTarget(content).canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == RefreshState.None) {
                    float dy = ev.getY() - downY;
                    if (dy > touchSlop && canPullDown()) {
                        state = RefreshState.PullDownToRefresh;
                    } else if (dy < -touchSlop && canPullUp()) {
                        state = RefreshState.PullUpToLoad;
                    }
                }
                break;
            default:
                break;
        }
        return isPulling();
    }

    private boolean isPulling() {
        return state == RefreshState.PullDownToRefresh || state == RefreshState.PullUpToLoad;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isPulling() && !onInterceptTouchEvent(ev)) {
                    return true;
                }
                int dy = (int) ((ev.getY() - downY) / 2);
                moveContent(state == RefreshState.PullDownToRefresh ? Math.max(dy, 0) : Math.min(dy, 0));
                if (state == RefreshState.PullDownToRefresh && multiPurposeListener != null) {
                    // The header argument is always null here and in release, unlike the library,
                    // which passes its RefreshHeader to the listener.
                    multiPurposeListener.onHeaderPulling(null, offset / (float) headerHeight, offset,
                            headerHeight, headerHeight * 3);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void release() {
        if (state == RefreshState.PullDownToRefresh) {
            if (multiPurposeListener != null) {
                multiPurposeListener.onHeaderReleasing(null, offset / (float) headerHeight, offset,
                        headerHeight, headerHeight * 3);
            }
            if (offset >= headerHeight / 2 && enableRefresh) {
                startRefresh();
            } else {
                state = RefreshState.None;
            }
        } else if (state == RefreshState.PullUpToLoad) {
            if (-offset >= headerHeight / 2 && enableLoadMore && !noMoreData) {
                startLoadMore();
            } else {
                state = RefreshState.None;
            }
        }
        moveContent(0);
    }

    private void moveContent(int to) {
        offset = to;
        View content = content();
        if (content != null) {
            content.setTranslationY(enableOverScrollBounce || to == 0 ? to : 0);
        }
    }
}
