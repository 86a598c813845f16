/*
 * Shows a two-entry list of post types, lets the user mark exactly one, and returns that choice to
 * the caller. initView builds both entries, marks one based on the type passed in under "data",
 * and hands the list to the adapter. Item clicks move the single mark and refresh the list. The
 * right header button puts the current selectedType into the result under "currentData" and
 * finishes, while the back button finishes with no result set here.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

import com.elbevik.app.library.support.util.FastClickUtils;
import android.app.Activity;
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
import com.elbevik.app.sst.common.model.SelectSendType;
import com.elbevik.app.sst.ui.adapter.trends.SelectSendTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布班级圈类型选择
 */
public class YouErSelectSendTypeAct extends BaseAppActivity {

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
    /**
     * Shared with the adapter, so changing an entry's select flag and calling notifyDataSetChanged
     * redraws the list.
     */
    private List<SelectSendType> sendTypes = new ArrayList<>();
    private SelectSendTypeAdapter adapter;
    /**
     * After initView this always holds one of the two entries in sendTypes, never the object
     * passed in, so the result carries this screen's own entry.
     */
    private SelectSendType selectedType;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_select_send_type;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText("发布类型");
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText("确定");

        SelectSendType selectGrowType = new SelectSendType();
        selectGrowType.setName("成长");
        selectGrowType.setTypeValue(0);

        SelectSendType selectWorkType = new SelectSendType();
        selectWorkType.setName("作品");
        selectWorkType.setTypeValue(19);


        // Only the passed type's name matters: "成长" marks the first entry, any other name marks
        // the second, and a missing extra marks the first.
        selectedType = (SelectSendType) getIntent().getSerializableExtra("data");
        if (selectedType != null) {
            if (selectedType.getName().equals("成长")) {
                selectGrowType.setSelect(true);
                selectedType = selectGrowType;
            } else {
                selectWorkType.setSelect(true);
                selectedType = selectWorkType;
            }
        } else {
            selectGrowType.setSelect(true);
            selectedType = selectGrowType;
        }
        sendTypes.add(selectGrowType);
        sendTypes.add(selectWorkType);
        adapter = new SelectSendTypeAdapter(this, sendTypes);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedType = sendTypes.get(position);
                // Tapping the row that is already marked does nothing. Otherwise the tapped entry
                // is marked and every entry with a different name is cleared, which keeps exactly
                // one mark.
                if (!selectedType.isSelect()) {
                    selectedType.setSelect(true);
                    for (SelectSendType type : sendTypes
                            ) {
                        if (!type.getName().equals(selectedType.getName())) {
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
        // Clicks are ignored whenever FastClickUtils reports a fast click, on top of the binding's
        // own debouncing.
        if (!FastClickUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.ib_head_back:
                    finish();
                    break;
                case R.id.btn_head_right:
                    //获取成长分享选择类型
                    // setResult ignores the target class; the caller reads "currentData".
                    Intent intent = new Intent();
                    intent.putExtra("currentData", selectedType);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }
}
