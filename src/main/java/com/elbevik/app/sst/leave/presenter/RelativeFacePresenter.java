/*
 * Manages the face photos registered for one student relative: listing, adding through an upload,
 * and deleting. uploadFace records the local path and uploads it. On success the first returned
 * URL goes to showErrorMessage, which adds the face for relativeInfo's id. The pending temp paths
 * are then queued for cleanup after both success and failure. showResultCode loads the list into
 * faceInfos, and a bus Bundle with flag "delete" removes a matching entry and calls showStatus to
 * delete it on the server. createView must run to register the three bus subscriptions, which
 * destroyView removes.
 */
package com.elbevik.app.sst.leave.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.f.queue.TempFileCleaner;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.remote.LeaveNetApi;
import com.elbevik.app.sst.leave.model.KaoqingStudentRelativeFaceInfo;
import com.elbevik.app.sst.leave.model.KaoqingStudentRelativeInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class RelativeFacePresenter extends BaseListPresenter<LeaveDetailContract.LeaveDetailPresenterView> implements LeaveDetailContract.LeaveDetailView {

    private Context context;
    private LeaveNetApi leaveApi;
    private ServerApi uploadManager;

    /**
     * Local file paths waiting for cleanup, each held once because this is a set; cleanTempFiles
     * empties it.
     */
    private HashSet<String> pendingPaths = new HashSet<>();
    /**
     * Loaded once here. Every request below reads its user id and school code from it, so it must
     * be non-null.
     */
    private Account account;
    private KaoqingStudentRelativeInfo relativeInfo;
    /**
     * Replaced by a new list when a load succeeds and shrunk in place on delete. A caller holding
     * the list from getFaceInfos keeps the old list after a reload.
     */
    private List<KaoqingStudentRelativeFaceInfo> faceInfos = new ArrayList<>();

    public RelativeFacePresenter(LeaveDetailContract.LeaveDetailPresenterView view, Context context, KaoqingStudentRelativeInfo relativeInfo) {
        super(view);
        this.context = context;
        this.leaveApi = new LeaveNetApi();

        uploadManager = ServerApi.getInstance();
        account = AccountCache.loadAccount(context);
        this.relativeInfo = relativeInfo;
    }

    @Override
    public void createView() {
        registerEvents();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void showResultCode(int requestType) {
        // Loads the face list into faceInfos through the callback tagged 344.
        leaveApi.getStudentRelativeFaceList(TAG, account.getUserId(), account.getSchoolCode(),
                requestType, new FaceCallback(344));
    }

    @Override
    public void showErrorMessage(int requestType, String result) {
        // onUploadResult calls this with relativeInfo's id as requestType and the uploaded URL as
        // result.
        leaveApi.addStudentRelativeFace(TAG, account.getUserId(), account.getSchoolCode(), requestType, result,
                new FaceCallback(345));
    }

    @Override
    public void showStatus(int requestType, int status) {
        // onFlagEvent calls this with the relative's id and the removed face's id as status.
        leaveApi.removeStudentRelativeFace(TAG, account.getUserId(), account.getSchoolCode(), requestType, status,
                new FaceCallback(352));
    }

    private void registerEvents() {
        // Code 70 carries a URL: null or empty strings are dropped, and any other is passed to the
        // view's approve.
        RxBus.getInstance().subscribeLogged(this, 70, ThreadMode.MAIN, String.class,
                new ResultCallback2<String>() {
            @Override
            public void accept(String url) throws Exception {
                if (!TextUtils.isEmpty(url)) {
                    getView().approve(url);
                }
            }
        });
        // Any Boolean on code 71 refreshes the detail, whatever its value.
        RxBus.getInstance().subscribeLogged(this, 71, ThreadMode.MAIN, Boolean.class,
                new ResultCallback2<Boolean>() {
            @Override
            public void accept(Boolean refreshNotice) throws Exception {
                getView().refreshDetail();
            }
        });

        // Code 55 carries a Bundle for onFlagEvent; all three subscriptions deliver on the main
        // thread.
        RxBus.getInstance().subscribeLogged(this, 55, ThreadMode.MAIN, Bundle.class,
                new ResultCallback2<Bundle>() {
            @Override
            public void accept(Bundle bundle) throws Exception {
                onFlagEvent(bundle);
            }
        });
    }

    public void uploadFace(String url) {
        // The path is recorded before the upload starts, so cleanTempFiles covers it whatever the
        // outcome.
        showMessage(url);

        ArrayList<ImageItem> imageItems = new ArrayList<>();
        ImageItem imageItem = new ImageItem();
        // A single item whose path and compress path are both the given file, named with a fixed
        // string and stamped with the current time in DateUtils' default pattern.
        imageItem.setName(context.getString(R.string.common_mine_rlkqlr));
        imageItem.setPath(url);
        imageItem.setCompressPath(url);
        imageItem.setCreateTime(DateUtils.format(new Date(), DateUtils.DEFAULT_PATTERN));
        imageItems.add(imageItem);

        // Progress and the result come back through FileUploadCallback.
        uploadManager.uploadFilesWithType(TAG, ContentType.FC_FACE_RECOGNITION.getValue(),
                imageItems, null, account.getUserId(), account.getSchoolCode(), account.getUserAccountType(),
                account.getFamilyStudentUserId(), new FileUploadCallback());
    }

    @Override
    public void showMessage(String url) {
        // Only records the path; nothing is deleted until cleanTempFiles runs.
        pendingPaths.add(url);
    }

    @Override
    public void cleanTempFiles() {
        // Runs after every upload outcome: from onUploadResult on success and from
        // FileUploadCallback.onError on failure.
        TempFileCleaner.addDeleteTempJob(context, pendingPaths);
        pendingPaths.clear();
    }

    private void onUploadResult(ApiResponse<List<String>> rs) {
        String result = null;
        try {
            // Only the first URL is used. A null response, a null value or an empty list throws
            // here, is logged, and leaves result null, which leads to the upload-failure toast.
            result = rs.getValue().get(0);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
        if (!StringUtils.isEmpty(result)) {
            // relativeInfo must be non-null here; its id selects the relative the face is added
            // to.
            showErrorMessage(relativeInfo.getId(), result);
        } else {
            getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.upload_data_failure));
        }
        cleanTempFiles();
    }

    private void onFlagEvent(Bundle bundle) {
        // A Bundle with no "flag", or with a flag other than "delete", is ignored.
        String flag = bundle.getString("flag");
        if (!StringUtils.isEmpty(flag)) {
            if ("delete".equals(flag)) {
                String deleteImageUrl = bundle.getString("deleteImageUrl");
                if (!StringUtils.isEmpty(deleteImageUrl)) {
                    KaoqingStudentRelativeFaceInfo info = null;
                    // Matches by exact face URL and stops at the first hit. With no match, no
                    // request is sent and no event is posted.
                    for (KaoqingStudentRelativeFaceInfo item : faceInfos) {
                        if (deleteImageUrl.equals(item.getFaceUrl())) {
                            info = item;
                            break;
                        }
                    }
                    if (info != null) {
                        // The entry leaves the local list before the server call, and a failed
                        // delete only shows a toast, so the list stays shortened even then.
                        faceInfos.remove(info);
                        getView().dismissDialog();
                        showStatus(relativeInfo.getId(), info.getId());
                        // Code 72 is posted at once, without waiting for the delete result.
                        RxBus.getInstance().postWithCode(72, true);
                    }
                }
            }
        }
    }

    public Account getAccount() {
        return account;
    }

    public KaoqingStudentRelativeInfo getRelativeInfo() {
        return relativeInfo;
    }

    public List<KaoqingStudentRelativeFaceInfo> getFaceInfos() {
        return faceInfos;
    }

    /**
     * Builds a new list on each call, in faceInfos order.
     */
    public ArrayList<String> getFaceUrls() {
        ArrayList<String> urls = new ArrayList<>();
        for (KaoqingStudentRelativeFaceInfo item : faceInfos) {
            urls.add(item.getFaceUrl());
        }
        return urls;
    }

    /**
     * Tag 344 is the list load, 345 adds a face and 352 deletes one; any other tag does nothing in
     * either callback.
     */
    class FaceCallback<T> extends RequestCallback<ApiResponse<T>> {
        int requestType;

        public FaceCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int code, String title, String errorDesc) {
            if (requestType == 344) {
                // The server's errorDesc is preferred, and the local string is used only when it
                // is null or empty.
                getView().showToast(R.drawable.bg_prompt_tip, TextUtils.isEmpty(errorDesc) ?
                        context.getString(R.string.load_data_failure) : errorDesc);
                getView().hideLoading();
            } else if (requestType == 345) {
                getView().showToast(R.drawable.bg_prompt_tip, TextUtils.isEmpty(errorDesc) ?
                        context.getString(R.string.account_face_entry_add_face_error) : errorDesc);
            } else if (requestType == 352) {
                getView().showToast(R.drawable.bg_prompt_tip, TextUtils.isEmpty(errorDesc) ?
                        context.getString(R.string.del_data_failure) : errorDesc);
            }
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            if (requestType == 344) {
                try {
                    // This is an unchecked cast: a value that is not a List throws, faceInfos
                    // keeps its old contents, and the dialog is still dismissed.
                    faceInfos = (List) result.getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                getView().hideLoading();

                getView().dismissDialog();
            } else if (requestType == 345) {
                getView().hideLoading();
                // A successful add calls the view's reject; faceInfos is not reloaded here.
                getView().reject();
            } else if (requestType == 352) {
                getView().hideLoading();
                getView().showToast(R.drawable.bg_prompt_complete, context.getString(R.string.del_data_success));
            }
        }
    }

    private class FileUploadCallback extends UploadCallback<ApiResponse<List<String>>> {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(long current, long total) {
            // The percentage is truncated to an int: for example, 512 of 2048 bytes gives 0.25 ×
            // 100, so 25.
            getView().showLoading("发布中 " + (int) (current / (float) total * 100) + "%");
        }

        @Override
        public void onError(int code, String title, String errorDesc) {
            getView().hideLoading();
            getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.upload_data_failure));
            // Temp paths are cleared on failure too; on success onUploadResult does it.
            cleanTempFiles();
        }

        @Override
        public void onSuccess(ApiResponse<List<String>> result) {
            getView().hideLoading();
            onUploadResult(result);
        }
    }
}
