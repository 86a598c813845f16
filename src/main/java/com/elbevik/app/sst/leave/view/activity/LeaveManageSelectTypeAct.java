/*
 * Shows a single-choice list of three leave types and returns the chosen one. loadTypes builds the
 * list from string resources, pairing each name by index with typeValues. initView marks the
 * incoming "selectType" extra, matched by name, or marks the first entry when there is none.
 * Tapping a row moves the mark, and the confirm button returns selectedType under "selectType".
 */
package com.elbevik.app.sst.leave.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.R2;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.leave.model.LeaveManageSelectType;
import com.elbevik.app.sst.leave.view.adapter.LeaveManageSelectTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class LeaveManageSelectTypeAct extends BaseAppActivity {

    @BindView(R2.id.layout_head)
    View headView;
    @BindView(R2.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R2.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R2.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R2.id.listView)
    ListView listView;

    private LeaveManageSelectTypeAdapter adapter;
    private List<LeaveManageSelectType> typeList = new ArrayList<>();
    private List<String> typeNames = new ArrayList<>();
    /**
     * Paired by position with typeNames in loadTypes, so both lists must keep the same order and
     * the same count of three.
     */
    private String[] typeValues = {"2", "3", "0"};
    /**
     * Replaced by the list item of the same name when one exists, so later taps and the result
     * work on the list's own objects.
     */
    private LeaveManageSelectType selectedType;

    @Override
    protected int getLayoutResId() {
        return R.layout.leave_act_leave_manage_select_type;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        loadTypes();
        selectedType = (LeaveManageSelectType) getIntent().getSerializableExtra("selectType");
        // With no incoming type, the first entry is preselected.
        if (selectedType == null && !StringUtils.isEmpty(typeList)) {
            typeList.get(0).setSelect(true);
            selectedType = typeList.get(0);
        } else {
            for (LeaveManageSelectType item : typeList) {
                // Items are compared by type name, and every non-matching item has its mark
                // cleared.
                if (item.getTypeName().equals(selectedType.getTypeName())) {
                    item.setSelect(true);
                    selectedType = item;
                } else {
                    item.setSelect(false);
                }
            }
        }
        tvHeadTitle.setText(getString(R.string.leave_manage_select_type));
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText(getString(R.string.sure));

        adapter = new LeaveManageSelectTypeAdapter(this, typeList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedType = typeList.get(position);
                // Tapping the row that is already marked does nothing; otherwise every other row
                // is unmarked and the list is redrawn.
                if (!selectedType.isSelect()) {
                    selectedType.setSelect(true);
                    for (LeaveManageSelectType item : typeList) {
                        if (!item.getTypeName().equals(selectedType.getTypeName())) {
                            item.setSelect(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @OnClick({R2.id.ib_head_back, R2.id.btn_head_right})
    public void onClick(View view) {
        if (FastClickUtils.isFastClick())
            return;

        int id = view.getId();
        if (id == R.id.ib_head_back) {
            finish();
        } else if (id == R.id.btn_head_right) {
            // The caller reads the choice from the "selectType" extra of this result.
            Intent intent = new Intent(this, LeaveManagePublishAct.class);
            intent.putExtra("selectType", selectedType);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void loadTypes() {
        typeNames.add(getString(R.string.leave_manage_shi_jia));
        typeNames.add(getString(R.string.leave_manage_bing_jia));
        typeNames.add(getString(R.string.leave_manage_gong_chai));
        // The bound of 3 matches the three names added above and the three entries in typeValues.
        for (int i = 0; i < 3; i++) {
            LeaveManageSelectType type = new LeaveManageSelectType();
            type.setTypeName(typeNames.get(i));
            type.setTypeValue(typeValues[i]);
            typeList.add(type);
        }
    }
}
