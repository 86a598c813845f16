/*
 * Drives the module screen. It lists the available modules, compresses and uploads a picked image
 * as the user's avatar, fetches a token to open an HTML5 page, and routes scanned codes to a QR
 * login request, a web page or an error toast. It also relays four event-bus codes to view
 * actions; createView subscribes and destroyView unsubscribes and cleans up. The compressed flag,
 * compressedPath and selectedPaths link the avatar steps: setCover fills them, setBanner collects
 * the paths, and onRefresh, run after each upload outcome, queues the files for deletion and
 * resets the flag.
 */
package com.elbevik.app.sst.trends.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.listener.LoadListener;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.ContactUser;
import com.elbevik.app.sst.common.model.QrLoginInfoAtom;
import com.elbevik.app.sst.common.router.provider.AccountService;
import com.elbevik.app.sst.common.f.queue.TempFileCleaner;
import com.elbevik.app.sst.trends.R;
import com.elbevik.app.sst.trends.config.enums.SpaceType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class TrendsPresenter extends BaseListPresenter<ModuleContract.ModuleView> implements ModuleContract.ModulePresenter {

    private Context context;
    private AccountService accountService;
    private Account account;
    private ServerApi requestManager;
    /**
     * True once an image has been compressed for the current avatar upload; onRefresh sets it back
     * to false.
     */
    private boolean compressed;
    /**
     * Path given to uploadAvatar, reused when setCover is called while compressed is still true.
     */
    private String compressedPath;

    /**
     * Temporary image paths awaiting deletion; onRefresh passes them to TempFileCleaner and
     * empties the set.
     */
    private HashSet<String> selectedPaths = new HashSet<>();

    public TrendsPresenter(ModuleContract.ModuleView view, Context context, AccountService accountService) {
        super(view);
        this.context = context;
        this.accountService = accountService;

        this.requestManager = ServerApi.getInstance();

        // The account is loaded once, at construction, and used by isHonorEnabled, uploadAvatar
        // and the code-80 event handler.
        account = AccountCache.loadAccount(context);
    }

    @Override
    public void createView() {
        // Bus subscriptions start here and last until destroyView unregisters this presenter.
        registerEvents();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Unsubscribing first stops the event handlers from reaching the view; onRefresh then
        // queues any temporary files still held and clears the compression state.
        RxBus.getInstance().unregister(this);
        onRefresh();
    }

    @Override
    public List<SpaceType> getModules() {
        // The first two modules are always listed. The other pairs depend on a parent's client and on the
        // school's function codes, and are re-evaluated on every call.
        List<SpaceType> list = new ArrayList<>();
        list.add(SpaceType.GRDA);
        list.add(SpaceType.GRKJ);
        // With both checks true the list has six entries, and with neither it has two.
        if(isSchoolEnabled()) {
            list.add(SpaceType.YCTT);
            list.add(SpaceType.SGLL);
        }
        if(isHonorEnabled()) {
            list.add(SpaceType.DEKT);
            list.add(SpaceType.CYZZ);
        }
        return list;
    }

    @Override
    public void setCover(final ImageItem item) {
        // Only the first call after a reset compresses; while compressed stays true, a repeated
        // call uploads compressedPath again straight away.
        if(!compressed) {
            ArrayList<String> list = new ArrayList<>();
            list.add(item.getPath());

            getView().showLoading(context.getString(R.string.common_image_compressing));
            // Compresses the single image at quality 95 into the app's temporary image folder.
            ImageCompressor.with(context, AppConfig.getDirPath(context, "medias/image/temp/")).load(list).quality(95)
                    .launch(new ImageCompressor.CompressListener() {
                        @Override
                        public void onSuccess(List<File> list) {
                            getView().hideLoading();
                            String path = null;
                            // An empty result list throws here; the exception is swallowed and
                            // path stays null.
                            try {
                                path = list.get(0).getPath();
                            } catch (Exception e) {
                            }
                            // With no usable path nothing is uploaded and compressed stays false,
                            // so the next setCover tries compressing again.
                            if (!TextUtils.isEmpty(path)) {
                                compressed = true;
                                compressedPath = path;
                                item.setCompressPath(path);
                                // Both paths are recorded before the upload, so the onRefresh that
                                // follows it deletes them.
                                setBanner(item);
                                uploadAvatar(compressedPath);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                            getView().hideLoading();
                            // A failed compression still uploads, falling back to a compress path
                            // the item already carries, or else its original path.
                            compressed = true;
                            compressedPath = !TextUtils.isEmpty(item.getCompressPath()) ? item.getCompressPath() : item.getPath();
                            setBanner(item);
                            uploadAvatar(compressedPath);
                        }
                    });
        } else {
            uploadAvatar(compressedPath);
        }
    }

    @Override
    public void setBanner(ImageItem item) {
        // Both paths join the deletion set; a path already there is stored once.
        selectedPaths.add(item.getPath());
        selectedPaths.add(item.getCompressPath());
    }

    @Override
    public void onRefresh() {
        // Queues deletion of every collected path, then empties the set and clears the flag so the
        // next setCover compresses a fresh image.
        TempFileCleaner.addDeleteTempJob(context, selectedPaths);
        selectedPaths.clear();
        compressed = false;
    }

    @Override
    public void updateModules() {
        // Without an account service nothing happens and no loading indicator is shown.
        if(accountService != null) {
            accountService.fetchAccountToken(AccountCache.getSchoolCode(context), AccountCache.getUserId(context), new LoadListener<String>() {
                @Override
                public void onStart() {
                    getView().showLoading(context.getString(R.string.obtain_url_start), false);
                }
                @Override
                public void onFinish() {
                    getView().hideLoading();
                }
                @Override
                public void onSuccess(String s) {
                    // A non-empty token opens the page with true as the second argument; an empty
                    // one only shows a toast.
                    if(!StringUtils.isEmpty(s)) {
                        getView().redirectToHtml5(s, true);
                    } else {
                        getView().showToast(context.getString(R.string.obtain_url_empty));
                    }
                }
                @Override
                public void onError(Throwable throwable) {
                    getView().hideLoading();
                    getView().showToast(context.getString(R.string.obtain_url_error));
                }
            });
        }
    }

    @Override
    public void showBanner(String scanCode) {
        // Signed codes are checked first, so a signed code that is also an http URL goes to the QR
        // login request. The non-greedy group takes the text after "qlc=" up to the first '&':
        // "x?qlc=ab12&t=1" gives "ab12".
        if(CommonHelper.verifySign(scanCode)) {
            String qrContent = CommonHelper.findRegexGroup(scanCode, "qlc=(.*?)&");
            // 327 is the only type QrLoginCallback acts on.
            requestManager.getQrLoginInfo(TAG, qrContent, new QrLoginCallback(327));
        } else if(StringUtils.isHttpUrl(scanCode)) {
            getView().redirectToHtml5(scanCode, false);
        } else {
            getView().showToast(context.getString(R.string.common_invalid_qrcode));
        }
    }

    private void registerEvents(){
        // Each handler runs on the main thread. Code 34 acts only on a true payload and 67 only on
        // a non-null user, while 80 and 73 ignore the payload.
        RxBus.getInstance().subscribeLogged(this, 34, ThreadMode.MAIN, Boolean.class, new ResultCallback2<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if(aBoolean != null && aBoolean) {
                    getView().refreshVipUI();
                }
            }
        });
        RxBus.getInstance().subscribeLogged(this, 67, ThreadMode.MAIN, ContactUser.class, new ResultCallback2<ContactUser>() {
            @Override
            public void accept(ContactUser contactUser) throws Exception {
                if(contactUser != null) {
                    getView().startUserHomeAct(contactUser);
                }
            }
        });
        RxBus.getInstance().subscribeLogged(this, 80, ThreadMode.MAIN, Boolean.class, new ResultCallback2<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if(accountService != null) {
                    accountService.openAccountProfile(context, account);
                }
            }
        });
        RxBus.getInstance().subscribeLogged(this, 73, ThreadMode.MAIN, Boolean.class, new ResultCallback2<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                getView().updateUI();
            }
        });
    }

    private void uploadAvatar(String path){
        // Upload progress and the returned avatar URL arrive in HeadUploadCallback, which hides
        // the loading indicator on both outcomes.
        requestManager.uploadAvatar(TAG, path, account.getSchoolCode(), account.getUserId(), account.getUserAccountType(), account.getFamilyStudentUserId(), new HeadUploadCallback());
    }

    public Account getAccount(){
        return this.account;
    }

    private boolean isHonorEnabled() {
        List funCodes = null;
        try{
            // A null function-code string makes split throw; the catch leaves funCodes null and
            // the result false.
            funCodes = Arrays.asList(account.getSchoolFunCode().split(","));
        } catch (Exception e) {}

        // Entries are compared as exact decimal strings of the enum values, and split does not
        // trim, so an entry with a surrounding space does not match.
        boolean enabled = funCodes != null && (funCodes.contains("" + ContentType.HONOR.getValue())
                || funCodes.contains("" + ContentType.CLASSROOM.getValue()));
        // On a tablet where AccountCache.isIdentity6 is true, the result is false whatever the
        // codes say.
        return ((AppConfig.isTabletDevice(context) && AccountCache.isIdentity6(context)) ? false : enabled);
    }

    private boolean isSchoolEnabled() {
        // Depends only on the current Wi-Fi state, so getModules can return a different list
        // between calls.
        return AppConfig.isWifiConnected(context);
    }

    private void onAvatarUploaded(ApiResponse<List<String>> response) {
        String avatar = null;
        try {
            // A null value or an empty list throws here and is logged; avatar stays null and the
            // error toast is shown.
            avatar = response.getValue().get(0);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }

        if (!StringUtils.isEmpty(avatar)) {
            // The change time, the cached avatar and the view are all updated before code 1 is
            // posted on the bus.
            AppPrefs.setAvatarChangeTime(context, System.currentTimeMillis());
            AccountCache.saveAvatar(context, avatar);
            getView().refreshUserAvatar(avatar);
            getView().showToast(context.getString(R.string.setting_update_head_success), true);
            // 更换头像发送的change code标识
            RxBus.getInstance().postWithCode(1, true);
        } else {
            getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.setting_upload_head_error));
        }
        // Runs for both outcomes, so the temporary files are queued for deletion and the next
        // setCover compresses again.
        onRefresh();
    }

    private class HeadUploadCallback extends UploadCallback<ApiResponse<List<String>>> {
        @Override
        public void onStart() {

        }
        @Override
        public void onProgress(long current, long total) {
            // Same truncated percentage as the publish upload: 3 of 4 bytes shows 75.
            int progress = (int)((float)current / total * 100f);
            getView().showLoading("发布中 " + progress +"%");
        }
        @Override
        public void onError(int errorNo, String strMsg, String rawData) {
            getView().hideLoading();
            getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.setting_upload_head_error));
            // Failure also cleans up, as onAvatarUploaded does, so compressed is false again once
            // an upload has ended.
            onRefresh();
        }
        @Override
        public void onSuccess(ApiResponse<List<String>> response) {
            getView().hideLoading();
            onAvatarUploaded(response);
        }
    }

    private class QrLoginCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int type;
        public QrLoginCallback(int type) {
            this.type = type;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            if (type == 327) {
                try {
                    // The cast expects a QrLoginInfoAtom; a value of another type, or a null
                    // value, throws, is logged, and no redirect happens.
                    QrLoginInfoAtom qr = (QrLoginInfoAtom) response.getValue();
                    getView().redirectToLoginByScanCodePage(qr.getCode());
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            }
        }

        @Override
        public void onError(int errorNo, String strMsg, String rawData) {
            if (type == 327) {
                // The raw response text is shown as the toast message.
                getView().showToast(R.drawable.bg_prompt_tip, rawData);
            }
        }
    }

}
