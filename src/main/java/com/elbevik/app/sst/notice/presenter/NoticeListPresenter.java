/*
 * Feeds the notice list screen from two sources: a local NoticeDao cache keyed by userCode, read
 * on a background task, and paged server requests whose answers land in the inner
 * ApiRequestCallback under code 41. Pages are appended to the shared notices list, which is
 * cleared on page 1 and resorted after each page, and cacheNotices writes that list back to the
 * database. Code 18 requests record a note view and, when createView has injected mainService,
 * call startMainModules.
 */
package com.elbevik.app.sst.notice.presenter;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.listener.ValidationCallback;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.MainService;
import com.elbevik.app.sst.notice.NoticeModuleDatabase;
import com.elbevik.app.sst.notice.R;
import com.elbevik.app.sst.notice.api.NoticeApi;
import com.elbevik.app.sst.notice.dao.NoticeDao;
import com.elbevik.app.sst.notice.model.Notice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class NoticeListPresenter extends BaseListPresenter<NoticeListContract.View2> implements NoticeListContract.Presenter {

    private Context context;
    private String userCode;
    private String schoolCode;
    private String schoolType;
    private String familyStudentUserId;
    private int type;
    private String userAccountType;
    private NoticeDao noticeDao;

    private NoticeApi noticeApi;

    /**
     * Public, and getNotices returns this same object, so callers see each clear, add and sort
     * made here.
     */
    public List<Notice> notices = new ArrayList<>();

    @Autowired
    MainService mainService;

    public NoticeListPresenter(NoticeListContract.View2 view, Context cxt, String userCode, String schoolCode, String schoolType, String userAccountType, int type, String familyStudentUserId) {
        super(view);
        this.context = cxt;
        this.userCode = userCode;
        this.schoolCode = schoolCode;
        this.schoolType = schoolType;
        this.userAccountType = userAccountType;
        this.familyStudentUserId = familyStudentUserId;
        this.type = type;

        // Created once per presenter; every cache read and write goes through this DAO.
        noticeDao = NoticeModuleDatabase.getInstance(context).getNoticeDao();
        noticeApi = new NoticeApi();
    }

    @Override
    public void createView() {
        RouterInjector.inject(this);
    }

    @Override
    public void destroyView() {
        super.destroyView();

        notices.clear();
    }

    @Override
    public void loadCachedNotices() {
        // The query runs in doInBackground and its result goes to onPostExecute, which is the only
        // step that changes notices and the view.
        executor.execute(new LoadingHelper.Task() {
            @Override
            protected Object doInBackground() {
                return queryCachedNotices();
            }

            @Override
            protected void onPostExecute(Object data) {
                showCachedNotices((List<Notice>) data);
            }

            protected List<Notice> queryCachedNotices() {
                List<Notice> list = null;
                try {
                    // A failed query is logged and yields null, which showCachedNotices treats
                    // like an empty result.
                    list = noticeDao.getNoticesByUserCode(userCode);
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
                return list;
            }

            protected void showCachedNotices(List<Notice> data) {
                // An empty or missing cache leaves whatever notices are already in the list.
                if (data != null && data.size() > 0) {
                    notices.clear();
                    notices.addAll(data);
                    getView().notifyDataChanged();
                }
            }
        });
    }

    @Override
    public void cacheNotices() {
        doCacheData(notices, null, new ValidationCallback<List<Notice>>() {
            @Override
            public void onProgress(boolean loadMore) {

            }

            @Override
            public boolean validate(List<Notice> list, String msg) {
                try {
                    // Old rows for this user are removed first so the table holds just the current
                    // list. Each notice is stamped with userCode so that getNoticesByUserCode
                    // finds it later. Errors are logged, and validate still returns true.
                    noticeDao.deleteByUserCode(userCode);
                    for (Notice dbObj : list) {
                        dbObj.setUserCode(userCode);
                    }
                    noticeDao.insertNotices(list);
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
                return true;
            }
        });
    }

    @Override
    public void loadNotices(boolean paging, String startDate, String endDate) {
        // A reload resets to page 1, which makes handleNoticesResponse clear the list before
        // adding.
        if (paging) {
            currentPage = 1;
        }
        // Sends currentPage, which handleNoticesResponse advances after each answer, so calling
        // again without paging asks for the next page.
        noticeApi.getUserSendAndReceivedNoteList(TAG, AppUtils.getVersionCode(context), userCode, schoolType, schoolCode, userAccountType, type, familyStudentUserId, currentPage, startDate, endDate, new ApiRequestCallback<PageInfo<Notice>>(41));
    }

    @Override
    public void searchNotices(String key) {
        noticeApi.addUserNoteView(TAG, userCode, key, userAccountType, type, familyStudentUserId, new ApiRequestCallback<String>(18));
    }

    @Override
    public void markAsRead(Long id) {
        // Uses the same code 18 branch as searchNotices, so its answer only hides loading and
        // triggers startMainModules.
        noticeApi.addNoteViewState(TAG, userCode, schoolCode, id, new ApiRequestCallback<String>(18));
    }

    class ApiRequestCallback<T> extends RequestCallback<ApiResponse<T>> {

        private int requestCode;

        public ApiRequestCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // Every request shows the loading message when it starts, including the code 18 ones.
            getView().showLoading(context.getString(R.string.load_data_start));
        }

        @Override
        public void onError(int errorCode, String msgCn, String msgEn) {
            getView().hideLoading();
            // A failed page load still refreshes the view and calls onLoadFinished, the same two
            // calls a successful load makes.
            if (requestCode == 41) {
                getView().notifyDataChanged();
                getView().onLoadFinished();
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            getView().hideLoading();
            if (requestCode == 41) {
                PageInfo<Notice> resp = null;
                try {
                    // A body that is not a PageInfo is swallowed here and leaves resp null. The
                    // page is then skipped, but onLoadFinished and notifyDataChanged still run.
                    resp = (PageInfo<Notice>) result.getValue();
                } catch (Exception e) {
                }
                if (resp != null) {
                    handleNoticesResponse(resp);
                }
                getView().onLoadFinished();
                getView().notifyDataChanged();
            } else if (requestCode == 18) {
                if (mainService != null) {
                    mainService.startMainModules(context, ContentType.NOTICE);
                }
            }
        }
    }

    private void handleNoticesResponse(PageInfo<Notice> resp) {
        List<Notice> body = resp.getList();
        // Page 1 replaces the list, and later pages add to it.
        if (currentPage == 1) {
            notices.clear();
        }
        if (!StringUtils.isEmpty(body)) {
            notices.addAll(body);
            // Sorted newest sendDate first. Notices whose date is missing or fails to parse go
            // last.
            Collections.sort(notices, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByDate((Notice) o1, (Notice) o2);
                }

                public int compareByDate(Notice notice1, Notice notice2) {
                    Date t1 = null;
                    Date t2 = null;
                    try {
                        t1 = DateUtils.parse(notice1.getSendDate());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        t2 = DateUtils.parse(notice2.getSendDate());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int c = 0;
                    if (t1 != null && t2 != null) {
                        // The reversed order puts the newest first: if notice1 is later,
                        // t2.compareTo(t1) is negative and notice1 sorts ahead.
                        c = t2.compareTo(t1);
                    } else if (t1 != null) {
                        // When only notice1 has a date, it sorts ahead. Two undated notices return
                        // 0 and keep their relative order, since Collections.sort is stable.
                        c = -1;
                    } else if (t2 != null) {
                        c = 1;
                    }
                    return c;
                }
            });
        } else {
            // An empty first page means there are no notices at all, while an empty later page
            // means the end was reached.
            if (currentPage == 1) {
                getView().onDataEmpty();
            } else {
                getView().onDataNoMore();
            }
        }
        getView().notifyDataChanged();
        // The page advances after each answer, so a pull-up past the last page gets an empty one:
        // no more data.
        currentPage++;
        getView().onPageLoaded();
    }

    public List<Notice> getNotices() {
        return notices;
    }
}
