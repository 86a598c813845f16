/*
 * Shows a class's list of second-classroom entries with pull-to-refresh and load-more, and hands
 * all loading to a ClassroomPresenter that reports back through the ClassroomView callbacks.
 * Startup runs as a chain. initView calls loadData(0), which loads the local list and the user
 * info. onUserInfoLoaded then calls loadData(1) for the class list. onClassListLoaded either opens
 * the class selector or triggers a refresh, and the refresh calls loadData(3) to fetch the list
 * for classCode. Every loadData call first passes a storage-permission check. Detail and edit
 * screens report back through onActivityResult, which patches or refreshes the list.
 */
package com.elbevik.app.sst.module.classroom.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.android.common.widget.actionsheet.ActionSheetLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.mvp.BasePresenter;
import com.elbevik.app.sst.common.dialog.SelecteClassTopDialog;
import com.elbevik.app.sst.common.listener.OnClassASListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.Classroom;
import com.elbevik.app.sst.module.classroom.presenter.ClassroomContract;
import com.elbevik.app.sst.module.secondclassroom.presenter.ClassroomPresenter;
import com.elbevik.app.sst.module.classroom.view.adapter.ClassroomAdapter;
import com.elbevik.app.sst.module.common.view.activity.BrowserViewAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassroomAct extends BaseAppMVPActivity implements OnLoadMoreListener, OnRefreshListener, ClassroomContract.ClassroomView {

  @BindView(R.id.tv_head_center_title)
  TextView headTitle;

  @BindView(R.id.iv_action_arrow)
  ImageView headArrow;

  @BindView(R.id.btn_head_right)
  Button rightBack;

  @BindView(R.id.empty_layout)
  EmptyLayout emptyLayout;

  @BindView(R.id.swipeToLoadLayout)
  SwipeToLoadLayout swipeToLoadLayout;

  @BindView(R.id.swipe_target)
  RecyclerView recyclerView;

  @BindView(R.id.action_sheet_layout)
  ActionSheetLayout actionSheetLayout;

  private Account account;

  private String userCode;

  /**
   * This starts as the account's class and is replaced by whatever class the selector picks. Every
   * list load passes it to the presenter.
   */
  private String classCode;

  private boolean isOwnClass;

  /**
   * This gates the header arrow and whether tapping the title opens the class selector.
   */
  private boolean canEdit;

  /**
   * Set by onItemClick so that a returned detail result can replace the entry at the same index.
   */
  private int selectedPosition;

  private String gradeCode = "";

  @Override
  public BasePresenter injectPresenter() {
    return createPresenter();
  }

  public static void launch(Activity activity, String userCode) {
    Intent intent = new Intent(activity, ClassroomAct.class);
    intent.putExtra("userCode", userCode);
    activity.startActivity(intent);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.act_classroom;
  }

  /**
   * Fills the account, user and permission fields from the intent and AccountHelper. initView and
   * refreshAdapter read these fields, so this must run before them.
   */
  public ClassroomPresenter createPresenter() {
    account = AccountHelper.getAccount(mAppContext);
    userCode = getIntent().getStringExtra("userCode");
    classCode = account.getClassCode();
    isOwnClass = AccountHelper.isCurrentUser(mAppContext, userCode);
    // For example, a teacher viewing their own class gets true, while a parent viewing their own
    // class gets false. For another user's class the value starts false and is recomputed in
    // onUserInfoLoaded.
    canEdit = isOwnClass && (AccountHelper.isSchoolAdmin(mAppContext) || AccountHelper.isTeacher(mAppContext));
    return new ClassroomPresenter(this, context, account, userCode);
  }

  @Override protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    headTitle.setText("第二课堂");
    rightBack.setText("帮助");
    rightBack.setVisibility(View.VISIBLE);
    headArrow.setVisibility(canEdit ? View.VISIBLE : View.GONE);
    headArrow.setImageResource(R.drawable.item_arrow_down);
    // Only an empty string ends the screen here. Any other value starts the chain by building the
    // adapter and calling loadData(0).
    if ("".equals(userCode)) {
      showToast(R.drawable.bg_prompt_tip, "信息获取失败，请稍后再试!");
      finish();
    } else {
      refreshAdapter();
      loadData(0);
    }
  }

  @Override protected void initEvent() {
    super.initEvent();
    swipeToLoadLayout.setOnRefreshListener(this);
    swipeToLoadLayout.setOnLoadMoreListener(this);
  }

  @Override public void onUserInfoLoaded() {
    // This keeps the value for the user's own class. For another user's class, it decides by
    // whether the loaded user's type allows switching classes.
    canEdit = isOwnClass ? canEdit : AccountHelper.canSwitchClass(mAppContext, ((ClassroomPresenter) getPresenter()).getUserInfo().getUserType());
    headArrow.setVisibility(canEdit ? View.VISIBLE : View.GONE);
    loadData(1);
  }

  @Override public void onClassListLoaded() {
    gradeCode = AppUtil.getDefaultGradeCode(classCode, ((ClassroomPresenter) getPresenter()).getClassList());
    // A teacher in their own class must pick a class first, and the refresh then comes from the
    // selector's callback. If the class list is empty, neither the selector nor a refresh runs.
    if (AccountHelper.isTeacher(mAppContext) && isOwnClass) {
      if (!StringUtils.isEmpty(((ClassroomPresenter) getPresenter()).getClassList())) {
        showClassSelector();
      }
    } else {
      CommonHelper.autoRefreshLayout(swipeToLoadLayout);
    }
  }

  @Override public void refreshAdapter() {
    // The adapter is built once, over the presenter's own data list, so later loads only need
    // notifyDataSetChanged.
    if (adapter == null) {
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
      recyclerView.setLayoutManager(linearLayoutManager);
      adapter = new ClassroomAdapter(this, ((ClassroomPresenter) getPresenter()).getDataList(), isOwnClass, AccountHelper.isParent(mAppContext), account);
      recyclerView.setAdapter(adapter);
      adapter.setOnItemActionListener(itemListener);
    } else {
      adapter.notifyDataSetChanged();
    }
    updateEmptyView();
  }

  @Override public void onLoadFinished() {
    CommonHelper.finishRefreshLoad(swipeToLoadLayout);
  }

  @Override public void onLoadMore() {
    // Both load-more and refresh stop at a toast and end the swipe state when offline. Load-more
    // passes false to loadList, where refresh passes true.
    if (!AppUtils.isNetworkConnected(context)) {
      showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
      CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    } else {
      ((ClassroomPresenter) getPresenter()).loadList(false, classCode);
    }
  }

  /**
   * Unlike load-more, refresh goes through loadData, so it repeats the storage-permission check
   * before calling loadList(true, classCode).
   */
  @Override public void onRefresh() {
    if (!AppUtils.isNetworkConnected(context)) {
      showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
      CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    } else {
      loadData(3);
    }
  }

  @OnClick(R.id.ib_head_back) public void goBack(View view) {
    finish();
  }

  /**
   * Despite the method's name, this is the live title tap handler. It opens the class selector
   * only when canEdit is set.
   */
  @OnClick(R.id.tv_head_center_title) public void testButtonClick(View view) {
    if (canEdit) {
      showClassSelector();
    }
  }

  @OnClick(R.id.btn_head_right) public void goHelp(View view) {
    if (!FastClickUtils.isFastClick()) {
      BrowserViewAct.start(this, "http://i.campus.example/Help/index",
          "什么是第二课堂", false, true, false);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
    case 18:
      if (resultCode == Activity.RESULT_OK) {
        // A RESULT_OK result without a "classroomDetail" extra changes nothing. Otherwise the
        // entry at selectedPosition is swapped in place and only that row is redrawn.
        Classroom classroom = (Classroom) data.getSerializableExtra("classroomDetail");
        if (classroom != null) {
          ((ClassroomPresenter) getPresenter()).getDataList().remove(selectedPosition);
          ((ClassroomPresenter) getPresenter()).getDataList().add(selectedPosition, classroom);
          adapter.notifyItemChanged(selectedPosition);
        }
      }
      break;
    case 98:
      if (resultCode == Activity.RESULT_OK) {
        // After a successful edit, the whole list is reloaded through the refresh path rather than
        // patched.
        showToast("编辑成功！", true);
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
      }
      break;
    }
  }

  private void showClassSelector() {
    // Picking a class stores its codes and retitles the header, and autoRefreshLayout then starts
    // a refresh that loads the newly chosen classCode.
    new SelecteClassTopDialog(this, ((ClassroomPresenter) getPresenter()).getClassList(), gradeCode, classCode, false, new OnClassASListener() {
      @Override
      public void onClick(String classCode, String gradeCode, String className, String gradeClassCode) {
        ClassroomAct.this.gradeCode = gradeCode;
        ClassroomAct.this.classCode = classCode;
        headTitle.setText(className + "-第二课堂");
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
      }
    });
  }

  private void updateEmptyView() {
    if (adapter.getItemCount() > 0) {
      emptyLayout.hideEmptyLayout();
    } else {
      // An empty list in the user's own class with no classCode shows the no-class prompt. Every
      // other empty case shows the generic empty message.
      int prompt = isOwnClass && StringUtils.isEmpty(classCode) ? R.string.no_class : R.string.empty_no_message;
      emptyLayout.showEmptyLayout(prompt, R.drawable.icon_empty);
    }
  }

  // type 0: first load, 1: load the class list, otherwise: refresh the list
  private void loadData(final int type) {
    // Both storage permissions are requested under code 9, and the load for the given type runs
    // only in onGranted.
    String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    checkPermissions(this.getString(R.string.permission_app_storage), 9, permissions,
        new BaseAppActivity.PermissionCallback() {
          @Override
          public void onGranted() {
            if (type == 0) {
              ((ClassroomPresenter) getPresenter()).loadLocalList(classCode);
              ((ClassroomPresenter) getPresenter()).loadUserInfo(userCode);
            } else if (type == 1) {
              ((ClassroomPresenter) getPresenter()).loadClassList();
            } else {
              ((ClassroomPresenter) getPresenter()).loadList(true, classCode);
            }
          }

          @Override
          public void onDenied(Boolean status) {
            // If the user chose not to be asked again, the settings dialog is shown and the
            // activity stays open. A plain denial shows a toast and closes the screen.
            if (status) {
              showPermissionSettingsDialog(getString(R.string.permission_not_ask_again), 9);
            } else {
              showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
              finish();
            }
          }
        });
  }

  /**
   * The adapter forwards row actions here. Actions are submitted through the presenter, and clicks
   * open detail, edit or photo screens.
   */
  private ClassroomAdapter.OnItemActionListener itemListener = new ClassroomAdapter.OnItemActionListener() {

    @Override
    public void onAction(HashMap<String, String> map) {
      ((ClassroomPresenter) getPresenter()).submitAction(map);
    }

    @Override
    public void onItemClick(int position, Classroom item) {
      selectedPosition = position;
      ClassroomDetailsAct.start(ClassroomAct.this, item, 1);
    }

    @Override
    public void onEditClick(int position, Classroom item) {
      ClassroomEditAct.start(ClassroomAct.this, item);
    }

    @Override
    public void onImageClick(int position, ArrayList<String> images) {
      SSTPhotoViewAct.start(context, "", null, images, position, true, false);
    }
  };

  /**
   * Stays null until the first refreshAdapter call. updateEmptyView reads it, so it is only called
   * after the adapter exists.
   */
  private ClassroomAdapter adapter;

}
