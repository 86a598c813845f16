/*
 * Feeds a RecyclerView grid of recorded videos. It can put a camera entry at position 0, which
 * shifts each video down one place. Item types decide the layout, and onBindViewHolder maps
 * adapter positions back to list indices. Taps go to one listener: camera taps to onCameraClick
 * and video taps to onVideoSelect. setVideos refills the same list object the adapter was built
 * with.
 */
package com.elbevik.app.library.video.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.elbevik.app.library.video.R;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.app.library.video.widget.CheckedImageViews;

import java.util.ArrayList;

/**
 * @desc 视频列表适配器
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_VIDEO = 2;

    /**
     * When true, position 0 is the camera entry and the item count is one more than the list size.
     */
    private boolean hasCamera = true;

    private ArrayList<VideoInfo> videos;

    /**
     * Screen width split evenly across columns; 1080 px over 4 columns gives 270.
     */
    final int itemWidth;

    private OnItemClickListener listener;

    /**
     * The caller's list is kept by reference, not copied. columns must not be zero, or the integer
     * division throws.
     */
    public VideoListAdapter(Context context, ArrayList<VideoInfo> list, boolean isHasCamera, int columns) {
        this.hasCamera = isHasCamera;
        this.videos = list;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Uses Display.getSize from API 13 onward and the older getWidth call below it.
        int width = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 ?
                getPoint(wm) : wm.getDefaultDisplay().getWidth();
        this.itemWidth = width / columns;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private int getPoint(WindowManager wm) {
        Point outSize = new Point();
        wm.getDefaultDisplay().getSize(outSize);
        return outSize.x;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0, and only with the camera entry enabled, is TYPE_CAMERA; every other
        // position is a video.
        return hasCamera && position == 0 ? TYPE_CAMERA : TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_CAMERA) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_list_item_camera, viewGroup, false);
            holder = new CameraViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_grid_item_selector, viewGroup, false);
            holder = new GridViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            CameraViewHolder cameraViewHolder = (CameraViewHolder) holder;
            cameraViewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCameraClick(position);
                    }
                }
            });
            // 注意: TYPE_CAMERA的时候holder的位置是0,因为getItemViewType 重写了
        } else {
            GridViewHolder gridViewHolder = (GridViewHolder) holder;
            // With the camera entry, adapter position 3 shows videos.get(2).
            final VideoInfo video = videos.get(hasCamera ? position - 1 : position); //当有相机的时候需要-1
            String path = video.getPath();
            String thumbPath = video.getThumbPath();
            gridViewHolder.checkedImage.setView(path, thumbPath, video.getDuration());
            gridViewHolder.checkedImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position passed on is the adapter position, which includes the
                        // camera offset, not the list index.
                        listener.onVideoSelect(position, video);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Five videos with the camera entry give six items.
        return hasCamera ? videos.size() + 1 : videos.size();
    }

    /**
     * Copying before clear matters when the argument is this adapter's own list, as returned by
     * getVideos. Otherwise clear would empty it before addAll. A null or empty argument just
     * clears the grid.
     */
    public void setVideos(ArrayList<VideoInfo> videos) {
        if (videos != null && videos.size() > 0) {
            ArrayList<VideoInfo> copy = new ArrayList<VideoInfo>(videos);
            this.videos.clear();
            this.videos.addAll(copy);
        } else {
            this.videos.clear();
        }
        notifyDataSetChanged();
    }

    public ArrayList<VideoInfo> getVideos() {
        return videos;
    }

    /**
     * 每一项的视图
     */
    static class GridViewHolder extends RecyclerView.ViewHolder {

        CheckedImageViews checkedImage;

        public GridViewHolder(View view) {
            super(view);
            this.checkedImage = (CheckedImageViews) view.findViewById(R.id.checked_imageviews);
            view.setTag(this);
        }
    }

    /**
     * 拍摄入口这一项的视图
     */
    static class CameraViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView label;

        public CameraViewHolder(View view) {
            super(view);
            this.view = view;
            this.label = (TextView) view.findViewById(R.id.tv_camera);
            this.label.setText("拍摄");
        }
    }

    /**
     * item被点击的监听事件
     */
    public interface OnItemClickListener {

        void onCameraClick(int position);

        void onVideoClick(int position, VideoInfo video);

        void onVideoSelect(int position, VideoInfo video);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
