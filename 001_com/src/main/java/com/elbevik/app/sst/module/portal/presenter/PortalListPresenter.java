package com.elbevik.app.sst.module.portal.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.manager.ApiManager;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.model.portal.PortalInform;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * One column of the school's portal: its news, ten a page, from the school server's
 * /Manage/wap/GetNews (the column's id as k, the server's root as uroot).
 */
public class PortalListPresenter extends BaseListPresenter<PortalContract.View> {

    private Context context;
    private String dataId;
    private List<PortalInform> informList = new ArrayList<>();
    private int totalPage = 1;

    public PortalListPresenter(PortalContract.View view, Context context, String userId, String dataId) {
        super(view);
        this.context = context;
        this.dataId = dataId;
    }

    @Override
    public void createView() {
    }

    public List<PortalInform> getInformList() {
        return informList;
    }

    public void refreshData() {
        currentPage = 1;
        loadPage();
    }

    /** After a publish or a deletion: the list from its first page again. */
    public void reloadData() {
        refreshData();
    }

    /** The next page, or the no-more answer once the last page is in. */
    public void loadMoreData() {
        if (currentPage > totalPage) {
            getView().stopRefreshing();
            getView().onLoadNoMore();
        } else {
            loadPage();
        }
    }

    private void loadPage() {
        String server = AccountCache.getSchoolServer(context);
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        String url = server + "/Manage/wap/GetNews?uroot=" + server + "&k=" + dataId + "&p=" + currentPage + "&ps=10&ut=0";
        ApiManager.getInstance().get(TAG, url, null, new TypeToken<NewsPage>() {
        }, new RequestCallback<NewsPage>() {
            @Override
            public void onSuccess(NewsPage page) {
                getView().stopRefreshing();
                if (page == null) {
                    return;
                }
                currentPage = page.CurrentPage;
                totalPage = page.TotalPage;
                if (currentPage <= 1) {
                    informList.clear();
                }
                if (page.List != null) {
                    informList.addAll(page.List);
                }
                // Past the loaded page; after the last one it is totalPage + 1.
                if (currentPage <= totalPage) {
                    currentPage++;
                }
                getView().refreshAdapter();
                getView().onLoadSuccess();
            }

            @Override
            public void onError(int code, String error, String message) {
                getView().stopRefreshing();
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.sst_loaderr_get));
            }
        });
    }

    /** GetNews' answer: the page given, the page count, the page's news. */
    static class NewsPage {
        int CurrentPage;
        int TotalPage;
        List<PortalInform> List;
    }
}
