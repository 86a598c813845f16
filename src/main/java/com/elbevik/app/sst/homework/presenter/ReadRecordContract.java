/*
 * Declares the reading-record screen contract. A view bound to CheckDetailPresenter shows a record
 * list, a record state and one student's details, and hears load and submit outcomes. The actions
 * load one record or a list filtered by record state, return a record by position and show
 * choosable items.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.homework.model.CheckDetailStudentInfo;
import com.elbevik.app.sst.homework.model.ReadRecordInfo;

import java.util.ArrayList;

public interface ReadRecordContract {

    interface ReadRecordView extends MvpContract.MvpView<CheckDetailPresenter> {

        void showRecordList();

        void showRecordState(int recordState);

        void showStudentInfo(CheckDetailStudentInfo detailStudentInfo);

        void onLoadComplete();

        void onLoadFailed();

        void onSubmitSuccess();

        void onSubmitFailed();
    }

    interface ReadRecordPresenterActions {

        void loadReadRecord(String recordId, String ids, String clsIds, String infoType);

        ReadRecordInfo getReadRecord(int position);

        void loadReadRecordList(String recordId, String ids, String clsIds, String infoType, int recordState);

        void showChoosableItems(ArrayList<WinChoosableItem> items);

    }
}
