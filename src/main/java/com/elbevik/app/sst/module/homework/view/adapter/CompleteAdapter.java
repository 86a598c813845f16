/*
 * Binds each completed-homework entry to a list row: avatar, name, time, attached media,
 * recommendation badge, praise names, comments and an action button. The row handles media itself.
 * Image taps open the photo viewer through jumpToImageView, the video button starts
 * VideoPlayerAct, and the audio button drives the AudioPlayer that all rows share. Actions that
 * change server data are not carried out here. Instead they are passed to
 * NewOnAdapterSyncListener.onSyncOptions as a numeric code plus a string map that always holds the
 * row position: 37 toggles the recommendation, 32 sends a teacher's review and 34 praises. The
 * isTeacher flag chooses which of these actions the row offers.
 */
package com.elbevik.app.sst.module.homework.view.adapter;

import com.elbevik.app.library.video.activity.VideoPlayerAct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.constant.enums.OperatePopItem;
import com.elbevik.app.sst.common.listener.NewOnAdapterSyncListener;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.ShowPopWinUtil;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.view.adapter.CommentAdapter;
import com.elbevik.app.sst.module.common.view.adapter.ImageDisplayGridAdapter;
import com.elbevik.app.sst.homework.model.MissionCompleted;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CompleteAdapter extends BaseAppAdapter<MissionCompleted> {

    /**
     * Used to read the current user code for the default avatar, and handed on to each
     * CommentAdapter.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Chooses between the teacher's recommend/review menu and the student's praise button, and is
     * passed to CommentAdapter.
     */
    private boolean isTeacher;
    /**
     * A single player supplied by the owner and used by every row, so stopping it in one row stops
     * playback started from any other row.
     */
    private AudioPlayer audioPlayer;
    /**
     * Receives the operation codes from this adapter and from the nested CommentAdapter instances.
     */
    private NewOnAdapterSyncListener mAdapterSyncListener;
    /**
     * Small-image display options, built once in the constructor and used for the single-picture
     * preview.
     */
    private DisplayImageOptions opt;

    public CompleteAdapter(Context context, List<MissionCompleted> dataList,
    		SharedPreferences sp, boolean isTeacher,
    		AudioPlayer audioPlayer, NewOnAdapterSyncListener listner) {
        super(context, dataList);
        sharedPreferences = sp;
        this.isTeacher = isTeacher;
        this.mAdapterSyncListener = listner;
        this.audioPlayer = audioPlayer;
        opt = ImageOptionsUtil.optImageSmall();
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_mission_complete;
    }

    @Override
    public void onInitView(View v, final int position) {
        CircleImageView ivPhoto = get(v, R.id.iv_trends_usericon);
        TextView tvName = get(v, R.id.tv_share_title);
        TextView tvType = get(v, R.id.tv_share_type);
        TextView tvTime = get(v, R.id.tv_share_time);
        TextView tvPraise = get(v, R.id.tv_praise);
        TextView tvPraiseText = get(v, R.id.tv_praise_text);
        ImageView ivRecommand = get(v, R.id.iv_recommend);
        ImageView ivImages = get(v, R.id.gv_shcare_single_picture);
        ImageView ivAudio = get(v, R.id.iv_share_music);
        ImageView ivAudioPlay = get(v, R.id.iv_music_play);
        ImageView ivVideo = get(v, R.id.iv_share_video);
        ImageView ivVideoPlay = get(v, R.id.iv_video_play);
        ImageView ivPop = get(v, R.id.iv_share_pop);
        ImageView ivArrow = get(v, R.id.iv_arrow);
        CustomListView clvComment = get(v, R.id.lv_comment);
        GridView gvImages = get(v, R.id.gv_share_picture);
        View llPraisecomment = get(v, R.id.ll_praisecomment);
        View llCoverview = get(v, R.id.ll_share_picture);
        View rlMusic = get(v, R.id.rl_music);
        View rlVideo = get(v, R.id.rl_video);
        View line = get(v, R.id.line);

        // Every listener created below captures this entry and position, so a click acts on the
        // data that was bound, not on the current list contents.
        final MissionCompleted currentCompletedMission = getItem(position);

        // 赋值
        // 头像、用户名
        ImageLoader.getInstance().displayImage(
                currentCompletedMission.getAvater(),
                ivPhoto,
                ImageOptionsUtil.optDefaultUserHead(AccountLogic
                        .getUserCode(sharedPreferences)));
        tvName.setText(currentCompletedMission.getTrueName());
        // The label is fixed and does not come from the entry.
        tvType.setText("我的作业");
        tvTime.setText(DateUtils.getFriendlyTime(currentCompletedMission
                .getCreateDate()));

        // 图片、视频、音频
        final List<String> images = currentCompletedMission.getImages();

        // Chooses among three layouts. No images hides both containers, exactly one shows the
        // single cover picture, and two or more use the grid. Each branch sets both containers'
        // visibility, so a reused view does not keep the previous layout.
        if (images.size() == 0) {
            llCoverview.setVisibility(View.GONE);
            gvImages.setVisibility(View.GONE);
        } else {
            if (images.size() == 1) {
                String picUrl = images.get(0);
                ImageLoader.getInstance().displayImage(picUrl, ivImages, opt);
                llCoverview.setVisibility(View.VISIBLE);
                gvImages.setVisibility(View.GONE);

                ivImages.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToImageView(images, 0);
                    }
                });

            } else {
                llCoverview.setVisibility(View.GONE);
                gvImages.setVisibility(View.VISIBLE);

                // A new grid adapter is created on every bind, holding this entry's image list.
                ImageDisplayGridAdapter adapter = new ImageDisplayGridAdapter(
                        context, images);
                gvImages.setAdapter(adapter);
                gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // This position is the grid cell's index, which shadows the row position.
                        // Tapping the third thumbnail opens the viewer at index 2.
                        jumpToImageView(images, position);
                    }
                });
            }
        }

        final String audioUrl = currentCompletedMission.getSoundUrl();
        if (!StringUtils.isEmpty(audioUrl)) {
            rlMusic.setVisibility(View.VISIBLE);
            ivAudio.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A tap while anything is playing, including audio from another row, only
                    // stops playback and returns. A second tap is then needed to play this row's
                    // clip.
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop(true);
                        return;
                    }
                    audioPlayer.play(audioUrl, ivAudioPlay, false);
                }
            });
        } else {
            rlMusic.setVisibility(View.GONE);
        }

        final String videoUrl = currentCompletedMission.getVideoUrl();
        if (!StringUtils.isEmpty(videoUrl)) {
            rlVideo.setVisibility(View.VISIBLE);

            // The thumbnail URL is taken from the video URL by replacing ".mp4" with ".jpg", so
            // "x/clip.mp4" becomes "x/clip.jpg". A URL without ".mp4" is passed through unchanged.
            String videoImaUrl = videoUrl.replace(".mp4", ".jpg");

            if (!StringUtils.isEmpty(videoImaUrl)) {
                ImageLoader.getInstance().displayImage(videoImaUrl, ivVideo,
                        ImageOptionsUtil.optImageBig());
            } else {
                ImageLoader.getInstance().displayImage(videoUrl, ivVideo,
                        ImageOptionsUtil.optImageBig());
            }

            ivVideoPlay.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Any audio from the shared player is stopped before the video player opens,
                    // so the two do not play at once.
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                    }
                    VideoPlayerAct.start(context, videoUrl, null, null);
                }
            });
        } else {
            rlVideo.setVisibility(View.GONE);
        }

        // Captured once per bind. It drives both the badge and the teacher menu's choice between
        // TOP and CANCELTOP.
        final boolean isRecommend = currentCompletedMission.isIsRecommend();
        ivRecommand.setVisibility(isRecommend ? View.VISIBLE : View.GONE);

        // 赞、评论
        final List<GrowPathLike> praiseList = currentCompletedMission
                .getPraises();
        boolean isShowPraise = !StringUtils.isEmpty(praiseList);
        final List<Comment> commentList = currentCompletedMission.getComments();
        boolean isShowComment = !StringUtils.isEmpty(commentList);

        // There are four cases. With both praises and comments, everything is shown along with the
        // divider line. With only praises, the names are shown. With only comments, the list is
        // shown. With neither, the whole block and the arrow are hidden. The divider appears only
        // when both are present.
        if (isShowPraise && isShowComment) {
            llPraisecomment.setVisibility(View.VISIBLE);
            ivArrow.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            tvPraise.setVisibility(View.VISIBLE);
            clvComment.setVisibility(View.VISIBLE);
            AppUtil.mergePraisesNames(context, tvPraise, praiseList);
            // Comment rows report through the same listener, carrying this row's position and the
            // entry id.
            CommentAdapter mAdapter = new CommentAdapter(context, commentList,
                    currentCompletedMission.getId(), 0, isTeacher, position,
                    sharedPreferences, mAdapterSyncListener);
            clvComment.setAdapter(mAdapter);
        } else {
            llPraisecomment.setVisibility(View.VISIBLE);
            ivArrow.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);
            if (isShowPraise && !isShowComment) { // 只有点赞
                tvPraise.setVisibility(View.VISIBLE);
                clvComment.setVisibility(View.GONE);
                AppUtil.mergePraisesNames(context, tvPraise, praiseList);
            } else if (!isShowPraise && isShowComment) { // 只有评论
                tvPraise.setVisibility(View.GONE);
                clvComment.setVisibility(View.VISIBLE);
                CommentAdapter mAdapter = new CommentAdapter(context,
                        commentList, currentCompletedMission.getId(), 0,
                        isTeacher, position, sharedPreferences,
                        mAdapterSyncListener);
                clvComment.setAdapter(mAdapter);
            } else {
                llPraisecomment.setVisibility(View.GONE);
                ivArrow.setVisibility(View.GONE);
            }
        }

        // Teachers get an operations menu in place of the praise label and button.
        if (isTeacher) {
            tvPraiseText.setVisibility(View.GONE);
            ivPop.setBackgroundResource(R.drawable.list_item_comment);
            ivPop.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
					final List<OperatePopItem> mItems = new ArrayList<OperatePopItem>();
					// The first menu item reflects the current state, with CANCELTOP if
					// recommended and TOP otherwise. REVIEW is always second, so op 0 toggles and
					// op 1 reviews.
					mItems.add(isRecommend ? OperatePopItem.CANCELTOP: OperatePopItem.TOP);
					mItems.add(OperatePopItem.REVIEW);
					ShowPopWinUtil.showOperatePop(context,v,mItems,
							new MyPopupWindow.OnclickListner() {
								@Override
								public void onClick(int op) {
									OperatePopItem mItem = mItems.get(op);
									final HashMap<String, String> params = new HashMap<String, String>();
									params.put("position",position + "");
									if (mItem == OperatePopItem.TOP
											|| mItem == OperatePopItem.CANCELTOP) {
										// Sends the opposite of the bound state as a string. For
										// example, a recommended row sends "false" with code 37.
										params.put("isRecommend", !isRecommend + "");
										mAdapterSyncListener.onSyncOptions(37, params, null);
									}else {
										// Only the text-returning onSure forwards the review,
										// adding it as "content" under code 32. Cancelling sends
										// nothing. The cast requires the adapter to have been
										// built with an Activity context.
										AppUtil.showInputBoxDialog(
												new OnDialogListener() {
													@Override
													public void onSure(String content) {
														params.put("content",content);
														mAdapterSyncListener.onSyncOptions(32, params, null);
													}
													@Override
													public void onSure() {}
													@Override
													public void onCancel() {}
												}, (Activity) context);
									}
								}
					});
                }
            });
        } else {
            // Students see the praise label, and the button's appearance reflects whether they
            // have already praised.
            tvPraiseText.setVisibility(View.VISIBLE);
            final String isPraised = currentCompletedMission.getIsZan();
            if ("1".equals(isPraised)) {
                ivPop.setBackgroundResource(R.drawable.icon_details_like);
                tvPraiseText.setText("已赞");
            } else {
                ivPop.setBackgroundResource(R.drawable.btn_like_detail_def_small);
                tvPraiseText.setText("赞");
            }
            ivPop.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A request with code 34 is sent only when the bound flag is exactly "0". A
                    // value of "1", null or anything else makes the tap do nothing.
                    if ("0".equals(isPraised)) {
                        HashMap<String, String> paramMap = new HashMap<String, String>();
                        paramMap.put("position", position + "");
                        mAdapterSyncListener
                                .onSyncOptions(
                                        34,
                                        paramMap, null);
                    }
                }
            });
        }
    }

    /**
     * Opens the photo viewer in view mode at currentIndex with the full image list. The cast means
     * the list must actually be an ArrayList, or the call throws ClassCastException.
     */
    private void jumpToImageView(List<String> images, int currentIndex) {
        Intent intent = new Intent(context, SSTPhotoViewAct.class);
        intent.putExtra("imgPaths",
                (ArrayList<String>) images);
        intent.putExtra("imageRootDir",
                "/tianyin/SST/medias/image/");
        intent.putExtra("isView", true);
        intent.putExtra("currentIndex", currentIndex);
        context.startActivity(intent);
    }

}
