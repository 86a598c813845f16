/*
 * Shows a paged, pull-to-refresh list of a child's works in the ORIGINALWORLD category for the
 * user code passed in the intent, and lets the owner start publishing new works. Each server page
 * replaces or extends the in-memory list and is written to OriginalityDao; when a list request
 * fails, the cached rows are shown instead. Row actions from the adapter (delete work, comment,
 * praise, delete comment) reach mAdapterSyncListener, which stores their parameters in fields;
 * syncRequest then sends the call matching the numeric code, and RequestCallBack reads the same
 * fields when the answer arrives. Publishing is two steps: pick images (request 4), then open the
 * record screen with them (request 80).
 */
package com.elbevik.app.sst.module.honor.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.android.common.util.FileUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseSkinActivity;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.listener.NewOnAdapterSyncListener;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.honor.manager.HonorApi;
import com.elbevik.app.sst.manager.dao.OriginalityDao;
import com.elbevik.app.sst.model.honor.Originality;
import com.elbevik.app.sst.module.honor.view.adapter.YouErOriginalityAdapter;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowPathRecordAct;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Title: OriginalityChildAct
 * Description:幼儿个人作品相关
 */
@ContentView(R.layout.act_child_originality)
public class OriginalityChildAct extends BaseSkinActivity {

    @ViewInject(R.id.layout_head)
    private View headView;
    @ViewInject(R.id.ib_head_back)
    private ImageButton ibHeadBack;
    @ViewInject(R.id.tv_head_center_title)
    private TextView tvHeadTitle;
    @ViewInject(R.id.btn_head_right)
    private Button btnHeadRight;
    @ViewInject(R.id.listView)
    private PullToRefreshListView listView;
    @ViewInject(R.id.tv_no_data)
    private TextView noData;

    private HonorApi honorApi;

    /**
     * The one list the adapter is built on; it is only cleared, refilled or trimmed in place,
     * never reassigned, and each change is followed by a notify.
     */
    private List<Originality> dataList = new ArrayList<>();
    private YouErOriginalityAdapter adapter;
    /**
     * Images picked in the last selection, sent back to the picker as "default_list" and forwarded
     * to the record screen.
     */
    private ArrayList<String> selectImages = new ArrayList<>();
    private String schoolCode;//学校ID
    private String userCode;//用户ID

    /**
     * Page number the next list request asks for; onLoadList overwrites it from the server reply
     * and then advances it.
     */
    private int currentPage = 1;
    private int totalPage = 1;
    private int scrollRefresh = 0; //0:初始化，1:下拉，2:上拉
    private String category;
    private String content;
    /**
     * Pending-action slots written by mAdapterSyncListener and read by RequestCallBack when the
     * reply comes, so callbacks see whatever values were set by the latest action.
     */
    private int positionIndex = 0;
    private String originalityId;
    private String replyUserCode;
    private Comment comment;
    private boolean isMy;
    private boolean isAdmin;
    private String id;
    /**
     * Starts as an empty Account and is replaced only by a request-56 reply; its user id is the
     * key for every cache read and write here.
     */
    private Account account = new Account();
    private OriginalityDao originalityDao;

    /**
     * Every return to this screen, including from the publish flow, puts the list into its
     * refreshing state, which fires the listener set in initEvent and reloads the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        listView.setRefreshing(); //自动刷新页面，首次获取数据
    }

    @Override
    protected void initEvent() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase refreshView) {
                // Pull-down restarts paging at page 1, so onLoadList treats the reply as a
                // replacement, not an append.
                currentPage = 1;
                totalPage = 1;
                scrollRefresh = 1;
                syncRequest(41);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up leaves currentPage as onLoadList left it, already pointing at the next
                // page.
                scrollRefresh = 2;
                syncRequest(41);
            }
        });
    }

    @Override
    protected void processLogic() {
        honorApi = new HonorApi(apiCenter);
        userCode = getIntent().getStringExtra("userCode");
        // Without a target user code there is nothing to list, so the screen closes at once.
        if (StringUtils.isEmpty(userCode)) {
            showToast(R.drawable.bg_prompt_tip, "参数有误");
            finish();
        } else {
            // Ownership is decided from the passed code; only the owner sees the publish button.
            isMy = AccountLogic.isMine(mPreferences, userCode);
            isAdmin = AccountLogic.isAdmin(mPreferences);

            tvHeadTitle.setText("我的作品");
            btnHeadRight.setVisibility(isMy ? View.VISIBLE : View.GONE);
            btnHeadRight.setText("发布");

            schoolCode = AccountLogic.getSchoolCode(mPreferences);
            // From here on userCode holds the signed-in user's code, not the one passed in the
            // intent. isMy was already worked out from the passed code above. The list request
            // reads the passed code from the intent; the other requests use the signed-in code.
            userCode = AccountLogic.getUserCode(mPreferences);

            // refreshAdapter builds the adapter on first use, so it must run after isMy and
            // isAdmin are known, as they are fixed into the adapter here.
            refreshAdapter();
            listView.setAdapter(adapter);

            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setEmptyView(noData);

            //数据库查询数据
            originalityDao = new OriginalityDao(((AppContext) mAppContext).dbHelper);
            // Cached rows are shown straight away, before the network refresh started below
            // completes.
            List<Originality> dbList = originalityDao.queryAllData(PublishCategory.ORIGINALWORLD.getValue(), account.getUserId());
            if (dbList != null && dbList.size() > 0) {
                dataList.clear();
                dataList.addAll(dbList);
                refreshAdapter();
            }

            ibHeadBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OriginalityChildAct.this.finish();
                }
            });

            btnHeadRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Up to 9 images, multi-select, camera allowed; the result comes back to
                    // onActivityResult under request code 4.
                    Intent intent = new Intent(OriginalityChildAct.this, SSTImageSelectorAct.class);
                    intent.putExtra("show_camera", true);
                    intent.putExtra("max_select_count", 9);
                    //SELECT_MODE = 0代表单选，SELECT_MODE = 1代表多选
                    intent.putExtra("select_count_mode", 1);
                    //是否编辑图片true是false否
                    intent.putExtra("edit_image", true);
                    // The extra edit option is offered only when the signed-in account is a child
                    // account.
                    if (AccountLogic.isChildAccount(mPreferences)) {
                        //是否剪裁美白photoEdit_meibai
                        intent.putExtra("edit_meibai", true);
                    }
                    intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                    intent.putStringArrayListExtra("default_list", selectImages);
                    startActivityForResult(intent, 4);
                }
            });

            listView.setRefreshing(); //自动刷新页面，首次获取数据
        }
    }

    /**
     * 集中请求
     *
     * @param requestCode
     */
    private void syncRequest(int requestCode) {
        // Codes are shared with the adapter: 41 list, 36 delete work, 32 comment, 34 praise, 33
        // delete comment, 56 personal info; any other code sends nothing.
        if (requestCode == 41) { //列表
            // The list is always fetched for the code in the intent, 15 rows per page, not for the
            // signed-in user held in userCode.
            honorApi.getOriginalityList(getIntent().getStringExtra("userCode"), PublishCategory.ORIGINALWORLD.getValue(), 15, currentPage, new RequestCallBack(41));
        } else if (requestCode == 36) { //删除作品
            honorApi.getOriginalityDelete(id, new RequestCallBack(36));
        } else if (requestCode == 32) { //评论
            honorApi.getContentAddComment(originalityId,
                    content,
                    replyUserCode,
                    category,
                    schoolCode,
                    userCode,
                    new RequestCallBack(32));
        } else if (requestCode == 34) { //点赞
            honorApi.getContentAddPraise(originalityId, schoolCode, userCode, category, 0, new RequestCallBack(34));
        } else if (requestCode == 33) { //删除评论
            honorApi.getOrigDeleteComment(id, new RequestCallBack(33));
        } else if (requestCode == 56) { //个人信息
            honorApi.getOrigPersonInfo(userCode, new RequestCallBack(56));
        }
    }

    /**
     * 加载数据库数据
     */
    private void loadDBData() {
        // Called only after a failed list request, so the cache stands in for the network reply.
        List<Originality> tempList = originalityDao.queryAllData(PublishCategory.ORIGINALWORLD.getValue(), account.getUserId());
        if (tempList == null || tempList.size() == 0) {
            // A failed pull-up with an empty cache just reports no more data and keeps the rows
            // already shown.
            if (scrollRefresh == 2) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
            } else {
                dataList.clear();
                adapter.notifyDataSetChanged();
                showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
            }
        } else {
            // On pull-up with cached rows nothing changes, since the cache holds the whole list
            // and would duplicate what is shown.
            if (scrollRefresh != 2) { //下拉刷新，或者进入加载
                dataList.clear();
                dataList.addAll(tempList);
                createImages();
                createCommentsAndPraise();
                refreshAdapter();
            }
        }
    }

    /**
     * 加载列表数据
     *
     * @param jsonVal
     */
    private void onLoadList(String jsonVal) {
        JSONObject obj = JSONObject.parseObject(jsonVal);
        // The server's page numbers replace the local ones; missing keys read as 0.
        currentPage = obj.getIntValue("CurrentPage");
        totalPage = obj.getIntValue("TotalPage");
        List<Originality> tempList = JSONArray.parseArray(obj.getString("List"), Originality.class);
        if (tempList == null || tempList.size() == 0) {
            // An empty first page (initial load or pull-down) means the user has no works, so both
            // the list and the category cache are wiped.
            if (scrollRefresh == 0 || scrollRefresh == 1) {
                dataList.clear();
                originalityDao.deleteDataByCategory(PublishCategory.ORIGINALWORLD.getValue(), account.getUserId());
                adapter.notifyDataSetChanged();
                showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
            } else {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
            }
        } else {
            // A fresh load replaces the cache; a pull-up only appends.
            if (scrollRefresh != 2) { //下拉刷新，或者进入加载
                dataList.clear();
                originalityDao.deleteDataByCategory(PublishCategory.ORIGINALWORLD.getValue(), account.getUserId());
            }
            // Images, comments and praises are rebuilt over the whole list, so earlier rows are
            // processed again on every page.
            dataList.addAll(tempList);
            createImages();
            createCommentsAndPraise();
            // The whole accumulated list is passed to the DAO, not only the new page.
            originalityDao.insertData(dataList);
            refreshAdapter();
        }
        // Example: reply CurrentPage 1, TotalPage 3 gives currentPage 2 for the next pull-up;
        // reply 3 of 3 gives 4, and that request's empty reply shows the no-more toast.
        if (currentPage <= totalPage) {
            currentPage++;
        }
    }

    /**
     * 封装imageUrls
     */
    private void createImages() {
        // Rows with an empty photo URL get neither an image list nor the viewer's user code.
        for (Originality eachOriginality : dataList) {
            String url = eachOriginality.getPhotoUrl();
            if (!StringUtils.isEmpty(url)) {
                List<String> tempImages = new ArrayList<>();
                if (url.contains("|")) {
                    // The pipe is escaped because split takes a regex; "a.jpg|b.jpg" becomes
                    // ["a.jpg", "b.jpg"].
                    String[] photoUrls = url.split("\\|");
                    for (String eachUrl : photoUrls) {
                        tempImages.add(eachUrl);
                    }
                } else {
                    tempImages.add(url);
                }
                eachOriginality.setImages(tempImages);
                eachOriginality.setMyUserCode(account.getUserId());
            }
        }
    }

    private void createCommentsAndPraise() {
        for (Originality eachOriginality : dataList) {
            //评论信息
            String comment = eachOriginality.getCommentList();
            // The comment and praise fields hold JSON array text; a row's list is set only when
            // parsing yields at least one entry, otherwise its earlier value is kept.
            if (!StringUtils.isEmpty(comment)) {
                List<Comment> commentList = new ArrayList<>();
                commentList = JSONArray.parseArray(comment, Comment.class);
                if (commentList != null && commentList.size() != 0) {
                    eachOriginality.setComments(commentList);
                }
            }

            //点赞信息
            String praise = eachOriginality.getZanList();
            if (!StringUtils.isEmpty(praise)) {
                List<GrowPathLike> praiseList = JSONArray.parseArray(praise, GrowPathLike.class);
                if (praiseList != null && praiseList.size() != 0) {
                    eachOriginality.setPraises(praiseList);
                }
            }
        }
    }

    /**
     * 供外部调用的刷新页面
     */
    public void refreshData() {
        // Same entry point as a manual pull, so the listener in initEvent decides the page and the
        // mode.
        listView.setRefreshing(); //自动刷新页面，首次获取数据
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4) { //选择图片
            // Cancelling the picker or getting no data only shows a toast and keeps the previous
            // selection.
            if (resultCode != RESULT_OK || data == null) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.cancel_select_photo));
            } else {
                if (!FileUtils.isSdCardAvailable(mAppContext)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
                } else {
                    ArrayList<String> tmepList = data.getStringArrayListExtra("select_result");
                    // An empty selection leaves selectImages unchanged and does not open the
                    // record screen.
                    if (!StringUtils.isEmpty(tmepList)) {
                        selectImages.clear();
                        selectImages.addAll(tmepList);

                        // The record screen is opened as a personal YOUER_ZP publish with the
                        // picked paths; no result handling for code 80 exists here, and the
                        // onResume refresh shows the new work.
                        Intent intent = new Intent(OriginalityChildAct.this, YouErGrowPathRecordAct.class);
                        intent.putExtra("title", "发布作品");
                        intent.putExtra("isPersonal", true);
                        intent.putExtra("category", PublishCategory.YOUER_ZP.getValue());
                        intent.putExtra("from", "originally");
                        intent.putExtra("sendType", 1);
                        intent.putExtra("selectedPath", selectImages);
                        startActivityForResult(intent, 80);
                    }
                }
            }
        }
    }

    /**
     * Creates the adapter once on the shared dataList; later calls only notify it.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new YouErOriginalityAdapter(this, mPreferences, dataList, isMy, isAdmin, mAdapterSyncListener);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * One instance per request; the stored requestCode, not the callback's requestType, picks the
     * success branch, while the error branch uses requestType.
     */
    private class RequestCallBack extends OnSyncListener {
        private int requestCode;

        public RequestCallBack(int requestCode) {
            super();
            this.requestCode = requestCode;
        }

        @Override
        public void onSyncStart(int requestType) {

        }

        @Override
        public void onSyncError(int requestType) {
            // Loading and the pull indicator are cleared first so the list never stays stuck in
            // its refreshing state.
            hideLoading();
            listView.onRefreshComplete();
            // A failed list request falls back to the cache.
            if (requestType == 41) {
                loadDBData();
            } else if (requestType == 32) {
                // Undoes the comment that mAdapterSyncListener put at the top of that row before
                // sending.
                Originality currentData = dataList.get(positionIndex);
                List<Comment> comments = currentData.getComments();
                comments.remove(comment);
            }
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        @Override
        public void onSyncSuccess(int requestType, String jsonVal) {
            hideLoading();
            listView.onRefreshComplete();
            if (requestCode == 41) {
                onLoadList(jsonVal);
            } else if (requestCode == 36) {
                // positionIndex is the row chosen when the delete was requested; it is removed
                // only after the server confirms.
                dataList.remove(positionIndex);
                adapter.notifyDataSetChanged();
                showToast(getString(R.string.del_data_success), true);
            } else if (requestCode == 32) {
                showToast(getString(R.string.comment_success), true);
                // The reply body is taken as the new comment's id, so later delete-comment
                // requests can name it.
                comment.setId(jsonVal);
                adapter.notifyDataSetChanged();
            } else if (requestCode == 34) {
                showToast(getString(R.string.praise_success), true);
            } else if (requestCode == 33) {

            } else if (requestCode == 56) {
                // Swapping account changes the user id used as the cache key from then on.
                account = JSON.parseObject(jsonVal, Account.class);
            }
        }
    }

    /**
     * Entry point for the adapter's row actions: copy paramMap values into the pending-action
     * fields, then send the request only when a network connection is present.
     */
    private NewOnAdapterSyncListener mAdapterSyncListener = new NewOnAdapterSyncListener() {
        @Override
        public void onSyncOptions(int requestType, HashMap<String, String> paramMap, Object object) {
            if (requestType == 36) { //删除作品
                // A missing or unparsable position falls back to 0, the first row.
                positionIndex = StringUtils.toInt(paramMap.get("selectedPosition"), 0);
                id = paramMap.get("id");
            } else if (requestType == 32) { //评论
                positionIndex = StringUtils.toInt(paramMap.get("position"), 0);
                originalityId = paramMap.get("target");
                category = paramMap.get("category");
                content = paramMap.get("content");
                replyUserCode = paramMap.get("replyUserId");
                // A Comment supplied by the adapter is used as is; otherwise one is built from the
                // signed-in user and shown at once, ahead of the server reply.
                if (object != null) {
                    comment = (Comment) object;
                } else {
                    comment = new Comment();
                    comment.setUserId(userCode);
                    comment.setTrueName(AccountLogic.getTrueName(mPreferences));
                    comment.setContext(content);
                    Originality currentData = dataList.get(positionIndex);
                    List<Comment> comments = currentData.getComments();
                    comments.add(0, comment);
                }
            } else if (requestType == 34) { //点赞
                originalityId = paramMap.get("id");
                category = paramMap.get("category");
            } else if (requestType == 33) { //删除评论
                id = paramMap.get("id");
            }

            // The request code from the adapter is passed straight on, so it must be one of the
            // codes syncRequest handles.
            if (AppUtils.isNetworkConnected(mAppContext)) {
                syncRequest(requestType);
            } else {
                showToast(R.drawable.bg_prompt_tip, "网络连接失败，请检查网络设置");
            }
        }
    };

}
