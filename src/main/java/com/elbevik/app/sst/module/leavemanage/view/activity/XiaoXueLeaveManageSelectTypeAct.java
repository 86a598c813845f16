/*
 * Shows three leave types in a list, lets the user mark exactly one, and returns the marked
 * LeaveManageSelectType as the selectType result extra when the confirm button is tapped. initView
 * builds the fixed list. It then marks either the first entry or the one whose name matches the
 * incoming selectType extra, and it replaces that extra with the list's own instance. The list
 * click handler and the confirm button both work on the shared selectedType field, so the entry
 * tapped last is the one returned.
 */
package com.elbevik.app.sst.module.leavemanage.view.activity;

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

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.leave.model.LeaveManageSelectType;
import com.elbevik.app.sst.leave.view.adapter.LeaveManageSelectTypeAdapter;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 小学请假选择请假类型页面
 */

public class XiaoXueLeaveManageSelectTypeAct extends BaseAppActivity {
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.layout_head)
    View headView;
    @BindView(R.id.listView)
    ListView listView;
    private LeaveManageSelectTypeAdapter adapter;
    private List<LeaveManageSelectType> types = new ArrayList<>();
    private List<String> typeNames = new ArrayList<>();
    /**
     * Paired by position with the three names in initTypeList: the first name gets "2", the second
     * "3" and the third "0".
     */
    private String[] typeValues = {"2", "3", "0"};
    private LeaveManageSelectType selectedType;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_leave_manage_select_type;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTypeList();
        selectedType = (LeaveManageSelectType) getIntent().getSerializableExtra("selectType");
        // With no incoming type, the first entry is preselected.
        if (selectedType == null && !StringUtils.isEmpty(types)) {
            types.get(0).setSelect(true);
            selectedType = types.get(0);
        } else {
            for (LeaveManageSelectType type : types) {
                // Entries are matched by name, because the incoming type is a separate object read
                // from the intent. selectedType is then pointed at the list entry, so later flag
                // changes reach the adapter's data.
                if (type.getTypeName().equals(selectedType.getTypeName())) {
                    type.setSelect(true);
                    selectedType = type;
                } else {
                    type.setSelect(false);
                }
            }
        }
        tvHeadTitle.setText(getString(R.string.leave_manage_select_type));
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText(getString(R.string.sure));
        adapter = new LeaveManageSelectTypeAdapter(this, types);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedType = types.get(position);
                // Tapping the entry that is already marked does nothing. Otherwise every other
                // entry is unmarked, which keeps exactly one mark before the list redraws.
                if (!selectedType.isSelect()) {
                    selectedType.setSelect(true);
                    for (LeaveManageSelectType type : types) {
                        if (!type.getTypeName().equals(selectedType.getTypeName())) {
                            type.setSelect(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                // The class given to this intent routes nothing. setResult only hands its extras
                // back to the activity that started this one.
                Intent intent=new Intent(this,XiaoXueLeaveManagePublishAct.class);
                intent.putExtra("selectType",selectedType);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    private void initTypeList() {
        typeNames.add(getString(R.string.leave_manage_shi_jia));
        typeNames.add(getString(R.string.leave_manage_bing_jia));
        typeNames.add(getString(R.string.leave_manage_gong_chai));
        // The loop bound of 3 must equal the sizes of typeNames and typeValues.
        for (int position = 0; position < 3; position++) {
            LeaveManageSelectType selectType = new LeaveManageSelectType();
            selectType.setTypeName(typeNames.get(position));
            selectType.setTypeValue(typeValues[position]);
            types.add(selectType);
        }
    }

}
