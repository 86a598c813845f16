/*
 * Shows the image paths passed in the intent as a grid and opens a photo viewer at the tapped
 * image. openAlbum puts the list into the intent, initView reads it back after the base class
 * binds the views, and setupAlbumGrid hands it to the adapter. onDestroy clears and drops the
 * list.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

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
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.module.common.view.adapter.AlbumGridAdapter;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;

import java.util.ArrayList;

public class TrendsAlbumAct extends BaseAppActivity {

	@BindView(R.id.tv_head_center_title)
	TextView headTitle;
	@BindView(R.id.gv_album)
	GridView gridview;
	private ArrayList<String> albumList;

	public static void openAlbum(Context context, ArrayList<String> albumList) {
		Intent intent = new Intent(context, TrendsAlbumAct.class);
		// An ArrayList is Serializable, so it travels as a serializable extra that initView reads
		// back under the same key.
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
		// Unchecked cast; if the extra is missing, the null list is passed to the adapter as is.
		albumList = (ArrayList<String>) getIntent().getSerializableExtra("albumList");
		setupAlbumGrid();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (albumList != null) {
			albumList.clear();
			albumList = null;
		}
	}

	@OnClick(R.id.ib_head_back)
	public void goBack(View view) {
		finish();
	}

	/**
	 * 初始化相册GridView
	 */
	private void setupAlbumGrid() {
		gridview.setVisibility(View.VISIBLE);
		AlbumGridAdapter adapter = new AlbumGridAdapter(this, albumList);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TrendsAlbumAct.this, SSTPhotoViewAct.class);
				// The viewer is given the app's "medias/image/" directory from AppConfig as the
				// root for image paths.
				intent.putExtra("imageRootDir", AppConfig.getDirPath(TrendsAlbumAct.this, "medias/image/"));
				// Sends a new copy of the current paths and the tapped position as the starting
				// index.
				intent.putExtra("extra.imgPaths", new ArrayList(albumList));
				intent.putExtra("isShowBottomDialog", true);
				intent.putExtra("extra.currentIndex", position);
				intent.putExtra("extra.isView", true);
				startActivity(intent);
			}
		});
	}
}
