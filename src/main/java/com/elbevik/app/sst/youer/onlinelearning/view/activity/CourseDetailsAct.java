/*
 * Shows one course passed in as a serialized extra: its image, a month label, the title, an
 * expandable description and a grid of its content items. An optional bottom bar lets the user
 * choose the course. Choosing it returns the course to the caller with result code 84, which
 * CoursewareAct's onActivityResult looks for.
 */
package com.elbevik.app.sst.youer.onlinelearning.view.activity;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.widget.CustomGridView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.childclassroom.model.CourseInfo;
import com.elbevik.app.sst.youer.onlinelearning.view.adapter.CoursewareAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CourseDetailsAct extends BaseAppActivity {
    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.sv_course)
    ScrollView scrollView;
    @BindView(R.id.iv_course_img)
    ImageView courseImg;
    @BindView(R.id.tv_month)
    TextView courseMonth;
    @BindView(R.id.tv_course_title)
    TextView courseTitle;
    @BindView(R.id.tv_course_brief)
    ExpandableTextView courseBrief;
    @BindView(R.id.expand_collapse)
    ImageButton expand_collapse;
    @BindView(R.id.tv_coursewareCount)
    TextView coursewareCount;
    @BindView(R.id.gv_courseware)
    CustomGridView gridView;

    @BindView(R.id.rl_botton)
    RelativeLayout addLayout;
    @BindView(R.id.tv_add_count)
    TextView addCount;

    private int fromType;
    private CourseInfo courseInfo;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_courseware_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("详情");
        addCount.setVisibility(View.GONE);
        // A fromType of 1 hides the bottom add bar; 0, the default when the extra is missing, and
        // any other value show it.
        fromType = getIntent().getIntExtra("fromType", 0);
        addLayout.setVisibility(fromType == 1 ? View.GONE : View.VISIBLE);
        // showCourseInfo dereferences this object and its item list without checks, so callers
        // must always supply a courseInfo extra.
        courseInfo = (CourseInfo) getIntent().getSerializableExtra("courseInfo");
        showCourseInfo();
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View view) {
        finish();
    }

    /**
     * Returns the course through setResult with code 84 and closes, provided this is not a rapid
     * repeat click.
     */
    @OnClick(R.id.tv_add_course)
    public void addCourse(View view) {
        if (!FastClickUtils.isFastClick()) {
            Intent intent = new Intent();
            intent.setClass(this, CoursewareAct.class);
            intent.putExtra("courseInfo", courseInfo);
            setResult(84, intent);
            finish();
        }
    }

    private void showCourseInfo() {
        ImageLoader.getInstance().displayImage(courseInfo.getPics(), courseImg, ImageOptionsUtil.optImageBig());
        // The label is built from AppUtil.getMonth(), not from any field of the course.
        courseMonth.setText(AppUtil.getMonth() + "月第一期");
        courseTitle.setText(courseInfo.getTitle());
        courseBrief.setText(courseInfo.getContents());
        // With no description there is nothing to expand, so the expand/collapse button is hidden.
        if (StringUtils.isEmpty(courseInfo.getContents())) {
            expand_collapse.setVisibility(View.GONE);
        }
        // The count comes from the size of the item list. A course with 0 items shows 0, and the
        // same list feeds the grid adapter.
        coursewareCount.setText("共" + courseInfo.getMList().size() + "个内容");
        CoursewareAdapter adapter = new CoursewareAdapter(this, courseInfo.getMList());
        gridView.setAdapter(adapter);
    }

}
