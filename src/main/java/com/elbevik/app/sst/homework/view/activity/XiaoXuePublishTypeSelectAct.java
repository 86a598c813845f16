/*
 * Lets the user choose which kind of homework to publish from three entries. Each entry opens a
 * class-selection screen for a result under its own request code. onActivityResult reads the
 * chosen classes and members from the returned intent and shows a failure toast if nothing was
 * chosen. Otherwise it routes by request code: the first entry goes straight to the mission
 * publish screen. The two textbook-based entries look up a cached textbook for the user, grade and
 * subject, then open either the chapter picker or the textbook picker. The screen finishes after
 * each of these routes.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.constants.SubjectType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.homework.util.SelectionCache;
import com.elbevik.app.sst.homework.model.TextbookResourceInfo;

import java.util.List;

import q.rorbin.badgeview.Badge;

/**
 * 小学作业发布-选择任务类型界面
 */
public class XiaoXuePublishTypeSelectAct extends BaseAppActivity {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headLeft;

    @BindView(R.id.layout_dianzi_work)
    View layoutDianZiWork;

    @BindView(R.id.layout_kouyu_work)
    View layoutKouYuWork;
    @BindView(R.id.tv_kouyu_title)
    TextView tvKouYu;

    @BindView(R.id.layout_langdu_work)
    View layoutLangDuWork;
    @BindView(R.id.tv_langdu_title)
    TextView tvLangDu;

    /**
     * Request codes tell onActivityResult which entry started the class selection.
     */
    private static final int REQUEST_CODE_DIANZI = 1;
    public static final int REQUEST_CODE_CHINESE = 2;  //朗读作业
    public static final int REQUEST_CODE_ENGLISH = 3;  //口语作业

    /**
     * Badges showing "new" on the two textbook-based entries, attached to their title labels in
     * initView.
     */
    private Badge kouYuBadge;
    private Badge langDuBadge;

    @Override
    protected int getLayoutResId() {
        return com.elbevik.app.sst.homework.R.layout.homework_act_publish_type_select;
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, XiaoXuePublishTypeSelectAct.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(com.elbevik.app.sst.homework.R.string.homework_work_publish));

        //更新标签
        langDuBadge = CommonHelper.createBadge(mAppContext, tvLangDu, Gravity.CENTER_VERTICAL | Gravity.END, 0f, 5f, 5f,
                com.elbevik.app.sst.homework.R.color.badge_red_bg, com.elbevik.app.sst.homework.R.color.white, 12, false, false, false, null);
        // Both badges sit vertically centred at the end of their label, with a red background and
        // white size-12 text; they show the word "new" rather than a count.
        langDuBadge.setBadgeText("new");
        kouYuBadge = CommonHelper.createBadge(mAppContext, tvKouYu, Gravity.CENTER_VERTICAL | Gravity.END, 0f, 5f, 5f,
                com.elbevik.app.sst.homework.R.color.badge_red_bg, com.elbevik.app.sst.homework.R.color.white, 12, false, false, false, null);
        kouYuBadge.setBadgeText("new");

        // Both entries are made visible here whatever visibility the layout gives them.
        layoutLangDuWork.setVisibility(View.VISIBLE);
        layoutKouYuWork.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutDianZiWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this entry is guarded against rapid taps; the other two open a new class
                // selection on every tap.
                if (!FastClickUtils.isFastClick())
                    XiaoXueSelClassAct.start(XiaoXuePublishTypeSelectAct.this, 0, REQUEST_CODE_DIANZI);
            }
        });

        layoutLangDuWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 7 together with REQUEST_CODE_CHINESE; the matching result is routed with
                // SubjectType.CHINESE.
                XiaoXueSelClassAct.start(XiaoXuePublishTypeSelectAct.this, 7, REQUEST_CODE_CHINESE);
            }
        });

        layoutKouYuWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XiaoXueSelClassAct.start(XiaoXuePublishTypeSelectAct.this, 8, REQUEST_CODE_ENGLISH);
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored, and the screen stays open.
        if (resultCode == RESULT_OK && null != data) {
            // These keys must match the ones the class-selection screen writes. A missing string
            // comes back null and a missing member count comes back 0.
            WinChooseGrade grade = (WinChooseGrade) data.getSerializableExtra("extra.winchoose_grade");
            String classCodes = data.getStringExtra("extra.class_codes");
            String classNames = data.getStringExtra("extra.class_names");
            String memberClassCodes = data.getStringExtra("extra.class_membernames");
            String memberClassNames = data.getStringExtra("extra.member_class_names");
            List infos = (List) data.getSerializableExtra("extra.class_member_infos");
            int clssMemberNum = data.getIntExtra("extra.class_member_num", 0);
            // The selection counts as empty only when class codes, class names and member codes
            // are all empty and the member list is null or empty. For example, a result carrying
            // only member infos still proceeds. memberClassNames is not checked.
            if (TextUtils.isEmpty(classCodes) && TextUtils.isEmpty(classNames) && TextUtils.isEmpty(memberClassCodes) && (null == infos || infos
                            .size() <= 0)) {
                showToast(com.elbevik.app.sst.homework.R.drawable.bg_prompt_tip,
                        getString(com.elbevik.app.sst.homework.R.string.homework_sel_class_fail));
            } else {
                // A request code not listed here matches no case, so nothing happens and the
                // screen stays open.
                switch (requestCode) {
                    case REQUEST_CODE_DIANZI: //点子作业
                        XiaoXueMissionPublishAct.start(this, classCodes, classNames, memberClassCodes, memberClassNames, infos, false);
                        finish();
                        break;
                    case REQUEST_CODE_CHINESE: //朗读作业-选择教材
                        // Looks up a textbook cached for this user, grade and subject. With none
                        // cached the user picks a textbook first; otherwise the flow goes straight
                        // to chapter selection with that book.
                        TextbookResourceInfo resourceInfo = SelectionCache.getSelectedBook(mAppContext, AccountCache.getUserId
                                        (mAppContext),
                                grade.getCodeGBK(), SubjectType.CHINESE);
                        if (resourceInfo == null) {
                            XiaoXueSelBookResourceAct.start(this, classCodes, classNames, memberClassCodes, memberClassNames, infos, clssMemberNum,
                                    SubjectType.CHINESE);
                        } else {
                            XiaoXueSelChapterAct.launch(this, resourceInfo, classCodes, classNames, memberClassCodes, memberClassNames, infos,
                                    clssMemberNum,
                                    SubjectType.CHINESE);
                        }
                        // Finishing removes this selector from the back stack, so pressing back on
                        // the next screen does not return here.
                        finish();
                        break;
                    case REQUEST_CODE_ENGLISH: //口语作业-选择教材
                        TextbookResourceInfo englishRes = SelectionCache.getSelectedBook(mAppContext, AccountCache.getUserId(mAppContext),
                                grade.getCodeGBK(), SubjectType.ENGLISH);
                        if (englishRes == null) {
                            XiaoXueSelBookResourceAct.start(this, classCodes, classNames, memberClassCodes, memberClassNames, infos, clssMemberNum,
                                    SubjectType.ENGLISH);
                        } else {
                            XiaoXueSelChapterAct.launch(this, englishRes, classCodes, classNames, memberClassCodes, memberClassNames, infos,
                                    clssMemberNum, SubjectType.ENGLISH);
                        }
                        finish();
                        break;
                }
            }

        }
    }
}
