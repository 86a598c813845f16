/*
 * Shows the details of one course passed in the launch intent as a serialized CourseInfo: picture,
 * month label, title, expandable brief and a grid of its content items. A fromType of 1 hides the
 * add bar. Otherwise tapping add returns the course to the caller with result code 84 and closes,
 * which CoursewareAct picks up in onActivityResult.
 */
package com.elbevik.app.sst.module.onlinelearning.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elbevik.app.library.support.widget.CustomGridView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseSkinActivity;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.childclassroom.model.CourseInfo;
import com.elbevik.app.sst.module.onlinelearning.view.adapter.CoursewareInfoAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;

@ContentView(R.layout.act_courseware_details)
public class CourseDetailsAct extends BaseSkinActivity {
    @ViewInject(R.id.layout_head)
    private View layoutHead;
    @ViewInject(R.id.ib_head_back)
    private ImageButton headBack;
    @ViewInject(R.id.tv_head_center_title)
    private TextView headTitle;
    @ViewInject(R.id.sv_course)
    private ScrollView scrollView;
    @ViewInject(R.id.iv_course_img)
    private ImageView courseImg;
    @ViewInject(R.id.tv_month)
    private TextView courseMonth;
    @ViewInject(R.id.tv_course_title)
    private TextView courseTitle;
    @ViewInject(R.id.tv_course_brief)
    private ExpandableTextView courseBrief;
    @ViewInject(R.id.tv_coursewareCount)
    private TextView coursewareCount;
    @ViewInject(R.id.gv_courseware)
    private CustomGridView gridView;
    @ViewInject(R.id.rl_botton)
    private RelativeLayout addLayout;
    @ViewInject(R.id.tv_add_count)
    private TextView addCount;
    @ViewInject(R.id.expand_collapse)
    private ImageButton expand_collapse;

    private int fromType;
    private CourseInfo courseInfo;

    @OnClick(R.id.ib_head_back)
    public void goBack(View view) {
        finish();
    }

    /**
     * Sends courseInfo back under the "courseInfo" key with result 84, the pair CoursewareAct
     * checks for request 83, then finishes so the caller resumes at once.
     */
    @OnClick(R.id.ll_add)
    public void addCourse(View view){
        // Rapid repeat taps are dropped so the result is set and the screen finished only once.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this,CoursewareAct.class);
        intent.putExtra("courseInfo",courseInfo);
        setResult(84, intent);
        finish();
    }


    @Override
    protected void processLogic() {
        headTitle.setText("详情");

        addCount.setVisibility(View.GONE);

        // fromType defaults to 0 when absent; only the value 1 hides the add bar, so 0, 2 or any
        // other value shows it.
        fromType = getIntent().getIntExtra("fromType",0);
        addLayout.setVisibility((fromType==1)?View.GONE:View.VISIBLE);

        courseInfo = (CourseInfo) getIntent().getSerializableExtra("courseInfo");
        init();
    }

    /**
     * Requires courseInfo and its item list to be present, since both are read without checks.
     */
    private void init(){
        ImageLoader.getInstance().displayImage(courseInfo.getPics(),courseImg, ImageOptionsUtil.optImageBig());
        // The label is built from the current month as returned by AppUtil.getMonth plus a fixed
        // first-issue suffix, not from the course data.
        courseMonth.setText(AppUtil.getMonth()+"月第一期");
        courseTitle.setText(courseInfo.getTitle());
        courseBrief.setText(courseInfo.getContents());
        // With no brief text there is nothing to expand, so the expand/collapse button is hidden.
        if(StringUtils.isEmpty(courseInfo.getContents())){
            expand_collapse.setVisibility(View.GONE);
        }
        // The count shown equals the number of items handed to the grid adapter. A list of three
        // gives a three-item label and three cells.
        coursewareCount.setText("共"+courseInfo.getMList().size()+"个内容");
        CoursewareInfoAdapter coursewareAdapter = new CoursewareInfoAdapter(this,courseInfo.getMList());
        gridView.setAdapter(coursewareAdapter);

    }
}
