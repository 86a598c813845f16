/*
 * Shows the current user's attendance cards in a list and lets the user ask for the selected ones
 * to be activated. The presenter owns the card list. The adapter is built once over that list, and
 * later calls to setupAdapter only redraw it and refresh the empty view. userId is assigned only
 * inside newPresenter, so the loadCards call in initView sees a value only if the presenter was
 * created first. Removal callbacks drop the same position from the adapter and from AccountHelper,
 * then redraw.
 */
package com.elbevik.app.sst.youer.account.view.activity;

import com.elbevik.app.sst.common.helper.AccountCache;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.listener.OnItemClickListener;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.account.view.adapter.AttendanceCardAdapter;
import com.elbevik.app.sst.youer.account.presenter.BindAttendanceCardContract;
import com.elbevik.app.sst.youer.account.presenter.BindAttendanceCardPresenter;

public class BindAttendanceCardAct extends BaseAppMVPActivity implements BindAttendanceCardContract.View {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_target)
    RecyclerView attendanceRecyclerView;

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * Created on the first setupAdapter call and reused afterwards; initEvent dereferences it, so
     * setupAdapter must have run by then.
     */
    private AttendanceCardAdapter adapter;

    /**
     * Read from AccountCache in newPresenter, not from the launch intent.
     */
    private String userId;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return newPresenter();
    }

    /**
     * Adds no extras; everything the screen needs comes from cached account data.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BindAttendanceCardAct.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_bind_attendance_card;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("激活考勤卡");
        setupAdapter();
        // Pull-to-refresh and load-more are both off, so cards arrive only through the single
        // loadCards request below, which is made after the adapter exists.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        ((BindAttendanceCardPresenter) getPresenter()).loadCards(userId);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onClick(View v, Object object) {
                // The clicked view and item are ignored; the presenter's own selection decides
                // which cards are sent. An empty card list shows a toast instead of calling
                // activateCards.
                if (((BindAttendanceCardPresenter) getPresenter()).getCards().size() > 0) {
                    ((BindAttendanceCardPresenter) getPresenter()).activateCards(userId,
                            ((BindAttendanceCardPresenter) getPresenter()).getSelectedCards());
                } else {
                    showToast(R.drawable.bg_prompt_tip, "无考勤卡，不能激活");
                }
            }
        });
    }

    public BindAttendanceCardPresenter newPresenter() {
        // Set here, before the presenter is built, because injectDependencies is the only path
        // that calls this method.
        userId = AccountCache.getUserId(getContext());
        return new BindAttendanceCardPresenter(this, this);
    }

    /**
     * On the first call it attaches a vertical layout manager and an adapter over the presenter's
     * card list. Every later call only calls notifyDataSetChanged. Both paths end by updating the
     * empty view.
     */
    private void setupAdapter() {
        if (adapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            attendanceRecyclerView.setLayoutManager(layoutManager);

            // The teacher flag is read once, when the adapter is created.
            adapter = new AttendanceCardAdapter(this, ((BindAttendanceCardPresenter) getPresenter()).getCards(),
                    AccountHelper.isTeacher(getContext()));
            attendanceRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        // Emptiness is judged from the presenter's list, so the list is hidden exactly when that
        // list has no entries.
        if (((BindAttendanceCardPresenter) getPresenter()).getCards().size() > 0) {
            emptyLayout.hideEmptyLayout();
            attendanceRecyclerView.setVisibility(View.VISIBLE);
        } else {
            attendanceRecyclerView.setVisibility(View.GONE);
            // The empty-state image depends on the teacher flag, read again on every call.
            emptyLayout.showEmptyLayout(R.string.empty_no_message,
                    AccountHelper.isTeacher(getContext()) ? R.drawable.img_empty : R.drawable.icon_empty);
        }
    }

    @Override
    public void onCardRemoved(int position) {
        // Position must be valid in both the adapter and AccountHelper's stored cards, since the
        // same index is removed from each. setupAdapter then notifies the whole list and may
        // switch to the empty view.
        adapter.removeItem(position);
        AccountHelper.removeCard(getContext(), position);
        setupAdapter();
    }

    /**
     * Same steps as onCardRemoved, so a card removed on the server leaves the screen and the
     * cached cards the same way.
     */
    @Override
    public void onCardRemovedFromServer(int position) {
        adapter.removeItem(position);
        AccountHelper.removeCard(getContext(), position);
        setupAdapter();
    }
}
