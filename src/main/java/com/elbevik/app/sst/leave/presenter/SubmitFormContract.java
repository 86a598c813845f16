/*
 * Declares an action that submits a form of address, contact, phone, content and GPS values plus
 * numeric type, floor and lesson fields, and the view's success callback.
 */
package com.elbevik.app.sst.leave.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public interface SubmitFormContract {

    interface SubmitFormView extends MvpContract.MvpView {

        void onSubmitSuccess();

    }

    interface SubmitFormActions {

        void submitForm(String address, String contact, String phone, String content, int basicType, int floor, int lesson, String gps);

    }

}
