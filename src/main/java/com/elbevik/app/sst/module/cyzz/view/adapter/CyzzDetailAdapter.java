/*
 * RecyclerView adapter for the applicant rows on the detail screen. Each CyzzDetail becomes a
 * DetailViewHolder showing the avatar, the name, one shared class name and the application time.
 */
package com.elbevik.app.sst.module.cyzz.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.module.cyzz.model.CyzzDetail;

import java.util.List;

/**
 * 传阅之章详情列表适配器
 */
public class CyzzDetailAdapter extends BaseRecyclerAdapter {

	private Context context;
	private String className;

	/**
	 * The list must hold CyzzDetail objects and holders must be DetailViewHolder; any other type
	 * throws ClassCastException here, outside bindDetail's catch.
	 */
	@Override
	protected void convert(BaseRecyclerAdapter.ViewHolder viewHolder, Object itemData) {
		bindDetail((DetailViewHolder) viewHolder, (CyzzDetail) itemData);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createDetailViewHolder(parent, viewType);
	}

	/**
	 * className is fixed per adapter, so every row shows the same class text.
	 */
	public CyzzDetailAdapter(Context context, List<CyzzDetail> list, String className) {
		super(list);
		this.context = context;
		this.className = className;
	}

	public DetailViewHolder createDetailViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_cyzz_detail, parent, false);
		return new DetailViewHolder(view);
	}

	protected void bindDetail(DetailViewHolder holder, CyzzDetail itemData) {
		// Any exception is swallowed, so a failing step leaves that row partly bound and the later
		// steps unset.
		try {
			holder.nameView.setText(itemData.getTrueName());
			holder.classView.setText(className);
			// Plain concatenation: a null date prints "null" before the suffix.
			holder.timeView.setText(itemData.getAuditDate() + " 申请获得此章 请审核");
			ImageLoader.displayImage(context, itemData.getAvater(), holder.headImage, GlideOptions.getAvatarOptions());
		} catch (Exception e) {
		}
	}

	/**
	 * Looks up the four views once per holder so each bind only sets content.
	 */
	public class DetailViewHolder extends BaseRecyclerAdapter.ViewHolder {
		CircleImageView headImage;
		TextView nameView;
		TextView classView;
		TextView timeView;

		public DetailViewHolder(View itemView) {
			super(itemView);
			headImage = getView(R.id.iv_head);
			nameView = getView(R.id.tv_content);
			classView = getView(R.id.tv_class);
			timeView = getView(R.id.tv_time);
		}

	}

}
