/*
 * Lets the user pick one of four mission publish types from a list and returns the choice to the
 * calling activity. processLogic builds the fixed type list, reads the current type from the
 * "missionType" extra, finds its index and hands the list and index to the adapter. Item clicks
 * move that index. The head-right button returns the type at the index as the "selectedType" extra
 * with RESULT_OK, while the back button finishes without setting a result.
 */
package com.elbevik.app.sst.ui.activity.mission;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.ui.adapter.mission.SelectTypeAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.act_type_select)
public class TypeSelectAct extends BaseAppFragmentActivity {
    @ViewInject(R.id.layoutHead)
    private View layoutHead;
    @ViewInject(R.id.headBack)
    private ImageButton headBack;
    @ViewInject(R.id.headTitle)
    private TextView headTitle;
    @ViewInject(R.id.headRight)
    private Button headRight;
    @ViewInject(R.id.lv_type)
    private ListView lvType;
    SelectTypeAdapter mAdapter;
    private MissionPublishType selectedType;
    List<MissionPublishType> publishTypes = new ArrayList<>();
/**
 * Index into publishTypes shared by the click handlers and the adapter; -1 means nothing is
 * selected.
 */
int selectedPosition;
    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the incoming type was missing or not in the list, indexOf left -1 here, so
                // confirming before any item click does nothing instead of calling get(-1).
                if (selectedPosition < 0) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("selectedType", (Serializable) publishTypes.get(selectedPosition));
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition=position;
                // The adapter is given the new index and redrawn so the highlight follows the
                // click.
                mAdapter.setSelected(selectedPosition);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void processLogic() {
        headTitle.setText("作业类型选择");
        headRight.setVisibility(View.VISIBLE);
        initPublishType();
     selectedType = (MissionPublishType) getIntent().getSerializableExtra("missionType");
        // Needs initPublishType to have run first; for example PHOTO gives 1, while a null extra
        // gives -1.
        selectedPosition = publishTypes.indexOf(selectedType);
        mAdapter =new SelectTypeAdapter(this,publishTypes,selectedPosition);
        lvType.setAdapter(mAdapter);
    }

    private void initPublishType() {
        // The order of these adds sets both the display order and the indices that
        // selectedPosition refers to.
        publishTypes.add(MissionPublishType.WORD);
        publishTypes.add(MissionPublishType.PHOTO);
        publishTypes.add(MissionPublishType.AUDIO);
        publishTypes.add(MissionPublishType.VIDEO);
    }
}
