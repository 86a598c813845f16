/*
 * Shows two tabs of course material, each backed by a fragment in one frame. A fragment is created
 * the first time its tab is picked and is hidden or shown after that. processLogic sets the tint,
 * the labels and the first tab, and checking that tab builds the first fragment. When a screen
 * launched with request code 83 returns result 84, the CourseInfo it carries is handed on to this
 * screen's caller with the same result code, and this screen closes.
 */
package com.elbevik.app.sst.module.onlinelearning.view.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import info.hoang8f.android.segmented.SegmentedGroup;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseSkinActivity;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.module.childclassroom.model.CourseInfo;
import com.elbevik.app.sst.module.onlinelearning.view.fragment.CourseContentFragment;
import com.elbevik.app.sst.module.onlinelearning.view.fragment.CourseThemeFragment;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

@ContentView(R.layout.act_courseware)
public class CoursewareAct extends BaseSkinActivity {

    @ViewInject(R.id.layout_head)
    private View layoutHead;
    @ViewInject(R.id.ib_head_back)
    private ImageButton headBack;
    @ViewInject(R.id.tv_head_center_title)
    private TextView headTitle;
    @ViewInject(R.id.layout_head_tab)
    private View layoutHeadTab;
    @ViewInject(R.id.rg_tab)
    private SegmentedGroup rgTab;
    @ViewInject(R.id.rb_left)
    private RadioButton rbLeft;
    @ViewInject(R.id.rb_center)
    private RadioButton rbCenter;
    @ViewInject(R.id.rb_right)
    private RadioButton rbRight;

    private FragmentManager fragmentManager;
    /**
     * Holds the transaction of the latest tab change; each change begins a new one and commits it.
     */
    private FragmentTransaction fragmentTransaction;
    private CourseThemeFragment  themeFragment;
    private CourseContentFragment contentFragment;


    @OnClick(R.id.ib_head_back)
    public void goBack(View v) {
        this.finish();
    }

    /**
     * Every change hides both fragments first and then adds or shows only the chosen one, so
     * exactly one is visible. The hidden center button falls to the default case, which commits
     * with both hidden.
     */
    @OnRadioGroupCheckedChange(R.id.rg_tab)
    public void onTabChanged(RadioGroup radioGroup, int checkId) {
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragment(fragmentTransaction);
        switch (checkId) {
            case R.id.rb_left: // left
                // Each fragment is created and added once and reused after that, so its state
                // survives switching tabs.
                if (themeFragment == null) {
                    themeFragment = new CourseThemeFragment();
                    fragmentTransaction.add(R.id.layout_frame, themeFragment);
                } else {
                    fragmentTransaction.show(themeFragment);
                }
                break;
            case R.id.rb_right: // right
                if (contentFragment == null) {
                    contentFragment = new CourseContentFragment();
                    fragmentTransaction.add(R.id.layout_frame, contentFragment);
                } else {
                    fragmentTransaction.show(contentFragment);
                }
                break;
            default:
                break;
        }

        fragmentTransaction.commit();

    }

    private void hideFragment(FragmentTransaction fragmentTransaction){
        if (themeFragment != null) {
            fragmentTransaction.hide(themeFragment);
        }
        if (contentFragment != null) {
            fragmentTransaction.hide(contentFragment);
        }
    }



    @Override
    protected void processLogic() {
        if (AccountLogic.isChildAccount(mPreferences)) {
            // Child accounts get their own selected and normal tab colours; other accounts keep
            // the default tint.
            rgTab.setTintColor(getResources().getColor(R.color.common_table_youerselect_color),
                    getResources().getColor(R.color.common_table_youernormol_color));
        }

        headTitle.setText("课程精选");

        rbLeft.setText(getString(R.string.zhuti_huodong));
        rbRight.setText(getString(R.string.neirong_kejian));

        // The center tab is hidden, so only the left and right tabs can be chosen.
        rbCenter.setVisibility(View.GONE);

        // Must be set before a tab is checked below, because checking a tab fires onTabChanged,
        // which uses fragmentManager.
        fragmentManager = getSupportFragmentManager();

        // Opens on the left tab unless the caller passes isLeft false.
        boolean isLeft = getIntent().getBooleanExtra("isLeft",true);

        if(isLeft){
            rbLeft.setChecked(true);
        }else{
            rbRight.setChecked(true);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 83:
                if(resultCode == 84){
                    // The data intent is read only for result 84, which CourseDetailsAct sets with
                    // a "courseInfo" extra. The course is passed on unchanged with the same result
                    // code so the chosen course reaches this screen's own caller.
                    CourseInfo courseInfo = (CourseInfo) data.getSerializableExtra("courseInfo");
                    Intent intent = new Intent();
                    intent.setClass(this,SendChildTaskAct.class);
                    intent.putExtra("courseInfo",courseInfo);
                    setResult(84, intent);
                    finish();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
