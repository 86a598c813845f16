/*
 * Builds the attachment grid of a task screen from a list of TaskType that the caller owns, using
 * a mode to pick the cell layout and the listener callbacks. getCount may add one trailing add
 * cell, and getView treats any position at or past the list size as that cell. Delete taps remove
 * the item from the shared list, rebuild the grid, then tell the listener. Call setMode before the
 * grid is first drawn: the unset mode 0 gets the course layout and never an add cell.
 */
package com.elbevik.app.sst.module.childclassroom.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.model.learningonline.TaskType;
import com.elbevik.app.sst.module.childclassroom.model.CourseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The attachment grid of the child-task screen. The mode picks the kind: 1 course, 2 pictures (up
 * to 9), 3 video (one), 4 coursewares (up to 8); an add cell follows while there is room. Taps go to
 * the screen's OnTaskItemListener.
 */
public class TaskImageAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * Held by reference and edited in place by remove(), so the list that getTaskTypes returns,
     * and the caller's own list, both lose deleted items.
     */
    private final List<TaskType> taskTypes;
    private int mode;
    private CourseInfo courseInfo;
    private OnTaskItemListener listener;

    public TaskImageAdapter(Activity activity, List<TaskType> taskTypes) {
        this.activity = activity;
        this.taskTypes = taskTypes;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public List<TaskType> getTaskTypes() {
        return taskTypes;
    }

    public CourseInfo getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(CourseInfo courseInfo) {
        this.courseInfo = courseInfo;
    }

    public void setOnTaskItemListener(OnTaskItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        int size = taskTypes.size();
        // Because && binds tighter than ||, this reads as three cases. Modes 1 and 3 add a cell
        // only when the list is empty. Mode 2 adds one below 9 items, so 4 images give 5 cells and
        // 9 give 9. Mode 4 adds one below 8 items.
        if ((mode == 1 || mode == 3) && size == 0 || mode == 2 && size < 9 || mode == 4 && size < 8) {
            return size + 1;
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no backing item, so it yields null.
        return position < taskTypes.size() ? taskTypes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final boolean addCell = position >= taskTypes.size();
        final TaskType task = addCell ? null : taskTypes.get(position);
        View view;
        // Mode 1 and any other unmatched value fall to the course layout in default.
        switch (mode) {
            case 2: {
                view = View.inflate(activity, R.layout.list_item_task_img, null);
                ImageView img = (ImageView) view.findViewById(R.id.iv_img);
                ImageView close = (ImageView) view.findViewById(R.id.iv_close);
                if (addCell) {
                    img.setImageResource(R.drawable.btn_send_pic_add);
                    close.setVisibility(View.GONE);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener == null) return;
                            // With no images yet, the generic add callback fires. Otherwise the
                            // listener gets the current URL list from imageUrls().
                            if (taskTypes.isEmpty()) {
                                listener.onAddClick();
                            } else {
                                listener.onAddImage(imageUrls());
                            }
                        }
                    });
                } else {
                    // Local paths are prefixed by localUri so the loader can read them from disk.
                    ImageLoader.getInstance().displayImage(localUri(task.getImgUrl()), img, ImageOptionsUtil.optImageSmall());
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) listener.onImageClick(imageUrls(), position);
                        }
                    });
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The item is removed and the grid rebuilt before the listener runs,
                            // so onImageDelete gets the index the item had before removal. The
                            // rebuild binds fresh positions into the new click handlers.
                            remove(position);
                            if (listener != null) listener.onImageDelete(position);
                        }
                    });
                }
                return view;
            }
            case 3: {
                view = View.inflate(activity, R.layout.list_item_task_video, null);
                TextView length = (TextView) view.findViewById(R.id.tv_video_timelength);
                ImageView img = (ImageView) view.findViewById(R.id.iv_video_img);
                ImageView play = (ImageView) view.findViewById(R.id.iv_video_play);
                ImageView close = (ImageView) view.findViewById(R.id.iv_video_close);
                if (addCell) {
                    play.setVisibility(View.GONE);
                    length.setVisibility(View.GONE);
                    close.setVisibility(View.GONE);
                    img.setImageResource(R.drawable.btn_send_video_add);
                    img.setOnClickListener(addClick());
                } else {
                    // Integer division by 1000 drops the remainder, so 65400 is shown as 65.
                    length.setText((task.getTimeLength() / 1000) + "”");
                    // With no image URL, the video URL is used as the thumbnail source. The same
                    // resolved value is passed on to onVideoPlay.
                    final String imgUrl = localUri(StringUtils.isEmpty(task.getImgUrl()) ? task.getVoideUrl() : task.getImgUrl());
                    ImageLoader.getInstance().displayImage(imgUrl, img, ImageOptionsUtil.optImageBig());
                    play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) listener.onVideoPlay(task.getVoideUrl(), task.getName(), imgUrl);
                        }
                    });
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            remove(position);
                            // Emptying the video list brings back the add cell, because getCount
                            // gives mode 3 one extra cell at size 0.
                            if (listener != null) listener.onVideoDelete();
                        }
                    });
                }
                return view;
            }
            case 4: {
                view = View.inflate(activity, R.layout.list_item_task_courseware, null);
                ImageView img = (ImageView) view.findViewById(R.id.iv_courseware_img);
                ImageView close = (ImageView) view.findViewById(R.id.iv_courseware_close);
                LinearLayout title = (LinearLayout) view.findViewById(R.id.ll_title);
                TextView name = (TextView) view.findViewById(R.id.tv_courseware_name);
                if (addCell) {
                    img.setImageResource(R.drawable.btn_send_video_add);
                    close.setVisibility(View.GONE);
                    title.setVisibility(View.GONE);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener == null) return;
                            if (taskTypes.isEmpty()) {
                                listener.onAddClick();
                            } else {
                                // isMore is always false here. A missing courseInfo sends an empty
                                // id, and the count is the number of coursewares already present.
                                listener.onCoursewareClick(false, courseInfo == null ? "" : courseInfo.getId(), taskTypes.size());
                            }
                        }
                    });
                } else {
                    name.setText(task.getName());
                    ImageLoader.getInstance().displayImage(localUri(task.getImgUrl()), img, ImageOptionsUtil.optImageBig());
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            remove(position);
                            if (listener != null) listener.onCoursewareDelete(position);
                        }
                    });
                }
                return view;
            }
            default: {
                view = View.inflate(activity, R.layout.list_item_task_course, null);
                ImageView img = (ImageView) view.findViewById(R.id.iv_course_img);
                ImageView close = (ImageView) view.findViewById(R.id.iv_course_close);
                LinearLayout modify = (LinearLayout) view.findViewById(R.id.ll_course);
                if (addCell) {
                    close.setVisibility(View.GONE);
                    modify.setVisibility(View.GONE);
                    img.setImageResource(R.drawable.btn_send_video_add);
                    img.setOnClickListener(addClick());
                } else {
                    // Unlike the other modes, this URL skips localUri, so a local path is handed
                    // to the loader unprefixed.
                    ImageLoader.getInstance().displayImage(task.getImgUrl(), img, ImageOptionsUtil.optImageBig());
                    // The modify area fires the same onAddClick as the empty add cell.
                    modify.setOnClickListener(addClick());
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) listener.onCourseClick(1, courseInfo);
                        }
                    });
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Course removal notifies no listener; only the grid is rebuilt.
                            remove(position);
                        }
                    });
                }
                return view;
            }
        }
    }

    /**
     * Mutates the shared list, then makes the view re-query getCount and getView, which can bring
     * the add cell back.
     */
    private void remove(int position) {
        taskTypes.remove(position);
        notifyDataSetChanged();
    }

    private View.OnClickListener addClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAddClick();
            }
        };
    }

    private ArrayList<String> imageUrls() {
        ArrayList<String> urls = new ArrayList<>();
        for (TaskType type : taskTypes) {
            urls.add(type.getImgUrl());
        }
        return urls;
    }

    /** A local path is shown through a file:// address; a web address stays as it is. */
    private static String localUri(String url) {
        return !StringUtils.isEmpty(url) && !url.startsWith("http") ? "file://" + url : url;
    }

    public interface OnTaskItemListener {

        void onAddImage(ArrayList<String> urls);

        void onCoursewareClick(boolean isMore, String coursewareId, int num);

        void onImageClick(ArrayList<String> imgUrl, int position);

        void onCourseClick(int num, CourseInfo courseInfo);

        /**
         * Receives the position the image had before it was removed from the list.
         */
        void onImageDelete(int i);

        /**
         * Receives the position the courseware had before it was removed from the list.
         */
        void onCoursewareDelete(int i);

        void onVideoDelete();

        /**
         * The first argument is the video URL, and imageUrl is the thumbnail as displayed, after
         * the localUri prefix.
         */
        void onVideoPlay(String str, String title, String imageUrl);

        void onAddClick();
    }
}
