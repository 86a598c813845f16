/*
 * Course picker screen with two segmented tabs, each hosting a fragment in layout_frame. initView
 * sets up the labels and the fragment manager, and initEvent installs the tab listener.
 * processLogic then checks a tab chosen by the isLeft extra, so the listener and the manager must
 * be ready before it runs. Each tab's fragment is created and added the first time it is chosen
 * and is only shown or hidden after that. onActivityResult passes a chosen course from request 83
 * back up with result code 84 and closes this screen.
 */
package com.elbevik.app.sst.youer.onlinelearning.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import info.hoang8f.android.segmented.SegmentedGroup;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.childclassroom.model.CourseInfo;
import com.elbevik.app.sst.youer.onlinelearning.view.fragment.CourseContentFragment;
import com.elbevik.app.sst.youer.onlinelearning.view.fragment.CourseThemeFragment;

public class CoursewareAct extends BaseAppActivity {

    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    @BindView(R.id.layout_head_tab)
    View layoutHeadTab;
    @BindView(R.id.rg_tab)
    SegmentedGroup rgTab;
    @BindView(R.id.rb_left)
    RadioButton rbLeft;
    @BindView(R.id.rb_center)
    RadioButton rbCenter;
    @BindView(R.id.rb_right)
    RadioButton rbRight;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private CourseThemeFragment themeFragment;
    private CourseContentFragment contentFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_courseware;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // For kindergarten accounts the segmented control is tinted with the kindergarten tab
        // colour and white.
        if (AccountHelper.isKindergarten(mAppContext)) {
            rgTab.setTintColor(getResources().getColor(R.color.tab_selected_youer), getResources().getColor(R.color.white));
        }
        headTitle.setText("课程精选");
        rbLeft.setText(getString(R.string.zhuti_huodong));
        rbRight.setText(getString(R.string.neirong_kejian));
        // The centre button is hidden, so only the left theme tab and the right content tab can be
        // selected.
        rbCenter.setVisibility(View.GONE);

        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every tab change uses a fresh transaction, and the field is overwritten each
                // time.
                transaction = fragmentManager.beginTransaction();
                // Hides every fragment created so far before showing or adding the chosen one, so
                // only one fragment is visible at a time. Any other checked id leaves all of them
                // hidden.
                hideFragments(transaction);
                switch (checkedId) {
                    case R.id.rb_left:
                        if (themeFragment == null) {
                            themeFragment = new CourseThemeFragment();
                            transaction.add(R.id.layout_frame, themeFragment);
                        } else {
                            transaction.show(themeFragment);
                        }
                        break;
                    case R.id.rb_right:
                        if (contentFragment == null) {
                            contentFragment = new CourseContentFragment();
                            transaction.add(R.id.layout_frame, contentFragment);
                        } else {
                            transaction.show(contentFragment);
                        }
                        break;
                }
                // One commit applies the hides together with the add or show.
                transaction.commit();
            }
        });
    }

    @Override
    protected void processLogic() {
        // Defaults to the left tab when the extra is missing; false selects the right tab.
        if (getIntent().getBooleanExtra("isLeft", true)) {
            rbLeft.setChecked(true);
        } else {
            rbRight.setChecked(true);
        }
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (themeFragment != null) {
            transaction.hide(themeFragment);
        }
        if (contentFragment != null) {
            transaction.hide(contentFragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request 83 with result 84 means a course was chosen. The course is passed on as this
            // activity's own result 84, aimed at SendChildTaskAct, and this screen closes. Other
            // codes are only passed to the superclass.
            case 83:
                if (resultCode == 84) {
                    CourseInfo courseInfo = (CourseInfo) data.getSerializableExtra("courseInfo");
                    Intent intent = new Intent();
                    intent.setClass(this, SendChildTaskAct.class);
                    intent.putExtra("courseInfo", courseInfo);
                    setResult(84, intent);
                    finish();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
