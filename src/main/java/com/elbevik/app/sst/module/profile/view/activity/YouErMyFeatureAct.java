/*
 * Edits a user's feature tags and free-text feature and sends them through FeaturePresenter.
 * injectDependencies reads the intent extras and builds the presenter with the preselected items
 * and strings. initView then asks the presenter to load features, and the data reaches the page
 * through markFeatureChecked, setFeatureText and onFeaturesLoaded. Tag taps update each
 * FeatureItem's checked flag and selectedMap, which the activity and the FlowTagLayout share.
 * Leaving compares the presenter's feature string with the joined original and asks before
 * discarding, while a successful save returns RESULT_OK.
 */
package com.elbevik.app.sst.module.profile.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.tag.FlowTagLayout;
import com.elbevik.android.common.widget.tag.OnTagSelectListener;
import com.elbevik.android.common.widget.tag.TagAdapter;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.popup.dialog.DialogView;
import com.elbevik.app.sst.module.profile.presenter.FeatureContract;
import com.elbevik.app.sst.module.profile.presenter.FeaturePresenter;
import com.elbevik.app.sst.youer.personinfo.model.FeatureItem;
import com.elbevik.app.sst.youer.personinfo.view.adapter.FeatureTagAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One click handler serves both header buttons, and the FeatureView methods are how the
 * presenter's results reach the page.
 */
public class YouErMyFeatureAct extends BaseAppMVPActivity<FeaturePresenter>
        implements View.OnClickListener, FeatureContract.FeatureView {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.default_feature)
    FlowTagLayout defaultFeature;
    @BindView(R.id.tv_my_feature)
    EditText tvMyFeature; // 我的特点

    private String userCode;// 用户编码
    private String schoolType;// 学校类型
    private int userAccountType;// 用户身份
    private String studentUserId;// 我的孩子UserId
    private TagAdapter<FeatureItem> featureAdapter; // 适配器
    private SparseBooleanArray selectedMap; // 选中状态集合
    private String originalFeatures; // 原始特点，用于判断是否有修改
    private boolean hasChanges = false; // 是否需要弹出放弃操作提示框，否则直接关闭页面

    /**
     * 跳转到本页面
     *  @param activity
     * @param selectFeature
     */
    public static void start(Activity activity, String userCode, String schoolType, int userAccountType, String studentUserId, ArrayList<FeatureItem> selectFeature, ArrayList<String> selectstrList, int requestCode) {
        // The extra keys must match the ones read back in injectDependencies. The caller's
        // requestCode comes back with RESULT_OK only after a successful save.
        Intent intent = new Intent(activity, YouErMyFeatureAct.class);
        intent.putExtra("userCode", userCode);
        intent.putExtra("schoolType", schoolType);
        intent.putExtra("userAccountType", userAccountType);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("selectFeature", selectFeature);
        intent.putExtra("selectstrList", selectstrList);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_my_feature;
    }

    @Override
    public FeaturePresenter injectDependencies() {
        // These values are stored here because the presenter is built in this method and save
        // later passes them to saveFeatures. userAccountType falls back to 0 when the extra is
        // missing.
        userCode = getIntent().getStringExtra("userCode");
        schoolType = getIntent().getStringExtra("schoolType");
        userAccountType = getIntent().getIntExtra("userAccountType", 0);
        studentUserId = getIntent().getStringExtra("studentUserId");
        // Both lists come from Serializable extras with unchecked casts. A value that is not an
        // ArrayList throws ClassCastException here.
        ArrayList<FeatureItem> selectFeature = (ArrayList<FeatureItem>) getIntent().getSerializableExtra("selectFeature");
        ArrayList<String> selectstrList = (ArrayList<String>) getIntent().getSerializableExtra("selectstrList");
        // selectFeature must be in the intent, because size() is called on it directly.
        selectedMap = new SparseBooleanArray(selectFeature.size());
        // This joined string is compared by equality with the presenter's feature string in
        // confirmExit. A value in any other form counts as a change.
        originalFeatures = StringUtils.join(selectstrList, "|");
        // The presenter gets both lists: the checked items and their strings.
        return new FeaturePresenter(this, this,selectFeature, selectstrList);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.myfeature_text));
        headRight.setVisibility(View.VISIBLE);
        headRight.setText(getString(R.string.common_btn_text_save));

        // getPresenter must already return the instance built in injectDependencies. The loaded
        // results arrive later through the view callbacks below.
        getPresenter().loadFeatures();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        headBack.setOnClickListener(this);
        headRight.setOnClickListener(this);

        defaultFeature.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onTagSelect(FlowTagLayout parent, List<Integer> selectedList) {
                ArrayList<FeatureItem> featureItems = getPresenter().getFeatureList();
                // selectedList holds tag positions. For three items with selectedList [0, 2],
                // items 0 and 2 become checked, item 1 unchecked, and selectedMap becomes {0:
                // true, 1: false, 2: true}. indexOf finds the first equal item, which is i unless
                // an earlier item equals this one.
                for (int i = 0; i < featureItems.size(); i++) {
                    FeatureItem featureItem = featureItems.get(i);
                    boolean selected = selectedList.contains(featureItems.indexOf(featureItem));
                    featureItem.setChecked(selected);
                    selectedMap.put(i, selected);
                }
                // The updated map goes back to the layout before refreshTags, so the redrawn tags
                // match the new checked flags.
                defaultFeature.setDefaultCheckedTagArray(selectedMap);
                refreshTags();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The fast-click check covers both header buttons, since they share this handler.
        if (FastClickUtils.isFastClick()) return; // 防止快速连续点击
        switch (view.getId()){
            case R.id.ib_head_back:
                // The keyboard is hidden first so it does not stay over the discard prompt.
                AppUtils.hideSoftInput(this, view);
                confirmExit();
                break;
            case R.id.btn_head_right:
                save();
                break;
        }
    }

    /**
     * super is not called, so the system back key goes through the same change check and the page
     * closes only through finish.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * 退出
     */
    private void confirmExit() {
        // This stops a second prompt or finish while the page is already closing.
        if (isFinishing()) return;

        String inputFeature = tvMyFeature.getText().toString();
        // The current text is passed to the presenter before getFeatureString is read.
        getPresenter().setInputFeature(inputFeature);
        if (!getPresenter().getFeatureString().equals(originalFeatures)) {
            // hasChanges is never reset. After one detected change, every later exit shows the
            // prompt.
            hasChanges = true;
        }

        if (hasChanges) {
            DialogView dialogView = new DialogView(mAppContext);
            String headText = getString(R.string.common_tip_text);
            View headView = dialogView.getHeaderView(false, headText, false, -1);
            String contentText = getString(R.string.common_giveup_opera_text);
            View contentView = dialogView.getContentView(contentText, false);
            String leftText = getString(R.string.cancel);
            String rightText = getString(R.string.sure);
            DialogView footDialogView = new DialogView(YouErMyFeatureAct.this);
            View footerView = footDialogView.getFooterView(false, true, false, leftText, rightText, "");

            // Cancel only dismisses the dialog and leaves the page open for more editing.
            BaseFragmentDialog fragmentDialog = CommonFragmentDialog.newInstance()
                    .setHeadView(headView)
                    .setFooterView(footerView)
                    .setContentView(contentView)
                    .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog fragmentDialog, View view) {
                            switch (view.getId()) {
                                case R.id.cancel_btn:
                                    fragmentDialog.dismiss();
                                    break;
                                case R.id.confirm_btn:
                                    // Confirming discards edits and closes without setting a
                                    // result.
                                    fragmentDialog.dismiss();
                                    finish();
                                    break;
                            }
                        }
                    });
            fragmentDialog.show(getSupportFragmentManager());
        } else {
            // With no change detected the page closes without a result, so the caller sees
            // RESULT_CANCELED.
            finish();
        }
    }

    /**
     * 保存
     */
    private void save() {
        // The text is handed to the presenter before getFeatureString is read in the check below,
        // the same order confirmExit uses.
        String inputFeature = tvMyFeature.getText().toString();
        getPresenter().setInputFeature(inputFeature);
        // When both the text and the feature string are empty, only a prompt is shown and nothing
        // is sent.
        if (StringUtils.isEmpty(inputFeature) && StringUtils.isEmpty(getPresenter().getFeatureString())) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.myfeature_choose));
        } else {
            // The outcome arrives through onSaveSuccess or onError, and the page stays open until
            // then.
            getPresenter().saveFeatures(getPresenter().getFeatureString(), userCode, schoolType, userAccountType, studentUserId);
        }
    }

    /**
     * 保存成功
     */
    @Override
    public void onSaveSuccess() {
        // No data is attached, so the caller has to fetch the saved features itself.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 返回错误
     * @param type
     */
    @Override
    public void onError(int type) {
        switch (type) {
            // The error type tells the two requests apart. Any other value is ignored.
            case 113: // 获取特点接口
                showToast(R.drawable.bg_prompt_tip, getString(R.string.myfeature_get_data_error));
                break;
            case 112: // 保存特点接口
                showToast(R.drawable.bg_prompt_tip, getString(R.string.myfeature_save_error));
                break;
        }
    }

    @Override
    public void markFeatureChecked(int index) {
        // The presenter marks checked positions first. onFeaturesLoaded then applies the whole
        // map.
        selectedMap.put(index, true);
    }

    @Override
    public void setFeatureText(String featureStr) {
        // The text set here is what save and confirmExit read back from the field.
        tvMyFeature.setText(featureStr);
    }

    @Override
    public void onFeaturesLoaded() {
        // selectedMap now holds every position marked through markFeatureChecked and is applied
        // before the adapter gets its data.
        defaultFeature.setDefaultCheckedTagArray(selectedMap);
        refreshTags();
    }

    private void refreshTags() {
        // The adapter and the checked mode are set up only once. Later calls just replace the
        // items.
        if (featureAdapter == null) {
            featureAdapter = new FeatureTagAdapter(mAppContext);
            defaultFeature.setTagCheckedMode(2);
            defaultFeature.setAdapter(featureAdapter);
        }
        // Each call replaces the adapter's data with the presenter's current list, whose items
        // carry the checked flags set in the tag listener.
        featureAdapter.setData(getPresenter().getFeatureList());
    }
}
