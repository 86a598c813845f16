/*
 * Serves the oral homework detail page: it downloads the audio file, loads student and teacher
 * results, and drives engine initialization through the EngineManager singleton. Each network call
 * gets an OralResultCallback whose request code picks the loading, error and success handling.
 * setSubmitting starts initialization and tracks it in two volatile flags, so writes made in
 * listener callbacks are visible to readers on other threads. destroyView releases the same engine
 * type that setSubmitting initializes.
 */
package com.elbevik.app.sst.homework.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.elbevik.app.library.network.callback.DownloadCallback;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.HomeWorkStudentDetail;
import com.elbevik.app.sst.homework.model.HomeWorkTeacherDetail;
import com.elbevik.app.sst.homework.request.HomeWorkApi;
import com.elbevik.app.sst.homework.voice.engine.EngineManager;
import com.elbevik.app.sst.homework.voice.engine.EngineStateListener;
import com.elbevik.app.sst.homework.voice.engine.EngineType;

import java.io.File;

/**
 * Presenter for the oral homework detail page. It also starts and releases the LANVATIA speech
 * engine for the view.
 */
public class OralHomeworkPresenter extends BaseListPresenter<HomeWorkDetailContract.View2> implements HomeWorkDetailContract.Presenter {

    private Context context;

    private HomeWorkApi homeWorkModel;

    /**
     * Taken from AppConfig.isTabletDevice; when it is false, createView starts engine
     * initialization with no UI feedback.
     */
    private Boolean enableEvaluate;

    /**
     * Set in onEngineInitStart and cleared in onEngineInitFinish; while it is true, setSubmitting
     * only shows a wait toast.
     */
    private volatile boolean engineInitializing;
    /**
     * Result of the latest init attempt, read through isEngineReady.
     */
    private volatile boolean engineReady;

    public OralHomeworkPresenter(HomeWorkDetailContract.View2 view, Context appContext) {
        super(view);
        this.context = appContext;
        this.homeWorkModel = new HomeWorkApi();

        enableEvaluate = AppConfig.isTabletDevice(appContext);
    }

    @Override
    public void createView() {
        if (!this.enableEvaluate) {
            setSubmitting(false);
        }
    }

    @Override
    public void destroyView() {
        super.destroyView();

        // Runs after super.destroyView and uses the same EngineType as setSubmitting.
        EngineManager.getInstance(context).releaseEngine(EngineType.LANVATIA);
    }

    @Override
    public void loadDetail(String url, final String filePath, final String fileName) {
        // Every progress event calls showLoading again; completion hides it and passes the file at
        // filePath/fileName to the view. Errors show a string resource, not the server message.
        homeWorkModel.download(TAG, url, filePath, fileName, new DownloadCallback() {
            @Override
            public void onDownloadComplete() {
                getView().hideLoading();
                File music = new File(filePath, fileName);
                getView().showAudio(music);
            }

            @Override
            public void onError(int errorCode, String msg, final String response) {
                getView().hideLoading();
                getView().showToast(R.drawable.bg_prompt_tip,context.getString(R.string.homework_oral_pager_no_audio) );
            }

            @Override
            public void onProgress(long progress, long max) {
                getView().showLoading("下载中", false);
            }

        });
    }

    @Override
    public void loadStudentDetail(String userId, String workId, String studentId, String schoolId) {
        // The request code selects the handling in OralResultCallback: 80 leads to showEmpty or
        // onPublishFailed, 40 to showStudentDetail, 18 to showTeacherSummary.
        homeWorkModel.updateHomeWork(TAG, userId, workId, studentId, schoolId, "", new OralResultCallback(80));
    }

    @Override
    public void loadTeacherDetail(String userId, String workId, String studentId, String schoolId) {
        homeWorkModel.loadUserHomeWorkDetail(TAG, userId, workId, studentId, schoolId, new OralResultCallback(40));
    }

    @Override
    public void showError(int type, String userId) {
        homeWorkModel.loadHomeWorkDetailByWorkId(TAG, type, userId, new OralResultCallback(18));
    }

    @Override
    public void setSubmitting(final boolean submit) {
        // A call during initialization does not start a second init.
        if (engineInitializing) {
            getView().showToast(R.drawable.bg_prompt_tip,"评测工具正在初始化中，请稍候...");
            return;
        }
        EngineManager.getInstance(context).initEngine(EngineType.LANVATIA, AccountCache.getUserId(context), new EngineStateListener() {
            @Override
            public void onEngineInitStart() {
                engineInitializing = true;
                // With submit false, no loading, toast or onDetailLoaded is shown.
                if (submit) {
                    getView().showLoading("评测引擎初始化中，请稍后...");
                }
            }

            @Override
            public void onEngineInitFinish(boolean isSuccess, String message) {
                // Overwritten on each attempt, so a failed re-init turns it back to false.
                engineReady = isSuccess;
                engineInitializing = false;

                if (submit) {
                    if (!isSuccess) {
                        // A non-empty engine message is appended in brackets: message "timeout"
                        // adds a line "[timeout]"; an empty one adds an empty line.
                        getView().showToast(R.drawable.bg_prompt_tip, String.format("评测引擎初始化失败，请稍后再试！\n%s", TextUtils.isEmpty(message) ? "" : "[" + message + "]"));
                    } else {
                        getView().onDetailLoaded();
                    }
                }
            }
        });
    }

    public boolean isEngineReady() {
        return engineReady;
    }

    class OralResultCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestCode;

        public OralResultCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // Codes 40 and 18 show the load_data_start text; code 80 starts without a loading
            // indicator.
            if (requestCode == 40 || requestCode == 18) {
                getView().showLoading(context.getString(R.string.load_data_start));
            }
        }

        @Override
        public void onError(int errorCode, String msg, String response) {
            getView().hideLoading();
            if (requestCode == 80) {
                getView().onPublishFailed();
            }
        }

        /**
         * Never reports cancellation.
         */
        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            getView().hideLoading();
            if (requestCode == 80) {
                getView().showEmpty();
            } else if (requestCode == 40) {
                // The value is cast directly; a value of another type throws ClassCastException,
                // which is not caught here.
                HomeWorkStudentDetail result = (HomeWorkStudentDetail) response.getValue();
                getView().showStudentDetail(result);
            } else if (requestCode == 18) {
                HomeWorkTeacherDetail result = (HomeWorkTeacherDetail) response.getValue();
                getView().showTeacherSummary(result);
            }
        }
    }
}
