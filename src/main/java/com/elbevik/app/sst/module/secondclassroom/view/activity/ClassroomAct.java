/*
 * Shows the class circle feed as a refreshable list of Classroom posts, with a class picker, post
 * details and edit screens, removal of a post's images or text, and text copying. The presenter is
 * built in buildPresenter, which also sets the account, userCode, isManager and showArrow fields
 * that initView then reads. The adapter receives the list returned by the presenter's
 * getClassrooms(), and onActivityResult edits that same list in place before notifying the
 * adapter. Loading passes through a storage permission check: showClassroomDetail and onRefresh
 * set loadMode and call hasPermission, and loadClassrooms runs only once every storage permission
 * is granted. classCode is shared state that the class picker replaces and that the list requests
 * send to the presenter.
 */
package com.elbevik.app.sst.module.secondclassroom.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.DialogHelper;
import com.elbevik.app.sst.common.listener.InfoClickListener;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.Classroom;
import com.elbevik.app.sst.common.view.activity.CommonWebViewAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.module.secondclassroom.presenter.ClassroomPresenter;
import com.elbevik.app.sst.module.secondclassroom.presenter.SecondClassContract;
import com.elbevik.app.sst.module.secondclassroom.view.adapter.ClassroomAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 班级圈-主Act
 */
public class ClassroomAct extends BaseAppMVPActivity implements SecondClassContract.SecondClassPresenter, OnLoadMoreListener, OnRefreshListener {

    /**
     * Title text; tapping it calls testButtonClick, which opens the class picker only when
     * showArrow is set.
     */
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    /**
     * Down arrow beside the title, visible only while the class picker is offered.
     */
    @BindView(R.id.iv_action_arrow)
    ImageView headArrow;

    /**
     * Right header button, relabelled in initView as the help entry and bound to goHelp.
     */
    @BindView(R.id.btn_head_right)
    Button rightBack;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Switches between the list content, the empty state and the no-network error.
     */
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    /**
     * Created once in showTeacherList on the presenter's classroom list; later calls only notify
     * it.
     */
    private ClassroomAdapter adapter;

    /**
     * Whose feed is shown, read from the "userCode" extra written by start; an empty string closes
     * the screen in initView.
     */
    private String userCode;
    /**
     * Class whose posts are requested; starts as the account's class and is replaced by the class
     * picker's choice.
     */
    private String classCode;

    /**
     * Chooses what loadClassrooms does after permission is granted: 1 only asks the presenter for
     * the loading view, and any other value (2 by default and after onRefresh) requests the
     * message and the list for classCode.
     */
    private int loadMode = 2;

    /**
     * Row index stored when a post's details screen is opened, used by onActivityResult to replace
     * that row.
     */
    private int selectedPosition;

    /**
     * Whether the class picker is offered; set for managers on tablets in buildPresenter and
     * recomputed for non-managers in showClassroomDetail.
     */
    private boolean showArrow;
    /**
     * True when AccountCache reports that userCode is the logged-in user or their family.
     */
    private boolean isManager;

    /**
     * Logged-in account from AccountCache, source of the starting classCode and of the class name
     * in the title.
     */
    private Account account;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // The fields initView reads are assigned only inside this call.
        return buildPresenter();
    }

    /**
     * The extra key must match the one read in buildPresenter.
     */
    public static void start(Activity activity, String userCode){
        Intent intent = new Intent(activity, ClassroomAct.class);
        intent.putExtra("userCode",userCode);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    /**
     * For a manager on a tablet showArrow becomes true; on a phone it stays false, and for a
     * non-manager it is decided later in showClassroomDetail.
     */
    public ClassroomPresenter buildPresenter(){
        account = AccountCache.loadAccount(mAppContext);
        userCode = getIntent().getStringExtra("userCode");
        classCode = account.getClassCode();
        isManager = AccountCache.isSameUserOrFamily(mAppContext,userCode);

        showArrow = isManager && AppConfig.isTabletDevice(mAppContext);
        return new ClassroomPresenter(this, mAppContext, account, userCode);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        rightBack.setText(getString(R.string.classroom_help));
        rightBack.setVisibility(View.VISIBLE);
        // showArrow already implies isManager, so only managers with the picker see the class name
        // title; everyone else gets the generic title.
        if(showArrow && isManager){
            headTitle.setText(getString(R.string.classroom_title,account.getClassName()));
        }else{
            headTitle.setText(getString(R.string.classroom_text));
        }
        headArrow.setVisibility(showArrow ? View.VISIBLE : View.GONE);
        headArrow.setImageResource(R.drawable.item_arrow_down);
        // Only an exact empty string ends the screen; otherwise the list is set up and the
        // presenter is asked for the title data of userCode.
        if("".equals(userCode))
        {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.common_get_information_error));
            finish();
        }else{
            showTeacherList();
            ((ClassroomPresenter) getPresenter()).showClassroomTitle(userCode);
        }
    }


    @Override
    protected void initEvent() {
        super.initEvent();
        // The activity itself handles both pull-to-refresh and load-more.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

    }

    @Override
    public void showClassroomDetail() {
        // Presenter callbacks can arrive after the screen closes or its views are unbound, so they
        // return early then.
        if (isFinishing() || headArrow == null) {
            return;
        }
        // Managers keep the value from buildPresenter; for others the picker is offered only when
        // the presenter's account detail has a group-one user type. loadMode 1 then makes the
        // granted-permission path call showLoadingView.
        showArrow = isManager ? showArrow : AccountCache.isIdentityGroupOne(((ClassroomPresenter) getPresenter()).getAccountDetail().getUserType());
        headArrow.setVisibility(showArrow ? View.VISIBLE : View.GONE);

        loadMode = 1;

        hasPermission();
    }

    @Override
    public void showStudentList() {
        if (isFinishing() || mRefreshLayout == null) {
            return;
        }
        // The arrow shows only when the picker is allowed and the presenter has at least one
        // grade, so showArrow true with zero grades still hides it; the picker then opens on its
        // own.
        headArrow.setVisibility(showArrow && ((ClassroomPresenter) getPresenter()).getGrades().size() > 0 ? View.VISIBLE : View.GONE);

        if (showArrow) {
            showClassPicker();
        }
    }


    @Override
    public void showTeacherList() {
        // The adapter gets the manager flag, an identity check from AccountCache and the account;
        // either branch ends by updating the empty or content state.
        if (adapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);

            adapter = new ClassroomAdapter(this, ((ClassroomPresenter) getPresenter()).getClassrooms(), isManager, AccountCache.isIdentity3Or7(mAppContext), account);

            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(itemListener);
        }else{
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();

    }

    @Override
    public void hideRefresh() {
        if (isFinishing() || mRefreshLayout == null) {
            return;
        }

        // Stops the refresh and load-more indicators unless the screen is closing.
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public boolean isListEmpty() {
        // Returns true only while the activity is finishing, so showEmptyView refreshes whenever
        // the screen is still open.
        return isFinishing();
    }

    @Override
    public void showEmptyView() {
        if (!isListEmpty()) {
            onRefresh(mRefreshLayout);
        }
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Marks the footer so further load-more attempts report that no more data exists.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // Offline, the indicator stops and a no-network error appears whose retry button refreshes
        // the layout; online, the next page is requested directly with false and classCode,
        // skipping the permission check.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.autoRefreshLayout(refreshLayout);
                }
            });
            return;
        }
        ((ClassroomPresenter) getPresenter()).showResult(false,classCode);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Offline handling matches onLoadMore, and the arrow is reset by the same grade-count rule
        // as showStudentList. Online, loadMode 2 makes the granted path request the message and
        // list for classCode.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshLayout);

            headArrow.setVisibility(showArrow && ((ClassroomPresenter) getPresenter()).getGrades().size() > 0 ? View.VISIBLE : View.GONE);

            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.autoRefreshLayout(refreshLayout);
                }
            });
            return;
        }
        loadMode = 2;
        hasPermission();
    }

    private void showClassPicker() {
        // Opens the chooser on the presenter's grades with the current classCode; the choice
        // replaces classCode and the title, then the refresh reloads the list for that class.
        DialogHelper.showClassChooser(ClassroomAct.this, ((ClassroomPresenter) getPresenter()).getGrades(), classCode, false,
                new InfoClickListener() {
                    @Override
                    public void onClick(String chosenClassCode, String chosenGradeCode, String chosenClassName, String chosenGradeName) {
                        classCode = chosenClassCode;
                        headTitle.setText(getString(R.string.classroom_title,chosenClassName));
                        CommonHelper.autoRefreshLayout(mRefreshLayout);
                    }
                });
    }

    private void updateEmptyState() {

        if (isFinishing() || mProgressLayout == null) {
            return;
        }

        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            int emptyId = R.string.empty_no_message;
            // Managers who have no classCode see the no-class text instead of the generic empty
            // message.
            if (isManager && StringUtils.isEmpty(classCode)) {
                emptyId = R.string.no_class;
            }
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(emptyId), null);
        }
    }

    /**
     * onItemClick opens the removal dialog, onDeleteClick opens the details screen and records the
     * row, and a long press offers copying the post text.
     */
    private ClassroomAdapter.OnItemActionListener itemListener = new ClassroomAdapter.OnItemActionListener() {
        @Override
        public void onItemClick(int position, Classroom classroom) {
            showImageDeleteDialog(position,classroom);
        }

        @Override
        public void onDeleteClick(int position, Classroom classroom) {
            // Remembered so a request-code 18 result can replace this row.
            selectedPosition = position;
            ClassroomDetailsAct.start(ClassroomAct.this, userCode,classroom,1);
        }

        @Override
        public void onEditClick(int position, Classroom classroom) {
            ClassroomEditAct.start(ClassroomAct.this, classroom);
        }

        @Override
        public void onImageClick(int index, ArrayList<String> imageUrls) {
            // Opens the photo viewer at the tapped index over the post's image URLs.
            SSTPhotoViewAct.start(ClassroomAct.this, "", null, imageUrls, index, true, false);
        }

        @Override
        public void onItemLongClick(Classroom classroom) {
            showCopyDialog(classroom);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 98 with RESULT_OK shows the edit-success toast and reloads the list. Code 18 swaps
        // the returned "classroomDetail" Classroom into the presenter's list at selectedPosition,
        // e.g. the item at 2 is removed, the new one is inserted at 2 and only row 2 is redrawn; a
        // missing extra leaves the list unchanged.
        switch(requestCode){
            case 98:
                if (resultCode == RESULT_OK) {
                    showToast(getString(R.string.classroom_edit_success),true);
                    CommonHelper.autoRefreshLayout(mRefreshLayout);
                }
                break;
            case 18:
                if(resultCode == RESULT_OK && data != null){
                    Classroom classroom = (Classroom) data.getSerializableExtra("classroomDetail");
                    if(classroom != null){
                        ((ClassroomPresenter)getPresenter()).getClassrooms().remove(selectedPosition);
                        ((ClassroomPresenter)getPresenter()).getClassrooms().add(selectedPosition,classroom);
                        adapter.notifyItemChanged(selectedPosition);
                    }
                }
                break;
        }

    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View view){
        // Ignores taps that FastClickUtils reports as too quick a repeat.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        finish();
    }

    @OnClick(R.id.tv_head_center_title)
    public void testButtonClick(View view){
        if (FastClickUtils.isFastClick()) {
            return;
        }
        if (showArrow) {
            showClassPicker();
        }

    }

    @OnClick(R.id.btn_head_right)
    public void goHelp(View view){
        if (FastClickUtils.isFastClick()) {
            return;
        }
        // Opens the help page in the common web view under the classroom_what title.
        CommonWebViewAct.startIntent(ClassroomAct.this, "http://help.example/Help/index",
                getString(R.string.classroom_what), false, true);
    }

    /**
     * EasyPermissions calls this annotated method again once every permission for request 9 is
     * granted; it passes the rationale text, code 9 and the storage permission list to the base
     * class's ensurePermissions.
     */
    @AfterPermissionGranted(9)
    private void hasPermission() {
        ensurePermissions(getString(R.string.permission_app_storage), 9, AppConstants.STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        super.onPermissionsDenied(requestCode, list);
        // Unless a permission is permanently denied, the request is repeated at once, so the user
        // is asked again until they grant it or choose never to be asked.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            hasPermission();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        super.onPermissionsGranted(requestCode, list);
        // Loads only when the granted list is as long as STORAGE_PERMISSIONS; if that array held
        // two entries and one was granted, 1 is not 2 and nothing loads.
        if (requestCode == 9 && list.size() == AppConstants.STORAGE_PERMISSIONS.length) {
            loadClassrooms();
        }
    }

    private void loadClassrooms() {
        // Mode 1 only asks for the loading view; any other mode requests the message and then
        // calls showResult with true, whereas onLoadMore calls it with false.
        if (loadMode == 1) {
            ((ClassroomPresenter) getPresenter()).showLoadingView();
        } else {
            ((ClassroomPresenter) getPresenter()).showMessage(classCode);
            ((ClassroomPresenter) getPresenter()).showResult(true, classCode);
        }
    }

    /**
     * Offers only the removals that apply: deleting images when the image list is non-empty and
     * deleting content when the text is non-empty; with neither, no dialog opens. The tapped entry
     * is recognised by comparing its text with the same string resources.
     */
    private void showImageDeleteDialog(final int position, final Classroom classroom) {
        final List<DialogItemInfo> dialogItemInfoList = new ArrayList<DialogItemInfo>();

        boolean isImgEmpty = StringUtils.isEmpty((Collection<?>) classroom.getImgList());
        if(!isImgEmpty){
            dialogItemInfoList.add(new DialogItemInfo(R.color.common_color_f46337, getString(R.string.classroom_delete_images), 0, 0));
        }
        boolean isContextEmpty = StringUtils.isEmpty(classroom.getContext());
        if(!isContextEmpty){
            dialogItemInfoList.add(new DialogItemInfo(R.color.common_color_f46337, getString(R.string.classroom_delete_content), 0, 0));
        }
        if(dialogItemInfoList.size() != 0){
            CommonFragmentDialog.newInstance().setFooterView(R.layout.dialog_bottom_cancle).setIsListHolder(true).setData(dialogItemInfoList)
                    .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {

                        @Override
                        public void onItemClick(int which, Object object, BaseFragmentDialog dialog) {
                            dialog.dismiss();
                            String item = null;
                            // A non-DialogItemInfo object throws here and leaves item null, so the
                            // click does nothing.
                            try {
                                item = ((DialogItemInfo) object).getText();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (item != null) {
                                if(item.equals(getString(R.string.classroom_delete_images))){
                                    // The post is cleared locally, its row redrawn and the
                                    // presenter told with the post id; removing images clears both
                                    // the list and the single URL.
                                    classroom.setImgList(null);
                                    classroom.setImgUrl("");
                                    ((ClassroomPresenter) getPresenter()).showErrorMessage(3,classroom.getId());
                                    adapter.notifyItemChanged(position);
                                }else if(item.equals(getString(R.string.classroom_delete_content))){
                                    classroom.setContext("");
                                    adapter.notifyItemChanged(position);
                                    ((ClassroomPresenter) getPresenter()).showErrorMessage(4,classroom.getId());
                                }
                            }
                        }

                    })
                    .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog dialog, View view) {
                            // Only the footer's cancel button has an action.
                            switch (view.getId()) {
                                case R.id.btn_action_cancel:
                                    dialog.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    })
                    .show(getSupportFragmentManager());
        }
    }


    private void showCopyDialog(final Classroom classroom) {

        final List<DialogItemInfo> dialogItemInfoList = new ArrayList<DialogItemInfo>();

        boolean isContextEmpty = StringUtils.isEmpty(classroom.getContext());

        // The copy entry depends on the text being non-empty and copies getContext().
        // Without text no dialog opens.
        if(isContextEmpty){
            return;
        }
        dialogItemInfoList.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.common_copy_text), 0, 0));
        // Same list dialog as the removal menu, but centred with a margin of 15.
        CommonFragmentDialog.newInstance().setFooterView(R.layout.dialog_bottom_cancle).setIsListHolder(true).setData(dialogItemInfoList)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {

                    @Override
                    public void onItemClick(int position, Object object, BaseFragmentDialog dialog) {
                        dialog.dismiss();
                        String item = null;
                        try {
                            item = ((DialogItemInfo) object).getText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (item != null) {
                            if(item.equals(getString(R.string.common_copy_text))){
                                AppUtils.copyToClipboard(mAppContext,classroom.getContext());
                            }
                        }
                    }

                })
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.btn_action_cancel:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                }).setMargin(15).setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());

    }

}
