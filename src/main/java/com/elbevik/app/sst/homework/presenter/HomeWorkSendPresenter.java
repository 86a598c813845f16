/*
 * Checks and sends a homework reminder, then reports the outcome to the view. A caller validates
 * the text with isValidInput, which shows a prompt toast and returns false when the text is empty.
 * The caller then calls saveSubmitRecord, which posts the id, name, content and both paths through
 * HomeWorkApi. UrgeCallback shows a loading message when the request starts. On success it shows a
 * success toast, hides loading and clears the input; on failure it hides loading and picks a
 * message by network state.
 */
package com.elbevik.app.sst.homework.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.request.HomeWorkApi;

public class HomeWorkSendPresenter extends BaseListPresenter<HomeWorkSubmitContract.HomeWorkSubmitView>
    implements HomeWorkSubmitContract.HomeWorkSubmitHelper {

  private Context context;
  private HomeWorkApi workApi;

  public HomeWorkSendPresenter(HomeWorkSubmitContract.HomeWorkSubmitView view, Context context) {
    super(view);
    this.context = context;
    workApi = new HomeWorkApi();
  }

  @Override public void createView() {

  }

  @Override public void destroyView() {
    super.destroyView();
  }

  @Override public void saveSubmitRecord(String workId, String workName, String content, String picPath, String filePath) {
    workApi.addHomeWorkReminded(TAG, workId, workName, content, picPath, filePath, new UrgeCallback());
  }

  @Override public boolean isValidInput(String content) {
    if (StringUtils.isEmpty(content)) {
      getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.input_remind_content));
      return false;
    }
    return true;
  }
  @Override public String buildFilePath(String username, String workName, String publishTime) {
    // Formats the homework_sended_tip string with username, the name and publishTime. A name over
    // 30 chars is cut to its first 30 plus "...", so a 40-char name becomes 33 chars.
    return context.getString(R.string.homework_sended_tip, username,
            (workName.length() > 30) ? workName.substring(0, 30) + "...":workName ,
            publishTime);
  }
  class UrgeCallback extends RequestCallback<ApiResponse<String>> {

    @Override public void onStart() {
      getView().showLoading(context.getString(R.string.submit_data_start));
    }

    @Override public void onError(int code, String msg, String rspData) {
      getView().hideLoading();
      // When the network is connected, a fixed resource message is shown. Offline, the server text
      // is shown, or a generic HTTP error text when that is empty.
      if(AppUtils.isNetworkConnected(context)) {
        getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.homework_urge_once));
      } else {
        getView().showToast(R.drawable.bg_prompt_tip, TextUtils.isEmpty(rspData)?context.getString(R.string.http_exception_error):rspData);
      }
    }

    @Override public boolean isCanceled() {
      return false;
    }

    @Override public void onSuccess(ApiResponse<String> rspData) {
      getView().showToast(context.getString(R.string.homework_urge_work_success), true);
      getView().hideLoading();
      getView().clearInput();
    }
  }
}
