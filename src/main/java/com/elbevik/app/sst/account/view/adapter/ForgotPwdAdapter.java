/*
 * Shows accounts with an avatar, a name, the school and class, and a check mark for each account
 * whose model is flagged as checked. A tap on a row reports that row's current adapter position to
 * the listener given at construction. convert casts the holder and the account and fills the row
 * through bindAccount. The row count comes straight from the shared list. This adapter only reads
 * the checked flag, so callers change it on the model and refresh the list.
 */
package com.elbevik.app.sst.account.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.model.Account;

import java.util.List;

public class ForgotPwdAdapter extends BaseRecyclerAdapter {

    private Context context;

    private List<Account> accounts;

    private OnItemClickListener listener;

    @Override
    protected void convert(ViewHolder holder, Object o) {
        bindAccount((ForgotPwdAdapter.ItemViewHolder) holder, (Account) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    /**
     * The listener may be null. In that case row taps are ignored.
     */
    public ForgotPwdAdapter(Context context, List<Account> data, OnItemClickListener onItemClickListener) {
        super(data);
        this.accounts = data;
        this.context = context;
        this.listener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return accounts.size();
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /**
     * Rows are recycled, so every branch sets the compound drawables on the name, leaving no icon
     * behind from a previous account.
     */
    protected void bindAccount(final ForgotPwdAdapter.ItemViewHolder viewHolder, final Account account) {
        ImageLoader.displayImage(context, account.getAvatar(), viewHolder.avatarView, GlideOptions.getAvatarOptions());

        // When the account's stage type matches and it has a relationship, the name and
        // relationship are shown through a formatted string with no icon. Otherwise the plain name
        // is shown, with the user-type icon at its end.
        if (AccountCache2.matchesStageType(account.getSchoolType()) && !StringUtils.isEmpty(account.getRelationship())) {
            viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            viewHolder.nameText.setText(context.getString(R.string.account_manager_adapter_relationship, account.getTrueName(), account.getRelationship()));
        } else {
            // A positive value is used as a drawable resource id. A value of 0 or less means no
            // icon.
            int userTypeIcon = CommonHelper.getProfileIcon(account.getUserType());
            if (userTypeIcon > 0) {
                viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, userTypeIcon), null);
            } else {
                viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            viewHolder.nameText.setText(account.getTrueName());
        }

        viewHolder.descriptionText.setText(context.getString(R.string.account_manager_adapter_describe, account.getSchoolName(), account.getClassName()));

        // GONE hides the mark without reserving space. Visibility follows only the model's flag.
        viewHolder.checkedIcon.setVisibility(account.isChecked() ? View.VISIBLE : View.GONE);

        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the position when the tap happens rather than when the row was bound,
                    // so a row that has moved reports its current index. During removal the value
                    // can be RecyclerView.NO_POSITION, which is -1.
                    listener.onItemClick(v, viewHolder.getAdapterPosition());
                }
            }
        });
    }

    public ItemViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        // The item is inflated without a parent, so the layout params on the root of the item
        // layout are not resolved against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.account_layout_include_recycler_item_forgot_pwd, null);
        return new ItemViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class ItemViewHolder extends ViewHolder {

        private View contentLayout;
        private CircleImageView avatarView;
        private TextView nameText;
        private TextView descriptionText;
        private ImageView checkedIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.layout_content);
            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_account_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_account_name);
            descriptionText = (TextView) itemView.findViewById(R.id.tv_account_description);
            checkedIcon = (ImageView) itemView.findViewById(R.id.layout_checked);
        }
    }
}
