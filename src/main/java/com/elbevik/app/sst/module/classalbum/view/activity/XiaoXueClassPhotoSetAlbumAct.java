/*
 * Lists the class's photo albums page by page in a pull-to-refresh list and returns the tapped
 * album to the screen that opened it. The school, user and class codes come from account
 * preferences, but an oldClassCode passed in the intent takes priority. A refresh sets the page,
 * syncList posts the request, and onLoadList parses the reply, fills datas and moves currentPage
 * on for the next pull-up. The from extra decides which result intent a tap builds. The create
 * button opens the album-create screen for a result, and a successful return reloads the list.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoEditAct;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.android.common.listener.OnSyncListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseSkinActivity;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.module.classalbum.view.adapter.XiaoXueClassPhotoSetAlbumAdapter;

import java.util.ArrayList;
import java.util.List;

// 选择相册，点击条目后将所选相册返回给调用页面
public class XiaoXueClassPhotoSetAlbumAct extends BaseSkinActivity {
    private ImageButton ibHeadBack;
    private TextView tvHeadTitle;
    private Button btnHeadRight;

    private PullToRefreshListView listView;
    /**
     * Raw JSON text of the reply's List field from the last parse.
     */
    private String list;
    /**
     * Backing list handed to the adapter; it is replaced on page 1 and appended to on later pages.
     */
    private List<ClassPhotoList> datas = new ArrayList<ClassPhotoList>();
    private XiaoXueClassPhotoSetAlbumAdapter adapter;
    /**
     * Page sent with the next request; a pull-down sets it to 1, and onLoadList advances it after
     * each parsed reply.
     */
    private int currentPage = 1;
    private int totalPage = 1;
    private int scrollRefresh = 0;

    private String schoolCode, userCode, oldClassCode,from;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_class_photo_list);
    }

    @Override
    protected void initView() {
        schoolCode = AccountLogic.getSchoolCode(mPreferences);
        userCode = AccountLogic.getUserCode(mPreferences);
        // An oldClassCode extra from the caller wins; the stored class code is used only when the
        // extra is null or empty.
        oldClassCode = getIntent().getStringExtra("oldClassCode");
        if(StringUtils.isEmpty(oldClassCode)){
            oldClassCode = AccountLogic.getOldClassCode(mPreferences);
        }
        from = getIntent().getStringExtra("from");
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_center_title);
        tvHeadTitle.setText("选择相册");

        ibHeadBack = (ImageButton) findViewById(R.id.ib_head_back);

        btnHeadRight = (Button) findViewById(R.id.btn_head_right);
        btnHeadRight.setText("新建相册");
        btnHeadRight.setVisibility(View.VISIBLE);

        listView = (PullToRefreshListView) findViewById(R.id.listView);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which asks for the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        adapter = new XiaoXueClassPhotoSetAlbumAdapter(this,datas);
        listView.setAdapter(adapter);
        // processLogic does nothing, so this refresh is what starts the first load.
        listView.setRefreshing();
    }

    @Override
    protected void initEvent() {
        // 头部左边返回事件
        ibHeadBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 新建相册
        btnHeadRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(XiaoXueClassPhotoSetAlbumAct.this, XiaoXueClassPhotoCreateAct.class);
                    intent.putExtra("oldClassCode",oldClassCode);
                    intent.putExtra("from","ClassPhotoSetAlbumAct");
                    // onActivityResult matches request code 86 to reload once a new album has been
                    // created.
                    startActivityForResult(intent, 86);
                }
            }

        });

        // 列表条目事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position counts the pull-to-refresh header row, so tapping the first album gives
                // position 1 and datas index 0.
                ClassPhotoList data = datas.get(position - 1);
                // The caller is recognised by substring, so any from value containing
                // ClassPhotoEditAct qualifies; the chosen album goes back in the data extra.
                if(from.indexOf("ClassPhotoEditAct") != -1){
                    Intent intent = new Intent(XiaoXueClassPhotoSetAlbumAct.this, XiaoXueClassPhotoEditAct.class);
                    intent.putExtra("data", data);
                    setResult(RESULT_OK, intent);
                }else if(from.indexOf("ClassPhotoSendAct") != -1){
                    Intent intent = new Intent(XiaoXueClassPhotoSetAlbumAct.this, XiaoXueClassPhotoSendAct.class);
                    intent.putExtra("data",data);
                    setResult(RESULT_OK, intent);
                }
                // When from matches neither name, no result is set, and the caller receives
                // RESULT_CANCELED.
                finish();
            }
        });

        // 下拉、上拉加载更多
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When offline, the spinner is stopped at once so the list does not stay in the
                // refreshing state.
                if (!AppUtils.isNetworkConnected(mAppContext)) {
                    showToast(R.drawable.bg_prompt_tip,getString(R.string.network_not_connected));
                    listView.onRefreshComplete();
                } else {
                    scrollRefresh = 1;
                    // Resetting to page 1 makes onLoadList clear datas before adding the reply.
                    currentPage = 1;
                    syncList();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!AppUtils.isNetworkConnected(mAppContext)) {
                    showToast(R.drawable.bg_prompt_tip,getString(R.string.network_not_connected));
                    listView.onRefreshComplete();
                } else {
                    scrollRefresh = 2;
                    // Uses the currentPage that the previous onLoadList already advanced.
                    syncList();
                }
            }
        });
    }

    @Override
    protected void processLogic() {
    }


    /**
     * Posts the class album list request for currentPage at 15 items per page. On success the
     * reply goes to onLoadList; on failure the spinner stops and a no-data toast is shown.
     */
    private void syncList() {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("school", schoolCode);
        jsonObj.put("usercode", userCode);
        jsonObj.put("oldclasscode", oldClassCode);
        jsonObj.put("p", currentPage);
        jsonObj.put("ps", 15);

        request("GetClassPhotoAlbumList", jsonObj,new OnSyncListener() {
            @Override
            public void onSyncSuccess(int requestType, String jsonVal) {
                hideLoading();
                onLoadList(jsonVal);
            }
            @Override
            public void onSyncStart(int requestType) {
                showLoading(getString(R.string.load_data_start));
            }
            @Override
            public void onSyncError(int requestType) {
                hideLoading();
                // Without this the pull indicator would keep spinning after a failed request.
                listView.onRefreshComplete();
                showToast(R.drawable.bg_prompt_tip,getString(R.string.load_data_none));
            }
        });

    }

    protected void onLoadList(String jsonVal) {
        // The spinner is stopped first, so every outcome below ends the refresh, including an
        // empty or unparsable reply.
        listView.onRefreshComplete();

        if (StringUtils.isEmpty(jsonVal)) {
            showToast(R.drawable.bg_prompt_tip,getString(R.string.load_data_none));
        } else {
            try {
                JSONObject jsonObject = JSONObject.parseObject(jsonVal);
                // The server's page numbers overwrite the local ones, so the next request follows
                // what the reply reports.
                currentPage = jsonObject.getIntValue("CurrentPage");
                totalPage = jsonObject.getIntValue("TotalPage");

                list = jsonObject.getString("List");
                List<ClassPhotoList> listDatas = JSON.parseArray(list,ClassPhotoList.class);
                // A null or empty page leaves datas untouched and shows the no-data state instead.
                if (listDatas != null && listDatas.size() > 0){
                    if (currentPage == 1) {
                        datas.clear();
                    }
                    datas.addAll(listDatas);
                    adapter.notifyDataSetChanged();
                }else {
                    updateListNoData();
                }

                // Example: CurrentPage 2 with TotalPage 3 sets currentPage to 3 for the next
                // pull-up, and CurrentPage 3 with TotalPage 3 makes it 4.
                if (currentPage <= totalPage) {
                    currentPage++;
                }
                
            } catch (Exception e) {
            	// Any parse failure only shows a toast; fields assigned before the exception keep
            	// their new values.
            	showToast(R.drawable.bg_prompt_tip,getString(R.string.load_data_none));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only a successful return from the create screen (request 86) restarts the list through
        // the refresh listener.
        if(resultCode == RESULT_OK){
            if(requestCode == 86){
                listView.setRefreshing();
            }
        }
    }

}
