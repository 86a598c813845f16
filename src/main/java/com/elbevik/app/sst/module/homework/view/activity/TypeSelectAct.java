/*
 * Shows a fixed list of four homework publish types, marks the one passed in by the caller, and
 * returns the chosen type to the caller. start() puts the current type in the intent. initView
 * builds the list, finds that type's position and hands both to the adapter. Item taps move
 * selectedIndex and the adapter's highlight. The header right button sends the type at
 * selectedIndex back as the "selectedType" extra with RESULT_OK. bindListeners needs the adapter
 * that initView creates, so it has to run after initView.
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

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.module.homework.view.adapter.TypeSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class TypeSelectAct extends BaseAppActivity {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.swipe_target)
    RecyclerView lvType;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * The order of additions here fixes the on-screen order and the positions that selectedIndex
     * refers to.
     */
    private List<MissionPublishType> typeList = new ArrayList<>();
    private TypeSelectAdapter adapter;
    private MissionPublishType publishType;
    /**
     * Position in typeList of the current choice. It is -1 when the type passed in is null or not
     * in the list, and stays -1 until the user taps a row.
     */
    private int selectedIndex;

    /**
     * The caller receives the result in its onActivityResult under request code 0x26, with the
     * chosen type in the "selectedType" extra.
     */
    public static void start(Activity activity, MissionPublishType missionType) {
        Intent it = new Intent(activity, TypeSelectAct.class);
        it.putExtra("missionType", missionType);
        activity.startActivityForResult(it, 0x26);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_type_select;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("作业类型选择");
        headRight.setVisibility(View.VISIBLE);
        initTypeList();
        // This is read after initTypeList so indexOf searches the filled list. For example, PHOTO
        // gives 1, while a missing extra gives null and so -1.
        publishType = (MissionPublishType) getIntent().getSerializableExtra("missionType");
        selectedIndex = typeList.indexOf(publishType);
        adapter = new TypeSelectAdapter(this, typeList, selectedIndex);
        lvType.setLayoutManager(new LinearLayoutManager(context));
        lvType.addItemDecoration(new LinearDividerItemDecoration(context));
        lvType.setAdapter(adapter);
    }

    @Override
    protected void configSwipeLayout() {
        // Both gestures are turned off because the list is fixed and has nothing to refresh or
        // load.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setRefreshEnabled(false);
    }

    @Override
    protected void bindListeners() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No type is chosen yet, so the screen stays open instead of returning an empty
                // result.
                if (selectedIndex < 0) {
                    return;
                }
                Intent it = new Intent();
                it.putExtra("selectedType", typeList.get(selectedIndex));
                setResult(Activity.RESULT_OK, it);
                finish();
            }
        });
        adapter.setOnItemClickListener(new TypeSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // selectedIndex is what the confirm button reads. The adapter is also told the new
                // index and redrawn so the highlight follows the tap.
                selectedIndex = position;
                adapter.setSelectedIndex(selectedIndex);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * This must run once, before the indexOf in initView. A second call would append the four
     * types again.
     */
    private void initTypeList() {
        typeList.add(MissionPublishType.WORD);
        typeList.add(MissionPublishType.PHOTO);
        typeList.add(MissionPublishType.AUDIO);
        typeList.add(MissionPublishType.VIDEO);
    }

}
