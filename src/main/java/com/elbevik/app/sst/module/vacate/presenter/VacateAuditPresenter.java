/*
 * Adapts a VacateSubmitView to the VacateView that VacateDetailPresenter reports to. The presenter
 * calls VacateView methods on an AuditView, which renames the three submit callbacks for the
 * screen and drops the three detail-loading ones.
 */
package com.elbevik.app.sst.module.vacate.presenter;

import com.elbevik.app.sst.model.vacate.Vacate;
import com.elbevik.app.sst.module.notice.presenter.MvpViewForwarder;

/**
 * VacateDetailPresenter's audit (UpdateLeave) for a screen that only audits, its callbacks handed
 * on to VacateContract.VacateSubmitView.
 */
public class VacateAuditPresenter extends VacateDetailPresenter {

    public VacateAuditPresenter(VacateContract.VacateSubmitView view) {
        // The adapter is built before the base constructor runs, so getView() in the base
        // presenter returns the AuditView rather than the screen.
        super(new AuditView(view));
    }

    static class AuditView extends MvpViewForwarder implements VacateContract.VacateView {

        private final VacateContract.VacateSubmitView screen;

        AuditView(VacateContract.VacateSubmitView screen) {
            super(screen);
            // The screen is kept both by the forwarder and in this field; the overrides below call
            // it through the field.
            this.screen = screen;
        }

        @Override
        public void showSubmitLoading() {
            screen.showSubmitting();
        }

        @Override
        public void onSubmitSuccess() {
            screen.onSubmitSuccess();
        }

        @Override
        public void onSubmitFailure() {
            screen.onSubmitFailure();
        }

        /**
         * VacateSubmitView has no detail-loading callbacks, so loadDetail on this presenter ends
         * with nothing shown on the screen.
         */
        @Override
        public void showLoadingData() {
        }

        @Override
        public void showVacate(Vacate vacate) {
        }

        @Override
        public void onLoadFailure() {
        }
    }
}
