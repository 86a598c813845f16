/*
 * Fetches unread reminder counts for one app id and stores them as badge numbers. refreshBadges
 * reads account values into fields and requests reminders since the stored sync time.
 * BadgeDataCallback routes a successful response to handleBadgeResult. That method saves the
 * response's sync date as the new sync time and converts the reminders through toBadgeNumbers. It
 * saves the result via BadgeNumberTreeManager and posts an RxBus event with code 8194 when the
 * save reports true. userCode read at request time is read again when the response arrives.
 */
package com.elbevik.app.sst.common.contact;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.listener.ValueCallback;
import com.elbevik.app.sst.common.model.BadgeNumber;
import com.elbevik.app.sst.common.model.UnreadRemind;

import java.util.ArrayList;
import java.util.List;

public class BadgePresenter extends BaseListPresenter implements BadgeContract.Presenter {

  private ServerApi dataManager;

  private Context context;

  private String userCode;
  private String schoolId;
  private String accountName;
  private int roleType;

  public BadgePresenter(Context context) {
    this.context = context;
    dataManager = ServerApi.getInstance();
  }

  @Override
  public void createView() {

  }

  @Override
  public void refreshBadges(String appId) {
    // Account values are stored in fields on every call, because handleBadgeResult and
    // toBadgeNumbers read userCode from them later, after the request returns.
    userCode = AccountCache.getUserId(context);
    schoolId = AccountCache.getClassCode(context);
    accountName  = AccountCache.getSchoolCode(context);
    roleType = AccountCache.getUserAccountType(context);
    // Only userCode and accountName are required here; schoolId may be empty and is still sent
    // with the request.
    if (!TextUtils.isEmpty(userCode) && !TextUtils.isEmpty(accountName)) {
      // The sync time is kept per user and app id; handleBadgeResult replaces it after each
      // response that carries a value list.
      long lastSyncTime = AppPrefs.getSyncUnreadCountLastTime(context, userCode, appId);
      dataManager.getUnreadRemindList(TAG, userCode,schoolId,accountName,roleType, appId, lastSyncTime, new BadgeDataCallback<List<UnreadRemind>>(293, appId));
    } else {
      Log.d(TAG, "用户信息获取失败");
    }
  }

  /**
   * 保存角标并且更新
   *
   * @param result
   */
  private void handleBadgeResult(ApiResponse<List<UnreadRemind>> result, final String appId) {
    // A null response or null value list leaves the sync time and badges untouched, while an empty
    // list still advances the sync time and saves an empty badge list.
    List<UnreadRemind> unreadReminds = null;
    if (result != null) {
      unreadReminds = result.getValue();
    }
    if (unreadReminds != null) {
      AppPrefs.setSyncUnreadCountLastTime(context, userCode, appId, DateUtils.parseTimeMillis(result.getSynDate()));
      List<BadgeNumber> badgeNumberList = toBadgeNumbers(unreadReminds);
      BadgeNumberTreeManager.getInstance().saveBadgeNumbers(badgeNumberList, new ValueCallback<Boolean>() {
        @Override
        public void accept(Boolean value) {
          if (value != null && value) {
            Bundle bundle = new Bundle();
            // Posted only when the save callback gives true; false or null posts nothing.
            RxBus.getInstance().postWithCode(8194, bundle);
          }
        }
      });
    }
  }

  @NonNull
  private List<BadgeNumber> toBadgeNumbers(List<UnreadRemind> unreadReminds) {
    List<BadgeNumber> badgeNumberList = new ArrayList<>();
    for (UnreadRemind unreadRemind : unreadReminds) {
      // Reminders for which getBadgeNumber returns null are dropped, so the result can be shorter
      // than the input.
      BadgeNumber badgeNumber = BadgeNumber.getBadgeNumber(userCode, unreadRemind.getAppId(), unreadRemind.getUnReadCount());
      if (badgeNumber != null) {
        badgeNumberList.add(badgeNumber);
      }
    }
    return badgeNumberList;
  }

  private class BadgeDataCallback<T> extends RequestCallback<ApiResponse<T>> {

    private int requestType;
    private String appId;

    public BadgeDataCallback(int requestType, String appId) {
      this.requestType = requestType;
      this.appId = appId;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(ApiResponse<T> result) {
      // Only request type 293 is acted on, and it is the only type refreshBadges creates.
      if (requestType == 293) {
        handleBadgeResult((ApiResponse) result, appId);
      }
    }

    @Override
    public void onError(int i, String s, String s1) {
      if (requestType == 293) {
        Log.d(TAG, "获取红点结果失败：" + i);
      }
    }
  }

}
