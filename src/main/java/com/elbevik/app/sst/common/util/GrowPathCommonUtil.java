/*
 * Fills a growth-record list item with its picture, video and audio parts from a SpaceGrowPath
 * record. Each method finds its views in the given item view, hides its block when the matching
 * URL is empty, and otherwise shows the block and wires taps. Pictures open the photo viewer or
 * the album screen, the video play icon starts playback after stopping any audio, and the music
 * icon toggles the shared AudioPlayer. The picture and video methods attach a newly built holder
 * as the item view's tag on every call.
 */
package com.elbevik.app.sst.common.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.adapter.ImageDisplayGridAdapter;
import com.elbevik.app.sst.model.trends.SpaceGrowPath;
import com.elbevik.app.sst.trends.view.activity.TrendsAlbumAct;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GrowPathCommonUtil {
    /**
     * @param convertView 展示添加图片的布局
     * @param mContext    activity上下文
     * @param data        模型
     */
    public static void showPicture(View convertView, final Activity mContext, final SpaceGrowPath data) {
        // A null item view leaves everything unchanged.
        if (convertView != null) {
            final GrowPathCommonUtil.ViewPicHolder holder = new GrowPathCommonUtil.ViewPicHolder();
            holder.imgLayout = (LinearLayout) convertView.findViewById(R.id.ll_schre_picture);
            holder.gridLayout = (FrameLayout) convertView.findViewById(R.id.layout_grid);
            holder.moreLayout = (LinearLayout) convertView.findViewById(R.id.layout_more);
            holder.moreTv = (TextView) convertView.findViewById(R.id.tv_more);
            holder.gridview = (CustomGridView) convertView.findViewById(R.id.gv_share_picture);// 成长相册九图布局
            holder.picture = (ImageView) convertView.findViewById(R.id.gv_shcare_single_picture);// 单图
            convertView.setTag(holder);

            if (StringUtils.isEmpty(data.getPhotoUrl())) {
                holder.imgLayout.setVisibility(View.GONE);
            } else {
                holder.imgLayout.setVisibility(View.VISIBLE);
                // photoUrl holds image URLs joined by "|". split drops trailing empty pieces, so
                // "a|" gives one image and takes the single-picture path.
                String[] imgArray = data.getPhotoUrl().split("\\|");
                final List<String> dataList = Arrays.asList(imgArray);
                final ArrayList<String> imgList = new ArrayList<String>();
                imgList.addAll(dataList);
                // One URL shows the large single image, and tapping it opens the viewer at index
                // 0; two or more URLs use the grid.
                if (imgList.size() == 1) {// 只有一张图片时显示
                    holder.gridLayout.setVisibility(View.GONE);
                    holder.picture.setVisibility(View.VISIBLE);

                    ImageLoader.getInstance().displayImage(imgArray[0], holder.picture,
                            ImageOptionsUtil.optImageBigNoLoading());
                    holder.picture.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            SSTPhotoViewAct.startWithCategory(mContext, data.getId(), PublishCategory.GROWING.getValue(), imgList, 0, true, false);
                        }
                    });
                } else {
                    holder.picture.setVisibility(View.GONE);
                    holder.gridLayout.setVisibility(View.VISIBLE);
                    // 只显示9张图片
                    final List<String> moreList = new ArrayList<String>();
                    // The grid shows at most the first 9 images. With 12 URLs, moreList holds
                    // indexes 0 to 8 while imgList keeps all 12.
                    if (imgList.size() > 9) {
                        moreList.addAll(imgList.subList(0, 9));
                    } else {
                        moreList.addAll(imgList);
                    }
                    ImageDisplayGridAdapter photoAdapter = new ImageDisplayGridAdapter(mContext, moreList);
                    holder.gridview.setAdapter(photoAdapter);

                    // 点击查看图片
                    holder.gridview.setOnItemClickListener(new OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The viewer opens at the tapped position with all images, not just
                            // the 9 in the grid.
                            SSTPhotoViewAct.startWithCategory(mContext, data.getId(), PublishCategory.GROWING.getValue(), imgList, position, true, false);
                        }
                    });

                    // 判断查看更多图片
                    if (imgList.size() <= 9) {
                        // With 9 or fewer images the grid already shows every image, so the count
                        // row is hidden.
                        holder.moreLayout.setVisibility(View.GONE);
                    } else {

                        holder.moreLayout.setVisibility(View.VISIBLE);
                        // With 12 images the label reads "共12张". Tapping the row opens the album
                        // screen with the full list under the "albumList" extra.
                        holder.moreTv.setText("共" + imgList.size() + "张");

                        holder.moreLayout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, TrendsAlbumAct.class);
                                intent.putExtra("albumList", imgList);
                                mContext.startActivity(intent);

                            }
                        });
                    }
                }
            }
        }
    }

    //图片数据holder
    private static class ViewPicHolder {
        LinearLayout imgLayout;
        FrameLayout gridLayout;
        LinearLayout moreLayout;
        TextView moreTv;
        CustomGridView gridview;
        ImageView picture;
    }


    /**
     * @param convertView 展示添加视频的布局
     * @param mContext    activity上下文
     * @param data        模型
     */
    public static void showVoide(View convertView, final Activity mContext, final SpaceGrowPath data, final AudioPlayer audioPlayer) {
        if (convertView != null) {
            final GrowPathCommonUtil.ViewVoideHolder holder = new GrowPathCommonUtil.ViewVoideHolder();
            holder.voidLayout = (FrameLayout) convertView.findViewById(R.id.rl_video);
            holder.videoView = (ImageView) convertView.findViewById(R.id.iv_share_video);
            holder.playView = (ImageView) convertView.findViewById(R.id.iv_video_play);
            convertView.setTag(holder);


            if (StringUtils.isEmpty(data.getVideoUrl())) {
                holder.voidLayout.setVisibility(View.GONE);

            } else {
                holder.voidLayout.setVisibility(View.VISIBLE);
                String videoUrl = data.getVideoUrl();
                if (!StringUtils.isEmpty(videoUrl)) {
                    // The thumbnail URL is the video URL with ".mp4" replaced by ".jpg", so
                    // "v/clip.mp4" becomes "v/clip.jpg". A URL without ".mp4" is used unchanged.
                    String videoImageUrl = videoUrl.replace(".mp4", ".jpg");
                    if (!StringUtils.isEmpty(videoImageUrl)) {
                        ImageLoader.getInstance().displayImage(videoImageUrl, holder.videoView, ImageOptionsUtil.optImageBig());
                    } else {
                        ImageLoader.getInstance().displayImage(videoUrl, holder.videoView, ImageOptionsUtil.optImageBig());
                    }
                }
                holder.playView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Audio playing on the shared player is stopped before the video starts,
                        // so the two do not play at once. audioPlayer must be non-null.
                        if (audioPlayer.isPlaying()) {
                            audioPlayer.stop();
                        }
                        CommonHelper.playVideo(mContext, data.getVideoUrl(), null, null);
                    }
                });

            }

        }
    }

    //视频数据holder
    public static class ViewVoideHolder {

        FrameLayout voidLayout;
        ImageView videoView;
        ImageView playView;
    }


    /**
     * @param convertView 展示添加音频的布局
     * @param mContext    activity上下文
     * @param data        模型
     */


    public static void showMusic(View convertView, final Activity mContext, final SpaceGrowPath data, final AudioPlayer audioPlayer) {
        // convertView must be non-null here, because its views are looked up directly.
        LinearLayout musicLayout = (LinearLayout) convertView.findViewById(R.id.ll_music);
        final ImageView musicView = (ImageView) convertView.findViewById(R.id.iv_share_music);


        if (StringUtils.isEmpty(data.getSoundUrl())) {
            musicLayout.setVisibility(View.GONE);
        } else {
            musicLayout.setVisibility(View.VISIBLE);


            musicView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap toggles playback. If the shared player is playing anything, it stops
                    // with stop(true); otherwise this record's sound starts, with musicView passed
                    // to the player.
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop(true);
                    } else {
                        audioPlayer.play(data.getSoundUrl(), musicView, false);
                    }
                }
            });

        }
    }

}
