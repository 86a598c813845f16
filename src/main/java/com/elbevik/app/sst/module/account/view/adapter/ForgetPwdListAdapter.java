/*
 * Shows accounts to choose from, followed by a footer with a next-step button. Rows reuse the
 * account-manager row layout with swiping turned off. The checked marker only reflects each
 * Account's isChecked flag, which this adapter never changes. Row taps report the adapter
 * position, and the footer tap reports only the view; both go through the OnMyClickListener given
 * to the constructor.
 */
package com.elbevik.app.sst.module.account.view.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.daimajia.swipe.SwipeLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.account.manager.UserRuleLogic;
import com.elbevik.app.sst.common.model.Account;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ForgetPwdListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static int FOOTER_TYPE = 0;
    private static int NORMAL_TYPE = 1;
    private List<Account> accountLists;
    private Context context;
    private DisplayImageOptions displayImageOptions;
    private String userCode;
    private OnMyClickListener onMyClickListener;
    private SharedPreferences mPreferences;

    public ForgetPwdListAdapter(Context context, List<Account> mAccountLists, String mUserCode,SharedPreferences mPreferences,OnMyClickListener onMyClickListener) {
        this.accountLists = mAccountLists;
        this.context = context;
        this.displayImageOptions = ImageOptionsUtil.optImageUserHead();
        this.userCode = mUserCode;
        this.onMyClickListener = onMyClickListener;
        this.mPreferences=mPreferences;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. Example: with 2 accounts the count is 3, so positions 0
        // and 1 are rows and 2 is the footer.
        return position < getItemCount() - 1 ? NORMAL_TYPE : FOOTER_TYPE;
    }

    @Override
    public int getItemCount() {
        // A null list still gives 1, the footer alone.
        return (accountLists == null ? 0 : accountLists.size()) + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Same test as getItemViewType, so the cast always matches the holder created for this
        // position.
        if (position < getItemCount() - 1) {
            RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) viewHolder;
            // There is no header, so the adapter position is the list index.
            final Account data = accountLists.get(position);
            // The shared row layout holds a SwipeLayout; swiping is disabled because no delete
            // menu is bound here.
            recyclerViewHolder.swipeLayout.setSwipeEnabled(false);
            ImageLoader.getInstance().displayImage(data.getAvatar(), recyclerViewHolder.ivIcon, displayImageOptions);
            // A child-school account with a relationship shows "name (relationship)" and no type
            // icon. Otherwise the icon follows userType (AppUtil.setUserRoleIcon).
            if (UserRuleLogic.isChildSchoolType(mPreferences, data.getSchoolType()) && !StringUtils.isEmpty(data.getRelationship())) {
                recyclerViewHolder.ivType.setVisibility(View.GONE);
                recyclerViewHolder.tvTitle.setText(data.getTrueName() + " (" + data.getRelationship() + ")");
            } else {
                AppUtil.setUserRoleIcon(recyclerViewHolder.ivType, data.getUserType());
                recyclerViewHolder.tvTitle.setText(data.getTrueName());
            }
            recyclerViewHolder.tvDescription.setText(data.getSchoolName() + " " + data.getClassName());
            // The caller must set isChecked on the Account and refresh the list to move this
            // marker.
            recyclerViewHolder.lyChecked.setVisibility(data.isChecked() ? View.VISIBLE : View.GONE);

            recyclerViewHolder.layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onMyClickListener != null) {
                        // Reports the position captured at bind time, which equals the list index.
                        onMyClickListener.onItemClickListener(view, position);
                    }
                }
            });
        } else {
            FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
            footerViewHolder.btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onMyClickListener != null) {
                        onMyClickListener.OnNextStepClickListener(view);
                    }
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder recyclerViewHolder = null;
        // Unknown view types return null.
        if (viewType == NORMAL_TYPE) {//普通
            View rootView = LayoutInflater.from(context).inflate(R.layout.list_item_account_manager, null);
            recyclerViewHolder = new RecyclerViewHolder(rootView);
        } else if (viewType == FOOTER_TYPE) {//尾部
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_find_pwd_list_footer, parent, false);
            recyclerViewHolder = new FooterViewHolder(view);
        }
        return recyclerViewHolder;
    }


    /**
     * Looks up the same ids as the account-manager row, since it inflates that layout; the delete
     * menu in that layout is left unbound.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private View layout_content;

        private CircleImageView ivIcon;
        private ImageView ivType;
        private TextView tvTitle;
        private TextView tvDescription;
        private LinearLayout lyChecked;
        private SwipeLayout swipeLayout;
        public RecyclerViewHolder(View itemView) {
            super(itemView);
                layout_content = itemView.findViewById(R.id.layout_content);

                this.ivIcon = (CircleImageView) itemView.findViewById(R.id.iv_account_icon);
            this.ivType = (ImageView) itemView.findViewById(R.id.iv_account_type);
            this.tvTitle = (TextView) itemView.findViewById(R.id.tv_account_title);
            this.tvDescription = (TextView) itemView.findViewById(R.id.tv_account_description);
            this.lyChecked = (LinearLayout) itemView.findViewById(R.id.layout_checked);
            this.swipeLayout = (SwipeLayout)itemView. findViewById(R.id.swipe);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView btn_next;
        public FooterViewHolder(View itemView) {
            super(itemView);
            this.btn_next = (TextView) itemView.findViewById(R.id.btn_next);
        }
    }

    /**
     * Row selection and the next step are reported separately; choosing which account is checked
     * is left to the implementer.
     */
    public interface OnMyClickListener {
        public void onItemClickListener(View view, int position);

        public void OnNextStepClickListener(View view);
    }


}
