/*
 * Declares what a timeline screen's presenter and view do for each other. The presenter loads
 * account info and the header background and updates the zone background. It deletes, praises,
 * comments on, collects, shares and records timeline items, and it uploads images and removes
 * upload records. It also refreshes, loads a cached list, requests timelines, lists visible
 * categories and clears temp files. The view shows personal info, the header background, the empty
 * layout, list and item refreshes, deletions, and the top, silence and navigation UI.
 */
package com.elbevik.app.sst.trends.presenter;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.AccountDetail;
import com.elbevik.app.sst.trends.config.enums.SpaceType;
import com.elbevik.app.sst.trends.model.TimeLineItem;

import java.util.ArrayList;
import java.util.List;

public interface TrendsContract3 {

    interface TrendsPresenter {

        void loadAccountInfo(int identity);

        void loadHeaderBg(Account account);

        void updateZoneBg(Account account, String localPath, String remotePath);

        void deleteTrends(TimeLineItem item);

        void togglePraise(TimeLineItem item, int type);

        void deleteComment(TimeLineItem item, int index, String commentId, String familyId);

        void sendComment(TimeLineItem item, int index, String familyId, String userId, String content, String targetFamilyId, String targetUserId);

        void addUploadPaths(ArrayList<ImageItem> _paths);

        void uploadImages(ArrayList<ImageItem> paths, String token, String randomId);

        void refresh();

        void collectTrends(TimeLineItem item);

        void shareTrends(TimeLineItem item, int shareType);

        List<SpaceType> getVisibleCategories();

        void loadCachedList();

        void recordTrends(TimeLineItem item);

        void requestTimeLines();

        void removeUploadRecord(TimeLineItem item);

        void clearTempFiles();

    }

    /**
     * The view's generic type is TrendsPresenter2, not the TrendsPresenter interface declared
     * above.
     */
    interface TrendsView extends MvpContract.MvpView<TrendsPresenter2> {

        void onObtainPersonalInfoSuccess(AccountDetail detail);

        void updateHeaderBg(int type, String url);

        void showOrHideEmptyLayout();

        void refreshListAdapter();

        void updateTopUI(Account account);

        void updateSilenceUI();

        boolean isAdded();

        void refreshTopNavUI();

        void onDeleteTrends(int index);

        void refreshItemAdapter(int index);

        void onRefreshComplete();

    }

}
