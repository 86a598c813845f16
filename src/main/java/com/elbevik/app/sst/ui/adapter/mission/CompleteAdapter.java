/*
 * Binds each completed-homework item to one row of a list: author avatar, name and date, then its
 * images, audio and video, a recommended marker, praises and comments, and an action button. The
 * row changes with the viewer's role. Non-teachers get a praise button. Teachers get a popup to
 * toggle the recommendation or write a review. None of these actions changes data here: each is
 * forwarded to the shared SyncListener as a numeric code plus a map holding the row position.
 * Image taps open SSTPhotoViewAct at the tapped index.
 */
package com.elbevik.app.sst.ui.adapter.mission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.a.DialogCallback;
import com.elbevik.android.common.c.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.android.common.c.VideoUtils;
import com.elbevik.android.common.media.AudioPlayer;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.a.a.OperateType;
import com.elbevik.app.sst.base.BaseAdapter;
import com.elbevik.app.sst.common.b.SyncListener;
import com.elbevik.app.sst.common.c.OnPopItemClickListener;
import com.elbevik.app.sst.common.e.CommonHelper;
import com.elbevik.app.sst.common.e.ImageOptionsUtils;
import com.elbevik.app.sst.common.e.PopupHelper;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.homework.model.MissionCompleted;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.ui.adapter.common.CommentAdapter;
import com.elbevik.app.sst.module.common.view.adapter.ImageDisplayGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**已完成作业
 *
 */
public class CompleteAdapter extends BaseAdapter<MissionCompleted> {
    /**
     * One player shared by every row, so a row's audio and video taps act on whatever it is
     * currently playing.
     */
    AudioPlayer audioPlayer;
    /**
     * Receives every row action, and is also handed on to each row's CommentAdapter.
     */
    SyncListener mAdapterSyncListener;
    /**
     * Chooses between the praise button (false) and the teacher operation popup (true), and is
     * passed on to CommentAdapter.
     */
    private boolean isTeacher;
    /**
     * Display options used only for the single-image case; avatars and video covers use their own
     * options.
     */
    private DisplayImageOptions options;
    /**
     * Not read here; only forwarded to CommentAdapter.
     */
    private SharedPreferences sharedPreferences;

    public CompleteAdapter(Context context, List<MissionCompleted> data,
                           SharedPreferences sharedPreferences, boolean isTeacher,
                           AudioPlayer audioPlayer, SyncListener adapterSyncListener) {
        super(context, data);
        this.sharedPreferences = sharedPreferences;
        this.isTeacher = isTeacher;
        mAdapterSyncListener = adapterSyncListener;
        this.audioPlayer = audioPlayer;
        options = ImageOptionsUtils.getImageOptions();
    }

    @Override
    public int getContentView(int index) {
        // The same layout is used for every row, whatever the index.
        return R.layout.lay_item_unfinish_complated_curr;
    }

    @Override
    public void onInitView(View view, final int position) {
        ImageView tea_photo = (CircleImageView) get(view, R.id.cir_img_taid);
        TextView tv_tea_name = (TextView) get(view, R.id.tv_name_now);
        TextView subject = (TextView) get(view, R.id.tv_subject_miss);
        TextView tv_time = (TextView) get(view, R.id.tv_time_miss);
        TextView tv_top = (TextView) get(view, R.id.tv_top_pic);
        TextView tv_abc = (TextView) get(view, R.id.tv_tt);
        ImageView iv_top = (ImageView) get(view, R.id.iv_recommend);
        ImageView iv_home_on = (ImageView) get(view, R.id.iv_pic_comp);
        final ImageView iv_audio = (ImageView) get(view, R.id.iv_audio_multi);
        final ImageView audioAnim = (ImageView) get(view, R.id.iv_audio_anim);
        ImageView iv_video = (ImageView) get(view, R.id.iv_video_multi);
        ImageView iv_video_anim = (ImageView) get(view, R.id.iv_video_anim);
        ImageView iv_zan = (ImageView) get(view, R.id.iv_zan_comp);
        ImageView iv_comments = (ImageView) get(view, R.id.iv_comments_complited);

        CustomListView mLvComments = (CustomListView) get(view, R.id.lv_comments_comp);
        GridView mulImg = (GridView) get(view, R.id.multi_img);

        View ll_parent_praise = get(view, R.id.ll_praise_comp);  //点赞评论总和
        View ll_img_cir = get(view, R.id.ll_single_img_cir);
        View ll_audio = get(view, R.id.ll_audio);
        View ll_video = get(view, R.id.ll_video);

        View line = get(view, R.id.tv_line_praise_comment);


        //数据初始化
        final MissionCompleted miss = getItem(position);

        ImageLoader.getInstance().displayImage(miss.getAvater(), tea_photo, ImageOptionsUtils.getAvatarOptions());
        tv_tea_name.setText(miss.getTrueName());
        // The subject label is fixed text, not taken from the item.
        subject.setText("我的作业");
        tv_time.setText(DateUtils.formatDate(miss.getCreateDate()));

        final List<String> imgPaths = miss.getImages(); //图片列表
        // The image count picks the layout. With 0 both image views are hidden, with 1 the
        // single-image container is shown, and with more a grid is shown. For example, 3 paths
        // fill a grid whose third cell opens the viewer at index 2.
        if (imgPaths.size() == 0) {
            ll_img_cir.setVisibility(View.GONE);
            mulImg.setVisibility(View.GONE);
        } else if (imgPaths.size() == 1) {// 单张图片
            String Imagepath = imgPaths.get(0);
            ImageLoader.getInstance().displayImage(Imagepath, iv_home_on, options);
            ll_img_cir.setVisibility(View.VISIBLE);
            mulImg.setVisibility(View.GONE);
            iv_home_on.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToImageView(imgPaths, 0);
                }
            });
        } else { // 多张图片
            ll_img_cir.setVisibility(View.GONE);
            mulImg.setVisibility(View.VISIBLE);
            mulImg.setAdapter(new ImageDisplayGridAdapter(context, imgPaths));
            mulImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                    // This position is the grid cell index, shadowing the row position of the
                    // enclosing method.
                    jumpToImageView(imgPaths, position);
                }
            });
        }

        final String soundUrl = miss.getSoundUrl();
        // The audio block appears only when the sound URL is non-empty.
        if (!StringUtils.isEmpty(soundUrl)) {
            ll_audio.setVisibility(View.VISIBLE);
            iv_audio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the shared player is playing, a tap pauses it; otherwise the tap starts
                    // this row's clip with audioAnim as its animation view.
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.pause(true);
                    } else {
                        audioPlayer.play(soundUrl, audioAnim, false);
                    }
                }
            });
        } else {
            ll_audio.setVisibility(View.GONE);
        }

        final String videoUrl = miss.getVideoUrl();
        if (!StringUtils.isEmpty(videoUrl)) {
            ll_video.setVisibility(View.VISIBLE);
            // The cover is guessed from the video URL, so ".../a.mp4" gives ".../a.jpg". A URL
            // without ".mp4" is left unchanged, so the loader is then given the video URL itself.
            String videoCoverUrl = videoUrl.replace(".mp4", ".jpg");
            if (!StringUtils.isEmpty(videoCoverUrl)) {
                ImageLoader.getInstance().displayImage(videoCoverUrl, iv_video,
                        ImageOptionsUtils.getVideoCoverOptions());
            } else {
                ImageLoader.getInstance().displayImage(videoUrl, iv_video,
                        ImageOptionsUtils.getVideoCoverOptions());
            }
            iv_video_anim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playing audio is stopped before the video opens, so the two don't play at
                    // once.
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                    }
                    VideoUtils.openVideo(context, videoUrl);
                }
            });
        } else {
            ll_video.setVisibility(View.GONE);
        }


        // Captured for the click handlers below: it picks CANCELTOP or TOP in the teacher popup
        // and is sent inverted when that entry is chosen.
        final boolean isRecommend = miss.isIsRecommend();
        iv_top.setVisibility(isRecommend ? View.VISIBLE : View.GONE);
        //点赞
        List<GrowPathLike> praiseList = miss.getPraises();
        // Praises and comments count as present when StringUtils.isEmpty reports the list as not
        // empty.
        boolean isPraiseValid = !StringUtils.isEmpty(praiseList);
        List<Comment> commentList = miss.getComments();
        boolean isCommentsValid = !StringUtils.isEmpty(commentList);

        // With both present, the separator line is shown between praises and comments. With one
        // present, the container stays but only that part shows. With neither, the container and
        // the comment icon are hidden.
        if (isPraiseValid && isCommentsValid) {
            ll_parent_praise.setVisibility(View.VISIBLE);
            iv_comments.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            tv_top.setVisibility(View.VISIBLE);
            mLvComments.setVisibility(View.VISIBLE);

            CommonHelper.showPraises(context, tv_top, praiseList);
            // The comment adapter gets the item id, a constant 0, the viewer role, this row's
            // position and the same listener, so its actions reach the same handler.
            mLvComments.setAdapter(new CommentAdapter(context, commentList, miss.getId(),
                    0, isTeacher, position, sharedPreferences,
                    mAdapterSyncListener));
        } else {
            ll_parent_praise.setVisibility(View.VISIBLE);
            iv_comments.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);
            if (isPraiseValid) {
                tv_top.setVisibility(View.VISIBLE);
                mLvComments.setVisibility(View.GONE);
                CommonHelper.showPraises(context, tv_top, praiseList);
            } else if (isCommentsValid) {
                tv_top.setVisibility(View.GONE);
                mLvComments.setVisibility(View.VISIBLE);
                mLvComments.setAdapter(new CommentAdapter(context,
                        commentList, miss.getId(), 0,
                        isTeacher, position, sharedPreferences, mAdapterSyncListener));
            } else {
                ll_parent_praise.setVisibility(View.GONE);
                iv_comments.setVisibility(View.GONE);
            }
        }

        // Non-teacher branch: "1" in isZan shows the praised icon and "已赞", and any other value
        // shows "赞".
        if (!isTeacher) {
            tv_abc.setVisibility(View.VISIBLE);
            final String isZan = miss.getIsZan();
            if ("1".equals(isZan)) {
                iv_zan.setBackgroundResource(R.drawable.ind_praise);
                tv_abc.setText("已赞");
            } else {
                iv_zan.setBackgroundResource(R.drawable.back_photo_praise);
                tv_abc.setText("赞");
            }
            iv_zan.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // A tap sends code 34 only when isZan is exactly "0". A "1", null or
                            // other value makes the tap do nothing.
                            if ("0".equals(isZan)) {
                                // This local map shadows the display-options field of the same
                                // name.
                                HashMap<String, String> options = new HashMap<String, String>();
                                options.put("position", String.valueOf(position));
                                mAdapterSyncListener.onSyncOptions(34, options, null);
                            }
                        }
                    }
            );
        } else {
            tv_abc.setVisibility(View.GONE);
            iv_zan.setBackgroundResource(R.drawable.mission_operate_bg);
            iv_zan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The list order fixes the popup indexes: 0 is the recommend toggle
                            // and 1 is REVIEW.
                            final List<OperateType> list = new ArrayList<OperateType>();
                            list.add(isRecommend ? OperateType.CANCELTOP : OperateType.TOP);
                            list.add(OperateType.REVIEW);
                            PopupHelper.showOperatePopup(context, view, list,
                                    new OnPopItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            OperateType operate = list.get(which);
                                            final HashMap<String, String> options = new HashMap<String, String>();
                                            options.put("position", String.valueOf(position));
                                            if (operate == OperateType.TOP
                                                    || operate == OperateType.CANCELTOP) {
                                                // The new state is the inverse of the current one,
                                                // so a recommended row sends "false" with code 37.
                                                options.put("isRecommend", String.valueOf(!isRecommend));
                                                mAdapterSyncListener.onSyncOptions(37, options, null);
                                            } else {
                                                // A review needs text first. Only the content
                                                // callback sends code 32, with the typed text added
                                                // to the position map. The other two callbacks do
                                                // nothing. The cast requires the adapter's context
                                                // to be an Activity.
                                                CommonHelper.showInputDialog(new DialogCallback() {
                                                    @Override
                                                    public void onSure(String content) {
                                                        options.put("content", content);
                                                        mAdapterSyncListener.onSyncOptions(32, options, null);
                                                    }

                                                    @Override
                                                    public void onSure() {
                                                    }

                                                    @Override
                                                    public void onCancel() {
                                                    }

                                                }, (Activity) context);
                                            }
                                        }
                                    });
                        }
                    }
            );
        }
    }

    /**
     * Opens the photo viewer on paths, starting at index. The cast requires paths to be an
     * ArrayList at runtime so it can travel as a serializable extra.
     */
    final void jumpToImageView(List<String> paths, int index) {
        Intent intent = new Intent(context, SSTPhotoViewAct.class);
        intent.putExtra("imgPaths", (ArrayList<String>) paths);
        intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
        // isView is passed as true for every caller.
        intent.putExtra("isView", true);
        intent.putExtra("currentIndex", index);
        context.startActivity(intent);
    }
}
