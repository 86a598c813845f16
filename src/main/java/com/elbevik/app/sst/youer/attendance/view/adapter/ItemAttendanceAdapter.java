/*
 * Lists one student's attendance records for a day in a RecyclerView. An optional header view
 * takes position 0 and shifts every record down by one. Each LogList row shows its time in an
 * error or normal colour and an optional temperature. Depending on the media type and kqState, a
 * row also shows an image that opens the photo viewer or a play button that starts the video
 * player. synDate is read by showPlayBtn and kqState on every bind, so both affect only rows bound
 * after their setters are called.
 */
package com.elbevik.app.sst.youer.attendance.view.adapter;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.widget.ToastUtils;

import com.elbevik.app.library.support.util.StringUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.AttendanceMediaType;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.UserRuleLogic;
import com.elbevik.app.sst.model.attendance.LogList;
import com.elbevik.app.sst.leave.view.activity.AttendanceVideoPlayerAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ItemAttendanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The same constants are compared in onCreateViewHolder, where its int parameter receives the
     * view type.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    /**
     * When non-null, occupies adapter position 0 and adds one to the item count.
     */
    private View mHeaderView;
    private List<LogList> logLists = new ArrayList<>();
    private Context context;
    private DisplayImageOptions imgOptions;
    private SharedPreferences mPreferences;
    /**
     * Reference time for showPlayBtn's hour window.
     */
    private String synDate;
    /**
     * Passed to UserRuleLogic.isActiveKQStateByUser on each bind to decide between showing images
     * and allowing play buttons.
     */
    private int kqState;

    public ItemAttendanceAdapter(Context context) {
        this.context = context;
        this.mPreferences = AppConfig.getSharedPreferences(context);
        imgOptions = ImageOptionsUtil.optImageBigNoLoading();
    }

    /**
     * Setting a header adds one row at the top, so an insertion at 0 is announced.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Only a non-empty list replaces the records; null or empty input keeps the old ones but still
     * triggers a refresh.
     */
    public void addDatas(List<LogList> logList) {
        if (logList != null && logList.size() > 0) {
            logLists.clear();
            logLists.addAll(logList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {

            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    /**
     * Maps the holder's layout position to a logLists index; with a header, layout position 3
     * becomes index 2.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        return mHeaderView == null ? logLists.size() : logLists.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The header row comes from the caller and has nothing to bind.
        if (getItemViewType(position) == TYPE_HEADER) return;
        final int pos = getRealPosition(viewHolder);
        final LogList currentLog = logLists.get(pos);
        if (viewHolder instanceof Holder) {
            Holder holder = (Holder) viewHolder;
            int errorType = currentLog.getErrType();
            // A nonzero errType switches the time to the error colour. A zero errType restores the
            // layout's colour.
            if (errorType != 0) {
                holder.tv_attendance_time.setTextColor(context.getResources().getColor(R.color.attendance_error_time_color));
            } else {
                holder.tv_attendance_time.setTextColor(holder.timeColors);
            }
            // The card time must hold a space; element 1 is the part after it, so "date time"
            // shows only the time.
            String[] times = currentLog.getCardDayTime().split(" ");
            holder.tv_attendance_time.setText(times[1]);
            // The GONE branch keeps a reused row from showing the previous record's temperature.
            if (!StringUtils.isEmpty(currentLog.getStrTemperature())) {
                holder.iv_attendance_temprature.setVisibility(View.VISIBLE);
                holder.iv_attendance_temprature.setText(currentLog.getStrTemperature());
            }else {
                holder.iv_attendance_temprature.setVisibility(View.GONE);
            }


            // The second argument, 0, is the fallback when KaoqingType cannot be read as an int.
            int mediaType = StringUtils.toInt(currentLog.getKaoqingType(), 0);
            // True exactly when UserRuleLogic does not report kqState as active.
            boolean isShowPicOrVideo = UserRuleLogic.isActiveKQStateByUser(kqState) ? false : true;

            // Holds at most one URL and is captured by the image click listener below.
            final List<String> imageUrls = new ArrayList<>();
            if (mediaType == AttendanceMediaType.IMAGE.getValue() && isShowPicOrVideo) {
                holder.iv_attendance_pic.setVisibility(View.VISIBLE);
                String imageURI = currentLog.getVideoOrImgUrl();
                imageUrls.add(imageURI);
                holder.iv_attendance_pic.setTag(imageURI);
                ImageLoader.getInstance().displayImage(imageURI, holder.iv_attendance_pic, imgOptions);
            } else {
                holder.iv_attendance_pic.setVisibility(View.GONE);
            }
            if ((mediaType == AttendanceMediaType.VIDEO_ONE.getValue() || mediaType == AttendanceMediaType.VIDEO_TWO.getValue())) {
                // A video row shows play only when isShowPicOrVideo is false and showPlayBtn
                // accepts the card time, so the flag that shows images also hides play.
                holder.tv_attendance_play.setVisibility(isShowPicOrVideo ? View.GONE : showPlayBtn(currentLog.getCardDayTime()) ? View.VISIBLE : View.GONE);
            } else {
                holder.tv_attendance_play.setVisibility(View.GONE);
            }

            // Reattached on every bind, so it always reads the record now in this row. Playing
            // needs a non-empty MathId and UnixTime; Sign "0" maps to the in door, any other value
            // to the out door. Otherwise a toast is shown.
            holder.tv_attendance_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String deviceID = currentLog.getMathId();
                    boolean isIn = currentLog.getSign().equals("0");
                    String time = currentLog.getUnixTime();
                    if (!StringUtils.isEmpty(deviceID) && !StringUtils.isEmpty(time)) {
                        Intent intent = new Intent(context, AttendanceVideoPlayerAct.class);
                        intent.putExtra("deviceid", deviceID);
                        intent.putExtra("door", (isIn ? "入" : "出"));
                        intent.putExtra("time", time);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.show(context, "参数错误，无法播放，请联系管理员", false);
                    }
                }
            });

            holder.iv_attendance_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the adapter to be built with an Activity context.
                    SSTPhotoViewAct.start((Activity) context, "", null, (ArrayList<String>) imageUrls, 0, true,false);
                }
            });
            // The spacer appears only under the last record.
            holder.view_space.setVisibility(pos == logLists.size() - 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int position) {
        Holder holder = null;
        // Its int parameter is the view type, so the header holder wraps the caller's header view.
        if (mHeaderView != null && position == TYPE_HEADER) {
            holder = new Holder(mHeaderView);
        } else {
            View layout = LayoutInflater.from(context).inflate(R.layout.item_student_day_item_list, group, false);
            holder = new Holder(layout);
        }
        return holder;
    }

    class Holder extends RecyclerView.ViewHolder {

        private TextView tv_attendance_time;
        private ColorStateList timeColors;
        private TextView tv_attendance_play;
        private ImageView iv_attendance_pic;
        private TextView iv_attendance_temprature;
        private View view_space;

        public Holder(View itemView) {
            super(itemView);
            tv_attendance_time = (TextView) itemView.findViewById(R.id.tv_attendance_time);
            // Captured before any bind recolours the text, so it holds the layout's own colours
            // for rows whose errType is zero.
            timeColors = tv_attendance_time.getTextColors();
            tv_attendance_play = (TextView) itemView.findViewById(R.id.tv_attendance_play);
            iv_attendance_temprature = (TextView) itemView.findViewById(R.id.iv_attendance_temprature);
            iv_attendance_pic = (ImageView) itemView.findViewById(R.id.iv_attendance_pic);
            view_space = itemView.findViewById(R.id.view_space);
        }
    }

    /**
     * Compares the hours DateUtils.diffHours reports between the card time and synDate with the
     * viewable days times 24. For example, 3 viewable days allow 72 hours, so a difference of 80
     * returns false.
     */
    private boolean showPlayBtn(String cardtime) {
        int value = DateUtils.diffHours(DateUtils.parse(cardtime), DateUtils.parse(synDate));
        return value <= AccountCache.getKaoqingViewDay(context) * 24 ? true : false;
    }

    /**
     * Does not refresh; rows already on screen keep their state until they are bound again.
     */
    public void setSynDate(String synDate) {
        this.synDate = synDate;
    }

    public void setKqState(int kqState) {
        this.kqState = kqState;
    }

}
