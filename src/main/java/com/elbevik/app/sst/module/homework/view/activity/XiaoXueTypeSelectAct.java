/*
 * Shows the three publish types (photo, audio and video) in a list and returns the one the user
 * taps to the activity that launched it. start passes the current type as the "missionType" extra,
 * and initView turns it into a highlighted row index for TypeSelectAdapter. initEvent then wires
 * the adapter's click callback, which puts the chosen type in "selectedType", sets RESULT_OK and
 * finishes.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.module.homework.view.adapter.TypeSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class XiaoXueTypeSelectAct extends BaseAppActivity {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.layout_head)
    View layoutHead;

    @BindView(R.id.recyclerview)
    RecyclerView lvType;

    private TypeSelectAdapter typeAdapter;
    private List<MissionPublishType> typeList = new ArrayList<>();
    private MissionPublishType missionType;

    /**
     * Launches with request code 38, so the caller's onActivityResult must match 38 to read
     * "selectedType".
     */
    public static void start(Activity activity, MissionPublishType missionType) {
        Intent intent = new Intent(activity, XiaoXueTypeSelectAct.class);
        intent.putExtra("missionType", missionType);
        activity.startActivityForResult(intent, 38);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_type_select;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.homework_sel_work_type));
        headRight.setVisibility(View.GONE);
        initTypeList();
        missionType = (MissionPublishType) getIntent().getSerializableExtra("missionType");
        // indexOf returns the type's row, for example AUDIO gives 1. It returns -1 when the extra
        // is missing or is not one of the three types, and that -1 reaches the adapter unchanged.
        int selPostion = typeList.indexOf(missionType);
        typeAdapter = new TypeSelectAdapter(this, typeList, selPostion);
        lvType.setLayoutManager(new LinearLayoutManager(mAppContext));
        lvType.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
        lvType.setAdapter(typeAdapter);
    }



    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back finishes without calling setResult, so the caller receives RESULT_CANCELED
                // and no "selectedType".
                finish();
            }
        });
        typeAdapter.setOnTypeClickListener(new TypeSelectAdapter.OnTypeClickListener() {

            @Override
            public void onTypeClick(int position) {
                Intent intent = new Intent();
                // The position indexes typeList, so the list's order must match the adapter's
                // rows.
                intent.putExtra("selectedType", typeList.get(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void processLogic() {

    }

    /**
     * The add order fixes the row order and the indices that indexOf returns.
     */
    private void initTypeList() {
        typeList.add(MissionPublishType.PHOTO);
        typeList.add(MissionPublishType.AUDIO);
        typeList.add(MissionPublishType.VIDEO);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        typeList.clear();
    }
}
