/*
 * Shows a bottom share sheet with two horizontal icon grids for the UmShareBean given to
 * newInstance. The upper grid sends it to an outside platform through a ShareAction; the lower
 * grid posts it to the school or a class through CommonApi, or copies its URL. Nothing is built
 * until the storage check (request code 9) reports all three permsShare granted;
 * onPermissionsGranted then calls initData, which picks both grids' entries from the boolean flags
 * and binds adapters. A tap on the upper grid records currentPosition and runs a second check
 * (code 3), whose success calls share().
 */
package com.elbevik.app.sst.common.widget.popup.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.app.base.model.ApiResult;
import com.elbevik.android.common.callback.ApiCallback;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.library.support.widget.ToastUtils;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.library.support.base.BaseListAdapter;
import com.elbevik.app.sst.common.listener.OnGetDataListener;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.common.model.ShareItemBean;
import com.elbevik.app.sst.common.model.UmShareBean;
import com.elbevik.app.sst.module.common.model.WinChooseClass;
import com.elbevik.app.sst.module.common.model.WinChooseGrade;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements PermissionCallbacks so EasyPermissions reports grant and deny results to
 * onPermissionsGranted and onPermissionsDenied here.
 */
public class ShareBottomDialog extends BaseFragmentDialog implements EasyPermissions.PermissionCallbacks {
    /**
     * Bundle key under which newInstance stores the share bean and initView reads it back.
     */
    private static String SHARE_DATA = "share_data";
    /**
     * Entries of the upper grid, read by share() through currentPosition; bottonList1 backs the
     * lower grid and can carry class codes for CommonApi.share.
     */
    private List<ShareItemBean> bottonList = new ArrayList<>();
    private List<ShareItemBean> bottonList1 = new ArrayList<>();
    private Button        cancleBtn;
    private UmShareBean   mUmShareBean;
    private UMShareListener umShareListener;
    private CustomGridView gridView;
    private CustomGridView gridView1;
    /**
     * Index into bottonList of the last upper-grid tap, kept because share() runs only after the
     * permission callback.
     */
    private int currentPosition;
    private ShareBottomDialogAapter mAapter;
    private ShareBottomDialogAapter mAapter1;
    private CommonApi commonApi;
    /**
     * Flags read by initData; they default to false, and passing null through a setter would make
     * the unboxing in initData throw.
     */
    private Boolean isSchool = false;
    private Boolean isClass = false;
    private Boolean isThird = false;
    private Boolean isFromAD = false;
    private Boolean isOnlyShareFriends = false;
    /**
     * Stays null unless the bean's URL is non-empty; init and initADShare build it, and shareUrl
     * attaches it only when non-null.
     */
    private UMWeb web = null;
    /**
     * Handed to CommonApi.share for school and class posts, so the caller sees the server result.
     */
    private ApiCallback<ApiResult<String>> requestListener;
    // 申请权限
    private String[]  permsShare =
            new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Putting the bean in the arguments Bundle lets it survive fragment recreation, unlike a field
     * set after construction.
     */
    public static ShareBottomDialog newInstance(UmShareBean bean) {
        Bundle args = new Bundle();
        args.putSerializable(SHARE_DATA, bean);
        ShareBottomDialog fragment = new ShareBottomDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Setters return this for chaining; they must be called before initData runs, since that is
     * when the flags are read.
     */
    public ShareBottomDialog setUMShareListener(UMShareListener listener) {
        this.umShareListener = listener;
        return this;
    }

    public ShareBottomDialog setRequestListener(ApiCallback<ApiResult<String>> listener) {
        this.requestListener = listener;
        return this;
    }

    public ShareBottomDialog setIsSchool(Boolean isNeed) {
        this.isSchool = isNeed;
        return this;
    }

    public ShareBottomDialog setIsClass(Boolean isNeed) {
        this.isClass = isNeed;
        return this;
    }

    public ShareBottomDialog setIsThird(Boolean isNeed) {
        this.isThird = isNeed;
        return this;
    }

    public ShareBottomDialog setIsFromAD(boolean isNeed) {
        this.isFromAD = isNeed;
        return this;
    }

    public ShareBottomDialog setOnlyShareFriends(Boolean isNeed) {
        this.isOnlyShareFriends = isNeed;
        return this;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_share_sel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NiceDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cancel button is the view found in initDialog; a tap only closes the dialog.
        initParams();
        cancleBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void initView(View contentView, BaseFragmentDialog dialog) {
        commonApi = CommonApi.getInstance();
        // The dialog must be created through newInstance, because later code calls getUrl and
        // other getters on this bean without a null check.
        mUmShareBean = (UmShareBean) getArguments().getSerializable(SHARE_DATA);
        initDialog(contentView, dialog);
    }

    private void initDialog(View view, BaseFragmentDialog dialog) {
        gridView = (CustomGridView) view.findViewById(R.id.gridView);
        gridView1 = (CustomGridView) view.findViewById(R.id.gridView1);
        cancleBtn = (Button) view.findViewById(R.id.btn_cancel);//dismiss按钮

        //点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Only the position is kept here; the share runs once the code 3 permission result
                // arrives.
                currentPosition = position;
                requestSharePermission();

            }
        });
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Entries are told apart only by their label text: any label other than the school
                // and copy-URL labels is a class, posted with its class code and type "1".
                if (!bottonList1.get(position).getName().equals(
                        getActivity().getString(R.string.share_school))
                        && !bottonList1.get(position).getName().equals(
                                getActivity().getString(R.string.share_copy_url))) {
                    commonApi.share("shareclass", mUmShareBean, bottonList1.get(position)
                            .getClasscode(), "1", requestListener);
                }
                if (bottonList1.get(position).getName().equals(
                        getActivity().getString(R.string.share_school))) {
                    // A school post carries no class code and uses type "2".
                    commonApi.share("shareschool", mUmShareBean, null, "2", requestListener);
                }
                if (bottonList1.get(position).getName().equals(
                        getActivity().getString(R.string.share_copy_url))) {
                    // With an empty URL nothing is copied and no toast appears, but the dialog
                    // still closes below.
                    if (!StringUtils.isEmpty(mUmShareBean.getUrl())) {
                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(mUmShareBean.getUrl());
                        CommonToast.showToast(getActivity(), R.drawable.bg_prompt_complete, getActivity().getString(R.string.share_copy_success));
                    }
                }
                // Every tap on the lower grid closes the dialog, whichever branch ran.
                dialog.dismiss();
            }
        });

        // Both grids stay without adapters until this storage check succeeds and initData runs.
        requestStoragePermission();
    }

    /**
     * Fills the grid lists from the flags, sizes the grids and binds adapters, directly or from an
     * async class-list callback.
     */
    private void initData() {
        // Branch order gives isOnlyShareFriends priority over isFromAD, and isFromAD over the
        // isThird, isSchool and isClass combination.
        if(isOnlyShareFriends){
            int[] img = new int[]{R.drawable.icon_22, R.drawable.icon_44};
            String[] name = new String[]{getActivity().getString(R.string.share_weixin),
                    getActivity().getString(R.string.share_qq)};
            bottonList.clear();
            for (int i = 0; i < img.length; i++) {
                bottonList.add(new ShareItemBean(name[i], img[i]));
            }
            setGridView(bottonList, gridView);
            init();
        }else if(isFromAD){
            // The AD layout puts copy-URL in the upper grid, so share() handles that label too.
            int[] img = new int[]{R.drawable.icon_22, R.drawable.icon_33, R.drawable.dot_01};
            String[] name = new String[]{getActivity().getString(R.string.share_weixin),
                    getActivity().getString(R.string.share_weixin_circle), getActivity().getString(R.string.share_copy_url)};
            bottonList.clear();
            for (int i = 0; i < img.length; i++) {
                bottonList.add(new ShareItemBean(name[i], img[i]));
            }
            setGridView(bottonList, gridView);
            initADShare();
        }else{
            //-----------第三方
            if (isThird) {
                // Five outside platforms; without isThird, bottonList is not refilled and the
                // upper grid keeps its previous entries, empty on the first run.
                int[] img = new int[]{R.drawable.icon_11, R.drawable.icon_22,
                        R.drawable.icon_33, R.drawable.icon_44, R.drawable.icon_5};
                String[] name = new String[]{getActivity().getString(R.string.share_sina),
                        getActivity().getString(R.string.share_weixin),
                        getActivity().getString(R.string.share_weixin_circle),
                        getActivity().getString(R.string.share_qq),
                        getActivity().getString(R.string.share_qzone)};
                bottonList.clear();
                for (int i = 0; i < img.length; i++) {
                    bottonList.add(new ShareItemBean(name[i], img[i]));
                }
                setGridView(bottonList, gridView);
            }

            //------班级
            final List<WinChooseGrade> classGradeList = new ArrayList<>();
            bottonList1.clear();
            // Four icons for three names: img1[3] is used only for class entries fetched from the
            // server.
            int[] img1 = new int[]{R.drawable.dot_01, R.drawable.dot_02, R.drawable.dot_03,
                    R.drawable.dot_04};
            String[] name1 = new String[]{
                    getActivity().getString(R.string.share_copy_url),
                    getActivity().getString(R.string.share_school),
                    getActivity().getString(R.string.share_class)};
            // The school entry, when wanted, is always the first item of the lower grid.
            if (isSchool) {
                bottonList1.add(new ShareItemBean(name1[1], img1[1]));
            }
            if (isClass) {

                // With a class list available, the lower grid is bound only inside the async
                // callback, so it stays empty until the data arrives.
                if (AppConfig.hasClassList(getActivity().getBaseContext())) {

                    try {
                        commonApi.getGradeClassList(false,
                                new OnGetDataListener<List<WinChooseGrade>>() {

                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onGetData(List<WinChooseGrade> result,
                                            int id) {
                                        // The fragment may be detached by the time data arrives;
                                        // setGridView and getString below need a live activity.
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        // One entry per class, in grade order: two grades holding
                                        // 3 and 2 classes give 5 class entries. A null or empty
                                        // result adds none.
                                        if (result != null && result.size() > 0) {
                                            classGradeList.addAll(result);
                                            for (int i = 0; i < classGradeList.size(); i++) {
                                                List<WinChooseClass> classList = classGradeList
                                                        .get(i).getClassList();
                                                for (int j = 0; j < classList.size(); j++) {
                                                    bottonList1.add(new ShareItemBean(classList
                                                            .get(j).getName(), img1[3],
                                                            classList.get(j).getCode()));
                                                }
                                            }
                                        }
                                        // Copy-URL is appended last, whether or not any classes
                                        // came back.
                                        bottonList1.add(new ShareItemBean(name1[0], img1[0]));
                                        setGridView(bottonList1, gridView1);
                                        init();
                                    }
                                });
                    } catch (Exception e) {
                        // An exception while starting the request is only printed, and the lower
                        // grid then stays unbound.
                        e.printStackTrace();
                    }
                } else {
                    // Without a class list, one generic class entry with no class code is shown;
                    // tapping it still takes the "shareclass" route.
                    bottonList1.add(new ShareItemBean(name1[2], img1[2]));
                    bottonList1.add(new ShareItemBean(name1[0], img1[0]));
                    setGridView(bottonList1, gridView1);
                    init();
                }

            } else {
                // Neither school nor class requested: the lower grid holds only copy-URL, unless
                // isSchool added the school entry first.
                bottonList1.add(new ShareItemBean(name1[0], img1[0]));
                setGridView(bottonList1, gridView1);
                init();

            }
        }
    }

    /**
     * Binds both adapters over the current lists. It runs after setGridView has sized the grid it
     * was called for.
     */
    private void init() {
        if (!StringUtils.isEmpty(mUmShareBean.getUrl())) {
            // The URL is trimmed before use, so surrounding spaces never reach the shared link.
            web = new UMWeb(mUmShareBean.getUrl().trim());
        }
        mAapter = new ShareBottomDialogAapter(getActivity(), bottonList, false);
        gridView.setAdapter(mAapter);
        mAapter1 = new ShareBottomDialogAapter(getActivity(), bottonList1, true);
        gridView1.setAdapter(mAapter1);

    }
    /**
     * AD variant: hides the lower grid and binds only the upper adapter.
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
     * The isSchool flag here marks the lower grid, where class entries get a text badge.
     */
    class ShareBottomDialogAapter extends BaseListAdapter<ShareItemBean> {
        private Boolean isSchool;

        public ShareBottomDialogAapter(Context context, List<ShareItemBean> dataList, Boolean isSchool) {
            super(context, dataList);
            this.isSchool = isSchool;
        }

        @Override
        public int getContentView(int position) {
            return R.layout.grid_item_umshare;
        }

        @Override
        public void onInitView(View view, int position) {
            TextView name = get(view, R.id.tv_name);
            TextView icon = get(view, R.id.tv_icon);
            ImageView img = get(view, R.id.iv_icon);
            ShareItemBean item = getItem(position);

            if (isSchool) {
                if (!dataList.get(position).getName()
                        .equals(getActivity().getString(R.string.share_school))
                        && !dataList.get(position).getName()
                        .equals(getActivity().getString(R.string.share_copy_url))
                        && AppConfig.hasClassList(context)) {
                    // The badge shows the first two characters of a class name: "3A Math" becomes
                    // "3A", while a name of two characters or fewer is shown whole.
                    icon.setVisibility(View.VISIBLE);
                    if (item.getName().length() > 2) {
                        icon.setText(item.getName().substring(0, 2));
                    } else {
                        icon.setText(item.getName());
                    }
                } else {
                    icon.setVisibility(View.GONE);
                }
            } else {
                icon.setVisibility(View.GONE);
            }

            name.setText(item.getName());

            // getValue holds the drawable resource id passed when the ShareItemBean was built.
            img.setImageResource(item.getValue());
        }
    }

    /**
     * Sizes the grid as one row: width is 84dp per item, columns are 80dp. With density 2 and 5
     * items, the width is 84*5*2 = 840 px and each column 160 px; an empty list gives width 0 and
     * zero columns.
     */
    private void setGridView(List<ShareItemBean> items, CustomGridView view) {
        int size = items.size();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        int allWidth = (int) (84 * size * density);
        int itemWidth = (int) (80 * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);

        if(isOnlyShareFriends){
            params.setMargins(0,0,0,AppUtils.dp2px(getActivity(),10.0F));
        }
        view.setLayoutParams(params);
        view.setColumnWidth(itemWidth);
        // Spacing is 5 raw pixels, not scaled by density.
        view.setHorizontalSpacing(5);
        view.setStretchMode(GridView.NO_STRETCH);
        view.setNumColumns(size);
    }

    /**
     * Shares bottonList[currentPosition] by matching its label; the label checks run in turn
     * rather than as else-if.
     */
    private void share() {
        try {
            ShareAction action = new ShareAction(getActivity());
            if (bottonList.get(currentPosition).getName().equals(getActivity().getString(R.string.share_sina))) {
                action.setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener);
                String sinaUrl = StringUtils.isEmpty(mUmShareBean.getUrl()) ? "" : " " + mUmShareBean.getUrl().trim();
                if (!StringUtils.isEmpty(mUmShareBean.getText())) {
                    // Sina text is the share text, a space, then the trimmed URL when there is one,
                    // or just a space and the URL when there is no text.
                    action.withText(mUmShareBean.getText() + sinaUrl);
                }else {
                    action.withText(sinaUrl);
                }
                // The SINA platform gets text plus at most one image, video or music item; the
                // other platforms get the web link built in init.
                shareMedia(action);
            }
            if (bottonList.get(currentPosition).getName()
                    .equals(getActivity().getString(R.string.share_weixin))) {
                action.setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener);
                shareUrl(action);
            }
            if (bottonList.get(currentPosition).getName()
                    .equals(getActivity().getString(R.string.share_weixin_circle))) {
                action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener);
                shareUrl(action);
            }
            if (bottonList.get(currentPosition).getName()
                    .equals(getActivity().getString(R.string.share_qq))) {
                action.setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener);
                shareUrl(action);
            }
            if (bottonList.get(currentPosition).getName()
                    .equals(getActivity().getString(R.string.share_qzone))) {
                action.setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener);
                shareUrl(action);
            }
            if (bottonList.get(currentPosition).getName()
                    .equals(getActivity().getString(R.string.share_copy_url))) {
                // Copy-URL appears in the upper grid only in the AD layout; with an empty URL
                // nothing is copied.
                if (!StringUtils.isEmpty(mUmShareBean.getUrl())) {
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(mUmShareBean.getUrl());
                    CommonToast.showToast(getActivity(), R.drawable.bg_prompt_complete, getActivity().getString(R.string.share_copy_success));
                }
            }
            // share() runs after whichever branch matched; dismiss is skipped if anything above
            // throws.
            action.share();
            dismiss();
        } catch (Exception e) {
            // Any exception is only printed, and the dialog then stays open.
            e.printStackTrace();
        }
    }

    /**
     * Attaches one media item in priority order: image, then video, then music. If all three are
     * empty, only the text goes out.
     */
    private void shareMedia(ShareAction action){
        if (!StringUtils.isEmpty(mUmShareBean.getImage())) {
            UMImage image = new UMImage(getActivity(), mUmShareBean.getImage().trim());
            action.withMedia(image);
        } else if (!StringUtils.isEmpty(mUmShareBean.getVideo())) {
            UMVideo video = new UMVideo(mUmShareBean.getVideo().trim());
            video.setTitle(StringUtils.isEmpty(mUmShareBean.getTitle()) ? getActivity()
                    .getString(R.string.app_title) : mUmShareBean.getTitle());
            // This branch is reached only when getImage() was empty, so this check picks the logo;
            // the music branch below works the same way.
            video.setThumb(StringUtils.isEmpty(mUmShareBean.getImage()) ? new UMImage(
                            getActivity(), R.drawable.logo) : new UMImage(getActivity(),
                            mUmShareBean.getImage()));
            video.setDescription(StringUtils.isEmpty(mUmShareBean.getText()) ? getActivity()
                    .getString(R.string.umeng_share_description) : mUmShareBean.getText());

            action.withMedia(video);

        } else if (!StringUtils.isEmpty(mUmShareBean.getMusic())) {
            UMusic music = new UMusic(mUmShareBean.getMusic().trim());
            music.setTitle(StringUtils.isEmpty(mUmShareBean.getTitle()) ? getActivity()
                    .getString(R.string.app_title)
                    : mUmShareBean.getTitle());
            music.setThumb(StringUtils.isEmpty(mUmShareBean.getImage()) ? new UMImage(
                            getActivity(), R.drawable.logo) : new UMImage(getActivity(),
                            mUmShareBean.getImage()));
            music.setDescription(StringUtils.isEmpty(mUmShareBean.getText()) ? getActivity()
                    .getString(R.string.umeng_share_description) : mUmShareBean
                    .getText());
            action.withMedia(music);
        }
    }

    /**
     * Fills the shared web object with title, thumbnail and description, falling back to the app
     * title, logo and default description; with a null web, nothing is attached.
     */
    private void shareUrl(ShareAction action) {
        if (web != null) {
            web.setTitle(StringUtils.isEmpty(mUmShareBean.getTitle()) ? getActivity()
                    .getString(R.string.app_title) : mUmShareBean.getTitle());
            web.setThumb(StringUtils.isEmpty(mUmShareBean.getImage()) ? new UMImage(
                            getActivity(), R.drawable.logo) : new UMImage(getActivity(),
                            mUmShareBean.getImage()));
            web.setDescription(StringUtils.isEmpty(mUmShareBean.getText()) ? getActivity()
                    .getString(R.string.umeng_share_description) : mUmShareBean.getText());

            action.withMedia(web);
        }
    }


    //权限
    private void requestStoragePermission() {
        // Request code 9 is the one-time check that gates building the grids.
        performCodeWithPermission(getActivity(), getActivity().getString(R.string.permission_app_storage), 9, permsShare);
    }

    private void requestSharePermission() {
        // Request code 3 is made on each upper-grid tap and gates share().
        performCodeWithPermission(getActivity(), getActivity().getString(R.string.permission_main_frame), 3, permsShare);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 9) {
            // A partial grant reports only the granted subset, so this size check keeps initData
            // from running without all three permissions; performCodeWithPermission passes the
            // full list when all are already held.
            if (perms.size() == permsShare.length) {
                initData();
            }
        } else if (requestCode == 3) {
            if (perms.size() == permsShare.length) {
                // Checks again that all permissions are held before sharing.
                if (EasyPermissions.hasPermissions(getActivity(), permsShare)) {
                    share();
                }
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When any permission is permanently denied, a settings dialog (request code 1) is shown
        // in addition to the toast below.
        boolean showRationale = EasyPermissions.somePermissionPermanentlyDenied(getActivity(), perms);
        // Permanently denied: offer to open the app settings
        if (showRationale) {
            alertAppSetPermission(getActivity().getString(R.string.share_need_permision_location), 1);
        }

        // Both request codes show the same toast and then close the dialog.
        if (requestCode == 9) {
            // Some permissions have been denied
            ToastUtils.show(getActivity(), getActivity().getString(R.string.share_need_permision), false);
        } else if (requestCode == 3) {
            // Some permissions have been denied
            ToastUtils.show(getActivity(), getActivity().getString(R.string.share_need_permision), false);
        }
        try {
            // Any exception from dismiss is printed instead of propagating out of the permission
            // callback.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Hands the raw result to EasyPermissions, which splits it into the granted and denied
        // callbacks on this fragment.
        EasyPermissions.onRequestPermissionsResult(
                requestCode, permissions, grantResults, this);
    }

    private void performCodeWithPermission(Activity activity, @NonNull String rationale,
                                           int requestCode, @NonNull String[] permissions) {
        // When everything is already held, the grant callback runs synchronously with the full
        // array, so its size check passes.
        if (EasyPermissions.hasPermissions(activity, permissions)) {
            onPermissionsGranted(requestCode, Arrays.asList(permissions));
        } else {
            EasyPermissions.requestPermissions(this, rationale, requestCode, permissions);
        }
    }

    protected void alertAppSetPermission(String content, int requestCode) {
        final Activity activity = getActivity();
        // No settings dialog is shown if the fragment is detached or its activity is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AppSettingsDialog.Builder(activity)
                .setRationale(content)
                .setTitle(getActivity().getString(R.string.permission_deny_again_title))
                .setPositiveButton(getActivity().getString(R.string.permission_deny_again_positive))
                .setNegativeButton(getActivity().getString(R.string.permission_deny_again_nagative))
                .setRequestCode(requestCode)
                .build()
                .show();

    }
}
