// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout): pull-to-refresh and load-more, on the SmartRefreshLayout stand-in's pulling.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Unlike the library, whose layout extends ViewGroup and drives its own header and footer
 * children, this stub extends SmartRefreshLayout, so pulling, states and animation are that
 * layout's.
 */
public class SwipeToLoadLayout extends SmartRefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
        super.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        setEnableRefresh(enabled);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        setEnableLoadMore(enabled);
    }

    public boolean isRefreshing() {
        return getState() == RefreshState.Refreshing;
    }

    public boolean isLoadingMore() {
        return getState() == RefreshState.Loading;
    }

    /** true starts a refresh (its listener runs once the layout is idle); false ends it. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            autoRefresh();
        } else {
            finishRefresh();
        }
    }

    /** true starts loading more (its listener runs once the layout is idle); false ends it. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            autoLoadMore();
        } else {
            finishLoadMore();
        }
    }
}
