/*
 * Feeds course thumbnails, one per CourseInfo, into a list view and marks the course whose id
 * equals the courseId passed in. The list is held here rather than handed to the base class, so
 * callers must go through setDataList, which also refreshes the view. getCount reports zero until
 * a list is set. Tapping a thumbnail opens the course details screen for that course.
 */
package com.elbevik.app.sst.module.onlinelearning.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.childclassroom.model.CourseInfo;
import com.elbevik.app.sst.module.childclassroom.view.activity.YouErCourseDetailsAct;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CourseListAdapter extends BaseAppAdapter<CourseInfo> {
    private List<CourseInfo> dataList;
    private String courseId;

    public CourseListAdapter(Context context,String courseId) {
        super(context);
        this.courseId=courseId;
    }

    /**
     * Keeps the caller's list reference and calls notifyDataSetChanged, so the view asks getCount
     * again and rebuilds its rows.
     */
    public void setDataList(List<CourseInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public List<CourseInfo> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_course_photo;
    }

    @Override
    public void onInitView(View view, int position) {
        ImageView img = (ImageView) get(view, R.id.course_image);
        ImageView imgSelect = (ImageView) get(view, R.id.course_select);
        final CourseInfo courseInfo;
        if(dataList!=null){
            courseInfo=dataList.get(position);
            ImageLoader.getInstance().displayImage(courseInfo.getPics(), img, ImageOptionsUtil.optImageAd());
            // courseId is the receiver of equals, so only a row whose id matches shows the marker.
            // Every other row sets the marker to GONE, so it takes no space.
            if (courseId.equals(courseInfo.getId())) {
                imgSelect.setVisibility(View.VISIBLE);
            } else {
                imgSelect.setVisibility(View.GONE);
            }
        }else{
            courseInfo=null;
        }

        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The screen is started from the hosting Activity with request code 83 and
                // fromType 2, so the result arrives in that Activity's onActivityResult. This cast
                // needs context to be an Activity.
                Intent intent=new Intent(context,YouErCourseDetailsAct.class);
                intent.putExtra("fromType",2);
                intent.putExtra("courseInfo",courseInfo);
                ((Activity) context).startActivityForResult(intent,83);
            }
        });

    }

}
