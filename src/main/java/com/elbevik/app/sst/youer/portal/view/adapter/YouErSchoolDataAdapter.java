/*
 * Lists portal items as recycled rows showing title, description and a friendly form of the list
 * date. A cover image is shown only when moduleType is "2" and the item has an image URL. Taps on
 * a row are passed to the registered OnItemListener as the row's index.
 */
package com.elbevik.app.sst.youer.portal.view.adapter;

import com.elbevik.app.library.support.util.StringUtils;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.model.portal.PortalInform;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class YouErSchoolDataAdapter extends RecyclerView.Adapter<YouErSchoolDataAdapter.ViewHolder> {

	private Context mContext;

	private List<PortalInform> dataList;
	private DisplayImageOptions opt;
	/**
	 * The constructor always overwrites this default. A null passed there or to setModuleType
	 * makes the equals check in onBindViewHolder throw.
	 */
	private String moduleType = "";

	public YouErSchoolDataAdapter(Context context , List<PortalInform> dataList,String moduleType) {
		mContext = context;
		this.moduleType = moduleType;
		opt = ImageOptionsUtil.optImageSmall();
		this.dataList = dataList;
	}

	/**
	 * Nothing is re-bound here, so the new type only affects rows bound afterwards.
	 */
	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_school_data, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {

		final PortalInform eachData = dataList.get(position);

		holder.tvTitle.setText(eachData.getTitle());
		holder.tvContent.setText(eachData.getDescription());
		holder.tvDate.setText(DateUtils.getFriendlyTime(eachData.getListDateStr()));

		// only module type "2" shows a cover image
		if(moduleType.equals("2")){
			if (!StringUtils.isEmpty(eachData.getImageUrl())) {
				holder.ivCover.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(eachData.getImageUrl(), holder.ivCover, opt);
			}else{
				// Hiding in both branches is required because holders are recycled and may still
				// show an earlier item's cover.
				holder.ivCover.setVisibility(View.GONE);
			}
		}else{
			holder.ivCover.setVisibility(View.GONE);
		}

		// The listener receives only the index bound here and must look the item up in the same
		// list itself.
		holder.layoutItemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onItemListener != null){
					onItemListener.onItemClick(position);
				}
			}
		});
	}

	private YouErSchoolDataAdapter.OnItemListener onItemListener;

	public void setOnItemListener(YouErSchoolDataAdapter.OnItemListener onItemListener) {
		this.onItemListener = onItemListener;
	}

	public interface OnItemListener {
		void onItemClick(int index);
	}


	@Override
	public int getItemCount() {
		// A null list counts as empty, so onBindViewHolder is never called to read from it.
		return dataList == null ? 0 : dataList.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		private TextView tvTitle;
		private TextView tvContent;
		private TextView tvDate;
		private ImageView ivCover;
		private View layoutItemView;

		public ViewHolder(View itemView) {
			super(itemView);
			tvTitle = (TextView) itemView.findViewById(R.id.tv_notice_title);
			tvContent = (TextView) itemView.findViewById(R.id.tv_notice_desc);
			tvDate = (TextView) itemView.findViewById(R.id.my_xiaoyuan_item_wen_time);
			ivCover =  (ImageView) itemView.findViewById(R.id.iv_notice_icon);

			layoutItemView = itemView.findViewById(R.id.layout_content);
		}

	}

}
