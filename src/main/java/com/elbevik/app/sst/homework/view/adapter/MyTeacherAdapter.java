/*
 * Fills list rows with a person's avatar and name from the data list, using a default avatar
 * drawable when no avatar URL is set and an empty name when none is given. The mode passed at
 * construction sets the look of every row: mode 3 greys the name, shows a mask over the avatar and
 * ignores avatar taps. Any other mode shows black text, hides the mask and passes avatar taps to
 * the listener set through setListener.
 */
package com.elbevik.app.sst.homework.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.common.base.BaseAppListAdapter;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.HomeWorkStudentDetail;

import java.util.List;

public class MyTeacherAdapter extends BaseAppListAdapter<HomeWorkStudentDetail> {
    private int mode;
    private Context context;

    public MyTeacherAdapter(Context context, List<HomeWorkStudentDetail> dataList, int mode) {
        super(context, dataList);
        this.context = context;
        this.mode = mode;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_personal_myteacher;
    }

    @Override
    public void onInitView(View view, final int position) {
        CircleImageView iv_head = get(view, R.id.iv_head);
        CircleImageView mask = get(view, R.id.iv_head_mask);
        TextView tv_name = get(view, R.id.tv_name);
        HomeWorkStudentDetail teacherBean = dataList.get(position);
        // Both branches set the image, so a reused row never keeps the previous person's avatar.
        if (!StringUtils.isEmpty(teacherBean.getAvater())) {
            ImageLoader.displayImage(context, teacherBean.getAvater(), iv_head, GlideOptions.getAvatarOptions());
        } else {
            iv_head.setImageResource(R.drawable.circle_head_student);
        }
        // When StringUtils reports the name empty, an empty string is shown instead, so the text
        // is reset on every bind.
        tv_name.setText(!StringUtils.isEmpty(teacherBean.getTrueName()) ? teacherBean.getTrueName() : "");
        if (mode == 3) {
            tv_name.setTextColor(ColorUtils.getColor(context, R.color.common_color_cccccc));
            mask.setVisibility(View.VISIBLE);
        } else {
            tv_name.setTextColor(ColorUtils.getColor(context, R.color.common_color_000000));
            mask.setVisibility(View.GONE);
        }
        // The listener and mode are read when the tap happens, not at bind time, so setListener
        // can be called after rows are shown; the position passed on is the one the row was bound
        // with.
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (mode != 3) {
                        listener.onHeadClick(position);
                    }
                }
            }
        });
    }

    public void setListener(OnHeadClickListener listener) {
        this.listener = listener;
    }

    private OnHeadClickListener listener;

    public interface OnHeadClickListener {
        void onHeadClick(int position);
    }

    /**
     * Looks up the same avatar and name ids as the list row layout, for use with the recycler
     * adapter base.
     */
    public static class StudentViewHolder extends BaseRecyclerAdapter.ViewHolder {
        CircleImageView avatarView;
        TextView nameView;

        public StudentViewHolder(View v) {
            super(v);
            avatarView = (CircleImageView) getView(R.id.iv_head);
            nameView = (TextView) getView(R.id.tv_name);
        }
    }
}
