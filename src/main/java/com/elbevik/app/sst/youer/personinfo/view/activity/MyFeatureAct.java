/*
 * Lets the user check preset features shown as tags and type one custom feature, then saves the
 * combined choice through the presenter and returns it to the caller. Callers launch it with
 * start, and createPresenter reads the prior selection from that intent before any view setup.
 * markChecked and showCustomFeature are presenter callbacks that fill checkedStates and the text
 * box; onFeaturesLoaded then pushes checkedStates into the tag layout, so marks made after it only
 * appear on the next refresh. On save, checked presets and the custom text are joined with "|" and
 * sent to the presenter, and onSaveSuccess hands the selection back as the activity result.
 */
package com.elbevik.app.sst.youer.personinfo.view.activity;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.widget.tag.FlowTagLayout;
import com.elbevik.android.common.widget.tag.OnTagSelectListener;
import com.elbevik.app.sst.homework.view.adapter.TagAdapter;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.youer.personinfo.presenter.FeatureContract;
import com.elbevik.app.sst.youer.personinfo.presenter.FeaturePresenter;
import com.elbevik.app.sst.youer.personinfo.model.FeatureItem;
import com.elbevik.app.sst.youer.personinfo.view.adapter.FeatureTagAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyFeatureAct extends BaseAppMVPActivity implements View.OnClickListener, FeatureContract.FeatureView {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.default_feature)
    FlowTagLayout defaultFeature;//预设特点
    @BindView(R.id.tv_my_feature)
    EditText tvMyFeature;
    @BindView(R.id.tv_input_size)
    TextView tvInputSize;

    /**
     * Handed to the presenter in createPresenter, then cleared and refilled in place by
     * submitFeatures and returned as the result.
     */
    private ArrayList<FeatureItem> selectedItems;

    private TagAdapter<FeatureItem> tagAdapter;

    private ArrayList<String> selectedNames;

    /**
     * Item for the typed text; reused across saves so only its name changes.
     */
    private FeatureItem customFeature;

    /**
     * Result names in save order: checked presets first, custom text last.
     */
    private ArrayList<String> resultNames = new ArrayList<>();//设置名字

    /**
     * Tag position to checked flag, shared with the tag layout; written by markChecked and by tag
     * selection.
     */
    private SparseBooleanArray checkedStates;

    private String selectedText;

    /**
     * The extra keys must match the ones createPresenter reads back.
     */
    public static void start(Activity activity, ArrayList<FeatureItem> features, ArrayList<String> names, int requestCode) {
        Intent intent = new Intent(activity, MyFeatureAct.class);
        intent.putExtra("selectFeature", features);//选中的集合
        intent.putExtra("selectstrList", names);
        activity.startActivityForResult(intent, requestCode);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_my_feature;
    }

    @Override
    public FeaturePresenter createPresenter() {
        Account account = AccountHelper.getAccount(mAppContext);
        // Both extras must be present, as start supplies them, because selectedItems.size() is
        // called right away.
        selectedItems = (ArrayList<FeatureItem>) getIntent().getSerializableExtra("selectFeature");
        selectedNames = (ArrayList<String>) getIntent().getSerializableExtra("selectstrList");
        checkedStates = new SparseBooleanArray(selectedItems.size());
        return new FeaturePresenter(this, this, account, selectedItems, selectedNames);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("我的特点");
        headRight.setVisibility(View.VISIBLE);
        headRight.setText("保存");
        // Loading starts only after the views are bound, since the presenter's callbacks write
        // into them.
        getPresenter().loadData();
    }


    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(this);
        headRight.setOnClickListener(this);
        tvMyFeature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = tvMyFeature.getText().toString();
                // Shows the current length against 18, e.g. "abc" gives "3/18".
                tvInputSize.setText(str.length() + "/18");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        defaultFeature.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onTagSelect(FlowTagLayout parent, List<Integer> selectedList) {
                ArrayList<FeatureItem> datas = getPresenter().getFeatureList();//所有的特点
                for (int i = 0; i < datas.size(); i++) {
                    FeatureItem featureItem = datas.get(i);
                    // selectedList holds the positions of selected tags, so with selectedList [0,
                    // 2] the item at position 2 becomes checked and position 1 becomes unchecked.
                    boolean checked = selectedList.contains(datas.indexOf(featureItem));
                    featureItem.setChecked(checked);
                    checkedStates.put(i, checked);
                }

                // Re-applies the flags and rebuilds the adapter's data so the tags redraw with the
                // new checks.
                defaultFeature.setDefaultCheckedTagArray(checkedStates);
                refreshTags();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                // Rapid repeated taps are ignored, so one tap sends at most one save request.
                if (!FastClickUtils.isFastClick()) {
                    submitFeatures();
                }
                break;
        }
    }

    private void submitFeatures() {
        String str = tvMyFeature.getText().toString();
        StringBuilder stringBuilder = new StringBuilder();
        // Both lists are emptied first so repeated saves rebuild the selection instead of
        // appending to the last one.
        selectedItems.clear();//清空
        resultNames.clear();
        ArrayList<FeatureItem> datas = getPresenter().getFeatureList();//所有的预设特点
        for (FeatureItem item : datas) {
            if (item.isChecked()) {
                stringBuilder.append(item.getName()).append("|");
                selectedItems.add(item);
                resultNames.add(item.getName());
            }
        }
        // An empty box adds nothing; otherwise the custom text goes last, after every checked
        // preset.
        if (!StringUtils.isEmpty(str)) {
            if (customFeature == null) {
                customFeature = new FeatureItem(str, true);
            } else {
                customFeature.setName(str);
            }
            resultNames.add(str);
            stringBuilder.append(str);
            selectedItems.add(customFeature);
        }

        // Trims the separator left after the last preset: checked "A" and "B" with no custom text
        // build "A|B|", which becomes "A|B"; with custom text "C" the string is already "A|B|C".
        if (stringBuilder.toString().endsWith("|")) {
            selectedText = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        } else {
            selectedText = stringBuilder.toString();
        }

        // With nothing checked and no text, selectedText is empty and the user is prompted instead
        // of saving.
        if (StringUtils.isEmpty(str) && StringUtils.isEmpty(selectedText)) {
            showToast(R.drawable.bg_prompt_tip, "请选择特点..");
        } else {
            getPresenter().saveFeature(selectedText);
        }
    }

    @Override
    public void onSaveSuccess() {
        Intent intent = new Intent();
        // The caller reads these two keys from the result intent.
        intent.putExtra("selectMyFeatureList", selectedItems);
        intent.putStringArrayListExtra("selectStrList", resultNames);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onFailure(int flag) {

        // Flag 112 shows a save failure, 113 a load failure; any other flag shows nothing.
        switch (flag) {
            case 112:
                showToast(R.drawable.bg_prompt_tip, "保存失败，请重试!");
                break;
            case 113:
                showToast(R.drawable.bg_prompt_tip, "数据加载失败，请稍后重试!");
                break;
        }
    }

    @Override
    public void markChecked(int index) {
        checkedStates.put(index, true);
    }

    @Override
    public void showCustomFeature(String str) {
        tvMyFeature.setText(str);
        tvInputSize.setText(str.length() + "/18");
        // A fresh item is made here, so a later save renames this one instead of creating another.
        customFeature = new FeatureItem(str, true);
    }

    @Override
    public void onFeaturesLoaded() {
        defaultFeature.setDefaultCheckedTagArray(checkedStates);
        refreshTags();
    }

    private void refreshTags() {
        // The adapter is created and attached once; checked mode 2 is set before the adapter is
        // attached.
        if (tagAdapter == null) {
            tagAdapter = new FeatureTagAdapter(MyFeatureAct.this);
            defaultFeature.setTagCheckedMode(2);
            defaultFeature.setAdapter(tagAdapter);
        }
        // Each refresh replaces the adapter's items with the presenter's current list.
        tagAdapter.replaceAll(getPresenter().getFeatureList());
    }
}
