/*
 * Fills grid cells for employees with a name, an avatar, a silence marker and an optional
 * translucent mask over the avatar, all from one layout. BaseAppAdapter supplies the views and
 * items through getContentView, get and getItem. The mask's visibility follows the showMask flag,
 * read in each onInitView.
 */
package com.elbevik.app.sst.youer.account.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.common.util.AndroidSdkUtil;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.model.Employee;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("NewApi")
public class YouErGradeEmpListAdapter extends BaseAppAdapter<Employee> {

    private boolean showMask;

    public YouErGradeEmpListAdapter(Context mContext, List<Employee> dataList, boolean showMask) {
        super(mContext, dataList);
        this.showMask = showMask;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.grid_item_grade_emp;
    }

    @Override
    public void onInitView(View view, int position) {
        CircleImageView ivUserHead = get(view, R.id.iv_user_head);
        CircleImageView ivUserHeadMask = get(view, R.id.iv_user_head_mask);
        ImageView ivStateSilence = get(view, R.id.iv_user_silence);
        TextView tvUserName = get(view, R.id.tv_user_name);
        Employee employee = getItem(position);
        tvUserName.setText(employee.getTrueName());
        String avatar = employee.getAvatar();
        // Passes a default head image, chosen by the employee's user code, as the display option.
        ImageLoader.getInstance().displayImage(avatar, ivUserHead, ImageOptionsUtil.optDefaultUserHead(employee.getUserCode()));

        // A grow state of 1 shows the silence icon; any other value hides it.
        if(employee.getGrowState() == 1){
            ivStateSilence.setVisibility(View.VISIBLE);
        }else{
            ivStateSilence.setVisibility(View.GONE);
        }

        // From Honeycomb on, the whole mask view is set half transparent. On older versions only
        // its background drawable gets alpha 150 of 255, about 59 percent opaque.
        if (AndroidSdkUtil.hasHoneycomb()) {
            ivUserHeadMask.setAlpha(0.5f);
        } else {
            ivUserHeadMask.getBackground().setAlpha(150);
        }
        ivUserHeadMask.setVisibility(showMask ? View.VISIBLE : View.GONE);
    }

    /**
     * 条目是否显示选中状态
     *
     * @param showMask
     */
    public void setShowMask(boolean showMask) {
        // Only stores the flag. Cells change when they are next bound, because onInitView reads
        // the flag there.
        this.showMask = showMask;
    }
}
