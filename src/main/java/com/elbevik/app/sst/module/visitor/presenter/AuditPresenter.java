/*
 * Presenter for auditing a single visitor. createView shows the visitor passed in, and
 * onAuditResult sends the chosen code to the server through updateSignUser. AuditCallback keeps
 * that code so its success toast can tell acceptance (1) from any other value. onAuditFinished is
 * called only after a successful request.
 */
package com.elbevik.app.sst.module.visitor.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.module.visitor.api.VisitorApi;
import com.elbevik.app.sst.module.visitor.model.Visitors;

public class AuditPresenter extends BaseListPresenter<AuditContract.AuditView> implements AuditContract.AuditListener {
    private Context context;
    private VisitorApi api;
    private Visitors visitor;
    private String school;
    private String userCode;

    public AuditPresenter(AuditContract.AuditView view, Context context, Visitors visitor, String school, String userCode) {
        super(view);
        this.context = context;
        this.visitor = visitor;
        this.school = school;
        this.userCode = userCode;

        api = new VisitorApi();
    }

    @Override
    public void createView() {
        getView().showVisitor(visitor);
    }

    @Override
    public void onAuditResult(int result) {
        // The visitor's Id and Number are taken from the instance given to the constructor, so
        // that object must already hold the server's values. TAG is passed in the token position.
        api.updateSignUser(TAG, visitor.getId(), school, userCode, result, visitor.getNumber(), new AuditCallback(result));
    }

    class AuditCallback extends RequestCallback<ApiResponse<String>> {
        private int auditType;

        public AuditCallback(int auditType) {
            this.auditType = auditType;
        }

        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.load_data_start));
        }

        @Override
        public void onSuccess(ApiResponse<String> response) {
            getView().hideLoading();
            // 1 means the visit was accepted
            getView().showToast(auditType == 1 ?
                            context.getString(R.string.visitor_accepted) :
                            context.getString(R.string.visitor_refuse_visit),
                    true);
            getView().onAuditFinished();

        }

        @Override
        public void onError(int errorType, String errorCode, String message) {
            getView().hideLoading();
            // A failed request only hides the loading indicator and shows a failure toast;
            // onAuditFinished is not called.
            getView().showToast(context.getString(R.string.visitor_audit_failure));
        }
    }


}
