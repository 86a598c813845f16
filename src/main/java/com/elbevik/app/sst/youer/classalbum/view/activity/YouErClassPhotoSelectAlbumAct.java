/*
 * Lists the albums for oldClassCode in a swipe layout and returns the tapped album to the screen
 * that opened it. The layout's refresh and load-more callbacks ask the presenter for a fresh first
 * page (true) or the next page (false). The presenter's list is shared with the adapter, which
 * refreshAdapter creates on first use and only notifies afterwards. onLoadStart, updateEmptyView
 * and onLoadComplete switch the loading, empty and refresh states around each load. The new-album
 * button opens a separate screen, and the list reloads when that screen returns OK.
 */
package com.elbevik.app.sst.youer.classalbum.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.AppUtils;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.classalbum.presenter.ClassPhotoSelectContract;
import com.elbevik.app.sst.module.classalbum.presenter.ClassPhotoSelectPresenter;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.youer.classalbum.view.adapter.ClassPhotoAlbumAdapter;

public class YouErClassPhotoSelectAlbumAct extends BaseAppMVPActivity
		implements com.aspsine.swipetoloadlayout.OnLoadMoreListener,
		com.aspsine.swipetoloadlayout.OnRefreshListener, ClassPhotoSelectContract.View {

	@BindView(R.id.tv_head_center_title)
	TextView tvHeadTitle;

	@BindView(R.id.ib_head_back)
	ImageButton ibHeadBack;

	@BindView(R.id.btn_head_right)
	Button btnHeadRight;

	@BindView(R.id.swipeToLoadLayout)
	SwipeToLoadLayout swipeToLoadLayout;

	@BindView(R.id.swipe_target)
	RecyclerView recyclerView;

	@BindView(R.id.empty_layout)
	EmptyLayout emptyLayout;

	/**
	 * Caller's simple class name; an item tap sends back a result only when this contains one of
	 * the two screen names checked there.
	 */
	private String fromPage;

	private String userId, token;

	private String oldClassCode;
	private ClassPhotoAlbumAdapter albumAdapter;

	@Override
	public MvpContract.PresenterLifecycle providePresenter() {
		return createPresenter();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_youer_class_photo_list;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		userId = AccountCache.getUserId(mAppContext);
		token = AccountHelper.getToken(mAppContext);
		// Falls back to the cached account code when the extra is missing or empty.
		oldClassCode = getIntent().getStringExtra("oldClassCode");
		if (StringUtils.isEmpty(oldClassCode)) {
			oldClassCode = AccountCache.getOldClassCode(mAppContext);
		}
		fromPage = getIntent().getStringExtra("from");
		tvHeadTitle.setText("选择相册");
		btnHeadRight.setText("新建相册");
		btnHeadRight.setVisibility(View.VISIBLE);
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
		CommonHelper.autoRefreshLayout(swipeToLoadLayout);
	}

	@OnClick({ R.id.ib_head_back, R.id.btn_head_right })
	public void onClick(View v) {
		if (!FastClickUtils.isFastClick()) {
			switch (v.getId()) {
			case R.id.ib_head_back:
				finish();
				break;
			case R.id.btn_head_right:
				Intent intent = new Intent(this,
						YouErClassPhotoCreateAct.class);
				intent.putExtra("oldClassCode", oldClassCode);
				intent.putExtra("from", getClass().getSimpleName());
				startActivityForResult(intent, 86);
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// A new album was created under request 86, so the list is reloaded the same way as on
			// first open.
			if (requestCode == 86) {
				CommonHelper.autoRefreshLayout(swipeToLoadLayout);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Without a network no request is made, so the refresh state is ended here rather than in
		// onLoadComplete.
		if (!AppUtils.isNetworkConnected(context)) {
			showToast(R.drawable.bg_prompt_tip,
					getString(R.string.network_not_connected));
			CommonHelper.finishRefreshLoad(swipeToLoadLayout);
		} else {
			((ClassPhotoSelectPresenter) getPresenter()).loadAlbumList(true,
					userId, token, oldClassCode);
		}
	}

	@Override
	public void onLoadMore() {
		// Same network guard as onRefresh; false asks for the next page instead of a reload.
		if (!AppUtils.isNetworkConnected(context)) {
			showToast(R.drawable.bg_prompt_tip,
					getString(R.string.network_not_connected));
			CommonHelper.finishRefreshLoad(swipeToLoadLayout);
		} else {
			((ClassPhotoSelectPresenter) getPresenter()).loadAlbumList(false, userId,
					token, oldClassCode);
		}
	}

	@Override
	public void onLoadComplete() {
		CommonHelper.finishRefreshLoad(swipeToLoadLayout);
	}

	@Override
	public void refreshAdapter() {
		// The adapter holds the presenter's own list, so later loads only need notifyDataChanged;
		// the layout manager and the divider are added once, here.
		if (albumAdapter == null) {
			albumAdapter = new ClassPhotoAlbumAdapter(this,
					((ClassPhotoSelectPresenter) getPresenter()).getDataList());
			recyclerView.setAdapter(albumAdapter);
			recyclerView.setLayoutManager(new LinearLayoutManager(context));
			recyclerView.addItemDecoration(new LinearDividerItemDecoration(
					context));
			albumAdapter
					.setOnItemClickListener(new ClassPhotoAlbumAdapter.OnItemClickListener() {

						@Override
						public void onItemClick(ClassPhotoList data, int position) {
							if (!FastClickUtils.isFastClick()) {
								if (data != null) {
									// The chosen album goes back under "data" to whichever caller
									// matches; the screen finishes in every case, and when neither
									// name matches no result is set.
									if (fromPage.contains("ClassPhotoEditAct")) {
										Intent intent = new Intent(
												YouErClassPhotoSelectAlbumAct.this,
                                                YouErClassPhotoEditAct.class);
										intent.putExtra("data", data);
										setResult(RESULT_OK, intent);
									} else if (fromPage
											.contains("ClassPhotoPublishAct")) {
										Intent intent = new Intent(
												YouErClassPhotoSelectAlbumAct.this,
                                                YouErClassPhotoPublishAct.class);
										intent.putExtra("data", data);
										setResult(RESULT_OK, intent);
									}
									finish();
								}
							}
						}
					});
		} else {
			albumAdapter.notifyDataChanged();
		}
	}

	@Override
	public void onLoadStart() {
		// The loading view appears only while the list is empty, so loads over albums already
		// shown do not display it.
		if (((ClassPhotoSelectPresenter) getPresenter()).getDataList().size() <= 0) {
			showLoading(getString(R.string.load_data_start));
		}
	}

	@Override
	public void showEmptyView() {
		emptyLayout.showEmptyLayout(R.string.empty_no_message,
				R.drawable.img_empty);
	}

	@Override
	public void updateEmptyView() {
		// The empty layout is shown only when the presenter's list has no items.
		if (((ClassPhotoSelectPresenter) getPresenter()).getDataList().size() > 0) {
			emptyLayout.hideEmptyLayout();
		} else {
			emptyLayout.showEmptyLayout(R.string.empty_no_message,
					R.drawable.img_empty);
		}
	}

	public ClassPhotoSelectPresenter createPresenter() {
		return new ClassPhotoSelectPresenter(this);
	}

	@Override
	public void showNoMoreData() {
		showToast(R.drawable.bg_prompt_tip,
				getString(R.string.load_data_no_more));
	}
}
