/*
 * Shows the details of a single CourseInfo passed in the intent and lets the user return it to the
 * calling screen. start opens the screen with request code 83 and a fromType, and fromType 1 hides
 * the bottom add bar. initView fills the views through showCourse only when the course extra is
 * present; otherwise it just shows a toast and leaves the views empty. Tapping add sends the same
 * CourseInfo back under result code 84 and closes the screen, and the back button closes it with
 * no result set.
 */
package com.elbevik.app.sst.module.childclassroom.view.activity;

import android.app.Activity;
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

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.sst.module.childclassroom.model.CourseInfo;
import com.elbevik.app.sst.module.onlinelearning.view.adapter.CoursewareInfoAdapter;

public class YouErCourseDetailsAct extends BaseAppActivity {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.rl_botton)
    RelativeLayout addLayout;
    @BindView(R.id.tv_add_count)
    TextView addCount;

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

    /**
     * fromType defaults to 0 when the extra is missing, and courseInfo stays null if the extra is
     * missing.
     */
    private int fromType;
    private CourseInfo courseInfo;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_courseware_details;
    }

    public static void start(Activity activity, int fromType, CourseInfo courseInfo) {
        Intent intent = new Intent(activity, YouErCourseDetailsAct.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("courseInfo", courseInfo);
        activity.startActivityForResult(intent, 83);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        headTitle.setText(getString(R.string.detail_text));
        addCount.setVisibility(View.GONE);

        fromType = getIntent().getIntExtra("fromType", 0);
        // For example fromType 1 hides the add bar, while 0 or any other value shows it.
        addLayout.setVisibility(fromType == 1 ? View.GONE : View.VISIBLE);

        courseInfo = (CourseInfo) getIntent().getSerializableExtra("courseInfo");
        if (courseInfo == null) {
            // The screen stays open with empty views in this case, and addCourse would then return
            // a null courseInfo extra.
            showToast("参数[courseInfo]出错");
        } else {
            showCourse();
        }
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View view) {
        finish();
    }

    @OnClick(R.id.tv_add_course)
    public void addCourse(View view) {
        // A fast repeated tap is ignored, so the result is set and finish is called once.
        if (!FastClickUtils.isFastClick()) {
            Intent intent = new Intent();
            intent.putExtra("courseInfo", courseInfo);
            setResult(84, intent);
            finish();
        }
    }

    private void showCourse() {
        ImageLoader.displayImage(mAppContext, courseInfo.getPics(), courseImg, ImageGlideOptionsUtil.optImageBig());
        // Formats the current month from AppUtil.getMonth into the resource string, not a date
        // taken from the course.
        courseMonth.setText(getString(R.string.online_month_first_course, AppUtil.getMonth()));
        courseTitle.setText(courseInfo.getTitle());
        courseBrief.setText(courseInfo.getContents());
        // The expand and collapse button is hidden when the brief is null or empty, since there is
        // nothing to expand.
        if(StringUtils.isEmpty(courseInfo.getContents())){
            expand_collapse.setVisibility(View.GONE);
        }

        // The count is the size of getMList, so a course with 5 items formats 5 into the string;
        // the list must be non-null here and is also handed to the grid's adapter.
        coursewareCount.setText(getString(R.string.online_total_content_num, courseInfo.getMList().size()));
        CoursewareInfoAdapter adapter = new CoursewareInfoAdapter(YouErCourseDetailsAct.this, courseInfo.getMList());
        gridView.setAdapter(adapter);
    }
}
