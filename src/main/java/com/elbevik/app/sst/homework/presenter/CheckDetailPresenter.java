/*
 * Holds a student's reading-record check detail for one view. loadReadRecord fetches the detail
 * and loadReadRecordList submits the selected pages, both through HomeWorkApi with a
 * CheckDetailCallback that carries a request code. On a successful detail load the callback stores
 * studentInfo, refills records and rebuilds checkItems from them, one choosable item per page.
 * records and checkItems are shared with the view through the getters and refilled in place, so a
 * view holding the lists sees the new contents.
 */
package com.elbevik.app.sst.homework.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.CheckDetailStudentInfo;
import com.elbevik.app.sst.homework.model.ReadRecordInfo;
import com.elbevik.app.sst.homework.request.HomeWorkApi;

import java.util.ArrayList;
import java.util.List;

public class CheckDetailPresenter extends BaseListPresenter<ReadRecordContract.ReadRecordView> implements
        ReadRecordContract.ReadRecordPresenterActions {

    private HomeWorkApi request;
    private CheckDetailStudentInfo studentInfo;
    private List<ReadRecordInfo> records = new ArrayList<>();
    private List<WinChoosableItem> checkItems = new ArrayList<>();
    /**
     * Starts true. Only showChoosableItems and buildCheckItems change it, and each recomputes it
     * from the items it handles.
     */
    private boolean allChecked = true;
    private Context context;

    public CheckDetailPresenter(ReadRecordContract.ReadRecordView presenterView, Context context) {
        super(presenterView);
        this.context = context;
        request = new HomeWorkApi();
    }

    @Override
    public void createView() {
        getView().onLoadFailed();
    }

    public List<ReadRecordInfo> records() {
        return records;
    }

    public List<WinChoosableItem> checkItems() {
        return checkItems;
    }

    public CheckDetailStudentInfo studentInfo() {
        return studentInfo;
    }

    @Override
    public ReadRecordInfo getReadRecord(int pageId) {
        for (ReadRecordInfo record : records) {
            if (record.getPageId() == pageId) {
                return record;
            }
        }
        return null;
    }

    @Override
    public void loadReadRecord(String userId, String readWorkId, String schoolCode, String classId) {
        // Request code 40 marks this as the detail load, so an error shows the server message as a
        // toast rather than going through submit handling.
        request.loadReadWorkDetailByUserId(TAG, userId, readWorkId, schoolCode, classId,
                new CheckDetailCallback(40));
    }

    @Override
    public void showChoosableItems(ArrayList<WinChoosableItem> datas) {
        checkItems.clear();
        checkItems.addAll(datas);
        // allChecked is recomputed here. A list where every item is checked leaves it true.
        allChecked = true;
        for (WinChoosableItem item : datas) {
            if (!item.isChecked()) {
                allChecked = false;
                break;
            }
        }

        getView().showRecordList();
        getView().onLoadFailed();
    }

    public boolean isAllChecked() {
        return allChecked;
    }

    @Override
    public void loadReadRecordList(String teacherUserId, String readWorkId, String schoolCode, String classId, int selectPageNum) {
        // Request code 296 makes the callback show a submit loading message on start and report
        // onSubmitSuccess or onSubmitFailed.
        request.updateUserHomeWork(TAG, teacherUserId, readWorkId, schoolCode, classId, selectPageNum, new CheckDetailCallback(296));
    }

    class CheckDetailCallback<T> extends RequestCallback<ApiResponse<T>> {

        // 40 loads the check detail, 296 submits the selected pages
        private int requestType;

        public CheckDetailCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            if (296 == requestType) {
                getView().showLoading(context.getString(R.string.submit_data_start), false);
            }
        }

        @Override
        public void onError(int errCode, String subCode, String errMsg) {
            getView().hideLoading();
            getView().onLoadComplete();
            switch (requestType) {
                case 296:
                    getView().onSubmitFailed();
                    // Error codes -4 and -5 also move the view to record state -1. Other submit
                    // errors only report the failure.
                    if (errCode == -4 || errCode == -5) {
                        getView().showRecordState(-1);
                    }
                    break;
                // Any code other than 296 lands here, including 40, and an errMsg that StringUtils
                // treats as empty shows no toast.
                case 40:
                default:
                    if (!StringUtils.isEmpty(errMsg)) {
                        getView().showToast(errMsg);
                    }
                    break;
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> httpResponse) {
            getView().hideLoading();
            getView().onLoadComplete();
            switch (requestType) {
                case 296:
                    getView().onSubmitSuccess();
                    break;
                case 40:
                    try {
                        // The unchecked cast and getRecordList run inside the try and before
                        // records is cleared, so a null or wrongly typed value is only logged and
                        // the previous data stays.
                        studentInfo = (CheckDetailStudentInfo) httpResponse.getValue();
                        List<ReadRecordInfo> datas = studentInfo.getRecordList();
                        records.clear();
                        // For a null or empty record list, records is left empty and
                        // buildCheckItems is skipped, so the previous checkItems and allChecked
                        // remain.
                        if (datas != null && datas.size() > 0) {
                            records.addAll(datas);
                            buildCheckItems();
                        }
                        getView().showStudentInfo(studentInfo);
                        getView().onLoadFailed();
                    } catch (Exception e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                    }
                    break;
            }
        }
    }

    /**
     * Builds one item per entry of the submit state array, using only its size. Item i takes the
     * score and count of the record whose page id is i and is checked; if no such record exists it
     * gets name "0", stays unchecked and clears allChecked. When several records share page id i,
     * the last one wins. Example: size 3 with records for pages 0 and 2 gives three items where
     * only the middle one is unchecked, and allChecked ends false.
     */
    private void buildCheckItems() {
        checkItems.clear();
        allChecked = true;
        List<Integer> userSumbitStateArray = studentInfo.getUserSumbitStateArray();
        WinChoosableItem checkItem;
        for (int i = 0; i < userSumbitStateArray.size(); i++) {
            checkItem = new WinChoosableItem();
            int execIdx = -1;
            for (ReadRecordInfo readRecord : records) {
                if (readRecord.getPageId() == i) {
                    checkItem.setName(readRecord.getScore());
                    checkItem.setCount(readRecord.getCount());
                    checkItem.setChecked(true);
                    execIdx = i;
                }
            }

            if (execIdx < 0) {
                checkItem.setName("0");
                checkItem.setChecked(false);
                allChecked = false;
            }
            // Labels are 1-based, so index 0 is formatted with page 1.
            checkItem.setCode(context.getString(R.string.common_text_page, i + 1));
            checkItems.add(checkItem);
        }
    }
}
