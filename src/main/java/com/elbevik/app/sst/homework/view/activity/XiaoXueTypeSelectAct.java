/*
 * Shows a fixed list of three task kinds and returns the one the user taps to the screen that
 * opened it. start opens the screen for a result with request code 38 and passes the current kind
 * under "missionType". initView builds the list, finds the current kind's index in it and hands
 * both to the adapter. The adapter's selection callback puts the chosen kind under "selectedType",
 * sets RESULT_OK and closes the screen. Back closes without setting a result, so the caller gets
 * Android's default canceled result.
 */
package com.elbevik.app.sst.homework.view.activity;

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

import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.enums.TaskType;
import com.elbevik.app.sst.homework.view.adapter.MissionSelectAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XiaoXueTypeSelectAct extends BaseAppActivity {

    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.recyclerview)
    RecyclerView lvType;

    private MissionSelectAdapter adapter;
    /**
     * Holds the kinds in the order PHOTO, AUDIO, VIDEO, and the adapter's positions index this
     * list, so position 0 always maps back to PHOTO.
     */
    private List<TaskType> taskTypes = new ArrayList<>();
    private TaskType selectedType; // 已选类型

    /**
     * The caller must handle request code 38 in its own onActivityResult to receive the
     * "selectedType" extra.
     */
    public static void start(Activity mContext, TaskType missionType){
        Intent intent = new Intent(mContext, XiaoXueTypeSelectAct.class);
        intent.putExtra("missionType", missionType);
        mContext.startActivityForResult(intent, 38);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.homework_act_type_select;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.homework_sel_work_type));
        headRight.setVisibility(View.GONE);
        // This must run before indexOf, because until then the list is empty and every lookup
        // would give -1.
        addTaskTypes();
        selectedType=(TaskType) getIntent().getSerializableExtra("missionType");
        // indexOf gives -1 when the extra is missing (null) or names a kind outside the three, and
        // the adapter is then built with -1.
        int selectedIndex = taskTypes.indexOf(selectedType);
        adapter = new MissionSelectAdapter(XiaoXueTypeSelectAct.this, taskTypes, selectedIndex);
        lvType.setLayoutManager(new LinearLayoutManager(mAppContext));
        lvType.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
        lvType.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter.setOnTypeSelectListener(new MissionSelectAdapter.OnTypeSelectListener() {
            @Override
            public void onTypeSelected(int position) {
                Intent intent = new Intent();
                // The cast makes the call use the Serializable overload of putExtra, which matches
                // how the caller reads the extra back.
                intent.putExtra("selectedType", (Serializable) taskTypes.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void processLogic() {

    }
    private void addTaskTypes() {
        taskTypes.add(TaskType.PHOTO);
        taskTypes.add(TaskType.AUDIO);
        taskTypes.add(TaskType.VIDEO);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This empties the same list object the adapter was built over.
        taskTypes.clear();
    }
}
