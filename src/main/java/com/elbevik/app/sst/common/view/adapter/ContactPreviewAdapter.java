/*
 * Binds a preview list that mixes three row kinds from MultipleItem wrappers. Type 1 rows are
 * class or department entries with a delete icon. Type 2 rows are users with avatar, status
 * badges, description and token state. Type 3 rows are spacers. convert unwraps each MultipleItem
 * and passes it to bindItem, which looks up the views for the row type through
 * PreviewViewHolder.bindViews and then fills them. Both removable kinds report through the single
 * onItemAction callback, passing their type, their position and their own entity, with the other
 * entity argument null.
 */
package com.elbevik.app.sst.common.view.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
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
import com.elbevik.app.sst.common.model.ContactUser;
import com.elbevik.app.sst.common.model.DepathGradeClassInfo;
import com.elbevik.app.sst.common.model.MultipleItem;

import java.util.List;

public class ContactPreviewAdapter extends BaseMultiItemQuickAdapter {

    private Context context;
    private PreviewClickListener listener;

    public ContactPreviewAdapter(Context context, @Nullable List<MultipleItem> data) {
        super(data);
        this.context = context;

        // These keys must match the item types the MultipleItem list reports. Type 3 rows inflate
        // the spacer layout and match no case in either switch, so nothing is bound on them.
        addItemType(1, R.layout.recycler_item_contact_check_text);
        addItemType(3, R.layout.recycler_item_contact_preview_space);
        addItemType(2, R.layout.recycler_item_contact_third);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new PreviewViewHolder(view);
    }


    @Override
    protected void convert(BaseViewHolder helper, Object data) {
        PreviewViewHolder holder = (PreviewViewHolder) helper;
        MultipleItem item = (MultipleItem) data;
        bindItem(holder,item);
    }

    protected void bindItem(final PreviewViewHolder holder, MultipleItem item) {
        holder.bindViews(holder);
        switch (holder.getItemViewType()) {
            case 1:
                // getT() must hold a DepathGradeClassInfo for type 1 and a ContactUser for type 2;
                // a mismatch makes these casts throw ClassCastException.
                final DepathGradeClassInfo info = (DepathGradeClassInfo) item.getT();
                holder.nameView.setText(info.getName());
                holder.rightIcon.setImageResource(R.drawable.common_contact_delete);
                holder.rightIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fires type 1 with the department entity and a null user. The position is
                        // read at tap time and is NO_POSITION (-1) if the row is no longer bound.
                        if (!FastClickUtils.isFastClick() && listener != null) {
                            listener.onItemAction(v, 1, holder.getAdapterPosition(), info, null);
                        }
                    }
                });
                break;
            case 2:
                final ContactUser user = (ContactUser) item.getT();
                holder.nameView.setText(user.getTrueName());

                String avatarUrl = user.getAvatar();
                ImageLoader.displayImage(mContext, avatarUrl, holder.avatarView,
                        GlideOptions.getUserAvatarOptions(user.getUserCode()));

                // A grow state of 1 shows the silence icon and the half-transparent mask; any
                // other value hides both.
                if (user.getGrowState()==1) {
                    holder.silenceIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.silenceIcon.setVisibility(View.GONE);
                }
                holder.avatarMaskView.setAlpha(0.5f);
                holder.avatarMaskView.setVisibility(user.getGrowState()==1?View.VISIBLE:View.GONE);

                // The preview fills the description and token-state text that the contact list
                // leaves empty in the same layout.
                holder.describeView.setVisibility(View.VISIBLE);
                holder.describeView.setText(user.getDec());

                // The badge background is built here on every bind, because bindViews in this
                // adapter only looks views up.
                GradientDrawable gradientDrawableBg = FastClickUtils.createShapeDrawable(mContext, 1, AppUtils.dp2px(mContext, 3f),
                        R.color.common_color_ffb9b8, R.color.common_color_ffe3e3);
                ColorUtils.setBackground(holder.closeView, gradientDrawableBg);

                // A closed account hides the VIP icon whatever isVip returns.
                if (user.isCloseAccount(user.getIsClose())) {
                    holder.closeView.setVisibility(View.VISIBLE);
                    holder.vipIcon.setVisibility(View.GONE);
                } else {
                    holder.closeView.setVisibility(View.GONE);
                    holder.vipIcon.setVisibility(user.isVip()?View.VISIBLE:View.GONE);
                }

                holder.uninstallMoreView.setText(user.getTokenState(mContext));
                // The end drawable is always the delete icon, and the checkbox in this layout is
                // always hidden.
                holder.uninstallMoreView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, R.drawable.common_contact_delete, 0);
                holder.checkBox.setVisibility(View.GONE);
                holder.uninstallMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fires type 2 with a null department entity and the user. The label
                        // carrying the delete icon is the only tap target wired on user rows.
                        if (!FastClickUtils.isFastClick() && listener != null) {
                            listener.onItemAction(v, 2, holder.getAdapterPosition(), null, user);
                        }
                    }
                });
                break;
        }
    }

    class PreviewViewHolder extends BaseViewHolder {

        TextView nameView;
        CheckBox checkBox;
        CircleImageView avatarView;
        CircleImageView avatarMaskView;
        ImageView silenceIcon;
        ImageView vipIcon;
        TextView closeView;
        TextView describeView;
        TextView uninstallMoreView;
        ImageView rightIcon;

        public PreviewViewHolder(View view) {
            super(view);
        }

        /**
         * Looks up only the views each type needs, and type 3 matches no case. checkBox is still
         * looked up on user rows because bindItem has to hide it.
         */
        public void bindViews(PreviewViewHolder holder) {
            switch (holder.getItemViewType()) {
                case 1:
                    nameView = (TextView) itemView.findViewById(R.id.tv_name);
                    rightIcon = (ImageView) itemView.findViewById(R.id.iv_right);
                    break;
                case 2:
                    nameView = (TextView) itemView.findViewById(R.id.tv_name);
                    checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
                    avatarView = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
                    avatarMaskView = (CircleImageView) itemView.findViewById(R.id.iv_user_head_mask);
                    silenceIcon = (ImageView) itemView.findViewById(R.id.iv_user_silence);
                    vipIcon = (ImageView) itemView.findViewById(R.id.iv_vip);
                    closeView = (TextView) itemView.findViewById(R.id.tv_close);
                    describeView = (TextView) itemView.findViewById(R.id.tv_decribe);
                    uninstallMoreView = (TextView) itemView.findViewById(R.id.tv_uninstall_more);
                    break;
            }
        }
    }

    public void setListener(PreviewClickListener listener) {
        this.listener = listener;
    }

    /**
     * type is 1 or 2, as set by bindItem. bindItem passes bean for type 1 and user for type 2,
     * with the other argument null.
     */
    public interface PreviewClickListener {
        void onItemAction(View v, int type, int pos, DepathGradeClassInfo bean, ContactUser user);
    }

}
