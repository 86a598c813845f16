package com.elbevik.app.sst.ui.activity.learningonline;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.a.a.b.g_2;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.android.common.c.s;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.d.c;
import com.elbevik.app.sst.common.e.a_2;
import com.elbevik.app.sst.common.e.u_2;
import com.elbevik.app.sst.model.learningonline.CourseInfo;
import com.elbevik.app.sst.ui.adapter.learningonline.CoursewareInfoAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_course_detail)
public class CourseDetailsAct extends BaseAppActivity {

    private CourseInfo courseInfo;

    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    @ViewInject(R.id.courseImg)
    private ImageView courseImg;
    @ViewInject(R.id.courseMonth)
    private TextView courseMonth;
    @ViewInject(R.id.courseTitle)
    private TextView courseTitle;
    @ViewInject(R.id.courseBrief)
    private ExpandableTextView courseBrief;
    @ViewInject(R.id.expand_collapse)
    private ImageButton expand_collapse;
    @ViewInject(R.id.coursewareCount)
    private TextView coursewareCount;
    @ViewInject(R.id.gridView)
    private CustomGridView gridView;
    @ViewInject(R.id.headBack)
    private ImageButton headBack;
    @ViewInject(R.id.layoutHead)
    private View layoutHead;
    @ViewInject(R.id.headTitle)
    private TextView headTitle;
    @ViewInject(R.id.addCount)
    private TextView addCount;
    private int fromType;//  0 默认 1，不显示添加课程 
    @ViewInject(R.id.addLayout)
    private RelativeLayout addLayout;

    @OnClick(R.id.headBack)
    public void goBack(View view) {
        finish();
    }

    @OnClick(R.id.addCourse)
    public void addCourse(View view) {
        if (!s.a()) {
            Intent intent = new Intent();
            intent.setClass(this, CoursewareAct.class);
            intent.putExtra("courseInfo", courseInfo);
            // Result code 55 with courseInfo is the code CoursewareAct waits for under request 54.
            setResult(55, intent);
            finish();
        }
    }


    @Override
    protected void processLogic() {
        headTitle.setText("详情");
        addCount.setVisibility(View.GONE);
        // A missing extra gives 0. Only 1 hides the add-course area.
        fromType = getIntent().getIntExtra("fromType",0);
        addLayout.setVisibility(fromType == 1? View.GONE:View.VISIBLE);
        // init dereferences courseInfo and its MList with no null check, so the caller must always
        // pass both.
        courseInfo = (CourseInfo) getIntent().getSerializableExtra("courseInfo");
        init();
    }

    private void init() {
        g_2.a().a(courseInfo.getPics(), courseImg, u_2.d());
        courseMonth.setText(a_2.a() + "月第一期");
        courseTitle.setText(courseInfo.getTitle());
        courseBrief.setText(courseInfo.getContents());
        if (StringUtils.isEmpty(courseInfo.getContents())){
            expand_collapse.setVisibility(View.GONE);
        }
        coursewareCount.setText("共" + courseInfo.getMList().size() + "个内容");
        CoursewareInfoAdapter adapter = new CoursewareInfoAdapter(this, courseInfo.getMList());
        gridView.setAdapter(adapter);
    }

    @Override
    protected void setRoleSkin(c skinType, com.elbevik.app.sst.common.d.a_2 skin) {
        // Only the child skin type restyles the header here. A skin failure is logged so the
        // screen still opens.
        switch (skinType) {
            case SKIEN_TYPE_CHILD:
                try {
                    setRoleHeadSkin(skinType, skin, headBack, layoutHead);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    protected void setDefaultSkin() {
        super.setDefaultSkin();
        setDefaultHeadSkin(headBack, layoutHead);
    }

}
