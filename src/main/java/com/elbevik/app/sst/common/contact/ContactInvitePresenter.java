/*
 * Sends an invitation on behalf of the cached account and downloads a file, reporting both
 * outcomes to the bound View2. sendInvite combines the caller's invitee id, relation and message
 * with sender fields from the account snapshot, and InviteCallback turns the reply into
 * hideLoading plus either onInviteSuccess or a failure toast. downloadFile passes the url and
 * target location to the API's download. On completion it asks the media scanner to index the
 * saved file, then notifies the view. The constructor's context is kept for string lookups and for
 * that broadcast.
 */
package com.elbevik.app.sst.common.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elbevik.app.library.network.callback.DownloadCallback;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;

import java.io.File;

/**
 * 创建描述：通讯录管理模块邀请管理的逻辑处理类
 */
public class ContactInvitePresenter extends BaseListPresenter<ContactInviteContract.View2> implements ContactInviteContract.Presenter {

    /**
     * Shared instance from ServerApi.getInstance, used by both requests with this presenter's TAG.
     */
    private ServerApi dataManager;
    /**
     * Kept for the presenter's lifetime: InviteCallback resolves the failure text through it and
     * the download handler sends the scan broadcast with it.
     */
    private Context context;
    /**
     * sendInvite dereferences this snapshot directly, so it must be non-null by the time an invite
     * is sent.
     */
    private Account account;

    public ContactInvitePresenter(ContactInviteContract.View2 view, Context context) {
        super(view);
        this.context = context;
        this.dataManager = ServerApi.getInstance();
        // The account is read once here. sendInvite takes every sender field from this snapshot,
        // so later account changes are not seen.
        account = AccountCache.loadAccount(context);
    }

    /**
     * No setup is needed beyond the constructor.
     */
    @Override
    public void createView() {
    }

    /**
     * The relation argument is sent alongside the account's own getRelationship value. Both are
     * passed through.
     */
    @Override
    public void sendInvite(String userId, int relation, String content) {
        // The invitee id goes between the account's school type and relationship, and content and
        // relation come last, so the order must match addGrowing's parameters.
        dataManager.addGrowing(TAG, account.getSchoolCode(), account.getUserId(), account.getSchoolType(),
                userId, account.getRelationship(), account.getUserAccountType(), account.getFamilyStudentUserId(),
                account.getOldClassCode(), account.getClassName(), content, relation, new InviteCallback());
    }

    @Override
    public void downloadFile(String urlPath, final String dirPath, final String fileName) {
        // The completion handler rebuilds the path from dirPath and fileName, so these must name
        // the place the download actually writes to.
        dataManager.download(TAG, urlPath, dirPath, fileName, new DownloadCallback() {

            // Progress is ignored, so the view learns only the final outcome.
            @Override
            public void onProgress(long readBytes, long totalBytes) {

            }

            @Override
            public void onDownloadComplete() {
                File file = new File(dirPath, fileName);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                getView().onDownloadSuccess() ;
            }

            @Override
            public void onError(int errorCode, String errorMessage, String errorExt) {
                // The error code and texts are dropped; the view only learns that the download
                // failed.
                getView().onDownloadError() ;
            }
        });
    }

    /**
     * onStart shows nothing. Both outcomes call hideLoading, and failure shows the collect_failure
     * text.
     */
    class InviteCallback<T> extends RequestCallback<ApiResponse<T>> {

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int arg0, String arg1, String arg2) {
            getView().hideLoading();
            getView().showToast(context.getString(R.string.collect_failure), false);
        }

        @Override
        public void onSuccess(ApiResponse<T> t) {
            getView().hideLoading();
            getView().onInviteSuccess();
        }
    }
}
