/*
 * Shows a two-tab course picker that swaps a theme fragment and a content fragment inside
 * frame_content, with the layout, views and callbacks bound by xUtils annotations. processLogic
 * sets the texts, hides the center tab, gets the fragment manager and then checks the starting
 * tab, which drives onTabChanged through the group's check listener. On each tab change both
 * fragments are hidden, then the chosen one is added on first use or shown again after that, so
 * each fragment is created at most once. When a child screen returns request code 54 with result
 * 55, its courseInfo is passed up to this screen's caller and the screen closes.
 */
package com.elbevik.app.sst.ui.activity.learningonline;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.module.childclassroom.model.CourseInfo;
import com.elbevik.app.sst.ui.activity.learningonline.fragment.CourseContentFragment;
import com.elbevik.app.sst.ui.activity.learningonline.fragment.CourseThemeFragment;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

@ContentView(R.layout.activity_courseware)
public class CoursewareAct extends BaseAppFragmentActivity {

    @ViewInject(R.id.btn_left)
    private RadioButton rbLeft;
    @ViewInject(R.id.btn_right)
    private RadioButton rbRight;
    @ViewInject(R.id.btn_center)
    private RadioButton rbCenter;
    @ViewInject(R.id.layoutHead)
    private View layoutHead;
    @ViewInject(R.id.headBack)
    private ImageButton headBack;
    @ViewInject(R.id.headTitle)
    private TextView headTitle;
    @ViewInject(R.id.lyaoutHeadTab)
    private View lyaoutHeadTab;
    /**
     * The manager is set in processLogic. A new transaction is created for each tab change.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Each fragment stays null until its tab is first selected, and is then kept for later show
     * and hide calls.
     */
    private CourseThemeFragment themeFragment;
    private CourseContentFragment contentFragment;


    @OnClick(R.id.headBack)
    public void goBack(View view) {
        finish();
    }

    @OnRadioGroupCheckedChange(R.id.head_layout_tab)
    public void onTabChanged(RadioGroup group, int checkedId) {
        // A fresh transaction is needed each time because a committed transaction cannot be
        // reused.
        fragmentTransaction = fragmentManager.beginTransaction();
        // Both fragments are hidden before the selected one is shown, so only one stays visible. A
        // checked id that matches no case leaves both hidden.
        hideFragment(fragmentTransaction);
        switch (checkedId) {
            case R.id.btn_left:
                if (themeFragment == null) {
                    themeFragment = new CourseThemeFragment();
                    fragmentTransaction.add(R.id.frame_content, themeFragment);
                } else {
                    fragmentTransaction.show(themeFragment);
                }
                break;
            case R.id.btn_right:
                if (contentFragment == null) {
                    contentFragment = new CourseContentFragment();
                    fragmentTransaction.add(R.id.frame_content, contentFragment);
                } else {
                    fragmentTransaction.show(contentFragment);
                }
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * Skips fragments that are still null, since hide needs a fragment that has been added.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (themeFragment != null) {
            transaction.hide(themeFragment);
        }
        if (contentFragment != null) {
            transaction.hide(contentFragment);
        }
    }

    @Override
    protected void processLogic() {
        headTitle.setText("课程精选");
        rbLeft.setText(getString(R.string.child_course_theme));
        rbRight.setText(getString(R.string.child_course_content));
        rbCenter.setVisibility(View.GONE);
        // Must be set before setChecked below, because checking a tab runs onTabChanged, which
        // uses fragmentManager.
        fragmentManager = getSupportFragmentManager();
        // Defaults to true, which opens on the theme tab. Passing false opens on the content tab.
        boolean isLeft = getIntent().getBooleanExtra("isLeft", true);
        if (isLeft) {
            rbLeft.setChecked(true);
        } else {
            rbRight.setChecked(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 54:
                // data is read only for this result code, and its courseInfo is forwarded as this
                // screen's own result 55.
                if (resultCode == 55) {
                    CourseInfo courseInfo = (CourseInfo) data.getSerializableExtra("courseInfo");
                    Intent intent = new Intent();
                    intent.setClass(this, SendChildTaskAct.class);
                    intent.putExtra("courseInfo", courseInfo);
                    setResult(55, intent);
                    finish();
                }
                break;
        }
        // super is called for every request code, including ones not handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("NewApi")
    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources skin) {
        // Only the child skin type restyles the views. Any other type leaves them as they are.
        switch (skinType) {
            case SKIEN_TYPE_CHILD:
                try {
                    setRoleHeadSkin(skinType, skin, headBack, layoutHead);
                    lyaoutHeadTab.setBackgroundColor(
                            skin.getColor("common_head_bg"));
                    // setBackground exists only from Jelly Bean on, so older devices use the
                    // deprecated setBackgroundDrawable with the same drawables.
                    if (com.elbevik.android.common.util.AndroidSdkUtil.hasJellyBean()) {
                        rbLeft.setBackground(
                                skin.getDrawable("rb_common_left_bg"));
                        rbRight.setBackground(
                                skin.getDrawable("rb_common_right_bg"));
                    } else {
                        rbLeft.setBackgroundDrawable(
                                skin.getDrawable("rb_common_left_bg"));
                        rbRight.setBackgroundDrawable(
                                skin.getDrawable("rb_common_right_bg"));
                    }
                    // Both tabs share one color state list, so their text color changes with their
                    // checked state in the same way.
                    ColorStateList tabtext = skin.getColorStateList("rb_common_tab_text_bg");
                    rbLeft.setTextColor(tabtext);
                    rbRight.setTextColor(tabtext);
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
