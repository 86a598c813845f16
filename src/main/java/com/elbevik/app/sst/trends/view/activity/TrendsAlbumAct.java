/*
 * Shows a grid of image paths received through start and opens the photo viewer at the tapped
 * position. initView reads the list from the albumList extra, hands it to TrendsAlbumAdapter and
 * attaches the tap handler; onDestroy empties the list afterwards.
 */
package com.elbevik.app.sst.trends.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.trends.view.adapter.TrendsAlbumAdapter;

import java.util.ArrayList;

/**
 * 描述：照片相册
 */
public class TrendsAlbumAct extends BaseAppActivity {
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.gv_album)
    GridView gridview;
    /**
     * Paths from the launch intent; null if the extra is absent.
     */
    private ArrayList<String> albumPaths;

    public static void start(Context context, ArrayList<String> albumList) {
        Intent intent = new Intent(context, TrendsAlbumAct.class);
        intent.putExtra("albumList", albumList);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_trends_album;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("照片详情");
        // The list must be read before initGridView, which gives it to the adapter and the tap
        // handler.
        albumPaths = (ArrayList<String>) getIntent().getSerializableExtra("albumList");
        initGridView();
    }

    @Override
    protected void onDestroy() {
        // Empties and drops the list after the base teardown has run.
        super.onDestroy();
        if (albumPaths != null) {
            albumPaths.clear();
            albumPaths = null;
        }
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View v) {
        finish();
    }

    private void initGridView() {
        gridview.setVisibility(View.VISIBLE);
        TrendsAlbumAdapter adapter = new TrendsAlbumAdapter(this, albumPaths);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TrendsAlbumAct.this, SSTPhotoViewAct.class);
                // Root directory resolved through AppConfig for the same relative folder the
                // publish screen's selector uses.
                intent.putExtra("imageRootDir", AppConfig.getDirPath(TrendsAlbumAct.this, "medias/image/temp/"));
                // Passes a fresh copy of the paths and the tapped position as the starting index.
                intent.putExtra("extra.imgPaths", new ArrayList<String>(albumPaths));
                intent.putExtra("isShowBottomDialog", true);
                intent.putExtra("extra.currentIndex", position);
                intent.putExtra("extra.isView", true);
                startActivity(intent);

            }
        });
    }

}
