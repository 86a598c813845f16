/*
 * Builds rows of monthly course recommendations. Each Course row gets a title built from its month
 * and grade name, plus a vertical stack of image frames, one for each CourseInfo in its list. The
 * frame whose id matches the courseId given at construction is darkened and marked with a centred
 * selected icon. Tapping any image starts CourseDetailsAct for a result, so the adapter's context
 * must be an Activity.
 */
package com.elbevik.app.sst.ui.adapter.learningonline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.model.learningonline.Course;
import com.elbevik.app.sst.module.childclassroom.model.CourseInfo;
import com.elbevik.app.sst.ui.activity.learningonline.CourseDetailsAct;

import java.util.List;

public class CourseAdapter extends BaseAppAdapter<Course> {
	/**
	 * Id of the chosen course. It is compared against every CourseInfo id by calling equals on it,
	 * so it must not be null.
	 */
	private String courseId;

	public CourseAdapter(Context context, List<Course> items, String courseId) {
		super(context, items);
		this.courseId = courseId;
	}

	@Override
	public int getContentView(int position) {
		return R.layout.lo_item_course;
	}

	@Override
	public void onInitView(View convertView, int position) {
		TextView titleTextView = get(convertView, R.id.title_name_tv);
		LinearLayout recommendLayout = get(convertView, R.id.recommend_layout);
		Course course = getItem(position);

		titleTextView.setText(course.getMonth() + "月" + course.getGradeName() + "推荐");
		createCourseView(recommendLayout, course.getKechengList());
	}

	private void createCourseView(LinearLayout recommendLayout, List<CourseInfo> courseInfos) {
		// A recycled row still holds the frames of the Course it showed before, so they are
		// cleared before the stack is rebuilt.
		recommendLayout.removeAllViews();
		for (CourseInfo courseInfo : courseInfos) {
			createCourseFrame(recommendLayout, courseInfo);
		}
	}

	private void createCourseFrame(LinearLayout recommendLayout, CourseInfo courseInfo) {
		FrameLayout frameLayout;
		LayoutParams params;
		int width = LayoutParams.MATCH_PARENT;

		// The cast requires an Activity context. Each frame's height is one sixth of the value k.b
		// returns, and frames are spaced by a 20-pixel bottom margin.
		int height = k.b((Activity) context) / 6;
		params = new LayoutParams(width, height);
		frameLayout = new FrameLayout(context);
		params.bottomMargin = 20;
		frameLayout.setLayoutParams(params);
		createCourseImg(frameLayout, courseInfo);
		recommendLayout.addView(frameLayout);
	}

	private void createCourseImg(FrameLayout frameLayout, final CourseInfo courseInfo) {
		ImageView courseImg = new ImageView(context);
		FrameLayout.LayoutParams imgParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		courseImg.setLayoutParams(imgParam);
		ImageLoader.getInstance().displayImage(courseInfo.getPics(), courseImg, ImageOptionsUtil.optDefaultUserHead());
		frameLayout.addView(courseImg);
		// Calling equals on courseId means a null CourseInfo id simply fails to match.
		if (courseId.equals(courseInfo.getId())) {
			createCourseSel(frameLayout);
			// The ARGB colour has alpha CC (204 of 255), so the grey tint strongly darkens the
			// chosen course beneath its marker. The other images get colour 0, which is fully
			// transparent.
			courseImg.setColorFilter(Color.parseColor("#CC666666"));
		} else {
			courseImg.setColorFilter(0);
		}

		courseImg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				goCourseDetails(courseInfo);
			}
		});
	}

	private void createCourseSel(FrameLayout frameLayout) {
		ImageView courseSelImg;
		FrameLayout.LayoutParams imgParam;
		imgParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		courseSelImg = new ImageView(context);
		imgParam.gravity = Gravity.CENTER;
		courseSelImg.setLayoutParams(imgParam);
		courseSelImg.setImageResource(R.drawable.lo_selected);
		frameLayout.addView(courseSelImg);
	}

	final void goCourseDetails(CourseInfo courseInfo) {
		Intent courseDetailsIntent = new Intent(context, CourseDetailsAct.class);
		// The detail screen receives fromType 2 and the CourseInfo. Request code 54 comes back to
		// the host Activity's onActivityResult.
		courseDetailsIntent.putExtra("fromType", 2);
		courseDetailsIntent.putExtra("courseInfo", courseInfo);
		((Activity) context).startActivityForResult(courseDetailsIntent, 54);
	}

}
