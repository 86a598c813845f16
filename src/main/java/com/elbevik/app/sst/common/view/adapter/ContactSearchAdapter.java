/*
 * Binds search results, one ContactUser per row, in the same user-row layout as the contact list.
 * The holder finds all its views once, when it is created. convert passes each user to bindItem,
 * which highlights the keyword match in the name and then sets the avatar, status badges,
 * description, token state and checkbox. multiSelect decides whether the checkbox shows and
 * whether the more arrow appears. Checkbox and more-label taps go to the SearchClickListener set
 * through setListener.
 */
package com.elbevik.app.sst.common.view.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.model.ContactUser;

import java.util.List;

public class ContactSearchAdapter extends BaseQuickAdapter<ContactUser, BaseViewHolder> {

    private boolean multiSelect;
    /**
     * Search text to highlight in names. When it is null or empty, names are shown plain. It is
     * replaced through setKeyword.
     */
    private String keyword;
    private SearchClickListener listener;

    public ContactSearchAdapter(@Nullable List<ContactUser> data, boolean multiSelect, String keyword) {
        super(R.layout.recycler_item_contact_third, data);
        this.multiSelect = multiSelect;
        this.keyword = keyword;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new SearchViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactUser item) {
        SearchViewHolder holder = (SearchViewHolder) helper;
        ContactUser user = item;
        bindItem(holder,user);
    }

    protected void bindItem(final SearchViewHolder holder, final ContactUser user) {
        // Highlighting needs both a name and a keyword. The keyword is trimmed, and indexOf
        // matches it case-sensitively, so only the first occurrence is coloured. Example: name
        // "Red Team" with keyword " Team " trims to "Team", gives start 4 and colours from 4 up to
        // 8.
        if (!TextUtils.isEmpty(user.getTrueName()) && !TextUtils.isEmpty(keyword)) {
            final int start = user.getTrueName().indexOf(keyword.trim());
            final SpannableString span = new SpannableString(user.getTrueName());
            // highlight only when the keyword occurs in the name
            if (start >= 0) {
                span.setSpan(new ForegroundColorSpan(ContextCompat.
                                getColor(mContext, R.color.nav_action_color_xiaoxue)),
                        start, start + keyword.trim().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.nameView.setText(span);
        } else {
            holder.nameView.setText(user.getTrueName());
        }

        String avatarUrl = user.getAvatar();
        ImageLoader.displayImage(mContext, avatarUrl, holder.avatarView,
                GlideOptions.getUserAvatarOptions(user.getUserCode()));
        // A grow state of 1 shows the silence icon and the half-transparent avatar mask; other
        // values hide both.
        holder.silenceIcon.setVisibility(user.getGrowState()==1?View.VISIBLE:View.GONE);

        holder.avatarMaskView.setAlpha(0.5f);
        holder.avatarMaskView.setVisibility(user.getGrowState()==1?View.VISIBLE:View.GONE);

        // The badge background is built on every bind from a 3dp value converted to pixels and the
        // two colour resources.
        GradientDrawable gradientDrawableBg = FastClickUtils.createShapeDrawable(mContext, 1, AppUtils.dp2px(mContext, 3f),
                R.color.common_color_ffb9b8, R.color.common_color_ffe3e3);
        ColorUtils.setBackground(holder.closeView, gradientDrawableBg);

        // A closed account hides the VIP icon regardless of VIP status.
        if (user.isCloseAccount(user.getIsClose())) {
            holder.closeView.setVisibility(View.VISIBLE);
            holder.vipIcon.setVisibility(View.GONE);
        } else {
            holder.closeView.setVisibility(View.GONE);
            holder.vipIcon.setVisibility(user.isVip()?View.VISIBLE:View.GONE);
        }

        holder.describeView.setVisibility(View.VISIBLE);
        holder.describeView.setText(user.getDec());
        holder.uninstallMoreView.setText(user.getTokenState(mContext));

        holder.checkBox.setChecked(user.isChecked());
        // The checkbox shows only in multi-select, and the more arrow on the label appears only
        // outside it.
        holder.checkBox.setVisibility(multiSelect?View.VISIBLE:View.GONE);
        holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        holder.uninstallMoreView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, multiSelect?0:R.drawable.common_contact_more, 0);

        // Checkbox taps skip the fast-click guard. This adapter attaches no tap listener to the
        // row itself.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onItemCheck(user);
                }
            }
        });

        // More-label taps are dropped on a fast repeat or when no listener is set.
        holder.uninstallMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick() && listener != null){
                    listener.onMoreClick(user);
                }
            }
        });
    }

    /**
     * Stores the keyword only. Rows already on screen keep their old highlight until they are
     * bound again, for example after the caller notifies the adapter.
     */
    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    class SearchViewHolder extends BaseViewHolder {

        TextView nameView;
        CheckBox checkBox;
        CircleImageView avatarView;
        CircleImageView avatarMaskView;
        ImageView silenceIcon;
        ImageView vipIcon;
        TextView closeView;
        TextView describeView;
        TextView uninstallMoreView;

        public SearchViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            checkBox = (CheckBox) view.findViewById(R.id.cb_select);
            avatarView = (CircleImageView) view.findViewById(R.id.iv_avatar);
            avatarMaskView = (CircleImageView) view.findViewById(R.id.iv_user_head_mask);
            silenceIcon = (ImageView) view.findViewById(R.id.iv_user_silence);
            vipIcon = (ImageView) view.findViewById(R.id.iv_vip);
            closeView = (TextView) view.findViewById(R.id.tv_close);
            describeView = (TextView) view.findViewById(R.id.tv_decribe);
            uninstallMoreView = (TextView) view.findViewById(R.id.tv_uninstall_more);
        }
    }

    public void setListener(SearchClickListener listener) {
        this.listener = listener;
    }

    public interface SearchClickListener {
        void onItemCheck(ContactUser bean);
        void onMoreClick(ContactUser bean);
    }

}
