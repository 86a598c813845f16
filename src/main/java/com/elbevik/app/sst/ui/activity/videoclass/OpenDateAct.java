/*
 * Manages opening times for a class across three tabs, each an OpenDateFragment built with 0, 1 or
 * 2 for the pending, approved and rejected lists. processLogic reads the class code and name from
 * the intent, labels the tabs and checks the left one. onTabChanged creates each fragment in
 * layout_content on its first visit and afterwards only hides and shows it. The header's right
 * button opens OpenDateAddAct for the same class. onActivityResult refreshes the pending list and
 * may mark the approved or rejected tab for a rebuild through the shared state field.
 */
package com.elbevik.app.sst.ui.activity.videoclass;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.ui.activity.videoclass.fragment.OpenDateFragment;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

@ContentView(R.layout.activity_open_date)
public class OpenDateAct extends BaseAppFragmentActivity {

    @ViewInject(R.id.head_back)
    private ImageButton headBack;

    @ViewInject(R.id.head_title)
    private TextView headTitle;

    @ViewInject(R.id.layout_head)
    private View layoutHead;

    @ViewInject(R.id.layout_head_tab)
    private View lyaoutHeadTab;

    @ViewInject(R.id.head_right)
    private Button headRight;

    @ViewInject(R.id.rb_left)
    private RadioButton rbLeft;

    @ViewInject(R.id.rb_center)
    private RadioButton rbCenter;

    @ViewInject(R.id.rb_right)
    private RadioButton rbRight;

    @ViewInject(R.id.rg_tab)
    private RadioGroup rgTab;


    String classId, className;
    /**
     * Marks a pending rebuild: 1 rebuilds the approved tab on its next visit, 2 rebuilds the
     * rejected tab, and 0 rebuilds nothing. It is set from the result of request code 70.
     */
    private int state = 0;
    private FragmentManager fragmentManager;
    /**
     * onTabChanged opens a new transaction on each tab change and keeps it here. The three
     * fragments start null and are created lazily.
     */
    private FragmentTransaction fragmentTransaction;
    private OpenDateFragment fgmtWait, fgmtPass, fgmtNoPass;

    @OnClick(R.id.head_back)
    public void goBack(View view) {
        finish();
    }

    @Override
    protected void initEvent() {
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OpenDateAct.this, OpenDateAddAct.class);
                intent.putExtra("selectClassCode", classId);
                intent.putExtra("selectClassName", className);
                // onActivityResult matches request code 72 to refresh the pending list after an
                // add.
                startActivityForResult(intent, 72);
            }
        });
    }

    @Override
    protected void processLogic() {
        headTitle.setText("开放时间管理");
        headRight.setText("添加");
        fragmentManager = getSupportFragmentManager();
        rbLeft.setText("待审核");
        rbCenter.setText("审核通过");
        rbRight.setText("不通过");
        // Makes the pending tab the initial selection.
        rbLeft.setChecked(true);
        classId = getIntent().getStringExtra("selectClassCode");
        className = getIntent().getStringExtra("selectClassName");
        // The add button appears only when AccountLogic.getLiveUserAddPopedom or
        // AccountCache.isIdentityOne returns true; otherwise it is removed from the layout.
        boolean allowAdd = AccountLogic.getLiveUserAddPopedom(mPreferences) || AccountCache.isIdentityOne(mAppContext);
        headRight.setVisibility(allowAdd ? View.VISIBLE : View.GONE);
    }

    @OnRadioGroupCheckedChange(R.id.rg_tab)
    public void onTabChanged(RadioGroup group, int checkedId) {
        fragmentTransaction = fragmentManager.beginTransaction();
        // Hides every existing fragment first, so only the one chosen below is visible in the
        // shared container.
        hideFragment(fragmentTransaction);
        switch (checkedId) {
            case R.id.rb_left:
                // The first visit adds the fragment; later visits just show the kept instance with
                // its loaded data.
                if (fgmtWait == null) {
                    fgmtWait = new OpenDateFragment(0);
                    fragmentTransaction.add(R.id.layout_content, fgmtWait);
                } else {
                    fragmentTransaction.show(fgmtWait);
                }
                break;
            case R.id.rb_center:
                // The old instance is removed from the container while a fresh one is added and
                // loads current data.
                // Resetting to 0 makes this rebuild happen only once.
                if (state == 1) {
                    state = 0;
                    if (fgmtPass != null) {
                        fragmentTransaction.remove(fgmtPass);
                    }
                    fgmtPass = null;
                }
                if (fgmtPass == null) {
                    fgmtPass = new OpenDateFragment(1);
                    fragmentTransaction.add(R.id.layout_content, fgmtPass);
                } else {
                    fragmentTransaction.show(fgmtPass);
                }
                break;
            case R.id.rb_right:
                // Mirrors the approved tab, but for state 2. A pending value clears only on its
                // own tab: after state 1, visiting this tab leaves the field at 1 until the
                // approved tab is opened.
                if (state == 2) {
                    state = 0;
                    if (fgmtNoPass != null) {
                        fragmentTransaction.remove(fgmtNoPass);
                    }
                    fgmtNoPass = null;
                }
                if (fgmtNoPass == null) {
                    fgmtNoPass = new OpenDateFragment(2);
                    fragmentTransaction.add(R.id.layout_content, fgmtNoPass);
                } else {
                    fragmentTransaction.show(fgmtNoPass);
                }
                break;
        }
        // A single commit applies the hides together with the show or add.
        fragmentTransaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (fgmtPass != null) {
            transaction.hide(fgmtPass);
        }
        if (fgmtWait != null) {
            transaction.hide(fgmtWait);
        }
        if (fgmtNoPass != null) {
            transaction.hide(fgmtNoPass);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 72:
                // After an add, the pending list reloads, but only if its fragment has already
                // been created.
                if (resultCode == RESULT_OK && fgmtWait != null) {
                    fgmtWait.refreshDetaList();
                }
                break;
            case 70:
                if (resultCode == RESULT_OK && fgmtWait != null) {
                    // The local variable shadows the field, hence this.state. For example, a
                    // "state" of "1" becomes 1 through StringUtils.toInt, so the next tap on the
                    // approved tab drops and recreates that fragment. The pending list is
                    // refreshed at once.
                    String state = data.getStringExtra("state");
                    this.state = StringUtils.toInt(state);
                    fgmtWait.refreshDetaList();
                }
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void setRoleSkin(SkinType roleType,SkinResources mResManager) {
        // Only the child skin restyles the header, the tab bar background, the three tab
        // backgrounds and their text colours. An exception is printed, and any styling after the
        // failing step is skipped.
        switch (roleType) {
            case SKIEN_TYPE_CHILD:
                try {
                    setRoleHeadSkin(roleType,mResManager,headBack,layoutHead);
                    lyaoutHeadTab.setBackgroundColor(mResManager.getColor("common_head_bg"));
                    // setBackground exists from Jelly Bean on, while older versions use
                    // setBackgroundDrawable. This check is why NewApi lint is suppressed on the
                    // method.
                    if (com.elbevik.android.common.util.AndroidSdkUtil.hasJellyBean()) {
                        rbLeft.setBackground(mResManager.getDrawable("rb_common_left_bg"));
                        rbCenter.setBackground(mResManager.getDrawable("rb_common_center_bg"));
                        rbRight.setBackground(mResManager.getDrawable("rb_common_right_bg"));
                    } else {
                        rbLeft.setBackgroundDrawable(mResManager.getDrawable("rb_common_left_bg"));
                        rbCenter.setBackgroundDrawable(mResManager.getDrawable("rb_common_center_bg"));
                        rbRight.setBackgroundDrawable(mResManager.getDrawable("rb_common_right_bg"));
                    }
                    // All three buttons share one ColorStateList, so their checked and unchecked
                    // text colours match.
                    ColorStateList colorStateList = mResManager.getColorStateList("rb_common_tab_text_bg");
                    rbLeft.setTextColor(colorStateList);
                    rbCenter.setTextColor(colorStateList);
                    rbRight.setTextColor(colorStateList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void setDefaultSkin() {
        // Besides the base defaults, only the header is reset here.
        super.setDefaultSkin();
        setDefaultHeadSkin(headBack,layoutHead);
    }

}
