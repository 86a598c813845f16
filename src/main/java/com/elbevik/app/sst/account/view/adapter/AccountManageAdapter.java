/*
 * Shows a list of accounts in swipeable rows, marks the current account as checked, and lets the
 * user pick an account or remove one through a swipe menu and a confirmation dialog. The
 * RecyclerView calls onCreateViewHolder and onBindViewHolder, which hand off to
 * createAccountViewHolder and bindAccount. bindAccount fills each row, wires its click handlers,
 * and then registers the row with viewBinder so the swipe library can track which rows are open.
 * The constructor keeps the caller's list reference, and a confirmed removal edits that list in
 * place before notifying the RecyclerView and then the listener.
 */
package com.elbevik.app.sst.account.view.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;

import java.util.List;

/**
 * Every position returns R.id.swipe from getSwipeLayoutResourceId, so each row layout must contain
 * a SwipeLayout with that id.
 */
public class AccountManageAdapter extends RecyclerSwipeAdapter implements SwipeAdapterInterface {

    /**
     * Tracks the open and closed swipe rows of this adapter. bindAccount registers each row
     * through bindView, and a confirmed deletion drops the row's layout and closes all items.
     */
    protected SwipeItemMangerImpl viewBinder = new SwipeItemRecyclerMangerImpl(this);

    private Context context;

    private List<Account> accounts;
    /**
     * Works together with currentUserId: an account is marked checked only when both its user id
     * and its account type match these values.
     */
    private int accountType;
    private String currentUserId;
    /**
     * When false, no row can swipe. When true, only rows whose relation flag passes
     * AccountCache2.isFlagSet can swipe.
     */
    private boolean swipeEnabled;

    /**
     * This field is optional, and every callback checks it for null, so clicks made without a
     * listener are ignored.
     */
    private OnAccountActionListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindAccount((AccountViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createAccountViewHolder(viewGroup, i);
    }

    public AccountManageAdapter(Context context, List<Account> data, String currentUserId, int accountType, boolean swipeEnabled) {
        this.accounts = data;
        this.context = context;
        this.currentUserId = currentUserId;
        this.swipeEnabled = swipeEnabled;
        this.accountType = accountType;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return null == accounts ? 0 : accounts.size();
    }

    /**
     * Fills the row at the given position. The delete handler captures this position and removes
     * the item at that index when the user confirms.
     */
    public void bindAccount(final AccountViewHolder viewHolder, final int position) {
        final Account account = accounts.get(position);

        // PullOut slides the menu in beside the content as the row opens. Click-to-close lets a
        // tap on an open row close it.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        viewHolder.swipeLayout.setClickToClose(true);

        // Both branches set swipe enablement explicitly, so a recycled row never keeps the setting
        // of the account it showed before.
        boolean relation = AccountCache2.isFlagSet(accounts.get(position).getIsRelationAccount());
        if (swipeEnabled) {
            viewHolder.swipeLayout.setSwipeEnabled(relation);
        } else {
            viewHolder.swipeLayout.setSwipeEnabled(false);
        }

        viewHolder.descriptionText.setText(context.getString(R.string.account_manager_adapter_describe, account.getSchoolName(), account.getClassName()));
        ImageLoader.displayImage(context, account.getAvatar(), viewHolder.avatarView, GlideOptions.getAvatarOptions());
        if (AccountCache2.matchesStageType(account.getSchoolType()) && !StringUtils.isEmpty(account.getRelationship())) {
            viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            viewHolder.nameText.setText(context.getString(R.string.account_manager_adapter_relationship, account.getTrueName(), account.getRelationship()));
        } else {
            viewHolder.nameText.setText(account.getTrueName());
        }

        // A result of 0 or less from either helper is treated below as no color and no role label.
        int color = CommonHelper.getThemeColor(account.getIdentity());
        final int roleName = CommonHelper.getRoleName(account.getIdentity());

        if (color > 0) {
            // Builds a rectangle drawable from the identity color, passing a 30dp value converted
            // to pixels and a transparent color resource, and uses it as the identity label
            // background.
            GradientDrawable solidDrawable = FastClickUtils.createShapeDrawable(context, GradientDrawable.RECTANGLE, AppUtils.dp2px(context, 30f), R.color.transparent, color);
            ColorUtils.setBackground(viewHolder.identityText, solidDrawable);
        }

        // roleName is a string resource id, so setText(int) looks up the text. When there is no
        // role, the label is hidden with GONE so it takes no space.
        if (roleName > 0) {
            viewHolder.identityText.setVisibility(View.VISIBLE);
            viewHolder.identityText.setText(roleName);
        } else {
            viewHolder.identityText.setVisibility(View.GONE);
        }

        // The checked flag lives on the Account model, so it survives row recycling. This line
        // only ever sets it to true.
        if (account.getUserId().equals(currentUserId) && account.getUserAccountType() == accountType) {
            account.setChecked(true);
        }

        viewHolder.checkedIcon.setVisibility(account.isChecked() ? View.VISIBLE : View.GONE);
        viewHolder.checkedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the model flag and rebinds every row. During that rebind the current
                // account is set checked again by the rule above, so only other accounts can be
                // unchecked this way.
                account.setChecked(!account.isChecked());
                notifyDataSetChanged();
            }
        });

        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAccountSelected(account);
                }
            }
        });

        viewHolder.menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a confirmation dialog from a header, the delete-relation tip and a
                // cancel/confirm footer. The dialog is shown through the activity's fragment
                // manager, so context must be a FragmentActivity or the cast below fails.
                View headerView = DialogView.newInstance().getHeaderView(context, true, null, false, R.drawable.img_layer1);
                View contentView = DialogView.newInstance().getContentView(context, context.getString(R.string.account_delete_relation_tip), true);
                View footerView = DialogView.newInstance().getFooterView(context, true, false, context.getString(R.string.cancel), context.getString(R.string.sure), "");
                CommonFragmentDialog.newInstance().setHeadView(headerView).setFooterView(footerView).setContentView(contentView).setBackgroundResource(R.drawable.bg_elastic).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialogFragment, View view) {
                        int id = view.getId();
                        if (id == R.id.confirm_btn) {
                            dialogFragment.dismiss();

                            // The account is read before removal so the listener receives the
                            // removed item. The order is: drop the row from the swipe manager,
                            // remove it from the list, notify the removal, rebind the later rows,
                            // close all swipe rows, and finally report to the listener.
                            Account removed = accounts.get(position);
                            viewBinder.removeShownLayouts(viewHolder.swipeLayout);
                            accounts.remove(position);
                            notifyItemRemoved(position);
                            // Rebinds the rows from the removed index onward, so their click
                            // handlers capture positions that match the shortened list.
                            notifyItemRangeChanged(position, accounts.size());
                            viewBinder.closeAllItems();
                            if (listener != null) {
                                listener.onAccountRemoved(removed);
                            }
                        } else if (id != R.id.neutral_btn && id == R.id.cancel_btn) {
                            // Only the cancel button dismisses the dialog here. Any other id
                            // leaves it open.
                            dialogFragment.dismiss();
                        }
                    }
                }).setMargin(15).setGravity(Gravity.CENTER).show(((FragmentActivity) context).getSupportFragmentManager());
            }
        });
        // Registers this row's view and position with the swipe manager after all of its content
        // and handlers are set.
        viewBinder.bindView(viewHolder.itemView, position);
    }

    public AccountViewHolder createAccountViewHolder(ViewGroup viewGroup, int i) {
        // The item is inflated without a parent, so the layout params on the root of the item
        // layout are not resolved against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.account_list_item_account_manager, null);
        return new AccountViewHolder(view);
    }

    public void setOnAccountActionListener(OnAccountActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for tapping a row and for a confirmed removal. When onAccountRemoved runs, the
     * account has already been taken out of the list.
     */
    public interface OnAccountActionListener {

        void onAccountSelected(Account account);

        void onAccountRemoved(Account account);

    }

    @Override
    public int getSwipeLayoutResourceId(int pos) {
        return R.id.swipe;
    }

    class AccountViewHolder extends RecyclerView.ViewHolder {

        private View contentLayout;
        private View menuView;
        private CircleImageView avatarView;
        private TextView nameText;
        private TextView identityText;
        private TextView descriptionText;
        private ImageView checkedIcon;
        private SwipeLayout swipeLayout;

        public AccountViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.layout_content);
            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_account_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_account_name);
            identityText = (TextView) itemView.findViewById(R.id.tv_account_identity);
            descriptionText = (TextView) itemView.findViewById(R.id.tv_account_description);
            checkedIcon = (ImageView) itemView.findViewById(R.id.layout_checked);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            menuView = itemView.findViewById(R.id.layout_menu_oper);
        }
    }
}
