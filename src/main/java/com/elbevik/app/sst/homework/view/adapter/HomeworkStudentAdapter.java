/*
 * Binds one student per row of a list: avatar image, name, and a greyed, masked look when the
 * adapter's mode is 3. The mode is fixed at construction and applies to every row alike; in mode 3
 * avatar taps are also ignored. Taps on an avatar report the row position to a listener set
 * through setListener, which is read when the tap happens, so it can be set after rows are bound.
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

/**
 * 功能描述：作业学生列表适配器
 */

public class HomeworkStudentAdapter extends BaseAppListAdapter<HomeWorkStudentDetail> {
    private Context context;
    /**
     * Compared only with 3 in this class; any other value gives the normal black name, a hidden
     * mask and a clickable avatar.
     */
    private int mode = 0;
    private OnAvatarClickListener listener;

    public HomeworkStudentAdapter(Context context, List<HomeWorkStudentDetail> data, int mode) {
        super(context, data);
        this.context = context;
        this.mode = mode;
    }

    @Override
    public int getContentView(int i) {
        return R.layout.list_item_personal_myteacher;
    }

    @Override
    public void onInitView(View view, final int position) {
        CircleImageView ivAvatar = get(view, R.id.iv_head);
        CircleImageView ivMask = get(view, R.id.iv_head_mask);
        final TextView tvName = get(view, R.id.tv_name);

        HomeWorkStudentDetail item = dataList.get(position);
        // 显示头像
        if (!StringUtils.isEmpty(item.getAvater())) {
            // A non-empty avatar address loads through ImageLoader with options built from the
            // signed-in account's id from AccountCache; a null or empty address falls back to the
            // bundled student head drawable.
            ImageLoader.displayImage(context, item.getAvater(), ivAvatar, GlideOptions.getUserAvatarOptions(AccountCache.getUserId(context)));
        } else {
            ivAvatar.setImageResource(R.drawable.circle_head_student);
        }
        // 显示姓名
        tvName.setText(!StringUtils.isEmpty(item.getTrueName()) ? item.getTrueName() : "");
        // 通过状态不同，显示不同字体颜色及蒙版
        if (mode == 3) {
            tvName.setTextColor(ColorUtils.getColor(context, R.color.common_color_cccccc));
            ivMask.setVisibility(View.VISIBLE);
        } else {
            tvName.setTextColor(ColorUtils.getColor(context, R.color.common_color_000000));
            ivMask.setVisibility(View.GONE);
        }
        // A new click listener is set on every bind, so a reused row view always reports the
        // position it was last bound to.
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && mode != 3) {
                    listener.onAvatarClick(position);
                }
            }
        });
    }

    public static class StudentViewHolder extends BaseRecyclerAdapter.ViewHolder {
        CircleImageView avatarView = (CircleImageView) getView(R.id.iv_head);
        TextView nameView = (TextView) getView(R.id.tv_name);

        public StudentViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setListener(OnAvatarClickListener l) {
        this.listener = l;
    }

    /**
     * Receives the adapter position of the tapped row; it is not called in mode 3 or while no
     * listener is set.
     */
    public interface OnAvatarClickListener {
        void onAvatarClick(int position);
    }
}
