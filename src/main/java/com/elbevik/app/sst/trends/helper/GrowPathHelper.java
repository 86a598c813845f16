package com.elbevik.app.sst.trends.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.trends.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The attachment part of the trend publish form (its layout_view): reads what the image selector,
 * the video recorder or the video selector handed back, and shows either the image grid or the
 * chosen video's cover.
 */
public class GrowPathHelper {

    private Context context;
    private GridImageEditView gridView;
    private View videoLayout;

    public GrowPathHelper(Context context, View layoutView) {
        this.context = context;
        this.gridView = layoutView.findViewById(R.id.gridView);
        this.videoLayout = layoutView.findViewById(R.id.layout_video_data);
    }

    /**
     * Request 4 (image selector): the selected images; 6 (recorder) and 7 (video selector): the
     * video, or null when none came back.
     */
    public Object getSelectedResult(int requestCode, Intent data) {
        if (requestCode == 4) {
            return data.getSerializableExtra("select_result2");
        }
        if (requestCode == 7) {
            ArrayList<VideoInfo> videos = (ArrayList<VideoInfo>) data.getSerializableExtra("extra.output.select.video");
            return StringUtils.isEmpty(videos) ? null : videos.get(0);
        }
        String path = data.getStringExtra("record_video_path");
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        VideoInfo video = new VideoInfo();
        video.setPath(path);
        video.setThumbPath(data.getStringExtra("record_video_thumbnail"));
        video.setDuration(data.getLongExtra("record_video_length", 0));
        return video;
    }

    public void showImages(List<ImageItem> images) {
        videoLayout.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        gridView.setDataList(images == null ? new ArrayList<ImageItem>() : images);
    }

    /**
     * A video shows its cover in place of the grid; null shows the empty grid with its add button.
     */
    public void showVideo(VideoInfo video) {
        if (video == null || StringUtils.isEmpty(video.getPath())) {
            videoLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            gridView.setDataList(new ArrayList<ImageItem>());
            return;
        }
        gridView.setVisibility(View.GONE);
        videoLayout.setVisibility(View.VISIBLE);
        String cover = video.getThumbPath();
        String url = !StringUtils.isEmpty(cover) && new File(cover).exists()
                ? Uri.fromFile(new File(cover)).toString() : video.getPath();
        ImageLoader.displayImage(context, url, videoLayout.findViewById(R.id.iv_video_cover),
                GlideOptions.getBigCropOptions());
    }
}
