/*
 * Shows the image upload queue in a RecyclerView and passes user actions to UploadQueuePresenter.
 * initView creates the adapter from the presenter's upload list, and initEvent wires the back
 * button, scroll events and the adapter's start, pause, resume and delete callbacks. Deletes go
 * through a confirmation dialog, and every action routed through performAction first checks
 * storage read and write permissions. refreshList, updateItem and updateEmptyState are the
 * UploadQueueContract view methods that redraw the list.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.module.account.manager.AccountHelper;
import com.elbevik.app.sst.module.common.presenter.UploadQueueContract;
import com.elbevik.app.sst.module.common.presenter.UploadQueuePresenter;
import com.elbevik.app.sst.module.common.model.UploadQueueInfo;
import com.elbevik.app.sst.module.common.view.adapter.UploadQueueAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

public class UploadImageQueueAct extends BaseAppMVPActivity implements UploadQueueContract.View {
  @BindView(R.id.empty_layout) EmptyLayout emptyLayout;
  @BindView(R.id.ib_head_back) ImageButton headBack;
  @BindView(R.id.tv_head_center_title) TextView headTitle;
  @BindView(R.id.lv_upload) RecyclerView lvUpload;
  private UploadQueueAdapter adapter;
  /**
   * Set when the presenter is built, and passed to it.
   */
  private String accountId;

  public static void start(Activity activity) {
    Intent intent = new Intent(activity, UploadImageQueueAct.class);
    activity.startActivity(intent);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.act_upload_image_queue;
  }

  @Override
  protected void initEvent() {
    headBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    // adapter must already exist here; it is created in initView through setupAdapter.
    lvUpload.setOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Any scroll state change closes every open swipe item.
        adapter.closeAllItems();
      }
    });
    adapter.setItemActionListener(new UploadQueueAdapter.ItemActionListener() {
      // Start passes code 1 to doAction; pause and resume below both pass 2.
      @Override
      public void onStart(int position, UploadQueueInfo uploadInfo) {
        ((UploadQueuePresenter) getPresenter()).doAction(1, uploadInfo);
      }

      @Override
      public void onPause(int position, UploadQueueInfo uploadInfo) {
        ((UploadQueuePresenter) getPresenter()).doAction(2, uploadInfo);
      }

      // Resume sends the same code 2 as pause.
      @Override
      public void onResume(int position, UploadQueueInfo uploadInfo) {
        ((UploadQueuePresenter) getPresenter()).doAction(2, uploadInfo);
      }

      @Override
      public void onDelete(final int position, final UploadQueueInfo uploadInfo) {
        // Skips the dialog if the activity is already finishing.
        if (!isFinishing()) {
          new CommonDialogUtils(UploadImageQueueAct.this, 1,
              false, Gravity.CENTER, "提示", "确定删除该任务", View.NO_ID, "取消", "确定", "",
              new OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View v) {
                  switch (v.getId()) {
                    case R.id.cancel_btn:
                      dialog.dismiss();
                      break;
                    case R.id.confirm_btn:
                      // Confirm acts only on a non-null item, otherwise the dialog stays open;
                      // code 1 deletes the task once the permission check passes.
                      if (uploadInfo != null) {
                        performAction(1, uploadInfo, null);
                        dialog.dismiss();
                      }
                      break;
                  }
                }
              }, false, true);
        }
      }
    });
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    this.headTitle.setText("上传队列");

    // The guard keeps an adapter made earlier, for example by refreshList, from being replaced.
    if (adapter == null) {
      setupAdapter();
    }
  }

  @Override
  protected void onInitData() {

  }

  @Override
  public MvpContract.PresenterLifecycle injectDependencies() {
    return newPresenter();
  }

  public UploadQueuePresenter newPresenter() {
    // Stores the account id in the field before building the presenter with this view and context.
    accountId = AccountHelper.getUserId(mAppContext);
    return new UploadQueuePresenter(this, context, accountId);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void refreshList() {
    // Creates the adapter on the first refresh; afterwards only adapter.j_() is called on the
    // existing one.
    if (adapter == null) {
      setupAdapter();
    } else {
      adapter.j_();
    }
  }

  private void setupAdapter() {
    lvUpload.setLayoutManager(new LinearLayoutManager(context));
    lvUpload.getItemAnimator().d(0L);
    // The adapter receives the presenter's upload list, so getPresenter() must already return the
    // presenter at this point.
    adapter = new UploadQueueAdapter(this, ((UploadQueuePresenter) getPresenter()).getUploadList());
    adapter.setMode(com.elbevik.android.common.widget.swipe.util.Attributes.Mode.Single);
    lvUpload.setAdapter(adapter);
  }

  @Override
  public void updateEmptyState() {
    // The empty layout is hidden when adapter.a() is above zero and shown with the no-message text
    // and image otherwise.
    if(adapter.a() > 0){
      emptyLayout.hideEmptyLayout();
    }
    else{
      emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
    }
  }

  @Override
  public void updateItem(int position) {
    adapter.c_(position);
  }

  @Override
  public void performAction(final int action, final UploadQueueInfo uploadInfo, final UploadQueueInfo uploadInfo1) {
    final String[] permissions = { Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE};
    // Request code 9 is shared with the settings dialog shown on permanent denial.
    checkPermissions(getString(R.string.permission_app_storage), 9, permissions,
        new BaseAppActivity.PermissionCallback() {
          @Override
          public void onGranted() {
            // Codes: 0 starts uploading, 1 deletes the task, 2 toggles between the two given
            // items.
            if(action == 0){
              ((UploadQueuePresenter) getPresenter()).startUpload();
            }
            else if(action == 1){
              ((UploadQueuePresenter) getPresenter()).deleteTask(uploadInfo.getId());
              // After deleting, the upload is also cancelled unless its state is 2 or current
              // equals total: state 1 with current 3 of total 10 cancels, while current 10 of 10
              // does not.
              if(uploadInfo.getState() != 2 && uploadInfo.getCurrent() != uploadInfo.getTotal()){
                ((UploadQueuePresenter) getPresenter()).cancelUpload(uploadInfo.getId());
              }
            }
            else if(action == 2){
              ((UploadQueuePresenter) getPresenter()).toggleUpload(uploadInfo, uploadInfo1);
            }
          }
          @Override
          public void onDenied(Boolean isNeverAsk) {
            // A permanent denial opens the settings prompt; an ordinary denial shows a toast and
            // closes the screen only for code 0, and does nothing for delete or toggle.
            if(isNeverAsk){
              showPermissionSettingsDialog(getString(R.string.permission_not_ask_again), 9);
            }
            else{
              if(action == 0){
                showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                finish();
              }
            }
          }
        });
  }
}
