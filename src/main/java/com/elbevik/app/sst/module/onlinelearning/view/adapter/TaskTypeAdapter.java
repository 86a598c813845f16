/*
 * Builds the attachment grid for composing a task, where taskType picks the kind: course (1),
 * images (2), video (3) or courseware (4). getCount adds a trailing add cell while there is room,
 * and getView draws either that cell or a filled one for the current kind. Tapping add on an empty
 * grid opens a chooser that clears the list and starts a picker screen. Results come back to the
 * hosting Activity under request codes 4, 6, 7 or 83. Close buttons remove entries from the shared
 * list in place.
 */
package com.elbevik.app.sst.module.onlinelearning.view.adapter;

import com.elbevik.app.library.video.activity.VideoPlayerAct;

import com.elbevik.app.sst.common.helper.CommonHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.app.core.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.ShowPopWinUtil;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.common.view.activity.SSTVideoSelectorAct;
import com.elbevik.app.sst.module.childclassroom.model.CourseInfo;
import com.elbevik.app.sst.homework.enums.TaskType;
import com.elbevik.app.sst.module.onlinelearning.view.activity.CourseDetailsAct;
import com.elbevik.app.sst.module.onlinelearning.view.activity.CoursewareAct;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskTypeAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Shared with callers through getTaskList and changed in place by close buttons and the
     * chooser, so outside holders see removals and clears.
     */
    private List<TaskType> taskList;
    /**
     * Thumbnail options for the image grid; the other kinds use optImageBig on each call.
     */
    private DisplayImageOptions opt;
    /**
     * Kind of attachment, matching the case labels in getView; the default 0 matches no case.
     */
    private int taskType;
    /**
     * Course sent to the details and courseware screens, kept apart from the taskList entries.
     */
    private CourseInfo courseInfo;

    public TaskTypeAdapter(Activity activity, List<TaskType> taskList) {
        this.activity = activity;
        this.taskList = taskList;
        opt = ImageOptionsUtil.optImageSmall();
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setCourseInfo(CourseInfo courseInfo){
        this.courseInfo=courseInfo;
    }

    @Override
    public int getCount() {
        // Adds one add cell when there is room. Course and video hold a single item, so their add
        // cell shows only when the list is empty. Images allow up to 9 and courseware up to 8. For
        // example, 3 images give 4 cells with the add cell at position 3, while 9 images give 9
        // cells and no add cell.
        if (taskType == 1 && taskList.size()==0) {
            return taskList.size()+1;
        } else if (taskType == 2 && taskList.size() < 9){
            return taskList.size() + 1;
        } else if (taskType == 3 && taskList.size() == 0) {
            return taskList.size() + 1;
        } else if (taskType == 4 && taskList.size() < 8) {
            return taskList.size() + 1;
        }
        return taskList.size();
    }

    @Override
    public Object getItem(int position) {
        // getView reads taskList directly, so these return null and 0 instead of looking anything
        // up.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public List<TaskType> getTaskList(){
        return taskList;
    }

    /**
     * A fresh row is inflated on every call and convertView is ignored, which is why the recycling
     * lint warning is suppressed. Listeners capture position, so each row acts on the entry it was
     * drawn for.
     */
    @Override
    @SuppressLint("ViewHolder")
    public View getView(final int position, View convertView, ViewGroup parent) {

        switch (taskType) {
            case 1: // 课程
                convertView = View.inflate(activity, R.layout.list_item_task_course, null);
                ImageView courseImg = (ImageView) convertView.findViewById(R.id.iv_course_img);
                ImageView close_course = (ImageView) convertView.findViewById(R.id.iv_course_close);
                LinearLayout modifyLayout=(LinearLayout)convertView.findViewById(R.id.ll_course);

                // With no course yet, the only cell is the add button. Close and modify are
                // hidden, and a tap opens the kind chooser.
                if (taskList.size() == 0) {
                    close_course.setVisibility(View.GONE);
                    modifyLayout.setVisibility(View.GONE);
                    courseImg.setImageResource(R.drawable.btn_send_video_add);
                    courseImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buttonDialog();
                        }
                    });
                }else{
                    TaskType task = taskList.get(position);
                    ImageLoader.getInstance().displayImage(task.getImgUrl(), courseImg, ImageOptionsUtil.optImageBig());

                    // The modify area reopens the chooser, which clears the list before a new
                    // pick.
                    modifyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buttonDialog();
                        }
                    });

                    courseImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Details open with fromType 1 and the courseInfo from setCourseInfo,
                            // not data from the task entry.
                            Intent intent=new Intent(activity,CourseDetailsAct.class);
                            intent.putExtra("fromType",1);
                            intent.putExtra("courseInfo",courseInfo);
                            activity.startActivityForResult(intent,83);
                        }
                    });
                }

                close_course.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Once the list empties, getCount gives the add cell back.
                        taskList.remove(position);
                        notifyDataSetChanged();
                    }
                });

                break;
            case 2: // 图片
                convertView = View.inflate(activity, R.layout.list_item_task_img, null);
                ImageView img = (ImageView) convertView.findViewById(R.id.iv_img);
                ImageView close_img = (ImageView) convertView.findViewById(R.id.iv_close);
                // Same test as getCount, so the add cell is exactly the trailing extra position;
                // for example, position 3 when there are 3 images.
                if (taskList.size() < 9 && taskList.size() == position) {
                    // Cancels any pending load aimed at this ImageView, so it cannot overwrite the
                    // add icon.
                    ImageLoader.getInstance().cancelDisplayTask(img);
                    img.setImageResource(R.drawable.btn_send_pic_add);
                    close_img.setVisibility(View.GONE);
                    img.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // An empty grid means no kind has been chosen yet, so the chooser
                            // opens; otherwise more images are picked directly.
                            if (taskList.size() == 0) {
                                buttonDialog();
                            } else {
                                goPhotoSelAct();
                            }
                        }
                    });
                } else {
                    String imgUrl = taskList.get(position).getImgUrl();
                    if (!StringUtils.isEmpty(imgUrl) && !imgUrl.startsWith("http")) {
                        imgUrl = "file://" + imgUrl;
                    }
                    close_img.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(imgUrl, img, opt);
                }
                // The close button is hidden on the add cell, so removal fires only from real
                // entries.
                close_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        taskList.remove(position);
                        notifyDataSetChanged();
                    }
                });
                break;
            case 3: // 视频
                convertView = View.inflate(activity, R.layout.list_item_task_video, null);
                final TextView timeLength = (TextView) convertView.findViewById(R.id.tv_video_timelength);
                final ImageView videoImg = (ImageView) convertView.findViewById(R.id.iv_video_img);
                final ImageView videoPlay = (ImageView) convertView.findViewById(R.id.iv_video_play);
                final ImageView videoClose = (ImageView) convertView.findViewById(R.id.iv_video_close);
                if (taskList.size() == 0) {
                    videoPlay.setVisibility(View.GONE);
                    timeLength.setVisibility(View.GONE);
                    videoClose.setVisibility(View.GONE);
                    videoImg.setImageResource(R.drawable.btn_send_video_add);
                    videoImg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            buttonDialog();
                        }
                    });
                } else {
                    final TaskType task = taskList.get(position);
                    // timeLength is in milliseconds and integer division truncates; for example,
                    // 15800 shows "15”".
                    timeLength.setText((task.getTimeLength() / 1000) + "”");
                    final String voideUrl = task.getVoideUrl();
                    String imgUrl = task.getImgUrl();
                    if(StringUtils.isEmpty(imgUrl)){
                        imgUrl = task.getVoideUrl();
                    }
                    if (!StringUtils.isEmpty(imgUrl) && !imgUrl.startsWith("http")) {
                        imgUrl = "file://" + imgUrl;
                    }
                    ImageLoader.getInstance().displayImage(imgUrl, videoImg, ImageOptionsUtil.optImageBig());
                    videoPlay.setBackgroundResource(R.drawable.video_play_nor);
                    videoPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VideoPlayerAct.start(activity, voideUrl, null, null);
                        }
                    });
                }
                videoClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        taskList.remove(position);
                        notifyDataSetChanged();
                    }
                });
                break;
            case 4: // 课件
                convertView = View.inflate(activity, R.layout.list_item_task_courseware, null);
                ImageView coursewareImg = (ImageView) convertView.findViewById(R.id.iv_courseware_img);
                ImageView coursewareClose = (ImageView) convertView.findViewById(R.id.iv_courseware_close);

                LinearLayout titleLayout=(LinearLayout)convertView.findViewById(R.id.ll_title);
                TextView coursewareName = (TextView) convertView.findViewById(R.id.tv_courseware_name);

                // Mirrors the courseware branch of getCount: the add cell sits at position size
                // while fewer than 8 entries are attached.
                if (taskList.size() < 8 && taskList.size() == position) {
                    ImageLoader.getInstance().cancelDisplayTask(coursewareImg);
                    coursewareImg.setImageResource(R.drawable.btn_send_video_add);
                    coursewareClose.setVisibility(View.GONE);
                    titleLayout.setVisibility(View.GONE);
                    coursewareImg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (taskList.size() == 0) {
                                buttonDialog();
                            } else {
                                // From the add cell, the courseware screen opens with isLeft false
                                // and the current count. The chooser passes true, after clearing
                                // the list.
                                goCoursewareAct(false);
                            }
                        }
                    });
                } else {
                    TaskType task = taskList.get(position);
                    String cwImgUrl = task.getImgUrl();
                    if (!StringUtils.isEmpty(cwImgUrl) && !cwImgUrl.startsWith("http")) {
                        cwImgUrl = "file://" + cwImgUrl;
                    }
                    coursewareClose.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.VISIBLE);
                    coursewareName.setText(task.getName());
                    ImageLoader.getInstance().displayImage(cwImgUrl, coursewareImg, ImageOptionsUtil.optImageBig());
                }
                coursewareClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        taskList.remove(position);
                        notifyDataSetChanged();
                    }
                });
                break;
        }
        return convertView;
    }

    private void buttonDialog() {
        List<SendPopItem> bottomList = new ArrayList<>();
        bottomList.add(SendPopItem.PHOTO);
        bottomList.add(SendPopItem.VIDEO);
        bottomList.add(SendPopItem.COURSE);
        bottomList.add(SendPopItem.LOCALVIDEO);
        // The popup lists items in this order and onClick receives the tapped index. Cases 0 to 3
        // must stay aligned with it: photo, video recording, course, local video.
        ShowPopWinUtil.showSendPop(activity, bottomList,
                new MyPopupWindow.OnclickListner() {

                    @Override
                    public void onClick(int position) {
                        // Clearing happens before any picker starts, so choosing a kind drops
                        // every current attachment. The image selector then gets an empty
                        // default_list, and the courseware screen gets selectCount 0.
                        taskList.clear();
                        notifyDataSetChanged();
                        switch (position) {
                            case 0:
                                goPhotoSelAct();
                                break;
                            case 1:
                                goMediaRecorderAct();
                                break;
                            case 2:
                                goCoursewareAct(true);
                                break;
                            case 3:
                                goLocalVideo();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * 进入相册选择
     */
    private void goPhotoSelAct() {
        // Collects the current image paths to pass as default_list.
        ArrayList<String> imageUrls = new ArrayList<String>();
        for (TaskType task : taskList) {
            imageUrls.add(task.getImgUrl());
        }
        Intent intent = new Intent(activity, SSTImageSelectorAct.class);
        intent.putExtra("show_camera", true);
        // Matches the limit of 9 images in getCount.
        intent.putExtra("max_select_count", 9);
        intent.putExtra("select_count_mode", 1);
        intent.putExtra("edit_image", true);
        // The edit_meibai flag is added only when AccountLogic.isChildAccount returns true for the
        // app's shared preferences.
        if (AccountLogic.isChildAccount(AppConfig.getSharedPreferences(activity))) {
            intent.putExtra("edit_meibai", true);
        }
        intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
        intent.putStringArrayListExtra("default_list", imageUrls);
        // Request code 4 sends the selection to the hosting Activity's onActivityResult.
        activity.startActivityForResult(intent, 4);
    }

    /**
     * 进入视频录制
     */
    private void goMediaRecorderAct() {
        // Recording is handed to CommonHelper with request code 6.
        CommonHelper.recordVideo(activity, 6);
    }

    private void goCoursewareAct(boolean isLeft) {
        Intent intent = new Intent(activity, CoursewareAct.class);
        // Sends an empty courseId when no course has been set.
        intent.putExtra("courseId", courseInfo == null ? "" : courseInfo.getId());
        intent.putExtra("selectCount", taskList.size());
        intent.putExtra("isLeft", isLeft);
        activity.startActivityForResult(intent, 83);
    }

    private void goLocalVideo() {
        Intent intent = new Intent(activity, SSTVideoSelectorAct.class);
        intent.putExtra("isMultiSelect", false);
        // Size limit in bytes as a long: 15 × 1024 × 1024 = 15,728,640, which is 15 MB.
        intent.putExtra("expectSize", 15 * 1024 * 1024L);
        // A single video is picked and returned under request code 7.
        activity.startActivityForResult(intent, 7);
    }
}
