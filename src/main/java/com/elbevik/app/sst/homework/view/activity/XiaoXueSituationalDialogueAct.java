/*
 * Shows how a class answered a homework's situational-dialogue part as an expandable list of
 * groups with per-student children. buildPresenter reads the homework, ids, answer type, title and
 * class code from the intent, and initView loads the group list when online. The refreshAnswerList
 * callback builds or refreshes the adapter over the presenter's list. Student answers are fetched
 * only when a group is expanded with none loaded, and audio clicks in a child row toggle playback
 * through the presenter.
 */
package com.elbevik.app.sst.homework.view.activity;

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
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.R2;
import com.elbevik.app.sst.homework.model.EngWorkAnswerDetailInfo;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.presenter.EngWorkAnswerContract;
import com.elbevik.app.sst.homework.presenter.EngWorkAnswerPresenterImpl;
import com.elbevik.app.sst.homework.view.adapter.AnswerSituationAdapter;

public class XiaoXueSituationalDialogueAct extends BaseAppMVPActivity<EngWorkAnswerPresenterImpl> implements
		ExpandableListView.OnGroupExpandListener, EngWorkAnswerContract.EngWorkAnswerView,
		AnswerSituationAdapter.OnChildAudioClickListener {
	@BindView(R2.id.tv_head_center_title)TextView tvHeadTitle;
	@BindView(R2.id.ib_head_back)ImageButton ibHeadBack;
	@BindView(R2.id.exlv_select_classes)CustomExpandableListView exlvSelectView;
    @BindView(R2.id.progress_layout)ProgressFrameLayout mProgressLayout;

	private HomeWorkListInfo homeWorkInfo;
	private String classCode;
	private AnswerSituationAdapter adapter;
	private int homeWorkListId; //作业列表id
	private int homeWorkId;  //作业id
    private int answerModelType;
    private String title;

    private static final String EXTRA_DATA = "extra.data";
	private static final String EXTRA_ID = "extra.id";
	private static final String EXTRA_ANSWER_MODEL_TYPE = "extra.answer.modle.type";
    private static final String EXTRA_TITLE = "extra.title";
	private static final String EXTRA_CLASS_CODE = "extra.class.code";

    /**
     * Puts each argument under its own extra key, matching the keys that buildPresenter reads.
     */
    public static void start(Activity context, HomeWorkListInfo homeWorkInfo,
                             int homeWorkId, int answerModelType,
                             String missionTitle, String classCode) {
        Intent intent = new Intent(context, XiaoXueSituationalDialogueAct.class);
        intent.putExtra(EXTRA_DATA, homeWorkInfo);
        intent.putExtra(EXTRA_ID, homeWorkId);
        intent.putExtra(EXTRA_ANSWER_MODEL_TYPE, answerModelType);
        intent.putExtra(EXTRA_TITLE, missionTitle);
        intent.putExtra(EXTRA_CLASS_CODE, classCode);
        context.startActivity(intent);
    }

    @Override
    public EngWorkAnswerPresenterImpl injectDependencies() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.homework_act_situationa_dialog;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Falls back to the default title when none was passed or it is empty.
        tvHeadTitle.setText(StringUtils.isEmpty(title)?getString(R.string.situation_dialogue):title);
        loadData();
    }

	@Override
	protected void initEvent() {
		super.initEvent();
		exlvSelectView.setOnGroupExpandListener(this);
        ibHeadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

	}
	/**
	 * Loads nothing when offline; checkNetwork then shows the error with a retry.
	 */
	private void loadData(){
	    if(checkNetwork())
		    getPresenter().loadAnswerList(homeWorkListId, classCode, homeWorkId, answerModelType);
	}
	private boolean checkNetwork() {
		if (!AppUtils.isNetworkConnected(mAppContext)) {
			mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
					getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The retry calls the presenter directly without rechecking the
							// network.
							getPresenter().loadAnswerList(homeWorkListId, classCode, homeWorkId, answerModelType);
						}
					});
			return false;
		}
		return true;
	}
    public EngWorkAnswerPresenterImpl buildPresenter(){
	    classCode=getIntent().getStringExtra(EXTRA_CLASS_CODE);
        homeWorkInfo=(HomeWorkListInfo)getIntent().getSerializableExtra(EXTRA_DATA);
	    // Both ids default to -1 when their extras are absent.
	    homeWorkId=getIntent().getIntExtra(EXTRA_ID,-1);
	    answerModelType=getIntent().getIntExtra(EXTRA_ANSWER_MODEL_TYPE,-1);
        title=getIntent().getStringExtra(EXTRA_TITLE);
	    // The homework list id comes from the serialized homework, so EXTRA_DATA must be present.
	    homeWorkListId=homeWorkInfo.getId();
        return new EngWorkAnswerPresenterImpl(this, mAppContext);
    }

	@Override
	public void stopRefreshing() {

	}

    @Override
    public void showLoadError() {
        // When offline, checkNetwork replaces the state with the network error; when online,
        // content is shown if any group exists, otherwise the empty view.
        if(checkNetwork()) {
			if (getPresenter().getAnswerDetails().size() > 0) {
				mProgressLayout.showContent();
			} else {
				mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
			}
		}
    }

	@Override
	public void refreshAnswerList() {
		// The adapter is built once over the presenter's list and registered for audio clicks;
		// later loads only notify it.
		if(adapter == null){
			adapter = new AnswerSituationAdapter(this, getPresenter().getAnswerDetails());
            exlvSelectView.setAdapter(adapter);
            adapter.setOnChildAudioClickListener(this);
        }else {
            adapter.notifyDataSetChanged();
        }
		showLoadError();
	}

	@Override
	public void onGroupExpand(int groupPosition) {
        // Lazy load: expanding group 2 whose student list is null or empty requests that group's
        // students by its index and position. Re-expanding after they arrived requests nothing.
        EngWorkAnswerDetailInfo groupInfo = getPresenter().getAnswerDetails().get(groupPosition);
        if(groupInfo.getAnswerDetailInfoStudentsList() == null || groupInfo.getAnswerDetailInfoStudentsList().size() == 0){
			getPresenter().loadStudentAnswers(homeWorkListId, classCode, homeWorkId, groupInfo.getIndex(), answerModelType, groupPosition);
        }
	}

	@Override
	public void onChildAudioClick(View view, int groupPosition, int childPosition) {
		// The callback is shared by a child row's views, so only the audio icon toggles playback.
		if (view.getId() == R.id.img_audio) {
            getPresenter().togglePlay(groupPosition, childPosition);
        }
	}


}
