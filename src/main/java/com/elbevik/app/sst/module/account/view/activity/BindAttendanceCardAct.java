/*
 * Screen that lists a user's attendance cards and activates a card on item click. The layout and
 * the empty-state image both follow a kindergarten flag read from AccountCache. The presenter is
 * built in injectDependencies, which also reads the user id. initView wires the list to the
 * presenter's card list and asks it to load cards. The presenter's add and remove callbacks store
 * the new current card in the adapter and in AccountCache, then redraw the list and the empty
 * state.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.listener.OnSingleClickListener;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.presenter.BindAttendanceCardContract;
import com.elbevik.app.sst.module.account.presenter.BindAttendanceCardPresenter;
import com.elbevik.app.sst.module.account.view.adapter.AttendanceCardAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BindAttendanceCardAct extends BaseAppMVPActivity implements BindAttendanceCardContract.BindAttendanceCardView {
  @BindView(R.id.ib_head_back)
  ImageButton headBack;
  @BindView(R.id.tv_head_center_title)
  TextView headTitle;
  @BindView(R.id.recyclerview)
  RecyclerView recyclerView;
  @BindView(R.id.refresh_layout)
  SmartRefreshLayout mRefreshLayout;
  @BindView(R.id.progress_layout)
  ProgressFrameLayout mProgressLayout;
  /**
   * Filled in createPresenter and passed to every load and activate call.
   */
  private String userId;
  private AttendanceCardAdapter adapter;
  /**
   * Set in getLayoutResId and read again by updateEmptyState to choose the empty image, so both
   * follow the same account type.
   */
  private boolean isYouer;

  @Override
  public MvpContract.PresenterLifecycle injectDependencies() {
    return createPresenter();
  }

  public static void start(Activity activity) {
    Intent intent = new Intent(activity, BindAttendanceCardAct.class);
    activity.startActivity(intent);
  }

  @Override
  protected int getLayoutResId() {
    // The flag is stored here rather than read again later, so the layout and the empty image
    // cannot disagree within one screen.
    isYouer = AccountCache.isKindergarten(mAppContext);
    return isYouer ? R.layout.layout_common_toolbar_refresh_recyclerview_youer : R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
  }

  public BindAttendanceCardPresenter createPresenter() {
    // The user id is cached before the presenter exists, so later presenter calls can use it
    // without another AccountCache read.
    userId = AccountCache.getUserId(mAppContext);
    return new BindAttendanceCardPresenter(this, this);
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    headTitle.setText(getString(R.string.bindattendance_active_text));
    setupRecyclerView();
    // Pull-to-refresh, load-more and overscroll are all off, so the list changes only through the
    // presenter callbacks below.
    mRefreshLayout.setEnableRefresh(false);
    mRefreshLayout.setEnableLoadMore(false);
    mRefreshLayout.setEnableOverScrollBounce(false);
    ((BindAttendanceCardPresenter) getPresenter()).loadCards(userId);
  }

  @Override
  protected void initEvent() {
    super.initEvent();
    headBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!FastClickUtils.isFastClick()) {
          finish();
        }
      }
    });

    // The adapter is created by setupRecyclerView in initView, so this line needs initView to have
    // run first.
    adapter.setOnSingleClickListener(new OnSingleClickListener() {
      @Override
      public void onClick(View v, Object o) {
        if (!FastClickUtils.isFastClick()) {
          // The clicked view and item object are ignored: the card sent to activateCard is always
          // the presenter's getCurrentCard. With an empty list, a tip toast is shown instead of
          // calling the presenter.
          if (((BindAttendanceCardPresenter) getPresenter()).getCardList().size() > 0) {
            ((BindAttendanceCardPresenter) getPresenter())
                .activateCard(userId, ((BindAttendanceCardPresenter) getPresenter()).getCurrentCard());
          } else {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.bindattendance_nocard_cant_active));
          }
        }
      }
    });
  }

  /**
   * The first call sets a vertical layout manager and an adapter built on the presenter's card
   * list. Later calls only call notifyDataSetChanged, so the adapter redraws from the list it was
   * given.
   */
  private void setupRecyclerView() {
    if (adapter == null) {
      LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
      recyclerView.setLayoutManager(manager);
      adapter = new AttendanceCardAdapter(this, ((BindAttendanceCardPresenter) getPresenter()).getCardList());
      recyclerView.setAdapter(adapter);
    } else {
      adapter.notifyDataSetChanged();
    }
    // Runs on both branches, so every redraw also switches between the content and the empty view.
    updateEmptyState();
  }

  /**
   * The new current card id goes to both the adapter and AccountCache before the list is
   * redrawn.
   */
  @Override
  public void onCardAdded(int currCardId) {
    adapter.setCurrentCard(currCardId);
    AccountCache.setCurrentCard(mAppContext, currCardId);
    setupRecyclerView();
  }

  @Override
  public void onCardRemoved(int currCardId) {
    // Takes the same three steps as onCardAdded, so after a removal the adapter, the cached
    // current card and the drawn list agree on the current card id.
    adapter.setCurrentCard(currCardId);
    AccountCache.setCurrentCard(mAppContext, currCardId);
    setupRecyclerView();
  }

  private void updateEmptyState() {
    // The empty check uses the presenter's list size. At zero, the empty view is shown with an
    // image picked by isYouer and no click action (the null third argument).
    if (((BindAttendanceCardPresenter) getPresenter()).getCardList().size() > 0) {
      mProgressLayout.showContent();
    } else {
      mProgressLayout.showEmpty(isYouer ? R.drawable.img_empty : R.drawable.icon_state_empty, getString(R.string.empty_no_message_attendance), null);
    }
  }
}
