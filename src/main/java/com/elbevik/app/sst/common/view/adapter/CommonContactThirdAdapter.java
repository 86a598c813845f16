/*
 * Binds a contact list of section header rows (type 0, ContactLevelOne) and user rows (type 1,
 * ContactUser), each with its own layout. convert passes each row to bindItem. bindItem first
 * fills the holder's view fields for the row's type through ThirdViewHolder.bindViews, then sets
 * text, icons and listeners. The shared multiSelect flag controls four things: the height of
 * unnamed headers, whether checkboxes show, whether the row itself gets a tap listener and whether
 * the more arrow appears. All taps go to the one ThirdClickListener set through setListener:
 * unfold on header labels, item clicks for selection, and more clicks on a user's label.
 */
package com.elbevik.app.sst.common.view.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.model.ContactLevelOne;
import com.elbevik.app.sst.common.model.ContactUser;

import java.util.List;

public class CommonContactThirdAdapter extends BaseMultiItemQuickAdapter {

    public static final int TYPE_LEVEL_ONE = 0;
    public static final int TYPE_USER = 1;

    private boolean multiSelect;
    private ThirdClickListener listener;

    public CommonContactThirdAdapter(List<MultiItemEntity> data, boolean multiSelect) {
        super(data);
        addItemType(TYPE_LEVEL_ONE, R.layout.recycler_item_contact_text);
        addItemType(TYPE_USER, R.layout.recycler_item_contact_third);

        this.multiSelect = multiSelect;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new ThirdViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper,Object item) {
        ThirdViewHolder holder = (ThirdViewHolder) helper;
        MultiItemEntity bean = (MultiItemEntity) item;
        bindItem(holder,bean);
    }

    protected void bindItem(final ThirdViewHolder holder, MultiItemEntity bean) {
        holder.bindViews(holder);
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_ONE:
                ContactLevelOne levelOne = (ContactLevelOne) bean;
                holder.nameView.setText(levelOne.getName());
                // The header label is shown only when shouldShowUninstall accepts the header's
                // name; setGone shows it on true and removes it on false. Its text is set to the
                // invite string either way.
                holder.setGone(R.id.tv_unfold,shouldShowUninstall(levelOne.getName()));
                holder.setText(R.id.tv_unfold,mContext.getString(R.string.account_grademgmt_one_key_invite));

                LinearLayout llParent = (LinearLayout) holder.getView(R.id.ll_root);
                // Headers with no name act as spacers: 1dp tall in multi-select and 10dp
                // otherwise, while named headers are 50dp. The height is written into the existing
                // layout params, so both branches must set it on every bind to undo a value left
                // by an earlier row.
                if (TextUtils.isEmpty(levelOne.getName())){
                    llParent.getLayoutParams().height = AppUtils.dp2px(mContext,multiSelect?1f:10f);
                }else{
                    llParent.getLayoutParams().height = AppUtils.dp2px(mContext,50f);
                }
                // The header label tap carries no row data and is dropped on a fast repeat or when
                // no listener is set.
                holder.getView(R.id.tv_unfold).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!FastClickUtils.isFastClick() && listener != null) {
                            listener.onUnfoldClick(v);
                        }
                    }
                });
                break;
            case TYPE_USER:
                final ContactUser user = (ContactUser) bean;
                holder.nameView.setText(user.getTrueName());
                // Users whose getIsBindToken() equals 1 get the darker name colour; every other
                // value gets the lighter one.
                holder.nameView.setTextColor(ContextCompat.getColor(mContext,user.getIsBindToken()==1?
                        R.color.common_color_333333:R.color.common_color_666666));

                String avatarUrl = user.getAvatar();
                ImageLoader.displayImage(mContext, avatarUrl, holder.avatarView,
                        GlideOptions.getUserAvatarOptions(user.getUserCode()));

                // A grow state of 1 shows both the silence icon and the half-transparent avatar
                // mask; any other value hides both.
                if (user.getGrowState()==1) {
                    holder.silenceIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.silenceIcon.setVisibility(View.GONE);
                }

                holder.avatarMaskView.setAlpha(0.5f);
                holder.avatarMaskView.setVisibility(user.getGrowState()==1?View.VISIBLE:View.GONE);

                // A closed account shows its badge and hides the VIP icon, even for a VIP user.
                if (user.isCloseAccount(user.getIsClose())) {
                    holder.closeView.setVisibility(View.VISIBLE);
                    holder.vipIcon.setVisibility(View.GONE);
                } else {
                    holder.closeView.setVisibility(View.GONE);
                    holder.vipIcon.setVisibility(user.isVip()?View.VISIBLE:View.GONE);
                }

                // This list shows neither a description nor label text. The label's end drawable
                // is the more arrow outside multi-select and nothing in multi-select.
                holder.describeView.setVisibility(View.GONE);
                holder.uninstallMoreView.setText("");

                holder.checkBox.setChecked(user.isChecked());
                holder.checkBox.setVisibility(multiSelect?View.VISIBLE:View.GONE);

                holder.uninstallMoreView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,0,multiSelect?0:R.drawable.common_contact_more,0);
                holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));

                // Checkbox taps report through onItemClick, since the interface has no separate
                // check callback, and they skip the fast-click guard.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       if (listener != null){
                           listener.onItemClick(v,user);
                       }
                    }
                });

                // Only in multi-select is a tap listener attached to the row itself; it reports
                // the same onItemClick as the checkbox.
                if(multiSelect){
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null){
                                listener.onItemClick(v,user);
                            }
                        }
                    });
                }

                // The more label calls onMoreClick in both modes and is guarded against fast
                // repeats.
                holder.uninstallMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       if(!FastClickUtils.isFastClick() && listener != null){
                           listener.onMoreClick(v,user);
                       }
                    }
                });
                break;
        }
    }

    /**
     * Returns true only when all three hold: multi-select is off, AccountCache.isIdentity3Or7 is
     * false for the current context, and the name equals the account_grademgmt_uninstall_client
     * string exactly. Any other combination hides the header label.
     */
    private boolean shouldShowUninstall(String name) {
        if (!multiSelect && !AccountCache.isIdentity3Or7(mContext) &&
                mContext.getString(R.string.account_grademgmt_uninstall_client).equals(name)){
            return true;
        }
        return false;
    }

    class ThirdViewHolder extends BaseViewHolder {

        TextView nameView;
        CheckBox checkBox;
        CircleImageView avatarView;
        CircleImageView avatarMaskView;
        ImageView silenceIcon;
        ImageView vipIcon;
        TextView closeView;
        TextView describeView;
        TextView uninstallMoreView;

        public ThirdViewHolder(View view) {
            super(view);
        }

        /**
         * Runs on every bind because one holder class serves both layouts. Header rows set only
         * nameView, so the user-row fields keep whatever an earlier bind left in them.
         */
        public void bindViews(BaseViewHolder holder) {
            switch (holder.getItemViewType()) {
                case TYPE_LEVEL_ONE:
                    nameView = (TextView) itemView.findViewById(R.id.tv_name);
                    break;
                case TYPE_USER:
                    nameView = (TextView) itemView.findViewById(R.id.tv_name);
                    checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
                    avatarView = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
                    avatarMaskView = (CircleImageView) itemView.findViewById(R.id.iv_user_head_mask);
                    silenceIcon = (ImageView) itemView.findViewById(R.id.iv_user_silence);
                    vipIcon = (ImageView) itemView.findViewById(R.id.iv_vip);
                    closeView = (TextView) itemView.findViewById(R.id.tv_close);

                    // The closed-account badge gets a new background on each bind, built from a
                    // 3dp value converted to pixels and the two colour resources.
                    GradientDrawable gradientDrawableBg = FastClickUtils.createShapeDrawable(mContext, 1,
                            AppUtils.dp2px(mContext, 3f), R.color.common_color_ffb9b8, R.color.common_color_ffe3e3);
                    ColorUtils.setBackground(closeView, gradientDrawableBg);

                    describeView = (TextView) itemView.findViewById(R.id.tv_decribe);
                    uninstallMoreView = (TextView) itemView.findViewById(R.id.tv_uninstall_more);
                    break;
            }
        }
    }

    public void setListener(ThirdClickListener listener) {
        this.listener = listener;
    }

    /**
     * onUnfoldClick comes from header labels. onItemClick comes from the checkbox and, in
     * multi-select, the row. onMoreClick comes from the more label.
     */
    public interface ThirdClickListener {
        void onUnfoldClick(View v);
        void onItemClick(View v, ContactUser bean);
        void onMoreClick(View v, ContactUser bean);
    }

}
