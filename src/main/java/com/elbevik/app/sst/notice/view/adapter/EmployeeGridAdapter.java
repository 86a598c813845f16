/*
 * Binds each Employee to a grid cell showing an avatar, loaded through ImageLoader, and a display
 * name. Each cell also has an overlay view whose visibility comes from one flag shared by every
 * cell. Changing that flag through setMaskVisible rebinds all cells at once.
 */
package com.elbevik.app.sst.notice.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.common.base.BaseAppListAdapter;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.model.Employee;
import com.elbevik.app.sst.notice.R;

import java.util.List;

/**
 * Grid of a notice's readers: avatar and name; the mask marks those who have not installed the app.
 */
public class EmployeeGridAdapter extends BaseAppListAdapter<Employee> {

    private Context context;
    private boolean maskVisible;

    public EmployeeGridAdapter(Context context, List<Employee> employees, boolean maskVisible) {
        super(context, employees);
        this.context = context;
        this.maskVisible = maskVisible;
    }

    /**
     * Stores the flag and calls notifyDataSetChanged, so cells already on screen are bound again
     * with the new overlay state.
     */
    public void setMaskVisible(boolean maskVisible) {
        this.maskVisible = maskVisible;
        notifyDataSetChanged();
    }

    @Override
    public int getContentView(int position) {
        return R.layout.notice_grid_item_employee;
    }

    @Override
    public void onInitView(View view, int position) {
        Employee employee = getItem(position);
        ImageView ivAvatar = get(view, R.id.iv_avatar);
        TextView tvName = get(view, R.id.tv_name);
        View mask = get(view, R.id.view_mask);
        // Shows the true name when it is non-empty and falls back to the plain name otherwise; an
        // empty true name with name "a" shows "a".
        tvName.setText(StringUtils.isEmpty(employee.getTrueName()) ? employee.getName() : employee.getTrueName());
        ImageLoader.displayImage(context, employee.getAvatar(), ivAvatar, GlideOptions.getAvatarOptions());
        // Set on every bind in both directions, because a reused cell would otherwise keep the
        // previous overlay state.
        mask.setVisibility(maskVisible ? View.VISIBLE : View.GONE);
    }
}
