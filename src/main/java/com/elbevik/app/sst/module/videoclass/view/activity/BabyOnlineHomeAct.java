/*
 * Screen that lists the live-video entries for a class, with pull-to-refresh but no load-more.
 * initPresenter reads the class, school, role and user values from the account caches and passes
 * them to BabyOnlinePresenter, and the adapter shows the presenter's list. When no class is set,
 * the title bar works as a class picker. Tapping it opens the selector if the class list is
 * already loaded, or asks the presenter to load the list first. Picking a class reloads the
 * entries. Tapping an entry opens the video player with that entry's machine id.
 */
package com.elbevik.app.sst.module.videoclass.view.activity;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.common.helper.CommonHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.listener.OnClassASListener;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountHelper;
import com.elbevik.app.sst.module.common.view.activity.BabyOnlineVideoPlayerAct;
import com.elbevik.app.sst.module.videoclass.presenter.BabyOnlineContract;
import com.elbevik.app.sst.module.videoclass.presenter.BabyOnlinePresenter;
import com.elbevik.app.sst.leave.view.adapter.BabyOnlineAdapter;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.helper.AccountCache;

/**
 *
 * 宝宝在线
 */
public class BabyOnlineHomeAct extends BaseAppMVPActivity implements OnRefreshListener, BabyOnlineContract.View{

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private EmptyLayout emptyLayout;
    private BabyOnlineAdapter adapter;
    private RelativeLayout titleLayout;
    private TextView titleView;
    private TextView dateView;
    private ImageButton backButton;
    private ImageView arrowView;
    private String classId;
    private String className;
    /**
     * Set from the class type of a class picked in the selector.
     */
    private String selectedSubject = "";
    private int roleType;
    private String schoolId;
    private String userId;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return initPresenter();
    }

    /**
     * Starts the screen with no extras. The class and user come from the account caches instead.
     */
    public static void start(Activity activity){
        activity.startActivity(new Intent(activity, BabyOnlineHomeAct.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_baby_online;
    }

    /**
     * The fields set here are read later, by initView when it chooses the title mode and by every
     * list load.
     */
    public BabyOnlinePresenter initPresenter() {
        className = AccountCache.getClassName(mAppContext);
        classId = AccountHelper.getClassId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        roleType = AccountHelper.getUserRole(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        return new BabyOnlinePresenter(this, context,schoolId, userId, roleType, classId);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        backButton = (ImageButton)findViewById(R.id.ib_head_back);
        backButton.setVisibility(View.VISIBLE);
        titleView = (TextView)findViewById(R.id.tv_head_center_title);
        arrowView = (ImageView)findViewById(R.id.iv_action_arrow);
        titleLayout = (RelativeLayout)findViewById(R.id.layout_title_center);
        recyclerView = (RecyclerView)findViewById(R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout)findViewById(R.id.swipeToLoadLayout);
        emptyLayout = (EmptyLayout)findViewById(R.id.empty_layout);
        // The adapter is built over the presenter's list. showList only calls notifyDataSetChanged
        // on it.
        adapter = new BabyOnlineAdapter(this, ((BabyOnlinePresenter)getPresenter()).getBabyOnlineList());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new LinearDividerItemDecoration(context));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeLayout.setOnRefreshListener(this);

        // Only refresh is handled. This class implements no load-more listener.
        swipeLayout.setLoadMoreEnabled(false);
        //日期时间
        dateView = (TextView)findViewById(R.id.tvDate);
        // With no class, the title keeps its default text, the arrow shows, and the title opens
        // the class picker. With a class, the title shows the class name, or the default text when
        // the name is empty, and the picker is turned off.
        if(StringUtils.isEmpty(classId)){
            titleView.setText("宝宝在线");
            arrowView.setVisibility(View.VISIBLE);
            titleLayout.setEnabled(true);
        }else{
            arrowView.setVisibility(View.GONE);
            if (StringUtils.isEmpty(className)) {
                titleView.setText("宝宝在线");
            } else {
                titleView.setText(className);
            }

            titleLayout.setEnabled(false);
        }

        // Sets the empty layout from the adapter's current count right away, before any data has
        // arrived.
        updateEmptyState();
    }

    @Override
    protected void initEvent() {
        //切换班级
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A class list that is already held opens the selector at once. Otherwise the list
                // is loaded first.
                if(((BabyOnlinePresenter)getPresenter()).getClassList().size() > 0){
                    showClassSelector();
                }else{
                    ((BabyOnlinePresenter)getPresenter()).loadClassList();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter.setOnItemClickListener(new BabyOnlineAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(int position) {
                // Returns early on a click while the list is empty, then on rapid repeat taps,
                // before it reads the entry at this position.
                if(((BabyOnlinePresenter)getPresenter()).getBabyOnlineList().size() == 0){
                    return;
                }
                if(FastClickUtils.isFastClick()){
                    return;
                }
                String machineId = ((BabyOnlinePresenter)getPresenter()).getBabyOnlineList().get(position).getMachineId();
                BabyOnlineVideoPlayerAct.start(BabyOnlineHomeAct.this, machineId);
            }
        });
    }

    @Override
    public void showClassSelector() {
        // The current classId is passed to the dialog. The chosen class replaces classId and the
        // title text, and the list is then reloaded for it.
        AppDialogUtil.showClassSelecDialog(this, ((BabyOnlinePresenter)getPresenter()).getClassList(), classId, false, new OnClassASListener() {
            @Override
            public void onClick(String clsId, String clsType, String clsName, String schoolName) {
                classId = clsId;
                selectedSubject = clsType;
                titleView.setText(clsName);
                ((BabyOnlinePresenter)getPresenter()).loadBabyOnlineList(classId);
            }
        });
    }

    @Override
    public void stopRefreshing() {
        CommonHelper.finishRefreshLoad(swipeLayout);
    }

    @Override
    public void showList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDate() {
        dateView.setVisibility(View.VISIBLE);
        // For example, at 14:05:09 the label reads "今天  14:05:09", with two spaces after the word
        // for today.
        dateView.setText("今天  " + DateUtils.formatNow("HH:mm:ss"));
    }

    @Override
    public void hideDate() {
        dateView.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        ((BabyOnlinePresenter)getPresenter()).loadBabyOnlineList(classId);
    }

    @Override
    public void updateEmptyState() {
        // Zero items shows the no-message text with the img_empty picture. Any item hides the
        // empty layout.
        if(adapter.getItemCount() > 0){
            emptyLayout.hideEmptyLayout();
        }else{
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
        }
    }
}
