/*
 * Binds a list of personal growth-path posts into ListView rows. getView picks a row layout from
 * each item's numeric type and fills the shared text block. It then fills one or more media
 * sections (pictures, video, music, classroom card or promotion card), followed by the date
 * header, likes, comments and action buttons. All video and music rows share one AudioPlayer. User
 * actions (delete, like, comment, share, open detail) change the item in dataList at once and then
 * report the row position to the OnTimeLineListener, which only receives them after
 * setOnTimeLineListener has been called.
 */
package com.elbevik.app.sst.module.frame.view.adapter;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.widget.ToastUtils;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.widget.CustomListView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.OperatePopItem;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.sst.common.listener.OnTimeLineListener;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.util.GrowPathCommonUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.ShowPopWinUtil;
import com.elbevik.app.sst.common.util.expression.ExpressionUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.module.timeline.model.ClassroomHonorUser;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.model.trends.GrowPathPersonalItem;
import com.elbevik.app.sst.model.trends.SpaceGrowPath;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 成长路径
 */
public class XiaoXuePersonalSpaceAdapter extends BaseAdapter {

	/**
	 * Receives redirects, deletes, likes, comments and shares by row position. It stays null until
	 * setOnTimeLineListener is called, and each call site checks for null, so before that, actions
	 * only change local state.
	 */
	private OnTimeLineListener onTimeLineListener;
	/**
	 * Passed on to getAuthorName when building titles and to every TrendsCommentAdapter this
	 * adapter creates.
	 */
	private SharedPreferences mPreferences;
	private LayoutInflater mInflater;
	/**
	 * Holds the caller's list by reference, so removing a deleted row here also removes it from
	 * the caller's list.
	 */
	private List<GrowPathPersonalItem> dataList;
	private Activity mContext;
	/**
	 * True when the posts belong to the viewer; it shows the delete button and, with
	 * isParentClient, adds the share option.
	 */
	private boolean isMine;
	/**
	 * Created once per adapter and handed to every video and music row, so those rows play through
	 * one player.
	 */
	private AudioPlayer audioPlayer;
	private boolean isParentClient;
	/**
	 * Read once in the constructor; comments and likes added later take the name and id from this
	 * snapshot.
	 */
	private Account loginUser;

	public XiaoXuePersonalSpaceAdapter(Activity context,
			List<GrowPathPersonalItem> dataList, boolean isMine,
			SharedPreferences sp) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.isMine = isMine;
		this.mPreferences = sp;
		this.dataList = dataList;
		this.audioPlayer = new AudioPlayer();
		this.isParentClient = AppConfig.isAppClientParent(context);
		this.loginUser = AccountCache.loadAccount(mContext);
	}

	@Override
	public int getCount() {
		// Counts the live list, so it drops by one right after a delete removes an entry.
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids shift down by one for every row after a deleted one.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads the position each time, so a view recycled from another row is fully rebound from
		// this item.
		GrowPathPersonalItem s = dataList.get(position);
		SpaceGrowPath data = s.getGrowPathPersonal();
		// Types 0, 1 and 3 use the picture layout, 2 and 4 the video layout, 5 and 6 the music
		// layout, 20 the classroom card, and 40 the promotion card, which skips initText. Type 99
		// fills pictures, music and video in one layout. Any other type matches no case and
		// returns convertView as it was passed in, without binding.
		switch (s.getType()) {
			case 0:
			case 1:
			case 3:
				convertView = getViewMayCache(convertView,
						R.layout.list_item_growpath_personal_picture);
				initText(convertView, position, data);
				initPicture(convertView, data);
				initPraiseAndComment(convertView, data, position, s);
				break;
			case 2:
			case 4:
				convertView = getViewMayCache(convertView,
						R.layout.list_item_growpath_personal_video);
				initText(convertView, position, data);
				initVideo(convertView, data);
				initPraiseAndComment(convertView, data, position, s);
				break;
			case 5:
			case 6:
				convertView = getViewMayCache(convertView,
						R.layout.list_item_growpath_personal_music);
				initText(convertView, position, data);
				initMusic(convertView, data);
				initPraiseAndComment(convertView, data, position, s);
				break;
			case 20:
				convertView = getViewMayCache(convertView,
						R.layout.list_item_growpath_personal_classroom);
				initText(convertView, position, data);
				initClassroomModel(convertView, position, data);
				initPraiseAndComment(convertView, data, position, s);
				break;
			case 40:
				convertView = getViewMayCache(convertView,
						R.layout.list_item_growpath_personal_promote);
				initPromoteModel(convertView, position, data);
				initPraiseAndComment(convertView, data, position, s);
				break;
			case 99:
				convertView = getViewMayCache(convertView,
						R.layout.list_item_growpath_personal_text_prcture_music_voide);
				initText(convertView, position, data);
				initPicture(convertView, data);
				initMusic(convertView, data);
				initVideo(convertView, data);
				initPraiseAndComment(convertView, data, position, s);
				break;
		}
		return convertView;
	}

	/**
	 * Reuses any view it is given without checking its layout, so the ListView must return views
	 * from the same layout; that depends on getItemViewType below.
	 */
	private View getViewMayCache(View view, int layoutResId) {
		if (view != null) {
			return view;
		}
		return mInflater.inflate(layoutResId, null);
	}

	/**
	 * text
	 */
	private void initText(View convertView, int position,
                          final SpaceGrowPath personal) {

		// 分享内容
		TextView tv_share_title = (TextView) convertView
				.findViewById(R.id.tv_share_title);

		ExpandableTextView tv_share_content = (ExpandableTextView) convertView
				.findViewById(R.id.tv_share_content);

		TextView expandable_text = (TextView) convertView
				.findViewById(R.id.expandable_text);
		ImageButton expand_collapse = (ImageButton) convertView
				.findViewById(R.id.expand_collapse);

		TextView tv_collection_source =(TextView) convertView
		.findViewById(R.id.tv_collection_source);


		// Builds the title from the category and the author name. For example, if that gives an
		// empty string and the item title is "Trip", the else branch shows "Trip".
		String schareTitle = AppUtil.getSchareTitle(personal.getCategory(),false,personal.getAuthorName(mPreferences));
		if (StringUtils.isEmpty(schareTitle) && StringUtils.isEmpty(personal.getTitle())) {
			// When both titles are empty, a grey label is shown only for a photo or video post
			// that has no text. Photo takes priority over video, and any other post hides the
			// title.
			if(!StringUtils.isEmpty(personal.getPhotoUrl()) && StringUtils.isEmpty(personal.getContext())){
				schareTitle = "发布图片";
				tv_share_title.setVisibility(View.VISIBLE);
				tv_share_title.setText(schareTitle);
				tv_share_title.setTextColor(mContext.getResources().getColor(R.color.common_color_999999));
			}else if(!StringUtils.isEmpty(personal.getVideoUrl()) && StringUtils.isEmpty(personal.getContext())){
				schareTitle = "发布视频";
				tv_share_title.setVisibility(View.VISIBLE);
				tv_share_title.setText(schareTitle);
				tv_share_title.setTextColor(mContext.getResources().getColor(R.color.common_color_999999));
			}else{
				tv_share_title.setVisibility(View.GONE);
			}
		} else {
			tv_share_title.setVisibility(View.VISIBLE);
			tv_share_title
					.setText(StringUtils.isEmpty(schareTitle) ? personal
							.getTitle() : schareTitle);

			tv_share_title.setTextColor(mContext.getResources().getColor(R.color.common_color_999999));
		}

		// Classroom posts hide the text body here, because initClassroomModel shows that content
		// on its card.
		if (personal.getCategory() == PublishCategory.CLASSROOM.getValue()) {
			tv_share_content.setVisibility(View.GONE);
			expand_collapse.setVisibility(View.GONE);
		} else {

			// Trimming makes whitespace-only text count as empty; getContext must not be null
			// here.
			if (StringUtils.isEmpty(personal.getContext().trim())) {
				tv_share_content.setVisibility(View.GONE);
				expand_collapse.setVisibility(View.GONE);
			} else {

				tv_share_content.setVisibility(View.VISIBLE);

				// Shows the text after ExpressionUtil conversion.
				tv_share_content.setText(ExpressionUtil.getExpression(mContext, personal.getContext(), false));

			}
		}
		
		// A non-empty target name marks a collected post and is shown after a fixed prefix;
		// otherwise the line is hidden.
		if (StringUtils.isEmpty(personal.getTargetTrueName()))
		{
			tv_collection_source.setVisibility(View.GONE);
		}
		else
		{
			tv_collection_source.setVisibility(View.VISIBLE);
			tv_collection_source.setText("收藏自："+personal.getTargetTrueName());
		}
		
		// The long press copies the raw text from getContext, not the converted text. Returning
		// false leaves the event unconsumed.
		expandable_text.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				AppUtil.showCopyDialog(mContext, v, personal.getContext());
				return false;
			}
		});

	}

	/**
	 * pic
	 */
	private void initPicture(View convertView, final SpaceGrowPath personal) {
		// Used by types 0, 1, 3 and 99.
		GrowPathCommonUtil.showPicture(convertView, mContext, personal);
	}

	/**
	 * voide
	 */
	private void initVideo(View convertView,
                           final SpaceGrowPath growpath) {
		// Video rows pass the shared player along with the item.
		GrowPathCommonUtil.showVoide(convertView, mContext, growpath,
				audioPlayer);
	}

	/**
	 * music
	 */
	private void initMusic(View convertView, final SpaceGrowPath personal) {
		// Music rows use the same player as video rows.
		GrowPathCommonUtil.showMusic(convertView, mContext, personal,
				audioPlayer);

	}

	/**
	 * classroom
	 * 
	 * @param view
	 * @param position
	 */
	private void initClassroomModel(View view, final int position,
                                    SpaceGrowPath s) {

		LinearLayout ll_classroom = (LinearLayout) view
				.findViewById(R.id.ll_classroom);

		ImageView iv_classroom_Img = (ImageView) view
				.findViewById(R.id.iv_classroom_Img);

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);

		// The image list is one comma-separated string, and only the first entry is shown. For
		// example, "a.jpg,b.jpg" loads a.jpg. getSecondClassInfo must not be null for this row
		// type.
		if (!StringUtils.isEmpty(s.getSecondClassInfo().getImgList())) {

			String[] imgUrl = s.getSecondClassInfo().getImgList().split(",");

			ImageLoader.getInstance().displayImage(imgUrl[0], iv_classroom_Img,
					ImageOptionsUtil.optImageTrendsSecondClass());
		} else {
			// Cancelling the pending load stops a request made for a recycled row from filling
			// this view later. The image is then cleared so only the placeholder background shows.
			ImageLoader.getInstance().cancelDisplayTask(iv_classroom_Img);
			iv_classroom_Img.setImageDrawable(null);
			iv_classroom_Img
					.setBackgroundResource(R.drawable.icon_growpath_classroom);
		}

		tv_title.setText(s.getSecondClassInfo().getTitle());
		// Empty classroom content is replaced by a fixed placeholder text.
		tv_content.setText(StringUtils.isEmpty(s.getSecondClassInfo()
				.getContext()) ? "暂无内容" : s.getSecondClassInfo().getContext());

		// A tap opens the post detail through the listener, using the position captured at bind
		// time.
		ll_classroom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onTimeLineListener != null) {
					onTimeLineListener.redirect(position, null,
							TimeLineRedirectEnum.REDIRECT_TRENDS_DETAIL);
				}
			}
		});

	}

	private void initPromoteModel(View view, final int position,
			SpaceGrowPath s) {

		TextView tv_share_title = (TextView) view
				.findViewById(R.id.tv_share_title);

		ExpandableTextView tv_share_content = (ExpandableTextView) view
				.findViewById(R.id.tv_share_content);

		TextView expandable_text = (TextView) view
				.findViewById(R.id.expandable_text);

		ImageButton expand_collapse = (ImageButton) view
				.findViewById(R.id.expand_collapse);

		LinearLayout ll_promote = (LinearLayout) view
				.findViewById(R.id.ll_promote);

		ImageView iv_promote_Img = (ImageView) view
				.findViewById(R.id.iv_promote_Img);

		TextView tv_promote_title = (TextView) view
				.findViewById(R.id.tv_promote_title);

		TextView tv_promote_desc = (TextView) view
				.findViewById(R.id.tv_promote_desc);

		LinearLayout ll_promote_user = (LinearLayout) view
				.findViewById(R.id.ll_promote_user);

		TextView tv_promote_name = (TextView) view
				.findViewById(R.id.tv_promote_name);

		View line_promote = view.findViewById(R.id.line_promote);

		ImageView iv_promote_videoflag = (ImageView) view
				.findViewById(R.id.iv_promote_videoflag);

		// The promotion row has three branches: synchronised classroom honours, the YOUER_CZDA
		// category, and shared courseware for every other category.
		if (s.getCategory() == PublishCategory.SYNC_CLASSROOM.getValue()) {
			tv_promote_name.setVisibility(View.VISIBLE);
			line_promote.setVisibility(View.VISIBLE);
			ll_promote_user.setVisibility(View.VISIBLE);
			ll_promote.setVisibility(View.VISIBLE);

			// With no classroom info, none of the card's fields are set in this bind.
			if (s.getSynClassroomInfo() != null) {

				ImageLoader.getInstance().displayImage(
						s.getSynClassroomInfo().getImageUrl(),
						iv_promote_Img,
						ImageOptionsUtil.optDefaultUserHead(s.getUserId()));

			tv_promote_title.setText(s.getSynClassroomInfo().getDescription());

			StringBuilder builder =new StringBuilder();

			// Joins the honoured users' names, each followed by a comma.
			for (ClassroomHonorUser honorUser : s.getSynClassroomInfo().getUserInfoList()) {

				builder.append(honorUser.getTruname()).append(",");
			}

			// Drops the trailing comma. For users A and B the builder holds "A,B," and names
			// becomes "A,B"; with no users the result is "". The count sentence below uses the
			// same list size, 2 in this example.
			String names = builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";

			String  comment = "这"+s.getSynClassroomInfo().getUserInfoList().size()+"位同学获得了此荣誉";

			AppUtil.setTextByHtml(mContext,tv_promote_name,names,comment);
			}

		} else if (s.getCategory() == PublishCategory.YOUER_CZDA.getValue()) {
			// This branch hides the divider and user block, then shows the video flag, the
			// description line and a title set to the category name.
			line_promote.setVisibility(View.GONE);

			ll_promote_user.setVisibility(View.GONE);

			iv_promote_videoflag.setVisibility(View.VISIBLE);
			tv_promote_desc.setVisibility(View.VISIBLE);
			tv_share_title.setVisibility(View.VISIBLE);

			tv_share_title.setText(PublishCategory.YOUER_CZDA.getName());

			tv_promote_title.setText("XXX分享了一个课件");
			tv_promote_desc.setText("10MB");

		} else {

			line_promote.setVisibility(View.GONE);
			ll_promote_user.setVisibility(View.GONE);
			// The courseware name becomes the row title; a missing info object or empty name hides
			// the title.
			if (s.getSharingCourseWareInfo() == null || StringUtils.isEmpty(s.getSharingCourseWareInfo().getName())) {
				tv_share_title.setVisibility(View.GONE);
			} else {
				tv_share_title.setVisibility(View.VISIBLE);
				tv_share_title.setText(s.getSharingCourseWareInfo().getName());
			}

			// Tag 1 shows the courseware as a card with its cover image, and a tap opens the
			// detail. Any other tag, or missing info, hides the card and shows the description as
			// the text body instead.
			if (s.getSharingCourseWareInfo() != null && s.getSharingCourseWareInfo().getTag() == 1) {

				tv_share_content.setVisibility(View.GONE);

				ll_promote.setVisibility(View.VISIBLE);

				if (s.getSharingCourseWareInfo() != null) {

					ImageLoader.getInstance().displayImage(
							s.getSharingCourseWareInfo().getConvImgUrl(),
							iv_promote_Img,
							ImageOptionsUtil.optImageSmall());
				}

				tv_promote_title.setText(s.getSharingCourseWareInfo().getName());

				ll_promote.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onTimeLineListener != null) {
							onTimeLineListener.redirect(position, null,
									TimeLineRedirectEnum.REDIRECT_TRENDS_DETAIL);
						}
					}
				});
			} else {

				// Without the card, the expand button stays hidden even when a description is
				// shown.
				ll_promote.setVisibility(View.GONE);

				if (s.getSharingCourseWareInfo() == null || StringUtils.isEmpty(s.getSharingCourseWareInfo().getDescription())) {
					tv_share_content.setVisibility(View.GONE);
					expand_collapse.setVisibility(View.GONE);

				} else {

					expand_collapse.setVisibility(View.GONE);

					tv_share_content.setVisibility(View.VISIBLE);
					tv_share_content.setText(ExpressionUtil.getExpression(
							mContext, s.getSharingCourseWareInfo()
									.getDescription(), false));

					expandable_text
							.setOnLongClickListener(new View.OnLongClickListener() {

								@Override
								public boolean onLongClick(View v) {
									AppUtil.showCopyDialog(mContext, v,
											s.getContext());
									return false;
								}
							});
				}

			}
		}

	}
	
	/**
	 * Fills the date header, time, like names, comment list and action controls for every row
	 * type. Each click listener captures this row's position and item at bind time.
	 */
	private void initPraiseAndComment(View convertView, final SpaceGrowPath personal, final int position,final GrowPathPersonalItem growPathPersonalItem) {
		// 分享日期
		final View shareLine = convertView.findViewById(R.id.share_line);
		final LinearLayout ll_share_data = (LinearLayout) convertView.findViewById(R.id.ll_share_data);
		final TextView tv_share_day = (TextView) convertView.findViewById(R.id.tv_share_day);
		final TextView tv_share_month = (TextView) convertView.findViewById(R.id.tv_share_month);
		final TextView tv_source = (TextView) convertView.findViewById(R.id.tv_source);
		
		final TextView tv_share_time = (TextView) convertView.findViewById(R.id.tv_share_time);
		final TextView tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
		
		final ImageView iv_share_pop = (ImageView) convertView.findViewById(R.id.iv_share_pop);
		final ImageView iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
		
		final LinearLayout ll_praisecomment = (LinearLayout) convertView.findViewById(R.id.ll_praisecomment);
		final TextView tv_praise = (TextView) convertView.findViewById(R.id.tv_praise);
		final View line = convertView.findViewById(R.id.line);
		final CustomListView listview = (CustomListView) convertView.findViewById(R.id.lv_comment);
		final View more_line = convertView.findViewById(R.id.more_line);
		final LinearLayout ll_more_comment = (LinearLayout) convertView.findViewById(R.id.ll_more_comment);
		final RatingBar mRatingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);

		
		// DateUtils.parse must return a usable date for getCreateDate, and the same value is
		// parsed again for the time line below.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateUtils.parse(personal.getCreateDate()));
		String shareDay = "";
		// Pads single-digit days with a leading zero: day 5 gives "05", while day 12 gives "12".
		if(calendar.get(Calendar.DAY_OF_MONTH) > 9){
			shareDay = calendar.get(Calendar.DAY_OF_MONTH) + "";
		} else {
			shareDay = "0" + calendar.get(Calendar.DAY_OF_MONTH);
		}
		// Calendar months start at 0, so March (2) becomes 3 before the month suffix is added.
		String shareMonth = (calendar.get(Calendar.MONTH) + 1) + "月";
		// The first row always shows the date header.
		if(position == 0){
			ll_share_data.setVisibility(View.VISIBLE);
			shareLine.setVisibility(View.VISIBLE);
		} else {
			// The header appears only when this row's date differs from the previous row's date. Rows
			// dated 5 March, 5 March and 4 March show headers on the first and third rows only. The
			// previous row's date is read on every bind, so the order in which rows are bound does not matter.
			Calendar previous = Calendar.getInstance();
			previous.setTime(DateUtils.parse(dataList.get(position - 1).getGrowPathPersonal().getCreateDate()));
			if((calendar.get(Calendar.DAY_OF_MONTH) != previous.get(Calendar.DAY_OF_MONTH)) || calendar.get(Calendar.MONTH) != previous.get(Calendar.MONTH)
					|| calendar.get(Calendar.YEAR) != previous.get(Calendar.YEAR)){
				ll_share_data.setVisibility(View.VISIBLE);
				shareLine.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the header's space in the row, unlike GONE.
				ll_share_data.setVisibility(View.INVISIBLE);
				shareLine.setVisibility(View.INVISIBLE);
			}
		}
		
		// The source line and rating bar are always hidden in this adapter.
		tv_source.setVisibility(View.GONE);
		mRatingBar.setVisibility(View.GONE);
		tv_share_day.setText(shareDay);
		tv_share_month.setText(shareMonth);
		tv_share_time.setText(DateUtils.format(DateUtils.parse(personal.getCreateDate()), "yyyy-MM-dd HH:mm"));
		
		// The like and comment block is hidden only when both lists are empty; the arrow below
		// follows the same rule.
		if(StringUtils.isEmpty(personal.getZanList()) && StringUtils.isEmpty(personal.getCommentList())){
			ll_praisecomment.setVisibility(View.GONE);
		}else{
			ll_praisecomment.setVisibility(View.VISIBLE);
		}
		if (!StringUtils.isEmpty(personal.getZanList()) && personal.getZanList().size() > 0) {
			tv_praise.setVisibility(View.VISIBLE);
			AppUtil.mergePraisesNames(mContext, tv_praise, personal.getZanList());
		} else {
			tv_praise.setVisibility(View.GONE);
		}
		// Creates a new comment adapter on every bind. The comment action below refreshes the one
		// captured here.
		TrendsCommentAdapter commentAdapter = new TrendsCommentAdapter(mContext, personal.getCommentList(), personal.getId(), personal.getCategory(), true, position, mPreferences, onTimeLineListener);
		listview.setAdapter(commentAdapter);
		if (!StringUtils.isEmpty(personal.getCommentList()) && personal.getCommentList().size() > 0) {
			listview.setVisibility(View.VISIBLE);
			// The "more comments" entry appears when the list holds 10 comments or more. With 9 it
			// stays hidden.
			if(personal.getCommentList().size() >= 10){
				more_line.setVisibility(View.VISIBLE);
				ll_more_comment.setVisibility(View.VISIBLE);
				ll_more_comment.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onTimeLineListener != null) {
							onTimeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_TRENDS_DETAIL);
						}
					}
				});
			} else {
				more_line.setVisibility(View.GONE);
				ll_more_comment.setVisibility(View.GONE);
			}
		} else {
			listview.setVisibility(View.GONE);
			more_line.setVisibility(View.GONE);
			ll_more_comment.setVisibility(View.GONE);
		}
		// The divider between likes and comments shows only when both lists have entries.
		if (!StringUtils.isEmpty(personal.getZanList()) && !StringUtils.isEmpty(personal.getCommentList())) {
			line.setVisibility(View.VISIBLE);
		} else {
			line.setVisibility(View.GONE);
		}
		if(StringUtils.isEmpty(personal.getZanList()) && StringUtils.isEmpty(personal.getCommentList())){
			iv_arrow.setVisibility(View.GONE);
		}else{
			iv_arrow.setVisibility(View.VISIBLE);
		}

		// Non-owners get INVISIBLE rather than GONE, so the button's space stays in the row.
		tv_delete.setVisibility(isMine ? View.VISIBLE : View.INVISIBLE);

		tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View V) {

				DialogUtil.doubleButtonDialog(mContext, "提示", "是否删除日志", new OnDialogListener() {

					@Override
					public void onSure() {

						// The listener is told before the entry is removed, so
						// dataList.get(position) still returns the deleted item at that moment.
						if (onTimeLineListener != null) {
							onTimeLineListener.delete(position);
						}

				// Removing the entry shifts every later row up by one. notifyDataSetChanged
				// rebinds those rows, so their listeners capture the new positions.
				dataList.remove(position);
				notifyDataSetChanged();

					}



					@Override
					public void onCancel() {
						
					}
				});
				
			}
		});

		iv_share_pop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// "1" marks a post the viewer already liked. The popup always lists the like item
				// at index 0 and comment at index 1, with share at index 2 only for the owner on
				// the parent client.
				String praiseUserIds = personal.getIsZan();

				final List<OperatePopItem> operatePopItems = new ArrayList<OperatePopItem>();

				operatePopItems.add("1".equals(praiseUserIds) ? OperatePopItem.PRAISED : OperatePopItem.UNPRAISE);

				operatePopItems.add(OperatePopItem.COMMENT);

				if (isMine && isParentClient) {
					operatePopItems.add(OperatePopItem.SHARE);
				}

				ShowPopWinUtil.showOperatePop(mContext, v, operatePopItems, new MyPopupWindow.OnclickListner() {
					@Override
					public void onClick(int index) {
						// The fast-click check and network check run before any action. With no
						// network, only a toast is shown.
						if (!FastClickUtils.isFastClick()) {
							final OperatePopItem operatePopItem = operatePopItems.get(index);

							if (!AppUtils.isNetworkConnected(mContext)) {
								ToastUtils.show(mContext, mContext.getString(R.string.network_not_connected), false);
								return;
							}
							// Items are matched by getName, not by identity.
							if (operatePopItem.getName().equals(OperatePopItem.SHARE.getName())) {
								if (onTimeLineListener != null) {
									onTimeLineListener.share(position, 1);
								}
							} else if (operatePopItem.getName().equals(OperatePopItem.COMMENT.getName())) {

								AppUtil.showInputBoxDialog(new OnDialogListener() {
									@Override
									public void onSure(String content) {
										// Adds the comment locally at the top, with the login
										// user's id, name and trimmed text, then refreshes both
										// adapters. The request sends the untrimmed content and an
										// empty target user id. getCommentList must not be null
										// here.
										List<Comment> data = personal.getCommentList();
									    Comment c = new Comment();
										c.setUserId(loginUser.getUserId());
										c.setTrueName(loginUser.getTrueName());
										c.setContext(content.trim());
										data.add(0, c);
										personal.setCommentList(data);
										commentAdapter.notifyDataSetChanged();
										notifyDataSetChanged();

										// The category sent with the request is mapped through
										// AppUtil.getCategory, not the raw category value.
										JSONObject paramMap = new JSONObject();
										paramMap.put("target", personal.getId());
										paramMap.put("content", content);
										paramMap.put("targetuserid", "");
										paramMap.put("category", AppUtil.getCategory(personal.getCategory()));
										if (onTimeLineListener != null) {
											onTimeLineListener.commentAdd(position, 0,paramMap);
										}
									}

									@Override
									public void onSure() {

									}

									@Override
									public void onCancel() {

									}

								}, mContext);

							} else {

								// Records the like state before any change: 0 if not liked, 1 if
								// liked. Only an unliked post is changed locally; the listener is
								// called in both cases.
								int preState = personal.isPraise() ? 1 : 0;

								if (!personal.isPraise()) { // 点赞
									personal.setIsZan("1");

									List<GrowPathLike> data = personal.getZanList();
									GrowPathLike zanData = new GrowPathLike();
									zanData.setTrueName(loginUser.getTrueName());
									data.add(0, zanData);
									
									personal.setZanList(data);
									
									// The first like makes the list non-empty, so a full refresh
									// is needed to reveal the hidden like block. With two or more
									// likes, only the names in the existing text view are
									// rewritten.
									if(data.size() == 1){
										notifyDataSetChanged();
									} else {
										AppUtil.mergePraisesNames(mContext, tv_praise, data);
									}
								}

								if (onTimeLineListener != null) {
									onTimeLineListener.praise(position, preState);
								}
							}
						}
					}
				});
			}
		});

	}

	@Override
	public int getViewTypeCount() {
		// Must be greater than every value getCacheType returns. The ListView requires view types
		// from 0 to this count minus one.
		return GrowPathPersonalItem.getCacheTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		GrowPathPersonalItem growPathPersonalItem = dataList.get(position);
		// Rows with the same cache type reuse each other's views in getViewMayCache, so each type
		// must map to a single layout.
		return growPathPersonalItem.getCacheType();
	}



	/**
	 * Can be called after rows are bound, because every listener reads this field when clicked,
	 * not at bind time.
	 */
	public void setOnTimeLineListener(OnTimeLineListener onTimeLineListener) {
		this.onTimeLineListener = onTimeLineListener;
	}

}
