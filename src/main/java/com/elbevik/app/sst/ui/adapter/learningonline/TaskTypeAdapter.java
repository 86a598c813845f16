/*
 * Shows and edits the attachments of one task, as a grid of cells whose layout and limits depend
 * on the kind set through setTaskType. Kind 1 holds one course entry, kind 2 up to nine images,
 * kind 3 one recording, and kind 4 up to eight courseware items. getCount adds a trailing add cell
 * while the list is under its cap. getView binds either that add cell or an item, and wires delete
 * buttons that change the caller's list in place. Add taps open a chooser when the list is empty,
 * or the matching picker otherwise. Each picker is started for a result, so the host activity gets
 * the picks back in onActivityResult.
 */
package com.elbevik.app.sst.ui.adapter.learningonline;

import com.elbevik.app.sst.common.helper.CommonHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.common.c.p;
import com.elbevik.app.sst.common.e.aa;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.childclassroom.model.CourseInfo;
import com.elbevik.app.sst.model.learningonline.TaskType;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.ui.activity.common.SSTVideoSelectorAct;
import com.elbevik.app.sst.ui.activity.learningonline.CourseDetailsAct;
import com.elbevik.app.sst.ui.activity.learningonline.CoursewareAct;

import java.util.ArrayList;
import java.util.List;

public class TaskTypeAdapter extends BaseAdapter {
	Activity activity;
	/**
	 * Held by reference, so removals from delete clicks and the clear in buttonDialog change the
	 * caller's list directly.
	 */
	List<TaskType> taskList;
	/**
	 * Picks the count rule and the cell layout. Any value other than 1 to 4, including the default
	 * 0, gives a count equal to the list size.
	 */
	private int taskType;
	/**
	 * May be null, in which case goCoursewareAct sends an empty course id.
	 */
	CourseInfo courseInfo;

	public TaskTypeAdapter(Activity activity, List<TaskType> taskList) {
		this.activity = activity;
		this.taskList = taskList;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public void setCourseInfo(CourseInfo courseInfo) {
		this.courseInfo = courseInfo;
	}

	/**
	 * Example: kind 2 with 3 images gives 4 cells, the last being the add cell, while 9 images
	 * gives 9. Kinds 1 and 3 show an add cell only when the list is empty.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (taskType == 1 && taskList.size() == 0) {
			count = taskList.size() + 1;
		} else if (taskType == 2 && taskList.size() < 9) {
			count = taskList.size() + 1;
		} else if (taskType == 3 && taskList.size() == 0) {
			count = taskList.size() + 1;
		} else if (taskType == 4 && taskList.size() < 8) {
			count = taskList.size() + 1;
		} else {
			count = taskList.size();
		}
		return count;
	}

	/**
	 * Both item lookups return fixed values, so callers must read taskList themselves.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A fresh layout is inflated on every call and the recycled view is ignored, so each listener
	 * always captures the current index.
	 */
	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int index, View view, ViewGroup viewGroup) {
		ImageView img_media;
		ImageView img_close;
		switch (taskType) {
		case 1:// 微课
			view = View.inflate(activity, R.layout.item_task_microcourse, null);
			img_media = (ImageView) view.findViewById(R.id.img_media);
			img_close = (ImageView) view.findViewById(R.id.img_close);
			LinearLayout lin_close = (LinearLayout) view.findViewById(R.id.lin_close);
			// With an empty list, position 0 is the add cell: the placeholder icon is shown and
			// both close controls are hidden.
			if (taskList.size() == 0) {
				img_close.setVisibility(View.GONE);
				lin_close.setVisibility(View.GONE);
				img_media.setImageResource(R.drawable.ic_module_learn_addmore_20);
				img_media.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						buttonDialog();
					}
				});
			} else {
				TaskType taskType = taskList.get(index);
				ImageLoader.getInstance().displayImage(taskType.getImgUrl(), img_media, ImageOptionsUtil.optImageBig());
				// Tapping this area reopens the kind chooser rather than deleting, and any choice
				// there clears the list.
				lin_close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						buttonDialog();
					}
				});
				img_media.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, CourseDetailsAct.class);
						intent.putExtra("fromType", 1);
						intent.putExtra("courseInfo", courseInfo);
						activity.startActivityForResult(intent, 54);
					}
				});
			}
			// Removes the item at the index captured at bind time. notifyDataSetChanged then
			// rebinds every cell, so later positions get their new indices.
			img_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					taskList.remove(index);
					notifyDataSetChanged();
				}
			});
			break;
		case 2:// 图片
			view = View.inflate(activity, R.layout.item_task_image, null);
			img_media = (ImageView) view.findViewById(R.id.img_task_image);
			img_close = (ImageView) view.findViewById(R.id.img_task_image_close);
			// The add cell is the position equal to the list size, shown only below nine. With 3
			// images, index 3 is the add cell.
			if (taskList.size() < 9 && taskList.size() == index) {
				ImageLoader.getInstance().displayImage(img_media);
				img_media.setImageResource(R.drawable.ic_module_learn_addmore_27);
				img_close.setVisibility(View.GONE);
				img_media.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// An empty list lets the user choose a kind first. Otherwise the photo
						// selector opens with the current picks.
						if (taskList.size() == 0) {
							buttonDialog();
						} else {
							goPhotoSelAct();
						}
					}
				});
			} else {
				String imageUrl = taskList.get(index).getImgUrl();
				imageUrl = !StringUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http") ? "file://" + imageUrl : imageUrl;
				img_close.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(imageUrl, img_media, u_2.k());
			}
			img_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					taskList.remove(index);
					notifyDataSetChanged();
				}
			});
			break;
		case 3:// 录制视频
			view = View.inflate(activity, R.layout.item_task_recording, null);
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			ImageView img_size = (ImageView) view.findViewById(R.id.img_size);
			final ImageView img_play = (ImageView) view.findViewById(R.id.img_play);
			ImageView img_delete = (ImageView) view.findViewById(R.id.img_delete);
			if (taskList.size() == 0) {
				img_play.setVisibility(View.GONE);
				tv_time.setVisibility(View.GONE);
				img_delete.setVisibility(View.GONE);
				img_size.setImageResource(R.drawable.ic_module_learn_addmore_20);
				img_size.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						buttonDialog();
					}
				});
			} else {
				TaskType taskType = taskList.get(index);
				// Integer division drops the remainder, so a length of 2500 is shown as 2.
				tv_time.setText(taskType.getTimeLength() / 1000 + "”");
				final String voideUrl = taskType.getVoideUrl();

				// When there is no image URL, the recording's own path is used for the thumbnail,
				// then given a file scheme by the same rule as images.
				final String imageUrl = StringUtils.isEmpty(taskType.getImgUrl()) ? taskType.getVoideUrl() : taskType.getImgUrl();
				final String ImageUrl2 = !StringUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http") ? "file://" + imageUrl : imageUrl;
				ImageLoader.getInstance().displayImage(ImageUrl2, img_size, ImageOptionsUtil.optImageBig());
				img_play.setBackgroundResource(R.drawable.ic_audio_play_pause_anim);
				img_play.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						com.elbevik.android.common.c.p.c(activity, voideUrl);
					}

				});
			}
			img_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					taskList.remove(index);
					notifyDataSetChanged();
				}
			});
			break;
		case 4:// 课件
			view = View.inflate(activity, R.layout.item_task_courseware, null);
			img_media = (ImageView) view.findViewById(R.id.img_courseware);
			img_close = (ImageView) view.findViewById(R.id.img_courseware_close);
			LinearLayout lin_color = (LinearLayout) view.findViewById(R.id.lin_color);
			final TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
			// Same add-cell rule as images, but capped at eight items.
			if (taskList.size() < 8 && taskList.size() == index) {
				ImageLoader.getInstance().displayImage(img_media);
				img_media.setImageResource(R.drawable.ic_module_learn_addmore_20);
				img_close.setVisibility(View.GONE);
				lin_color.setVisibility(View.GONE);
				img_media.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// From here the courseware screen is opened with isLeft false. The chooser
						// path opens it with true.
						if (taskList.size() == 0) {
							buttonDialog();
						} else {
							goCoursewareAct(false);
						}
					}
				});
			} else {
				TaskType taskType = taskList.get(index);
				String imageUrl = taskType.getImgUrl();
				imageUrl = !StringUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http") ? "file://" + imageUrl : imageUrl;
				img_close.setVisibility(View.VISIBLE);
				lin_color.setVisibility(View.VISIBLE);
				tv_type.setText(taskType.getName());
				ImageLoader.getInstance().displayImage(imageUrl, img_media, ImageOptionsUtil.optImageBig());
			}
			img_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					taskList.remove(index);
					notifyDataSetChanged();
				}
			});
			break;
		default:
			break;
		}
		return view;
	}

	/**
	 * Offers four options; the switch below maps ids 0 to 3 to the four pickers in the same order
	 * the options are added.
	 */
	final void buttonDialog() {
		List<SendPopItem> ems = new ArrayList<SendPopItem>();
		ems.add(SendPopItem.PHOTO);
		ems.add(SendPopItem.VIDEO);
		ems.add(SendPopItem.COURSE);
		ems.add(SendPopItem.LOCALVIDEO);
		aa.a(activity, ems, new p() {
			@Override
			public void onClick(int id) {
				// Runs before the switch for any id, so the items of the previous kind are dropped
				// even if the id matches no case. taskType is not changed here.
				taskList.clear();
				switch (id) {
				case 0:// 图片
					goPhotoSelAct();
					break;
				case 1:// 录音、录制视屏
					goMediaRecorderAct();
					break;
				case 2:// 课件
					goCoursewareAct(true);
					break;
				case 3:// 本地视频
					goLocalVideo();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Current paths go in as default_list so the selector can show them as already picked. The
	 * limit of nine matches the image cap in getCount, and the result comes back under request
	 * code 4.
	 */
	final void goPhotoSelAct() {
		ArrayList<String> imageList = new ArrayList<String>();
		for (TaskType taskType : taskList) {
			imageList.add(taskType.getImgUrl());
		}
		Intent intent = new Intent(activity, SSTImageSelectorAct.class);
		intent.putExtra("show_camera", true);
		intent.putExtra("max_select_count", 9);
		intent.putExtra("select_count_mode", 1);
		intent.putExtra("edit_image", true);
		intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
		intent.putStringArrayListExtra("default_list", imageList);
		activity.startActivityForResult(intent, 4);
	}

	final void goMediaRecorderAct() {// 录音、录制视屏
		// Request code 6 is handed to the recording helper for the result callback.
		CommonHelper.recordVideo(activity, 6);
	}

	/**
	 * selectCount tells the screen how many items are already held. Request code 54 is also used
	 * by the course-details launch, so the host's result handler sees the same code for both.
	 */
	final void goCoursewareAct(boolean isLeft) {// 选择课件
		Intent intent = new Intent(activity, CoursewareAct.class);
		intent.putExtra("courseId", courseInfo == null ? "" : courseInfo.getId());
		intent.putExtra("selectCount", taskList.size());
		intent.putExtra("isLeft", isLeft);
		activity.startActivityForResult(intent, 54);
	}

	/**
	 * Single selection with a size limit passed as expectSize; the result returns under request
	 * code 7.
	 */
	final void goLocalVideo() {// 本地视频
		Intent intent = new Intent(activity, SSTVideoSelectorAct.class);
		intent.putExtra("isMultiSelect", false);
		intent.putExtra("expectSize", 15728640l);
		activity.startActivityForResult(intent, 7);
	}
}
