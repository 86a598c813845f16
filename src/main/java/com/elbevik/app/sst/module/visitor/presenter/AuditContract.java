/*
 * Visitor audit screen contract: the view shows one visitor and learns when the audit ends, and
 * the listener takes the chosen result code.
 */
package com.elbevik.app.sst.module.visitor.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.module.visitor.model.Visitors;

public interface AuditContract {
    interface AuditView extends MvpContract.MvpView {
        void showVisitor(Visitors visitor);
        void onAuditFinished();
    }

    interface AuditListener {
        void onAuditResult(int result);
    }
}
