/*
 * Shows the answer results of situational dialogue homework in an expandable list, with one group
 * per dialogue item, loads a group's students the first time it opens, and plays answer audio.
 * buildPresenter reads the launch values from the intent. The presenter holds the dialogue list,
 * and the activity passes the homework id, class code, id and answer model type with each load
 * call. checkNetwork gates every load and every state update and shows a retry view when offline.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CustomExpandableListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.module.homework.presenter.SituationalDialogueContract;
import com.elbevik.app.sst.module.homework.presenter.SituationalDialoguePresenter;
import com.elbevik.app.sst.homework.model.EngWorkAnswerDetailInfo;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.module.homework.view.adapter.SituationalDialogueAdapter;

public class XiaoXueSituationalDialogueAct extends BaseAppMVPActivity implements ExpandableListView.OnGroupExpandListener, SituationalDialogueContract.View2, SituationalDialogueAdapter.OnAnswerAudioListener {

    private static final String EXTRA_DATA="extra.data";
    private static final String EXTRA_ID="extra.id";
    private static final String EXTRA_ANSWER_MODLE_TYPE="extra.answer.modle.type";
    private static final String EXTRA_TITLE="extra.title";
    private static final String EXTRA_CLASS_CODE="extra.class.code";

    /**
     * id and answerModelType default to -1 when their extras are absent.
     */
    private int id;
    private int answerModelType;
    private String classCode;


    private String title;

    @BindView(R.id.exlv_select_classes)
    CustomExpandableListView exlvSelectView;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;

    private SituationalDialogueAdapter adapter;

    /**
     * Used only for its id, which is copied into homeworkId.
     */
    private HomeWorkListInfo homeWorkInfo;

    private int homeworkId;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_situationa_dialog;
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }

    public static void start(Activity from, HomeWorkListInfo homeWorkInfo, int id , int answerModelType,String title,String classCode) {
        Intent intent = new Intent(from, XiaoXueSituationalDialogueAct.class);
        intent.putExtra(EXTRA_DATA, homeWorkInfo);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_ANSWER_MODLE_TYPE,answerModelType);
        intent.putExtra(EXTRA_TITLE,title);
        intent.putExtra(EXTRA_CLASS_CODE,classCode);
        from.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Falls back to a fixed title when the title extra is null or empty.
        tvHeadTitle.setText(StringUtils.isEmpty(title)?getString(R.string.situation_dialogue):title);
        loadData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        exlvSelectView.setOnGroupExpandListener(this);
        ibHeadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void loadData() {
        if (checkNetwork()) {
            ((SituationalDialoguePresenter) getPresenter()).loadDialogueList(homeworkId,classCode,id,answerModelType);
        }
    }

    /**
     * Returns false and shows the no-network view when offline; its retry button calls
     * loadDialogueList directly.
     */
    private boolean checkNetwork() {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected),
                    null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ((SituationalDialoguePresenter) getPresenter()).loadDialogueList(homeworkId, classCode, id, answerModelType);
                        }

                    });
        } else {
            return true;
        }
        return false;
    }

    public SituationalDialoguePresenter buildPresenter() {
        classCode=getIntent().getStringExtra(EXTRA_CLASS_CODE);
        homeWorkInfo = (HomeWorkListInfo) getIntent().getSerializableExtra(EXTRA_DATA);
        id=getIntent().getIntExtra(EXTRA_ID,-1);
        answerModelType=getIntent().getIntExtra(EXTRA_ANSWER_MODLE_TYPE,-1);
        title=getIntent().getStringExtra(EXTRA_TITLE);
        // The data extra must be present, because getId is called on it here.
        homeworkId= homeWorkInfo.getId();
        return new SituationalDialoguePresenter(this, mAppContext);
    }

    /**
     * Nothing to hide, so this callback does nothing.
     */
    @Override
    public void hideLoading() {
    }

    @Override
    public void refreshState() {
        // The network is checked again first, so when offline the error view replaces even a list
        // that has already loaded.
        if (checkNetwork()) {
            if (((SituationalDialoguePresenter) getPresenter()).getDialogueList().size() > 0) {
                mProgressLayout.showContent();
            } else {
                mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
            }
        }
    }

    @Override
    public void refreshList() {
        if (adapter == null) {
            // The adapter is built once over the presenter's list and this activity is registered
            // as its audio listener; later calls only notify it.
            adapter = new SituationalDialogueAdapter(this, ((SituationalDialoguePresenter) getPresenter()).getDialogueList());
            exlvSelectView.setAdapter(adapter);
            adapter.setOnAnswerAudioListener(this);
        } else {
            adapter.notifyDataSetChanged();
        }
        refreshState();
    }


    @Override
    public void onGroupExpand(int groupPosition) {
        // The group position indexes the presenter's list directly, and each element is cast to
        // EngWorkAnswerDetailInfo.
        EngWorkAnswerDetailInfo info= (EngWorkAnswerDetailInfo) ((SituationalDialoguePresenter) getPresenter()).getDialogueList().get(groupPosition);
        // Load the students of a group only the first time it is expanded
        if(info.getAnswerDetailInfoStudentsList() == null || info.getAnswerDetailInfoStudentsList().size() == 0){
            ((SituationalDialoguePresenter) getPresenter()).loadStudentList(homeworkId, classCode, id, info.getIndex(), answerModelType,groupPosition);
        }

    }


    /**
     * Only clicks on img_audio reach the presenter, with both the group and child positions.
     */
    @Override
    public void onAudioClick(View view, int parentPosition, int childPosition) {
        switch (view.getId()) {
            case R.id.img_audio:
                ((SituationalDialoguePresenter) getPresenter()).playAudio(parentPosition,childPosition);
                break;
        }
    }
}
