/*
 * Shows family members as swipeable rows followed by one footer row, and reports delete and edit
 * taps to one OnBtnClickEvent listener set through setClickEvent. getItemCount and getItemViewType
 * split positions: indexes below the list size get member rows and the last index gets the footer,
 * and onCreateViewHolder inflates each from its own layout. onBindViewHolder fills member rows
 * from the shared dataList. It compares each member with the user id read from AccountCache at
 * construction to choose the label, the edit button and swipe access. A swipe item manager tracks
 * open rows so that a delete or closeAllItems can close them.
 */
package com.elbevik.app.sst.youer.account.view.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.model.InviteFamily;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class InviteFamilyAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * These are view type ids. getItemViewType returns only these two, and onCreateViewHolder
     * returns null for any other value.
     */
    private static int FOOTER_TYPE = 0;
    private static int NORMAL_TYPE = 1;

    private Context context;
    private List<InviteFamily> dataList;
    private OnBtnClickEvent clickEvent;
    /**
     * This is the current user's id, read once in the constructor. Rows whose member id equals it
     * are labelled and editable as the user's own.
     */
    private String userId;

    protected SwipeItemMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);

    public InviteFamilyAdapter(Context context, List<InviteFamily> dataList, SharedPreferences mPreferences) {
        this.context = context;
        this.dataList = dataList;
        userId = AccountCache.getUserId(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero members, but the footer is always added. Three members give a
        // count of 4: positions 0 to 2 are members and position 3 is the footer.
        int count = dataList == null ? 0 : dataList.size();
        return count + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Footer positions fall through with nothing to bind.
        if (position < dataList.size()) {
            InviteViewHoider hoider = (InviteViewHoider) holder;
            final InviteFamily inviteFamily = dataList.get(position);

            // Swipe state is reset on every bind because holders are recycled. Otherwise a row
            // left open or disabled for one member would carry over to the next.
            hoider.swDel.setShowMode(SwipeLayout.ShowMode.PullOut);
            hoider.swDel.setSwipeEnabled(true);
            hoider.swDel.close();

            // The avatar URL is kept as the image view's tag, so a rebind with the same URL skips
            // reloading the image.
            if(!inviteFamily.getAvatar().equals(hoider.ivFamilyIcon.getTag())) {
                hoider.ivFamilyIcon.setTag(inviteFamily.getAvatar());
                ImageLoader.getInstance().displayImage(inviteFamily.getAvatar(), hoider.ivFamilyIcon, ImageOptionsUtil.optImageUserHead());
            }
            // The user's own row reads 我 followed by the relationship in parentheses; other rows
            // show only the relationship.
            if(inviteFamily.getId().equals(userId)){
                hoider.tvName.setText("我("+inviteFamily.getRelatioship()+")");
            }else{
                hoider.tvName.setText(inviteFamily.getRelatioship());
            }
            hoider.btnVisite.setVisibility(View.GONE);
            hoider.ivFamilyRight.setVisibility(View.GONE);
            // Rows of members flagged as manager always get the edit button, and a manager who is
            // also master gets the own-row label too. Rows of non-managers show the button only
            // for the current user.
            if(inviteFamily.getIsManager() == 1){
                hoider.btnEdit.setVisibility(View.VISIBLE);
                if(inviteFamily.getIsMaster() == 1){
                    hoider.tvName.setText("我("+inviteFamily.getRelatioship()+")");
                }
            }else if(inviteFamily.getId().equals(userId)){
                hoider.btnEdit.setVisibility(View.VISIBLE);
            }else{
                hoider.btnEdit.setVisibility(View.GONE);
            }
            if(inviteFamily.getIsMaster() == 1){
                hoider.ivIsManager.setVisibility(View.VISIBLE);
            }else{
                hoider.ivIsManager.setVisibility(View.GONE);
            }
            hoider.tvPhoneNum.setText(inviteFamily.getTel());

            // Registers the row with the swipe item manager, which tracks open rows for
            // getOpenLayouts and closeAllItems.
            mItemManger.bindView(hoider.itemView, position);

            // Swipe stays enabled only for members who are managers but not master.
            if (inviteFamily.getIsMaster() == 1 || inviteFamily.getIsManager() == 0) {
                hoider.swDel.setSwipeEnabled(false);
            }

            hoider.swDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry at the position captured at bind time is removed from the shared
                    // list before the listener receives the member. Then every open row is closed.
                    dataList.remove(position);
                    if (clickEvent != null) {
                        clickEvent.onDelClick(inviteFamily);
                    }
                    mItemManger.closeAllItems();
                }
            });
            // The visit button and right arrow are hidden above, yet they, the edit button and the
            // whole row all lead to onEditClick.
            hoider.btnVisite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickEvent != null) {
                        clickEvent.onEditClick(inviteFamily);
                    }
                }
            });
            hoider.btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickEvent != null) {
                        clickEvent.onEditClick(inviteFamily);
                    }
                }
            });
            hoider.ivFamilyRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickEvent != null) {
                        clickEvent.onEditClick(inviteFamily);
                    }
                }
            });
            hoider.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickEvent != null) {
                        clickEvent.onEditClick(inviteFamily);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == NORMAL_TYPE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_invite_family, parent, false);
            holder = new InviteViewHoider(v);
        } else if (viewType == FOOTER_TYPE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_invite_family_foot_text, parent, false);
            holder = new FooterViewHolder(v);
        }
        return holder;
    }

    @Override
    public void closeAllItems() {
        // Closes each layout that the item manager reports as open.
        List<SwipeLayout> openItem = mItemManger.getOpenLayouts();
        for (SwipeLayout layout : openItem) {
            layout.close();
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Every member row must hold a SwipeLayout with this id for the swipe manager to find it.
        return R.id.swipe;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions from the list size onward map to the footer.
        return position < dataList.size() ? NORMAL_TYPE : FOOTER_TYPE;
    }

    public class InviteViewHoider extends RecyclerView.ViewHolder {

        ImageView ivFamilyIcon;
        TextView tvName;
        ImageView ivIsManager;
        TextView tvPhoneNum;
        ImageView ivFamilyRight;
        LinearLayout layoutItem;
        Button btnEdit;
        Button btnVisite;
        LinearLayout rlDel;
        SwipeLayout swDel;

        public InviteViewHoider(View itemView) {
            super(itemView);
            ivFamilyIcon = (ImageView) itemView.findViewById(R.id.iv_family_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_family_name);
            ivIsManager = (ImageView) itemView.findViewById(R.id.iv_family_manager);
            tvPhoneNum = (TextView) itemView.findViewById(R.id.tv_family_phone);
            ivFamilyRight = (ImageView) itemView.findViewById(R.id.iv_family_right);
            btnEdit = (Button) itemView.findViewById(R.id.btn_family_edit);
            btnVisite = (Button) itemView.findViewById(R.id.btn_family_visite);
            rlDel = (LinearLayout) itemView.findViewById(R.id.rl_invite_del);
            layoutItem = (LinearLayout) itemView.findViewById(R.id.layout_item);
            swDel = (SwipeLayout) itemView.findViewById(R.id.swipe);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setClickEvent(OnBtnClickEvent clickEvent) {
        this.clickEvent = clickEvent;
    }

    /**
     * Row action callbacks. onDelClick fires after the member has already been removed from
     * dataList.
     */
    public interface OnBtnClickEvent {
        void onDelClick(InviteFamily inviteFamily);

        void onEditClick(InviteFamily inviteFamily);
    }
}
