/*
 * Shows the details of one course passed in by the opening screen: its picture, a month label,
 * title, an expandable brief, and a grid of its courseware items. processLogic reads the intent
 * extras, then init fills the views from courseInfo. The add button hands the same course back to
 * the caller as a result and closes the screen. The header follows the role skin when the child
 * skin type is active, or the default header skin otherwise.
 */
package com.elbevik.app.sst.ui.activity.learningonline;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.childclassroom.model.CourseInfo;
import com.elbevik.app.sst.module.onlinelearning.view.adapter.CoursewareInfoAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_course_detail)
public class CourseDetailsAct extends BaseAppFragmentActivity {

    /**
     * Set once from the intent in processLogic, then read by init and by addCourse, which returns
     * it to the caller.
     */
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
    /**
     * The toggle of the expandable brief; init hides it when the brief is empty, since there is
     * nothing to expand.
     */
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
        if (!FastClickUtils.isFastClick()) {
            // This intent is never started. It only carries courseInfo back, and finish delivers
            // it to the screen that opened this one.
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
        // The add counter is hidden on every open of this screen.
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
        // The picture comes from the course's pics value through the shared ImageLoader, using the
        // large-image display options.
        ImageLoader.getInstance().displayImage(courseInfo.getPics(), courseImg, ImageOptionsUtil.optImageBig());
        // The month label comes from AppUtil.getMonth plus a fixed suffix, not from the course
        // data.
        courseMonth.setText(AppUtil.getMonth() + "月第一期");
        courseTitle.setText(courseInfo.getTitle());
        courseBrief.setText(courseInfo.getContents());
        if (StringUtils.isEmpty(courseInfo.getContents())){
            expand_collapse.setVisibility(View.GONE);
        }
        // The count is the size of MList. A course with 3 courseware items shows "共3个内容".
        coursewareCount.setText("共" + courseInfo.getMList().size() + "个内容");
        // The grid shows the same MList that was counted above.
        CoursewareInfoAdapter adapter = new CoursewareInfoAdapter(this, courseInfo.getMList());
        gridView.setAdapter(adapter);
    }

    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources skin) {
        // Only the child skin type restyles the header here. A skin failure is logged so the
        // screen still opens.
        switch (skinType) {
            // Any other skin type leaves the header as it is in this method.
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
        // The header views get the default skin after the base class has applied its own default.
        setDefaultHeadSkin(headBack, layoutHead);
    }

}
