/*
 * Renders a sectioned contact-search result list with three row types: 1 is a section title, 2 is
 * a contact user and 3 is a "more" footer. Each entity's getT() payload is cast by type: a String
 * for titles and a ContactUser for user rows. Footers use only the entity's type and category. On
 * each bind the holder first looks up the views for its type, then convert fills them in,
 * highlights the keyword in the user's name and routes clicks to a single ItemActionListener. The
 * keyword and selectable flag are read during binding, so changes show on rows bound later.
 */
package com.elbevik.app.sst.common.view.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.model.ContactSearchMultiItemEntity;
import com.elbevik.app.sst.common.model.ContactUser;

import java.util.List;

public class ContactSearchAllAdapter extends BaseMultiItemQuickAdapter<ContactSearchMultiItemEntity, ContactSearchAllAdapter.ContactViewHolder> {

    /**
     * When true, user rows show the check box and the trailing "more" drawable is removed from the
     * state text.
     */
    private boolean selectable;
    private ItemActionListener listener;
    private String keyword;

    public ContactSearchAllAdapter(List<ContactSearchMultiItemEntity> data, boolean selectable,String keyword) {
        super(data);
        this.selectable = selectable;
        this.keyword=keyword;
        // These type numbers must match what each entity returns from getItemType; each one
        // selects its row layout.
        addItemType(1, R.layout.recycler_item_contact_search_top);
        addItemType(2, R.layout.recycler_item_contact_third);
        addItemType(3, R.layout.recycler_item_contact_search_bottom);
    }

    @Override
    protected void convert(ContactViewHolder holder, ContactSearchMultiItemEntity contactMultiItemEntity) {
        // Called on every convert because the holder's view fields are filled per view type, not
        // once in the constructor.
        holder.bindViews(holder);
        switch (holder.getItemViewType()) {
            case 1:
                String title = (String) contactMultiItemEntity.getT();
                holder.nameText.setText(title);
                break;
            case 2:
                final ContactUser user = (ContactUser) contactMultiItemEntity.getT();
                // The keyword is trimmed both for the search and for the span length, and only the
                // first match is coloured. For example, the name "Zhang Wei" with keyword " Wei "
                // gives index 6 and a span from 6 to 9.
                int indexTrueName=user.getTrueName().indexOf(keyword.trim());
                SpannableString trueNameSpannableString = new SpannableString(user.getTrueName());
                if (indexTrueName >= 0) {
                    trueNameSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R
                                    .color.nav_action_color_xiaoxue)),
                            indexTrueName,
                            indexTrueName+keyword.trim().length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.nameText.setText(trueNameSpannableString);
                String avatar = user.getAvatar();
                ImageLoader.displayImage(mContext,avatar, holder.avatar,
                        GlideOptions.getUserAvatarOptions(user.getUserCode()));
                // A growState of 1 shows the silence icon and a half-transparent mask over the
                // avatar; any other value hides both.
                holder.silenceIcon.setVisibility(user.getGrowState() == 1 ? View.VISIBLE : View.GONE);
                holder.avatarMask.setAlpha(0.5f);
                holder.avatarMask.setVisibility(user.getGrowState() == 1 ? View.VISIBLE : View.GONE);
                // The close tag's background is rebuilt on every bind from fixed colour resources
                // and a 3dp value converted to pixels.
                GradientDrawable gradientDrawable = FastClickUtils.createShapeDrawable(mContext,
                        1, AppUtils.dp2px(mContext, 3f),
                        R.color.common_color_ffb9b8, R.color.common_color_ffe3e3);
                ColorUtils.setBackground(holder.closeTag, gradientDrawable);
                // A closed account shows the close tag and hides the VIP icon whatever its VIP
                // state. Otherwise the VIP icon follows isVip.
                if (user.isCloseAccount(user.getIsClose())) {
                    holder.closeTag.setVisibility(View.VISIBLE);
                    holder.vipIcon.setVisibility(View.GONE);
                } else {
                    holder.closeTag.setVisibility(View.GONE);
                    holder.vipIcon.setVisibility(user.isVip()? View.VISIBLE : View.GONE);
                }
                holder.describeText.setVisibility(View.VISIBLE);
                holder.describeText.setText(user.getDec());
                holder.uninstallText.setText(user.getTokenState(mContext));
                holder.uninstallText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                        selectable ? 0 : R.drawable.common_contact_more, 0);
                holder.divider.setVisibility(View.GONE);
                // The checked state is reset from user.isChecked on each bind. A box click only
                // reports to the listener, so unless the model is updated, the next bind
                // overwrites what the user toggled.
                holder.selectBox.setChecked(user.isChecked());
                holder.selectBox.setVisibility(selectable ? View.VISIBLE : View.GONE);
                holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                holder.selectBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onUserSelected(contactMultiItemEntity.getItemCategory(), user);
                        }
                    }
                });
                holder.uninstallText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isFastClick drops taps that follow one another too quickly, so one quick
                        // double tap calls onUserClick once.
                        if (FastClickUtils.isFastClick()) return;
                        if (listener != null) {
                            listener.onUserClick(user);
                        }
                    }
                });
                break;
            case 3:
                holder.moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (FastClickUtils.isFastClick()) return;
                        if (listener != null) {
                            // Passes the footer's own item type and its category, so the listener
                            // can tell which section's footer was tapped.
                            listener.onMoreClick(contactMultiItemEntity.getItemType(), contactMultiItemEntity.getItemCategory());
                        }
                    }
                });
                break;
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Its fields are filled by bindViews for the holder's view type; fields that belong to other
     * types are not looked up.
     */
    static class ContactViewHolder extends BaseViewHolder {

        CircleImageView avatarMask;
        CircleImageView avatar;
        TextView nameText;
        ImageView silenceIcon;
        TextView closeTag;
        TextView describeText;
        ImageView vipIcon;
        CheckBox selectBox;
        TextView uninstallText;

        View moreView;
        View divider;

        public ContactViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Type 1 and type 3 go through the base holder's getView lookup, while type 2 calls
         * findViewById directly on every bind.
         */
        public void bindViews(ContactViewHolder holder) {
            switch (holder.getItemViewType()) {
                case 1:
                    nameText = (TextView) getView(R.id.tv_name);
                    break;
                case 2:
                    nameText = (TextView) itemView.findViewById(R.id.tv_name);
                    selectBox = (CheckBox) itemView.findViewById(R.id.cb_select);
                    avatar = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
                    avatarMask = (CircleImageView) itemView.findViewById(R.id.iv_user_head_mask);
                    silenceIcon = (ImageView) itemView.findViewById(R.id.iv_user_silence);
                    vipIcon = (ImageView) itemView.findViewById(R.id.iv_vip);
                    closeTag = (TextView) itemView.findViewById(R.id.tv_close);
                    describeText = (TextView) itemView.findViewById(R.id.tv_decribe);
                    uninstallText = (TextView) itemView.findViewById(R.id.tv_uninstall_more);
                    divider = itemView.findViewById(R.id.view_line);
                case 3:
                    moreView = getView(R.id.rl_more);
                    break;
            }
        }
    }

    /**
     * 二级点击事件监听，如二级点击事件
     */
    public interface ItemActionListener {
        void onMoreClick(int itemType, int category);

        /**
         * The category is the one on the tapped row's entity, passed along with the user.
         */
        void onUserSelected(int category, ContactUser user);

        void onUserClick(ContactUser user);
    }

}
