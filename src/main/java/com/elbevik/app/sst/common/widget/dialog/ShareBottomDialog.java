/*
 * Shows a bottom sheet with two single-row icon grids for sharing the content carried by a
 * serialized UmShareBean. Callers build it with newInstance and the chained setters, whose flags
 * decide which items initData puts in bottonList (top grid, platform shares) and bottonList1
 * (bottom grid, school, class and copy-URL actions). Both paths are gated by the same three
 * storage and location permissions. Request code 9 fills the grids once when the view is built.
 * Request code 3 runs share() for the tapped top item. Bottom-grid taps call
 * ServerApi.recommendGrowing or copy the URL, then close the dialog.
 */
package com.elbevik.app.sst.common.widget.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.ToastUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseAppListAdapter;
import com.elbevik.app.sst.common.contact.WinChooseGradeLoader;
import com.elbevik.app.sst.common.model.ShareItemBean;
import com.elbevik.app.sst.common.model.UmShareBean;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ShareBottomDialog extends BaseFragmentDialog implements EasyPermissions.PermissionCallbacks {

    /**
     * Bundle key under which newInstance stores the UmShareBean and initView reads it back.
     */
    private static String SHARE_DATA = "share_data";

    private UmShareBean mUmShareBean;

    /**
     * Callback handed to the ShareAction that share() builds; it stays null unless
     * setUMShareListener is called.
     */
    private UMShareListener umShareListener;

    private CustomGridView gridView;
    private CustomGridView gridView1;
    private Button cancleBtn;

    private ShareBottomDialogAapter mAapter;
    private ShareBottomDialogAapter mAapter1;

    /**
     * Items of the top grid (gridView); share() looks up the tapped entry here by currentPosition.
     */
    private List<ShareItemBean> bottonList = new ArrayList<>();

    /**
     * Items of the bottom grid (gridView1); on tablets the class entries are appended from a
     * background load, so this list can grow after the view is created.
     */
    private List<ShareItemBean> bottonList1 = new ArrayList<>();

    /**
     * Mode flags set by the chained setters before the dialog is shown; initData checks
     * isOnlyShareFriends first, then isFromAD, and only in the remaining case looks at isThird,
     * isSchool and isClass.
     */
    private Boolean isSchool = false;
    private Boolean isClass = false;
    private Boolean isThird = false;
    private Boolean isFromAD = false;
    private Boolean isOnlyShareFriends = false;

    /**
     * Built by init or initADShare only when the bean has a non-empty URL; shareUrl attaches
     * nothing while it is null.
     */
    private UMWeb web = null;
    /**
     * Index of the last tapped top-grid item, stored before the permission check so share() can
     * read it once code 3 is granted.
     */
    private int currentPosition;
    private ServerApi commonApi;
    private RequestCallback<ApiResponse<String>> requestListener;
    /**
     * Subscription for the tablet grade load; disposed in onDestroyView.
     */
    private io.reactivex.disposables.Disposable gradeDisposable;

    /**
     * The same three permissions gate both the initial grid build and every share, and
     * onPermissionsGranted acts only when all three are granted.
     */
    private String[] permsShare = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * The bean travels in the arguments Bundle and is read back in initView; the setters below
     * must be called on the returned instance before it is shown.
     */
    public static ShareBottomDialog newInstance(UmShareBean mUmShareBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(SHARE_DATA, mUmShareBean);
        ShareBottomDialog changePasswordDialog = new ShareBottomDialog();
        changePasswordDialog.setArguments(bundle);
        return changePasswordDialog;
    }

    /**
     * Each setter returns this so calls can be chained after newInstance.
     */
    public ShareBottomDialog setUMShareListener(UMShareListener umShareListener) {
        this.umShareListener = umShareListener;
        return this;
    }

    public ShareBottomDialog setRequestListener(RequestCallback<ApiResponse<String>> requestListener) {
        this.requestListener = requestListener;
        return this;
    }

    public ShareBottomDialog setIsSchool(Boolean isSchool) {
        this.isSchool = isSchool;
        return this;
    }

    public ShareBottomDialog setIsClass(Boolean isClass) {
        this.isClass = isClass;
        return this;
    }

    public ShareBottomDialog setIsThird(Boolean isThird) {
        this.isThird = isThird;
        return this;
    }

    public ShareBottomDialog setIsFromAD(boolean isFromAD) {
        this.isFromAD = isFromAD;
        return this;
    }

    public ShareBottomDialog setOnlyShareFriends(Boolean isOnlyShareFriends) {
        this.isOnlyShareFriends = isOnlyShareFriends;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share_sel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.NiceDialog);
    }


    @Override
    public void onStart() {
        super.onStart();
        initParams();
        // cancleBtn is assigned in initDialog, so this relies on initView having run before
        // onStart.
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Disposing first stops the tablet grade callback from adding items and setting adapters
        // after the views are gone.
        if (gradeDisposable != null) {
            gradeDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void initView(View view, BaseFragmentDialog dialog) {
        // commonApi and mUmShareBean must be set before initDialog, because its permission check
        // can call initData synchronously, and initData reads the bean.
        commonApi = ServerApi.getInstance();
        mUmShareBean = (UmShareBean) getArguments().getSerializable(SHARE_DATA);
        initDialog(view, dialog);
    }

    private void initDialog(View view, BaseFragmentDialog dialog) {
        gridView = (CustomGridView) view.findViewById(R.id.gridView);
        gridView1 = (CustomGridView) view.findViewById(R.id.gridView1);
        cancleBtn = (Button) view.findViewById(R.id.btn_cancel);
        // Top-grid taps don't share directly: they record the position and go through the code-3
        // permission check, which calls share() when granted.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentPosition = position;
                requestSharePermission();
            }
        });
        // Final copy so the anonymous listener below can dismiss the dialog passed in.
        final BaseFragmentDialog finalDialog = dialog;
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Bottom items are told apart by display name. Any item that is neither the school
                // nor the copy-URL entry counts as a class and is reported with its class code and
                // type "1".
                if (!bottonList1.get(position).getName().equals(getActivity().getString(R.string.share_school))
                        && !bottonList1.get(position).getName().equals(getActivity().getString(R.string.share_copy_url))) {
                    commonApi.recommendGrowing("shareclass", mUmShareBean, bottonList1.get(position).getClasscode(), "1", requestListener);
                }
                // The school item is reported with no class code and type "2".
                if (bottonList1.get(position).getName().equals(getActivity().getString(R.string.share_school))) {
                    commonApi.recommendGrowing("shareschool", mUmShareBean, null, "2", requestListener);
                }
                if (bottonList1.get(position).getName().equals(getActivity().getString(R.string.share_copy_url))) {
                    // With an empty URL nothing is copied and no toast shows, but the dialog is
                    // still dismissed below.
                    if (!StringUtils.isEmpty(mUmShareBean.getUrl())) {
                        // 得到剪贴板管理器
                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(mUmShareBean.getUrl());
                        CommonToast.showToast(getActivity(), R.drawable.bg_prompt_complete, getActivity().getString(R.string.share_copy_success));
                    }
                }
                finalDialog.dismiss();
            }
        });
        // If the permissions are already held, this calls initData at once through
        // onPermissionsGranted; otherwise the grids stay empty until the system grants all three.
        requestStoragePermission();
    }

    /**
     * Each branch ends in init, initADShare or addShareItem, called directly or from the async
     * load, and those are what attach the adapters.
     */
    private void initData() {
        // Two top items and no new bottom items; init still binds gridView1 to whatever
        // bottonList1 holds.
        if (isOnlyShareFriends) {
            int[] classIcons = {R.drawable.share_wechat, R.drawable.share_qq};
            String[] classNames = {getActivity().getString(R.string.share_weixin), getActivity().getString(R.string.share_qq)};
            bottonList.clear();
            for (int i = 0; i < classIcons.length; i++) {
                bottonList.add(new ShareItemBean(classNames[i], classIcons[i]));
            }
            setGridView(bottonList, gridView);
            init();
        } else if (isFromAD) {
            int[] classIcons = {R.drawable.share_wechat, R.drawable.share_friends, R.drawable.dot_01};
            String[] classNames = {getActivity().getString(R.string.share_weixin), getActivity().getString(R.string.share_weixin_circle), getActivity().getString(R.string.share_copy_url)};
            bottonList.clear();
            for (int i = 0; i < classIcons.length; i++) {
                bottonList.add(new ShareItemBean(classNames[i], classIcons[i]));
            }
            setGridView(bottonList, gridView);
            initADShare();
        } else {
            // Without isThird the top list is left as it is and gridView is never sized, so only
            // the bottom actions are offered.
            if (isThird) {
                int[] classIcons = {R.drawable.share_weibo, R.drawable.share_wechat, R.drawable.share_friends, R.drawable.share_qq, R.drawable.share_qqzone};
                String[] classNames = {getActivity().getString(R.string.share_sina), getActivity().getString(R.string.share_weixin), getActivity().getString(R.string.share_weixin_circle), getActivity().getString(R.string.share_qq), getActivity().getString(R.string.share_qzone)};
                bottonList.clear();
                for (int i = 0; i < classIcons.length; i++) {
                    bottonList.add(new ShareItemBean(classNames[i], classIcons[i]));
                }
                setGridView(bottonList, gridView);
            }

            // The bottom list is rebuilt with school first if enabled, then class entries, and
            // copy-URL always last. classNames holds three names, while classIcons has a fourth
            // icon used only for the per-class entries loaded on tablets.
            final List<WinChooseGrade> classGradeList = new ArrayList<>();
            bottonList1.clear();
            final int[] classIcons = {R.drawable.dot_01, R.drawable.dot_02, R.drawable.dot_03, R.drawable.dot_04};
            final String[] classNames = {getActivity().getString(R.string.share_copy_url), getActivity().getString(R.string.share_school), getActivity().getString(R.string.share_class)};
            if (isSchool) {
                bottonList1.add(new ShareItemBean(classNames[1], classIcons[1]));
            }
            if (isClass) {
                // Tablets list each real class; other devices get one generic class entry.
                if (AppConfig.isTabletDevice(getActivity().getBaseContext())) {
                    WinChooseGradeLoader winChooseGradeLoader = new WinChooseGradeLoader(getActivity());
                    // The load runs on a new thread and is delivered on the main thread, so the
                    // list changes and adapter setup below run on the UI thread, after the dialog
                    // is already built.
                    gradeDisposable = winChooseGradeLoader.loadGrades(false).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<List<WinChooseGrade>>() {
                        @Override
                        public void accept(List<WinChooseGrade> winChooseGrades) throws Exception {
                            // Flattens all grades. For example, a grade with 2 classes and another
                            // with 3 add 5 entries, each carrying its class code for
                            // recommendGrowing.
                            classGradeList.addAll(winChooseGrades);
                            for (int i = 0; i < classGradeList.size(); i++) {
                                List<WinChooseClass> classList = classGradeList.get(i).getClassList();
                                for (int s = 0; s < classList.size(); s++) {
                                    bottonList1.add(new ShareItemBean(classList.get(s).getName(), classIcons[3], classList.get(s).getCode()));
                                }
                            }
                            addShareItem(classNames[0], classIcons[0]);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On a load error the grid still appears, holding the school entry if
                            // enabled plus copy-URL.
                            addShareItem(classNames[0], classIcons[0]);
                        }
                    });
                } else {
                    // Example: isSchool and isClass on a phone give three bottom items: school,
                    // class, copy-URL.
                    bottonList1.add(new ShareItemBean(classNames[2], classIcons[2]));
                    bottonList1.add(new ShareItemBean(classNames[0], classIcons[0]));
                    setGridView(bottonList1, gridView1);
                    init();
                }
            } else {
                bottonList1.add(new ShareItemBean(classNames[0], classIcons[0]));
                setGridView(bottonList1, gridView1);
                init();
            }
        }
    }

    /**
     * Appends one item and re-sizes and rebinds the bottom grid; the tablet load uses it as its
     * last step so the grid fits the final item count.
     */
    private void addShareItem(String name, int value) {
        bottonList1.add(new ShareItemBean(name, value));
        setGridView(bottonList1, gridView1);
        init();
    }

    /**
     * Builds fresh adapters over the current lists on each call, so both grids reflect items added
     * since the last call.
     */
    private void init() {
        if (!StringUtils.isEmpty(mUmShareBean.getUrl())) {
            web = new UMWeb(mUmShareBean.getUrl().trim());
        }
        mAapter = new ShareBottomDialogAapter(getActivity(), bottonList, false);
        gridView.setAdapter(mAapter);
        mAapter1 = new ShareBottomDialogAapter(getActivity(), bottonList1, true);
        gridView1.setAdapter(mAapter1);
    }

    /**
     * AD-mode variant of init: only the top grid gets an adapter.
     */
    private void initADShare() {
        if (!StringUtils.isEmpty(mUmShareBean.getUrl())) {
            web = new UMWeb(mUmShareBean.getUrl().trim());
        }
        gridView1.setVisibility(View.GONE);
        mAapter = new ShareBottomDialogAapter(getActivity(), bottonList, false);
        gridView.setAdapter(mAapter);
    }

    /**
     * Lays the items out in one row: one column per item, no stretching, and a width of 84 dp per
     * item. Example: 5 items at density 2.0 give 5 × 84 = 420 dp, so the grid is 840 px wide with
     * 160 px columns.
     */
    private void setGridView(List<ShareItemBean> bottonList, CustomGridView gridView) {
        int num = bottonList.size();
        DisplayMetrics dm = new DisplayMetrics();//定义一个显示尺寸的类
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //得到显示的尺寸
        float density = dm.density;
        int columnWidth = (int) (80 * density);
        int width = num * (80 + 4);
        int gridviewWidth = (int) (width * density);  //讲尺寸转换成整数类型
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        // Only the friends-only layout gets a 10 dp bottom margin.
        if (isOnlyShareFriends) {
            params.setMargins(0, 0, 0, AppUtils.dp2px(getActivity(), 10.0F));
        }
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(columnWidth);
        // Spacing is in raw pixels, not scaled by density.
        gridView.setHorizontalSpacing(5);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(num);  //GridView的显示个数
    }

    /**
     * Maps the tapped top item to a platform by comparing its name with the string resources, so
     * item names must match those resources exactly. The matching branch configures one
     * ShareAction, which is then sent, and the dialog closes. Any exception is caught and printed;
     * dismiss is then skipped and the dialog stays open.
     */
    private void share() {
        try {
            ShareAction shareAction = new ShareAction(getActivity());
            if (bottonList.get(currentPosition).getName().equals(getActivity().getString(R.string.share_sina))) {
                shareAction.setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener);
                // Sina gets the URL, when there is one, appended to the text. With no text, the
                // message starts with a space before the URL.
                String sinaUrl = StringUtils.isEmpty(mUmShareBean.getUrl()) ? "" : " " + mUmShareBean.getUrl().trim();
                if (!StringUtils.isEmpty(mUmShareBean.getText())) {
                    shareAction.withText(mUmShareBean.getText() + sinaUrl);
                } else {
                    shareAction.withText(sinaUrl);
                }
                // Only SHARE_MEDIA.SINA gets an image, video or music attachment through
                // shareMedia; the other platforms get the web link card from shareUrl.
                shareMedia(shareAction);
            }
            if (bottonList.get(currentPosition).getName().equals(getActivity().getString(R.string.share_weixin))) {
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener);
                shareUrl(shareAction);
            }

            if (bottonList.get(currentPosition).getName().equals(getActivity().getString(R.string.share_weixin_circle))) {
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener);
                shareUrl(shareAction);
            }

            if (bottonList.get(currentPosition).getName().equals(getActivity().getString(R.string.share_qq))) {
                shareAction.setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener);
                shareUrl(shareAction);
            }

            if (bottonList.get(currentPosition).getName().equals(getActivity().getString(R.string.share_qzone))) {
                shareAction.setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener);
                shareUrl(shareAction);
            }

            // The copy-URL item exists only in the AD layout; it copies the URL when there is one,
            // and shareAction.share() below still runs.
            if (bottonList.get(currentPosition).getName().equals(getActivity().getString(R.string.share_copy_url))) {
                if (!StringUtils.isEmpty(mUmShareBean.getUrl())) {
                    // 得到剪贴板管理器
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(mUmShareBean.getUrl());
                    CommonToast.showToast(getActivity(), R.drawable.bg_prompt_complete, getActivity().getString(R.string.share_copy_success));
                }
            }
            shareAction.share();
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches at most one media item: the first non-empty of image, video and music. If all are
     * empty, only the text is shared. Video and music fall back to the app title, logo and default
     * description when the bean lacks them.
     */
    private void shareMedia(ShareAction shareAction) {
        if (!StringUtils.isEmpty(mUmShareBean.getImage())) {
            shareAction.withMedia(new UMImage(getActivity(), mUmShareBean.getImage().trim()));
        } else if (!StringUtils.isEmpty(mUmShareBean.getVideo())) {
            UMVideo video = new UMVideo(mUmShareBean.getVideo().trim());
            video.setTitle(StringUtils.isEmpty(mUmShareBean.getTitle()) ? getActivity().getString(R.string.app_title) : mUmShareBean.getTitle());
            video.setThumb(StringUtils.isEmpty(mUmShareBean.getImage()) ? new UMImage(getActivity(), R.drawable.logo) : new UMImage(getActivity(), mUmShareBean.getImage()));
            video.setDescription(StringUtils.isEmpty(mUmShareBean.getText()) ? getActivity().getString(R.string.umeng_share_description) : mUmShareBean.getText());
            shareAction.withMedia(video);
        } else if (!StringUtils.isEmpty(mUmShareBean.getMusic())) {
            UMusic music = new UMusic(mUmShareBean.getMusic().trim());
            music.setTitle(StringUtils.isEmpty(mUmShareBean.getTitle()) ? getActivity().getString(R.string.app_title) : mUmShareBean.getTitle());
            music.setThumb(StringUtils.isEmpty(mUmShareBean.getImage()) ? new UMImage(getActivity(), R.drawable.logo) : new UMImage(getActivity(), mUmShareBean.getImage()));
            music.setDescription(StringUtils.isEmpty(mUmShareBean.getText()) ? getActivity().getString(R.string.umeng_share_description) : mUmShareBean.getText());
            shareAction.withMedia(music);
        }
    }

    /**
     * Fills the shared web object with title, thumbnail and description, falling back to the app
     * title, logo and default description. Nothing is attached when the bean had no URL.
     */
    private void shareUrl(ShareAction shareAction) {
        if (web != null) {
            web.setTitle(StringUtils.isEmpty(mUmShareBean.getTitle()) ? getActivity().getString(R.string.app_title) : mUmShareBean.getTitle());
            web.setThumb(StringUtils.isEmpty(mUmShareBean.getImage()) ? new UMImage(getActivity(), R.drawable.logo) : new UMImage(getActivity(), mUmShareBean.getImage()));
            web.setDescription(StringUtils.isEmpty(mUmShareBean.getText()) ? getActivity().getString(R.string.umeng_share_description) : mUmShareBean.getText());
            shareAction.withMedia(web);
        }
    }

    /**
     * Code 9 means build the grids and code 3 means share the tapped item; onPermissionsGranted
     * branches on these values.
     */
    private void requestStoragePermission() {
        performCodeWithPermission(getActivity(), getActivity().getString(R.string.permission_app_storage), 9, permsShare);
    }

    private void requestSharePermission() {
        performCodeWithPermission(getActivity(), getActivity().getString(R.string.permission_main_frame), 3, permsShare);
    }

    /**
     * Called from performCodeWithPermission with the full array, or from the system result with
     * only the granted subset. Because the size must equal permsShare.length, a partial grant does
     * nothing here, and the denied part goes to onPermissionsDenied.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 9) {
            if (perms.size() == permsShare.length) {
                initData();
            }
        } else if (requestCode == 3) {
            // Code 3 also rechecks hasPermissions before sharing.
            if (perms.size() == permsShare.length && EasyPermissions.hasPermissions(getActivity(), permsShare)) {
                share();
            }
        }
    }

    /**
     * Any denial closes the dialog after a toast, with the same text for both codes. If a
     * permission is permanently denied, an app-settings prompt with request code 1 is shown first.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(getActivity(), perms)) {
            alertAppSetPermission(getActivity().getString(R.string.share_need_permision_location), 1);
        }
        if (requestCode == 9) {
            ToastUtils.show(getActivity(), getActivity().getString(R.string.share_need_permision), false);
        } else if (requestCode == 3) {
            ToastUtils.show(getActivity(), getActivity().getString(R.string.share_need_permision), false);
        }
        // dismiss can throw if the fragment's state is already saved; the exception is printed
        // instead of propagated.
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result so EasyPermissions calls onPermissionsGranted or
        // onPermissionsDenied on this dialog.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void performCodeWithPermission(Activity activity, @NonNull String rationale, int requestCode, @NonNull String[] perms) {
        // Permissions that are already held skip the system prompt, and onPermissionsGranted is
        // called synchronously with every entry of perms.
        if (EasyPermissions.hasPermissions(activity, perms)) {
            onPermissionsGranted(requestCode, Arrays.asList(perms));
        } else {
            EasyPermissions.requestPermissions(this, rationale, requestCode, perms);
        }
    }

    /**
     * 提示用户到 应用详情，修改权限
     */
    protected void alertAppSetPermission(String rationale, int requestCode) {
        Activity compatActivity = getActivity();
        // Skipped when the dialog is detached or the activity is finishing, since the settings
        // dialog needs a live activity.
        if (compatActivity != null && !compatActivity.isFinishing()) {
            new AppSettingsDialog.Builder(compatActivity).setRationale(rationale)
                    .setTitle(getActivity().getString(R.string.permission_deny_again_title))
                    .setPositiveButton(getActivity().getString(R.string.permission_deny_again_positive))
                    .setNegativeButton(getActivity().getString(R.string.permission_deny_again_nagative))
                    .setRequestCode(requestCode).build().show();
        }
    }

    /**
     * Binds one grid cell from a ShareItemBean: the name text, the icon resource and an optional
     * short text badge.
     */
    class ShareBottomDialogAapter extends BaseAppListAdapter<ShareItemBean> {
        /**
         * Passed true for the bottom grid and false for the top grid; only true allows the text
         * badge.
         */
        private Boolean isSchool;

        public ShareBottomDialogAapter(Context context, List<ShareItemBean> dataSource, Boolean isSchool) {
            super(context, dataSource);
            this.isSchool = isSchool;
        }

        @Override
        public int getContentView(int position) {
            return R.layout.grid_item_umshare;
        }

        @Override
        public void onInitView(View view, int position) {
            TextView bottom_str = get(view, R.id.tv_name);
            TextView icon_str = get(view, R.id.tv_icon);
            ImageView bottom_img = get(view, R.id.iv_icon);
            ShareItemBean item = getItem(position);
            // On tablets, class entries get a badge of the first two characters of their name, so
            // "ABCD" becomes "AB"; names of two characters or fewer are used whole. School and
            // copy-URL entries, phones and the top grid never show it.
            if (isSchool) {
                if (dataList.get(position).getName().equals(getActivity().getString(R.string.share_school)) || dataList.get(position).getName().equals(getActivity().getString(R.string.share_copy_url))) {
                    icon_str.setVisibility(View.GONE);
                } else if (AppConfig.isTabletDevice(context)) {
                    icon_str.setVisibility(View.VISIBLE);
                    if (item.getName().length() > 2) {
                        icon_str.setText(item.getName().substring(0, 2));
                    } else {
                        icon_str.setText(item.getName());
                    }
                } else {
                    icon_str.setVisibility(View.GONE);
                }
            } else {
                icon_str.setVisibility(View.GONE);
            }
            bottom_str.setText(item.getName());
            bottom_img.setImageResource(item.getValue());
        }
    }


}
