/*
 * Binds each AttendanceHome record to a list row that shows the avatar, the name, a role icon
 * picked from attendanceType, and a vertical stack of that person's attendance log entries.
 * onInitView fills the fixed row views, then calls addLogItem once per LogList. addLogItem
 * inflates one child view per entry and picks an image, video or time-only layout from the entry's
 * media type code. Pictures and video controls depend on the person's kqState. The play button
 * also depends on synDate, which is set from outside and is read by showPlayBtn.
 */
package com.elbevik.app.sst.module.attendance.view.adapter;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.widget.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.constant.enums.AttendanceMediaType;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.widget.UnderLineLinearLayout;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.UserRuleLogic;
import com.elbevik.app.sst.module.attendance.model.AttendanceHome;
import com.elbevik.app.sst.module.attendance.model.LogList;
import com.elbevik.app.sst.leave.view.activity.AttendanceVideoPlayerAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AttendanceTeacherListAdapter extends BaseAppAdapter<AttendanceHome> {

	/**
	 * Picks the role icon: 1 shows the teacher icon and any other value shows the student icon.
	 */
	private int attendanceType;
	/**
	 * Built once and shared by every log picture load, unlike the avatar options, which are built
	 * per row from the user code.
	 */
	private final DisplayImageOptions imgOptions;
	/**
	 * Reference date string that showPlayBtn measures each log's card time against; it stays null
	 * until setSynDate is called.
	 */
	private String synDate;

	public AttendanceTeacherListAdapter(Context context,
										List<AttendanceHome> dataList, int attendanceType) {
		super(context, dataList);
		this.attendanceType = attendanceType;
		this.imgOptions = ImageOptionsUtil.optImageBigNoLoading();
	}

	@Override
	public int getContentView(int position) {
		return R.layout.list_item_teacher_list;
	}

	/**
	 * Fills one row from the item at position; the log child views are inflated anew on every bind
	 * rather than reused.
	 */
	@Override
	public void onInitView(View view, int position) {

		CircleImageView ivHead = get(view, R.id.iv_head);
		TextView tvName = get(view, R.id.tv_name);
		ImageView ivRole = get(view, R.id.iv_role);
		ImageView ivState = get(view, R.id.iv_state);
		UnderLineLinearLayout underlineLayout = get(view,R.id.underline_layout);
		

		AttendanceHome data = getItem(position);
		String headURI = data.getAvatar();

		// If the image loader throws, the row falls back to the bundled teacher head drawable
		// instead of failing the whole bind.
		try {
			ImageLoader.getInstance().displayImage(headURI, ivHead, ImageOptionsUtil.optDefaultUserHead(data.getUserCode()));
		} catch (Exception e) {
			ivHead.setImageResource(R.drawable.circle_head_teacher);
		}

		tvName.setText(data.getTrueName());

		ivRole.setImageResource(attendanceType == 1 ? R.drawable.icon_teacher
				: R.drawable.icon_student);

		List<LogList> logs = data.getLogList();

		if (logs != null && logs.size() >0) {
			// Clearing first matters because the row view may be recycled; without it, entries
			// would pile up on every rebind.
			underlineLayout.removeAllViews();

			underlineLayout.setVisibility(View.VISIBLE);
			for (LogList logList : logs ) {
				addLogItem(logList,data.getKqState(),underlineLayout);
				
			}
		} else {
			// With a null or empty log list the container is hidden but not cleared, so any older
			// children stay attached but invisible.
			underlineLayout.setVisibility(View.GONE);
		}
		
		
	}

	/**
	 * Inflates one log entry into the container. The media type string is parsed with a fallback
	 * of 0 and compared with the AttendanceMediaType values. IMAGE gets a time and a tappable
	 * picture, VIDEO_ONE or VIDEO_TWO get a time, a temperature and a play button, and any other
	 * value gets only the time. Any exception while building an entry is caught, so that entry is
	 * left out and onInitView's loop moves on to the next one.
	 */
	private void addLogItem(final LogList currentLog,  int mKqState, UnderLineLinearLayout underlineLayout) {
		try {
			int mediaType = StringUtils.toInt(currentLog.getKaoqingType(),
					0);
			// Media is shown only when UserRuleLogic reports the kqState as not active; this one
			// flag gates both the picture block and the video block.
			boolean isShowPicOrVideo = !UserRuleLogic
					.isActiveKQStateByUser(mKqState) ? true : false;
			
			if (mediaType == AttendanceMediaType.IMAGE.getValue()) {
				
				View view = LayoutInflater.from(context).inflate(R.layout.list_item_teacher_log_image_item, underlineLayout, false);
				TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
				ImageView ivImage = (ImageView) view.findViewById(R.id.iv_attendance_pic);
				// Each entry view is freshly inflated, so the default colour needs no reset; only
				// a nonzero error type switches to the error colour.
				if (currentLog.getErrType() != 0) {
					tvTime.setTextColor(context.getResources().getColor(R.color.attendance_error_time_color));
				}
				tvTime.setText(currentLog.getCardDayTime());
				if (isShowPicOrVideo) {
					// The viewer takes a list and a start index, so the single URL is wrapped in a
					// one-item list and opened at index 0; the click requires context to be an
					// Activity or the cast throws.
					final List<String> imageUrls = new ArrayList<>();
					ivImage.setVisibility(View.VISIBLE);
					String imageURI = currentLog.getVideoOrImgUrl();
					imageUrls.add(imageURI);
					ivImage.setTag(imageURI);
					ImageLoader.getInstance().displayImage(imageURI, ivImage,
							imgOptions);
					ivImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							SSTPhotoViewAct.start((Activity) context, "", null, (ArrayList<String>) imageUrls, 0, true, false);
						}
					});
				} else {
					ivImage.setVisibility(View.GONE);
				}
				
				
				underlineLayout.addView(view);
				
			} else if (mediaType == AttendanceMediaType.VIDEO_ONE.getValue()
					|| mediaType == AttendanceMediaType.VIDEO_TWO.getValue()) {

				View view = LayoutInflater.from(context).inflate(R.layout.list_item_teacher_log_video_item, underlineLayout, false);
				LinearLayout attendanceLayout= (LinearLayout) view.findViewById(R.id.ll_attendance);
				Button btnPlay= (Button) view.findViewById(R.id.btn_attendance_play);
				TextView tvTemperature = (TextView) view.findViewById(R.id.tv_attendance_temperature);
				TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
				if (currentLog.getErrType() != 0) {
					tvTime.setTextColor(context.getResources().getColor(R.color.attendance_error_time_color));
				}
				tvTime.setText(currentLog.getCardDayTime());
				if (isShowPicOrVideo) {
					attendanceLayout.setVisibility(View.VISIBLE);
					if (!StringUtils.isEmpty(currentLog.getStrTemperature())) {
						tvTemperature.setText(currentLog.getStrTemperature());
						tvTemperature.setVisibility(View.VISIBLE);
					} else {
						tvTemperature.setVisibility(View.GONE);
					}
					// Shown only when showPlayBtn finds the card time inside the allowed window,
					// while the click listener below is attached either way.
					btnPlay.setVisibility(isShowPicOrVideo && showPlayBtn(currentLog.getCardDayTime()) ? View.VISIBLE : View.GONE);
					btnPlay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// The player needs the device id and the unix time; if either is
							// empty, a toast is shown and nothing starts. Sign 0 is sent as the in
							// marker and any other sign as the out marker, and exceptions while
							// building or starting the intent are caught.
							try {
								String deviceID = currentLog.getMathId();
								boolean isIn = currentLog.getSign() == 0 ? true: false;
								String time = currentLog.getUnixTime();

								if (StringUtils.isEmpty(deviceID) || StringUtils.isEmpty(time)) {
									ToastUtils.show(context,"参数错误，无法播放，请联系管理员",false);
									return;
								}
								Intent intent = new Intent(context, AttendanceVideoPlayerAct.class);
								intent.putExtra("deviceid", deviceID);
								intent.putExtra("door", isIn ? "入" : "出");
								intent.putExtra("time", time);
								context.startActivity(intent);
							} catch (Exception e) {
							}

						}
					});
				} else {
					attendanceLayout.setVisibility(View.GONE);
				}
				underlineLayout.addView(view);
			} else {
				// Fallback for unrecognised media types: the image layout with the picture always
				// hidden.
				View view = LayoutInflater.from(context).inflate(R.layout.list_item_teacher_log_image_item, underlineLayout, false);
				TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
				ImageView ivImage = (ImageView) view.findViewById(R.id.iv_attendance_pic);
				if (currentLog.getErrType() != 0) {
					tvTime.setTextColor(context.getResources().getColor(R.color.attendance_error_time_color));
				}
				tvTime.setText(currentLog.getCardDayTime());
				ivImage.setVisibility(View.GONE);
				underlineLayout.addView(view);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * True when DateUtils.diffHours between the card time and synDate is at most the cached view
	 * days times 24. For example, 3 days gives a 72 hour limit, so 50 hours yields true and 80
	 * yields false. Any exception, such as a parse failure, leaves it false.
	 */
	private boolean showPlayBtn(String cardtime) {
		boolean flag = false;
		try {
			int offHours = DateUtils.diffHours(DateUtils.parse(cardtime),DateUtils.parse(synDate));
			if (offHours <= AccountCache.getKaoqingViewDay(context)*24) {
				flag=true;
			}
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * Only rows bound after this call use the new value; visible rows change once the list is
	 * refreshed.
	 */
	public void setAttendanceType(int attendanceType) {
		this.attendanceType = attendanceType;
	}

	public String getSynDate() {
		return synDate;
	}

	public void setSynDate(String synDate) {
		this.synDate = synDate;
	}

}
