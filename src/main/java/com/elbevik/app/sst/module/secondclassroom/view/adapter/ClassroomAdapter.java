/*
 * Binds Classroom items to RecyclerView rows. Each row shows a title, a dated source line, HTML
 * content, an image grid, and view, like and comment counts. Edit, delete and check controls are
 * shown or hidden by the canEdit and isOwner flags given at construction, and by whether the item
 * has content or images. User actions go to the single OnItemActionListener set through
 * setOnItemClickListener; with none set, taps and long presses do nothing.
 */
package com.elbevik.app.sst.module.secondclassroom.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.Classroom;
import com.elbevik.app.sst.common.widget.MultiImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 第二课堂列表
 */
public class ClassroomAdapter extends BaseRecyclerAdapter {

	private Context context;
	private Account account;
	/**
	 * Width for the image grid: screen width minus 20dp. For example, a 1080px screen at density 3
	 * gives 1080 − 60 = 1020px.
	 */
	private int itemWidth;

	private ClassroomAdapter.OnItemActionListener listener;
	private boolean canEdit; // 是否可编辑ui
	private boolean isOwner; // 是否为本人

	/**
	 * Edit taps call onEditClick, the delete area calls onItemClick, the check area calls
	 * onDeleteClick, content long presses call onItemLongClick and image taps call onImageClick.
	 */
	public interface OnItemActionListener {

		public void onItemClick(int position, Classroom homework);

		public void onEditClick(int position, Classroom homework);

		public void onItemLongClick(Classroom homework);

		public void onImageClick(int position, ArrayList<String> images);

		public void onDeleteClick(int position, Classroom classroom);
	}

	@Override
	protected void convert(ViewHolder holder, Object item) {
		// Every holder must be a ClassroomViewHolder and every item a Classroom, or these casts
		// throw.
		bindViewHolder((ClassroomAdapter.ClassroomViewHolder) holder,
				(Classroom) item);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
													  int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	public ClassroomAdapter(Activity context, List<Classroom> classroomList,
			boolean canEdit, boolean isOwner,
			Account account) {
		super(classroomList);
		this.canEdit = canEdit;
		this.context = context;
		this.itemWidth = AppUtils.getScreenWidth(context) - AppUtils.dp2px(context, 20.0F);
		this.isOwner = isOwner;
		this.account = account;
	}

	public ClassroomViewHolder createItemViewHolder(ViewGroup parent,
												  int viewType) {
		// Inflated without a parent, so no parent layout params from the row XML apply to its root
		// view.
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.list_item_classroom, null);
		ClassroomViewHolder viewHolder = new ClassroomViewHolder(itemView);
		return viewHolder;
	}

	protected void bindViewHolder(ClassroomAdapter.ClassroomViewHolder holder,
			final Classroom classroom) {
		// Position is looked up by equality in dataList, so for duplicate items every copy reports
		// the first match's index.
		final int index = dataList.indexOf(classroom);

		holder.titleView
				.setText(StringUtils.isEmpty(classroom.getZhuTiName()) ? classroom.getZhuTiInfo().getTitle() : classroom.getZhuTiName());
		try {
			// An id that converts to 0 takes date, author and school from the nested theme and the
			// logged-in account. Any other id uses the item's own post date, author and class
			// name.
			if (StringUtils.toInt(classroom.getId()) == 0) {
				holder.introductionView
						.setText(DateUtils.format(DateUtils.parse(classroom.getZhuTiInfo().getPostTime()),
								"yyyy年MM月dd日")
								+ "    来自:"
								+ classroom.getZhuTiInfo().getTrueName()
								+ "  "
								+ account.getSchoolName());
			} else {
				holder.introductionView
						.setText(DateUtils.format(DateUtils.parse(classroom.getPostDate()),
								"yyyy年MM月dd日")
								+ "    来自:"
								+ classroom.getTrueName()
								+ "  "
								+ classroom.getClassName());
			}
		} catch (Exception e) {
			// Any failure, such as a missing theme or an unparsable date, blanks the line instead
			// of leaving text from a recycled row.
			holder.introductionView.setText("");
			Log.d(getClass().getName(), Log.getStackTraceString(e));
		}

		holder.feelContentView.setHint(context
				.getString(R.string.classroom_empty_content));
		if (!StringUtils.isEmpty(classroom.getContext())) {
			holder.feelContentView
					.setText(ColorUtils.fromHtml(classroom.getContext()));

			holder.feelContentView
					.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {

							if (listener != null) {
								listener.onItemLongClick(classroom);
							}
							return true;
						}
					});
		} else {
			holder.feelContentView.setText("");
			// Holders are reused, so the long-press listener is removed for empty content;
			// otherwise it would fire for an earlier item.
			holder.feelContentView.setOnLongClickListener(null);
		}

		holder.imageHintView.setHint(context
				.getString(R.string.classroom_empty_images));

		// 图片展示
		if (classroom.hasImages()) {
			holder.imageHintView.setVisibility(View.GONE);
			// The copy given to the grid is also what onImageClick receives, so later changes to
			// the item's list do not affect this row.
			final ArrayList<String> list = new ArrayList<>();
			list.addAll(classroom.getImgList());
			holder.imageView.setList(list, list.size());
			holder.imageRootLayout.setVisibility(View.VISIBLE);
			holder.imageView
					.setOnItemClickListener(new MultiImageView.OnItemClickListener() {

						@Override
						public void onItemClick(View view, int index) {
							if (listener != null) {
								listener.onImageClick(index, list);
							}
						}
					});
		} else {
			holder.imageRootLayout.setVisibility(View.GONE);
			holder.imageHintView.setVisibility(View.VISIBLE);
		}

		// 浏览、点赞、评论数目
		holder.recommendCountView.setText(classroom.getViewCount() + "");
		holder.priceCountView.setText(classroom.getGoodCount() + "");
		holder.commentCountView.setText(classroom.getCommentCount() + "");

		// 功能判断
		final boolean canDoEdit = isOwner && canEdit;

		// 编辑
		holder.editView.setVisibility(canDoEdit ? View.VISIBLE : View.GONE);
		// The listener is attached even when the edit view is hidden. Taps are dropped while
		// FastClickUtils reports a fast repeat.
		holder.editView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!FastClickUtils.isFastClick() && listener != null) {
					listener.onEditClick(index, classroom);
				}
			}
		});

		// The delete view needs canEdit and some content or images; isOwner plays no part here,
		// unlike the edit view.
		if (canEdit && (!StringUtils.isEmpty((Collection<?>) classroom.getImgList()) ||
						!StringUtils.isEmpty(classroom.getContext()))) {
			holder.deleteView.setVisibility(View.VISIBLE);
		} else {
			holder.deleteView.setVisibility(View.GONE);
		}
		holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(index, classroom);
				}
			}
		});

		// The check line and check area show only for items with images or text content, whatever
		// the edit flags are.
		boolean canSelectAll = !StringUtils.isEmpty((Collection<?>) classroom.getImgList()) ||
						!StringUtils.isEmpty(classroom.getContext());
		holder.checkAllLine.setVisibility(canSelectAll ? View.VISIBLE : View.GONE);
		holder.checkLayout.setVisibility(canSelectAll ? View.VISIBLE : View.GONE);
		holder.checkLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastClickUtils.isFastClick() && listener != null) {
					listener.onDeleteClick(index, classroom);
				}
			}
		});
	}

	public void setOnItemClickListener(
			ClassroomAdapter.OnItemActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Inner (non-static) class so it can read itemWidth, which the adapter constructor sets before
	 * any holder is created.
	 */
	public class ClassroomViewHolder extends ViewHolder {

		private TextView titleView;
		private TextView introductionView;
		private TextView imageHintView;
		private TextView editView;
		private TextView deleteView;
		private TextView feelContentView;
		private TextView recommendCountView;
		private TextView priceCountView;
		private TextView commentCountView;
		private LinearLayout checkLayout;
		private LinearLayout deleteLayout;
		private View checkAllLine;

		private MultiImageView imageView;
		private View imageRootLayout;

		public ClassroomViewHolder(View view) {
			super(view);

			this.titleView = (TextView) view.findViewById(R.id.tv_title);
			this.introductionView = (TextView) view
					.findViewById(R.id.tv_introduction);
			this.editView = (TextView) view.findViewById(R.id.tv_edit);
			this.imageHintView = (TextView) view
					.findViewById(R.id.tv_image_hint);
			this.feelContentView = (TextView) view
					.findViewById(R.id.tv_feel_content);
			this.deleteView = (TextView) view.findViewById(R.id.tv_delete);
			this.deleteLayout = (LinearLayout) view.findViewById(R.id.ll_delete);
			this.recommendCountView = (TextView) view
					.findViewById(R.id.tv_recommend_count);
			this.priceCountView = (TextView) view
					.findViewById(R.id.tv_price_count);
			this.commentCountView = (TextView) view
					.findViewById(R.id.tv_comment_count);
			this.checkLayout = (LinearLayout) view.findViewById(R.id.layout_check);
			this.checkAllLine = view.findViewById(R.id.line_check_all);

			// These two views come through the base holder's getView; the grid then gets a fixed
			// width of itemWidth and wraps its height.
			this.imageRootLayout = getView(R.id.ll_trends_image_root);
			this.imageView = (MultiImageView) getView(R.id.miv_trends_pic);
			this.imageView.setLayoutParams(new LinearLayout.LayoutParams(
					itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

		}

	}
}
