/*
 * Builds a share dialog anchored to the bottom, with two horizontal grids: the upper grid lists
 * third-party platforms shared through the Umeng ShareAction, and the lower grid lists space
 * targets (school, classes) plus a copy-link entry. The constructor wires the dialog and then
 * checks storage permission under request code 9. Once that is granted, initData fills the lists,
 * sometimes after an asynchronous class-list fetch, and init attaches the adapters and sets
 * isShowed. A tap in the upper grid stores currentPosition and checks the wider share permission
 * set under code 3 before share() reads that position.
 */
package com.elbevik.app.sst.common.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.AppPathUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.library.support.base.BaseListAdapter;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.listener.AppPermissionCallbacks;
import com.elbevik.app.sst.common.listener.OnGetClassListListener;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.common.model.ShareItemBean;
import com.elbevik.app.sst.common.model.UmShareBean;
import com.elbevik.app.sst.module.common.model.WinChooseClass;
import com.elbevik.app.sst.module.common.model.WinChooseGrade;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * @Description: 友盟分享dialog
 */

public class ShareBottomDialog implements AppPermissionCallbacks {

    private DialogPlus dialog;
    private CustomGridView gridView;
    private CustomGridView gridView1;
    private Activity mActivity;
    private ShareBottomDialogAapter mAapter;
    private ShareBottomDialogAapter mAapter1;
    /**
     * These three Booleans are unboxed directly in if tests in initData, so each must be non-null.
     */
    private Boolean isSchool;
    private Boolean isClass;
    private Boolean isThird;
    private UmShareBean mUmShareBean;
    private SharedPreferences preferences;
    private CommonApi commonApi;
    /**
     * Items for the upper grid. It is filled only when isThird is true, and share() indexes it
     * with currentPosition.
     */
    private List<ShareItemBean> bottonList = new ArrayList<>();
    /**
     * Items for the lower grid, in display order. gridView1 positions index straight into this
     * list.
     */
    private List<ShareItemBean> bottonList1 = new ArrayList<>();
    /**
     * Set on each upper-grid tap and read later by share(), which may run only after an
     * asynchronous permission prompt.
     */
    private int currentPosition;
    /**
     * Stays false until init() runs, and goes back to false on any dismiss through the dismiss
     * listener.
     */
    private boolean isShowed = false;

    public boolean getIsShowed() {
        return isShowed;
    }

    /**
     * Ends by calling initDialog(), which starts the storage permission check. The grids are
     * filled only after that check succeeds.
     */
    public ShareBottomDialog(Activity activity, Boolean isSchool, Boolean isClass, Boolean isThird, UmShareBean mUmShareBean) {
        this.mActivity = activity;
        this.isSchool = isSchool;
        this.isClass = isClass;
        this.isThird = isThird;
        this.mUmShareBean = mUmShareBean;
        preferences = AppPathUtil.getSharedPreferences(activity);
        commonApi = CommonApi.getInstance(new AppApiCenter());
        initDialog();
    }

    private void initDialog() {
        Holder holder = new ViewHolder(R.layout.dialog_share_sel);
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                switch (view.getId()) {
                    case R.id.btn_cancel:
                        dialog.dismiss();
                        break;
                }
            }
        };
        com.orhanobut.dialogplus.DialogPlusBuilder builder = DialogPlus.newDialog(mActivity);
        builder.setContentHolder(holder)
                .a(true)
                .f(Gravity.BOTTOM)
                .setOnClickListener(onClickListener)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        isShowed = false;
                    }
                })
                .b(false)
                .i(ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog = builder.a();

        gridView = (CustomGridView) holder.a().findViewById(R.id.gridView);
        gridView1 = (CustomGridView) holder.a().findViewById(R.id.gridView1);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Kept in a field because the share happens in a later permission callback, not in
                // this handler.
                currentPosition = position;
                requestSharePermission();
            }
        });
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any name other than the two fixed labels is treated as a class item, including
                // the placeholder added when no class list is stored. It posts with that item's
                // class code under type "1".
                if (!bottonList1.get(position).getName().equals("园所空间") && !bottonList1.get(position).getName().equals("复制链接")) {
                    commonApi.shareToSpace("shareclass", mUmShareBean, bottonList1.get(position).getClasscode(), "1", new RequestCallBack(51));
                }
                if (bottonList1.get(position).getName().equals("园所空间")) {
                    // The school share passes no class code and uses type "2". Both branches
                    // report through RequestCallBack with code 51.
                    commonApi.shareToSpace("shareschool", mUmShareBean, null, "2", new RequestCallBack(51));
                }
                if (bottonList1.get(position).getName().equals("复制链接")) {
                    // With an empty URL nothing is copied and no toast appears, but dialog.dismiss()
                    // below still runs.
                    if (!StringUtils.isEmpty(mUmShareBean.getUrl())) {
                        ClipboardManager clip = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setText(mUmShareBean.getUrl());
                        CommonToast.showToast(mActivity, R.drawable.bg_prompt_complete, "复制成功");
                    }
                }
                // Runs for every lower-grid tap, before the space request has answered.
                dialog.dismiss();
            }
        });
        // Every key event, down and up alike, runs dialog.dismiss() and is consumed, so none reaches
        // other handlers.
        holder.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                dialog.dismiss();
                return true;
            }
        });
        // Grid contents are built only after this check succeeds, through onPermissionsGranted
        // with code 9. A denial dismisses the dialog instead.
        requestStoragePermission();
    }

    /**
     * Builds the lower list in this order: the school entry if isSchool, then class entries or one
     * placeholder if isClass, then the copy-link entry last. For example, with isSchool and
     * isClass true and two grades holding 2 and 1 classes, the list has five items: school, three
     * classes, copy link.
     */
    private void initData() {
        if (isThird) {
            int[] value = new int[]{R.drawable.icon_11, R.drawable.icon_22, R.drawable.icon_33, R.drawable.icon_44, R.drawable.icon_5};
            String[] name = new String[]{"新浪微博", "微信好友", "微信朋友圈", "QQ好友", "QQ空间"};
            bottonList.clear();
            for (int i = 0; i < value.length; i++) {
                bottonList.add(new ShareItemBean(name[i], value[i]));
            }
            setGridView(bottonList, gridView);
        }

        // Collects the fetched grades inside the callback. It is final so the anonymous listener
        // can reach it.
        final List<WinChooseGrade> classGradeList = new ArrayList<>();
        bottonList1.clear();
        // value1 holds four icons for three names. Index 3 is the icon used for every class entry.
        int[] value1 = new int[]{R.drawable.dot_01, R.drawable.dot_02, R.drawable.dot_03, R.drawable.dot_04};
        String[] name1 = new String[]{"复制链接", "园所空间", "班级空间"};
        if (isSchool) {
            bottonList1.add(new ShareItemBean(name1[1], value1[1]));
        }
        if (isClass) {
            if (AppPathUtil.hasClassList(mActivity.getBaseContext())) {
                try {
                    // On this path init() is reached only from the callback. If this call throws,
                    // the grids get no adapters and isShowed stays false.
                    commonApi.getClassList(false,new OnGetClassListListener() {
                        @Override
                        public void getClassList(List<WinChooseGrade> classList) {
                            // A null or empty result still adds the copy-link entry and goes on to
                            // init().
                            if (classList != null && classList.size() > 0) {
                                classGradeList.addAll(classList);
                                for (int i = 0; i < classGradeList.size(); i++) {
                                    List<WinChooseClass> winChooseClasses = classGradeList.get(i).getClassList();
                                    for (int j = 0; j < winChooseClasses.size(); j++) {
                                        bottonList1.add(new ShareItemBean(winChooseClasses.get(j).getName(), value1[3], winChooseClasses.get(j).getCode()));
                                    }
                                }
                            }
                            bottonList1.add(new ShareItemBean(name1[0], value1[0]));
                            setGridView(bottonList1, gridView1);
                            init();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                bottonList1.add(new ShareItemBean(name1[2], value1[2]));
                bottonList1.add(new ShareItemBean(name1[0], value1[0]));
                setGridView(bottonList1, gridView1);
                init();
            }
        } else {
            bottonList1.add(new ShareItemBean(name1[0], value1[0]));
            setGridView(bottonList1, gridView1);
            init();
        }
    }

    /**
     * Builds at most one media object: an image wins, music is used only when there is no image,
     * and video only when there is neither. Adapters are attached to both grids even when the
     * upper list is empty.
     */
    private void init() {
        if (!StringUtils.isEmpty(mUmShareBean.getImage())) {
            image = new UMImage(mActivity, mUmShareBean.getImage().trim());
        } else {
            if (!StringUtils.isEmpty(mUmShareBean.getMusic())) {
                music = new UMusic(mUmShareBean.getMusic().trim());
            } else if (!StringUtils.isEmpty(mUmShareBean.getVideo())) {
                video = new UMVideo(mUmShareBean.getVideo().trim());
            }
        }
        mAapter = new ShareBottomDialogAapter(mActivity, bottonList, false);
        gridView.setAdapter(mAapter);
        mAapter1 = new ShareBottomDialogAapter(mActivity, bottonList1, true);
        gridView1.setAdapter(mAapter1);
        dialog.a();
        // The dismiss listener clears this flag again.
        isShowed = true;
    }

    /**
     * Renders the name and icon of each item. The Boolean passed in is true only for the lower
     * grid's adapter.
     */
    class ShareBottomDialogAapter extends
            BaseListAdapter<ShareItemBean> {
        private Boolean isSchool;

        public ShareBottomDialogAapter(Context context,
                                       List<ShareItemBean> dataList, Boolean isSchool) {
            super(context, dataList);
            this.isSchool = isSchool;
        }

        @Override
        public int getContentView(int position) {
            return R.layout.grid_item_umshare;
        }

        @Override
        public void onInitView(View contentView, int position) {
            ShareItemBean item;
            TextView mTvName = get(contentView, R.id.tv_name);
            TextView tvIcon = get(contentView, R.id.tv_icon);
            ImageView mIvIcon = get(contentView, R.id.iv_icon);
            item = getItem(position);
            if (isSchool) {
                // A badge is shown only for class items in the lower grid, and only when a class
                // list is stored. Fixed labels and upper-grid items hide it.
                if (!dataList.get(position).getName().equals("园所空间") && !dataList.get(position).getName().equals("复制链接") && AppPathUtil.hasClassList(context)) {
                    tvIcon.setVisibility(View.VISIBLE);
                    // Math.min keeps one-character names from throwing. A name "abcd" shows "ab"
                    // and a name "a" shows "a".
                    tvIcon.setText(item.getName().substring(0, Math.min(2, item.getName().length())));
                } else {
                    tvIcon.setVisibility(View.GONE);
                }
            } else {
                tvIcon.setVisibility(View.GONE);
            }
            mTvName.setText(item.getName());
            mIvIcon.setImageResource(item.getValue());
        }
    }


    /**
     * Lays the grid out as one row: one column per item, each 80 dp wide, inside a view 84 dp wide
     * per item. For 5 items at density 2.0 that gives an 840 px wide grid with 160 px columns. The
     * 5 px spacing is in raw pixels and is not scaled.
     */
    private void setGridView(List<ShareItemBean> bottonList, CustomGridView gridView) {
        int bottonSize = bottonList.size();
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) (bottonSize * 84 * density);
        int columnWidth = (int) (80 * density);// item宽度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params); // 设置GridView布局参数,横向布局的關键
        gridView.setColumnWidth(columnWidth);// 设置列表项宽
        gridView.setHorizontalSpacing(5); // 设置列表项水平间距
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(bottonSize); // 设置列数量=列表集合数
    }

    /**
     * Filled by init(). At most one of these is non-null, and getMedia attaches it.
     */
    private UMusic music = null;
    private UMVideo video = null;
    private UMImage image = null;

    /**
     * Shows a toast after an upper-grid share finishes, fails or is cancelled.
     */
    final UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            CommonToast.showToast(mActivity, R.drawable.bg_prompt_complete, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            CommonToast.showToast(mActivity, R.drawable.bg_prompt_tip, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            CommonToast.showToast(mActivity, R.drawable.bg_prompt_tip, "分享取消");
        }
    };

    /**
     * At most one platform branch matches the tapped name. Any exception is logged and skips both
     * shareAction.share() and dialog.dismiss().
     */
    private void share() {
        try {
            com.umeng.socialize.ShareAction shareAction = new com.umeng.socialize.ShareAction(mActivity);
            if (bottonList.get(currentPosition).getName().equals("新浪微博")) {
                shareAction.setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener);
                // The text gets a space plus the trimmed URL appended: text "Hello" and URL "  abc
                // " give "Hello abc". With no URL, nothing is appended.
                String sinaUrl = StringUtils.isEmpty(mUmShareBean.getUrl()) ? "" : " " + mUmShareBean.getUrl().trim();
                if (!StringUtils.isEmpty(mUmShareBean.getText())) {
                    shareAction.withText(mUmShareBean.getText() + sinaUrl);
                } else {
                    shareAction.withText("师生通" + sinaUrl);
                }
                getMedia(shareAction);
            }
            if (bottonList.get(currentPosition).getName().equals("微信好友")) {
                // Unlike the first branch, these platforms take the title, text and target URL as
                // separate fields.
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withTitle(mUmShareBean.getTitle());
                setTextAndUrl(shareAction);
                getMedia(shareAction);
            }
            if (bottonList.get(currentPosition).getName().equals("微信朋友圈")) {
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withTitle(mUmShareBean.getTitle());
                setTextAndUrl(shareAction);
                getMedia(shareAction);
            }
            if (bottonList.get(currentPosition).getName().equals("QQ好友")) {
                shareAction.setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withTitle(mUmShareBean.getTitle());
                setTextAndUrl(shareAction);
                getMedia(shareAction);
            }
            if (bottonList.get(currentPosition).getName().equals("QQ空间")) {
                shareAction.setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).withTitle(mUmShareBean.getTitle());
                setTextAndUrl(shareAction);
                getMedia(shareAction);
            }
            shareAction.share();
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An image is attached only when its raw string starts with "http". A non-http image string
     * leaves the share with no media.
     */
    private void getMedia(com.umeng.socialize.ShareAction shareAction) {
        if (music != null) {
            shareAction.withMedia(music);
        } else if (image != null && mUmShareBean.getImage().startsWith("http")) {
            shareAction.withMedia(image);
        } else if (video != null) {
            shareAction.withMedia(video);
        }
    }

    /**
     * Falls back to fixed text when none is given. The target URL is trimmed and set only when it
     * is present.
     */
    private void setTextAndUrl(ShareAction shareAction) {
        if (!StringUtils.isEmpty(mUmShareBean.getText())) {
            shareAction.withText(mUmShareBean.getText());
        } else {
            shareAction.withText("师生通");
        }
        if (!StringUtils.isEmpty(mUmShareBean.getUrl())) shareAction.withTargetUrl(mUmShareBean.getUrl().trim());
    }

    /**
     * Checked once, before the grids are built (code 9).
     */
    String[] permsStorage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Superset checked before every upper-grid share (code 3).
     */
    private String[] permsShare = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private void requestStoragePermission() {
        performCodeWithPermission(mActivity, mActivity.getString(R.string.permission_app_storage), 9, permsStorage);
    }

    private void requestSharePermission() {
        performCodeWithPermission(mActivity, mActivity.getString(R.string.permission_main_frame), 3, permsShare);
    }

    /**
     * Reports the space-share requests. Only code 51 has a response branch, which sets a stored
     * preference flag with a synchronous commit() and shows a success toast. Any error shows a
     * failure toast.
     */
    class RequestCallBack extends com.elbevik.android.common.callback.ApiCallback<com.elbevik.android.app.base.model.ApiResponse<String>> {
        private int requestCode;

        public RequestCallBack(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int errorNo, String strMsg, String rawData) {
            CommonToast.showToast(mActivity, R.drawable.bg_prompt_tip, "分享失败");
        }

        @Override
        public void onResponse(com.elbevik.android.app.base.model.ApiResponse<String> response) {
            switch (requestCode) {
                case 51:
                    preferences.edit().putBoolean(SharedPrefKey.SCHOOL_TRENDS_GROW_PATH_NEED_REFRESH, true).commit();
                    CommonToast.showToast(mActivity, R.drawable.bg_prompt_complete, "分享成功");
                    break;
            }
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 9) {
            initData();
        } else if (requestCode == 3) {
            if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(mActivity, permsShare)) {
                share();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Both denials show the same message, then dialog.dismiss() runs. Exceptions from it are only
        // logged.
        if (requestCode == 9) {
            com.elbevik.android.common.widget.PromptUtil.showMessage(mActivity, "分享需要权限", false);
        } else if (requestCode == 3) {
            com.elbevik.android.common.widget.PromptUtil.showMessage(mActivity, "分享需要权限", false);
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * When every permission is already held, the granted callback runs at once, synchronously.
     * Otherwise the system prompt opens and the outcome arrives later through
     * onRequestPermissionsResult.
     */
    private void performCodeWithPermission(Activity activity, @NonNull String rationale, int requestCode, @NonNull String[] mPerms) {
        if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(activity, mPerms)) {
            onPermissionsGranted(requestCode, Arrays.asList(mPerms));
        } else {
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(activity, rationale, requestCode, mPerms);
        }
    }


    /**
     * Builds a settings prompt with the given rationale and request code. The negative button has
     * no listener.
     */
    protected void alertAppSetPermission(String rationale, int requestCode) {
        new AppSettingsDialog.Builder(mActivity, rationale)
                .setTitle(mActivity.getString(R.string.permission_deny_again_title))
                .setPositiveButton(mActivity.getString(R.string.permission_deny_again_positive))
                .setNegativeButton(mActivity.getString(R.string.permission_deny_again_nagative), null)
                .setRequestCode(requestCode)
                .build()
                .show();
    }

}
