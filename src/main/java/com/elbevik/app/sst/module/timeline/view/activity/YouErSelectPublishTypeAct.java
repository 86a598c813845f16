/*
 * Lets the user choose between two publish types and returns the choice to the caller. The caller
 * passes its current choice under "data" with request code 19. setupTypes builds the growth option
 * (value 0) and the work option (value 19), marks the starting one and binds them to the list. A
 * row tap makes that row the only selected one. Confirm returns selectedType under "currentData"
 * with RESULT_OK, while back finishes without setting a result.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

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

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.model.SelectSendType;
import com.elbevik.app.sst.module.timeline.view.adapter.SelectSendTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:幼儿成长记录选择成长或者作品
 */
public class YouErSelectPublishTypeAct extends BaseAppActivity {

    /**
     * Filled by YouErSelectPublishTypeAct_ViewBinding; these fields are null before binding and
     * after unbind.
     */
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
    private SelectSendTypeAdapter adapter;
    /**
     * Holds exactly two entries after setupTypes, growth first and then work, so list positions 0
     * and 1 map to them.
     */
    private List<SelectSendType> typeList = new ArrayList<>();
    /**
     * Never null once setupTypes has run; this is the object returned on confirm.
     */
    private SelectSendType selectedType;

    public static void launch(Activity ctx, SelectSendType selectedType) {
        Intent intent = new Intent(ctx, YouErSelectPublishTypeAct.class);
        intent.putExtra("data", selectedType);
        ctx.startActivityForResult(intent, 19);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_select_publish_type;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.time_line_select_publish_type_title));
        btnHeadRight.setText(getString(R.string.common_sure_text));
        btnHeadRight.setVisibility(View.VISIBLE);
        setupTypes();
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View v) {
        // Drops taps that come too soon after the last one, on top of the debouncing the binding
        // listener already does.
        if (!FastClickUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.ib_head_back:
                    finish();
                    break;
                case R.id.btn_head_right:
                    // The target class only labels the result intent; setResult hands its extras
                    // back to the caller, and nothing is started.
                    Intent intent = new Intent(this, YouErGrowPathPublishAct.class);
                    intent.putExtra("currentData", selectedType);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }

    private void setupTypes() {
        SelectSendType growth = new SelectSendType();
        growth.setName(getString(R.string.time_line_growth));
        // Growth uses type value 0 and work uses 19; the caller receives these in the returned
        // object.
        growth.setTypeValue(0);
        SelectSendType work = new SelectSendType();
        work.setName(getString(R.string.time_line_work));
        work.setTypeValue(19);
        // Matched by name against the literal "成长" or the localized growth name. Any other name
        // checks work. The passed object is replaced by the local instance, so the caller gets a
        // fresh object back.
        selectedType = (SelectSendType) getIntent().getSerializableExtra("data");
        if (selectedType != null) {
            if (selectedType.getName().equals("成长") || selectedType.getName().equals(growth.getName())) {
                growth.setSelect(true);
                selectedType = growth;
            } else {
                work.setSelect(true);
                selectedType = work;
            }
        } else {
            // With no incoming choice, growth is selected by default.
            growth.setSelect(true);
            selectedType = growth;
        }
        typeList.add(growth);
        typeList.add(work);

        adapter = new SelectSendTypeAdapter(this, typeList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectedType changes even when the tapped row is already selected; in that case
                // no flags change and the list is not refreshed.
                selectedType = typeList.get(position);
                if (!selectedType.isSelect()) {
                    selectedType.setSelect(true);
                    for (SelectSendType type : typeList) {
                        // Other rows are cleared by name comparison, not by identity, so two types
                        // with the same name would both stay selected.
                        if (!type.getName().equals(selectedType.getName())) {
                            type.setSelect(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

}
