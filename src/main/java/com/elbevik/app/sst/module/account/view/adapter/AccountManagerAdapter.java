/*
 * Shows a list of accounts, each row with avatar, name, school and class, a role icon and a check
 * marker. When opened from settings, the list also gets an extra first row for adding an account.
 * The isFromSet flag shifts every data row down by one: getItemCount adds one, getItemViewType
 * reports the header at adapter position 0, and onBindViewHolder subtracts one before reading
 * accountLists. Rows are wrapped in SwipeLayout and registered with the swipe item manager, and
 * clicks go out through OnItemClickListener. A confirmed delete removes the account from the list
 * first, then tells the listener.
 */
package com.elbevik.app.sst.module.account.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.UserRuleLogic;
import com.elbevik.app.sst.common.model.Account;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AccountManagerAdapter extends RecyclerSwipeAdapter<AccountManagerAdapter.RecyclerViewHolder> implements SwipeAdapterInterface {
    /**
     * Serves both as the header's view type and as the header's adapter position, because the
     * header only ever sits at position 0.
     */
    private static int HEADER_TYPE = 0;
    private static int NORMAL_TYPE = 1;
    /**
     * Same list object the caller passed in, so a confirmed delete removes the entry from the
     * caller's list as well.
     */
    private List<Account> accountLists;
    private Context context;
    private DisplayImageOptions displayImageOptions;
    /**
     * Together with userAccountType, identifies the current account; a row matching both is marked
     * checked during binding.
     */
    private String userCode;
    private boolean isFromSet;// 从设置进来的
    private SharedPreferences mPreferences;
    /**
     * Read once from AccountCache in the constructor, so a change made later is not seen by this
     * adapter.
     */
    private int userAccountType;

    /**
     * Tracks the swipe layouts of bound rows; each data row registers through bindView, and the
     * delete path drops the row's layout and closes all items.
     */
    protected SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);

    private OnItemClickListener onItemClickListener;

    public AccountManagerAdapter(Context context, List<Account> mAccountLists, String mUserCode, SharedPreferences mPreferences, boolean mIsFromSet) {
        this.accountLists = mAccountLists;
        this.context = context;
        this.displayImageOptions = ImageOptionsUtil.optImageUserHead();
        this.userCode = mUserCode;
        isFromSet = mIsFromSet;
        this.mPreferences = mPreferences;
        userAccountType = AccountCache.getUserAccountType(context);
    }

    /**
     * The header row has no SwipeLayout, so it gets 0; every other row uses the swipe id from the
     * row layout.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        if (isFromSet && position == HEADER_TYPE) {
            return 0;// 标题 不存在swipe
        }
        return R.id.swipe;
    }

    /**
     * A null list counts as empty. From settings one header is added, so a null list gives 1 and
     * three accounts give 4; otherwise the count equals the list size.
     */
    @Override
    public int getItemCount() {
        int ret = 0;
        if (!isFromSet) {
            if (accountLists != null) {
                ret = accountLists.size();
            }
        } else {
            if (accountLists != null) {
                ret = accountLists.size();
            }
            ret = ret + 1;
        }
        return ret;
    }

    /**
     * Outside settings there is no header, so position 0 is an ordinary account row.
     */
    @Override
    public int getItemViewType(int position) {
        if (isFromSet) {// 从设置进来的
            if (position == HEADER_TYPE) {
                return HEADER_TYPE;
            }
        }
        return NORMAL_TYPE;
    }

    /**
     * The header branch only wires the add-account click. Account rows convert the adapter
     * position to a list index before reading data.
     */
    @Override
    public void onBindViewHolder(final RecyclerViewHolder viewHolder, final int position) {
        if (isFromSet && position == HEADER_TYPE) {// 从设置进来的，头部
            viewHolder.layout_add_account.setVisibility(isFromSet ? View.VISIBLE : View.GONE);
            viewHolder.layout_add_account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onAddAccountClickListener();
                    }
                }
            });
        } else {
            // Example: from settings, adapter position 3 reads index 2; otherwise position and
            // index match.
            int pos = position;
            if (isFromSet) {
                pos = position - 1;
            }
            final Account data = accountLists.get(pos);
            // PullOut slides the menu in beside the content, and click-to-close lets a tap close
            // an open row.
            viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            viewHolder.swipeLayout.setClickToClose(true);
            boolean isRelationAccount = UserRuleLogic.isRelationUser(accountLists.get(pos).getIsRelationAccount());
            // Swiping is the only way to reach the delete menu, so this decides whether a row can
            // be deleted at all.
            if (!isFromSet) {// 不是从设置进来的，不允许侧滑
                viewHolder.swipeLayout.setSwipeEnabled(false);
            } else {// 从设置进来的，关联角色才允许侧滑删除
                viewHolder.swipeLayout.setSwipeEnabled(isRelationAccount);
            }
            viewHolder.tvDescription.setText(data.getSchoolName() + " " + data.getClassName());
            ImageLoader.getInstance().displayImage(data.getAvatar(), viewHolder.ivIcon, displayImageOptions);
            // A child-school account with a relationship shows "name (relationship)" and no type
            // icon. Otherwise the icon follows userType (AppUtil.setUserRoleIcon).
            if (UserRuleLogic.isChildSchoolType(mPreferences, data.getSchoolType()) && !StringUtils.isEmpty(data.getRelationship())) {
                viewHolder.ivType.setVisibility(View.GONE);
                viewHolder.tvTitle.setText(data.getTrueName() + " (" + data.getRelationship() + ")");
            } else {
                AppUtil.setUserRoleIcon(viewHolder.ivType, data.getUserType());
                viewHolder.tvTitle.setText(data.getTrueName());
            }
            // The checked flag lives on the Account object, not in the holder, so it survives
            // recycling and is read back just below.
            if (data.getUserId().equals(userCode) && data.getUserAccountType() == userAccountType) {
                data.setChecked(true);
            }
            viewHolder.lyChecked.setVisibility(data.isChecked() ? View.VISIBLE : View.GONE);
            viewHolder.lyChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Redraws the whole list so every row's marker follows its Account's flag.
                    data.setChecked(!data.isChecked());
                    notifyDataSetChanged();
                }
            });

            viewHolder.layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(data);
                    }
                }
            });

            // The list index is kept apart from the adapter position. Removal uses the index,
            // while the notifications use the adapter position, which is one higher from settings.
            final int deletePos = pos;
            viewHolder.layoutOper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.showDDSDialog((Activity) context, R.drawable.img_layer1, "删除后您将不能免密码登录对方的帐号，确定删除与对方的关联吗？",
                            "取消", "确定", new OnDialogListener() {
                                @Override
                                public void onSure() {
                                    // The row's swipe layout leaves the manager before the data
                                    // changes. Every row from here on is rebound so that its
                                    // captured positions refresh, and only then are open rows
                                    // closed.
                                    mItemManger.removeShownLayouts(viewHolder.swipeLayout);
                                    accountLists.remove(deletePos);
                                    notifyItemRemoved(position);
                                    // Example: from settings with 3 accounts, deleting position 2
                                    // leaves getItemCount at 3, so 1 row from position 2 is
                                    // rebound.
                                    notifyItemRangeChanged(position, getItemCount() - position);
                                    mItemManger.closeAllItems();
                                    if (onItemClickListener != null) {
                                        onItemClickListener.onDeleteClickListener(data);
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
            });

            // Only account rows register with the swipe manager; the header has no swipe layout to
            // track.
            mItemManger.bindView(viewHolder.itemView, position);
        }

    }

    /**
     * Any view type other than the two known ones returns null.
     */
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder recyclerViewHolder = null;
        if (viewType == NORMAL_TYPE) {// 普通
            View rootView = LayoutInflater.from(context).inflate(R.layout.list_item_account_manager, null);
            recyclerViewHolder = new RecyclerViewHolder(rootView, NORMAL_TYPE);
        } else if (viewType == HEADER_TYPE) {// 头部
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.act_account_manage_header, parent, false);
            recyclerViewHolder = new RecyclerViewHolder(view, HEADER_TYPE);
        }

        return recyclerViewHolder;
    }


    /**
     * One holder class serves both view types; only the fields for its own type are looked up, and
     * the rest stay null.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout_add_account;

        private View layout_content;

        private CircleImageView ivIcon;
        private ImageView ivType;
        private TextView tvTitle;
        private TextView tvDescription;
        private LinearLayout lyChecked;
        private SwipeLayout swipeLayout;
        private View layoutOper;

        public RecyclerViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == HEADER_TYPE) {
                layout_add_account = (LinearLayout) itemView.findViewById(R.id.layout_add_account);
            } else {
                layout_content = itemView.findViewById(R.id.layout_content);

                this.ivIcon = (CircleImageView) itemView.findViewById(R.id.iv_account_icon);
                this.ivType = (ImageView) itemView.findViewById(R.id.iv_account_type);
                this.tvTitle = (TextView) itemView.findViewById(R.id.tv_account_title);
                this.tvDescription = (TextView) itemView.findViewById(R.id.tv_account_description);
                this.lyChecked = (LinearLayout) itemView.findViewById(R.id.layout_checked);
                this.swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
                this.layoutOper = itemView.findViewById(R.id.layout_menu_oper);
            }
        }

    }

    /**
     * Delete and add-account callbacks fire only after the adapter has handled its own part, such
     * as the confirm dialog and list removal.
     */
    public interface OnItemClickListener {
        public void onItemClickListener(Account account);

        public void onDeleteClickListener(Account account);

        public void onAddAccountClickListener();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
