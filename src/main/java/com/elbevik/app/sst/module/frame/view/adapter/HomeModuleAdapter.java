/*
 * Binds InteractionItem entries to home module cells, each a title label with a category icon
 * above it and a count badge. Every cell gets a ModuleViewHolder from createBaseViewHolder, which
 * builds the badge once. convert casts the raw adapter types and hands off to bindItem, which sets
 * text, icon and badge state.
 */
package com.elbevik.app.sst.module.frame.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.module.frame.model.InteractionItem;

import java.util.List;

import q.rorbin.badgeview.Badge;

public class HomeModuleAdapter extends BaseQuickAdapter {
    private Context context;

    public HomeModuleAdapter(Context context, List<InteractionItem> data) {
        super(R.layout.recycler_item_home_moudle, data);
        this.context = context;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new ModuleViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindItem((ModuleViewHolder) holder, (InteractionItem) item);
    }

    class ModuleViewHolder extends BaseViewHolder {
        TextView title;
        Badge badge;

        public ModuleViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_moudle);

            // The inner class reads the adapter's context field, and the badge is anchored to the
            // title's top end corner.
            badge = CommonHelper.createBadge(context, title, Gravity.END | Gravity.TOP, 0, 0, 5.5f,
                    R.color.badge_red_bg, R.color.white, 9, false, false, false, null);
        }
    }

    protected void bindItem(ModuleViewHolder holder, InteractionItem item) {
        Object[] objs = InteractionItem.getCategoryEnumInfo(false, item.getCategory());
        holder.title.setText(item.getCategoryName());
        // objs[0] must hold an Integer; it is unboxed and used as the top drawable resource id.
        holder.title.setCompoundDrawablesWithIntrinsicBounds(0, (int) objs[0], 0, 0);

        int num = item.getNoReadCount();
        // Offsets shrink as the number widens: 7 gets 10, 42 gets 6 and 150 gets 2.
        if (item.isShowCount()) {
            if (num > 0) {
                if (num < 10) {
                    holder.badge.setGravityOffset(10, 1, true);
                } else if (num <= 99) {
                    holder.badge.setGravityOffset(6, 1, true);
                } else {
                    holder.badge.setGravityOffset(2, 1, true);
                }
                holder.badge.setBadgeNumber(num);
            } else {
                // Holders are reused, so hiding clears a badge left from an earlier item; zero and
                // negative counts both land here.
                holder.badge.hide(false);
            }
        } else {
            if (num > 0) {
                holder.badge.setGravityOffset(16, 8, true);
                // When counts are not shown, any unread item gets a badge with empty text at its
                // own offset instead of a number.
                holder.badge.setBadgeText("");
            } else {
                holder.badge.hide(false);
            }
        }
    }
}
