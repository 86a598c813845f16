/*
 * Binds WhoLinkMe entries to rows that show an avatar, a name, an identity badge and the school
 * and class. Taps on each row's set-link text are passed, with the entry and its list index, to an
 * OnItemListener set through setOnItemListener. onCreateViewHolder inflates every row from one
 * layout, and bindDataToItemView fills it using the list held by BaseRecyclerViewAdapter.
 */
package com.elbevik.app.sst.youer.account.view.adapter;

import com.elbevik.app.library.support.util.StringUtils;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerViewAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.account.model.WhoLinkMe;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WhoLinkMeAdapter extends BaseRecyclerViewAdapter<WhoLinkMe, WhoLinkMeAdapter.WhoLinkViewHolder> {
    private Context context;
    private DisplayImageOptions displayImageOptions;
    private OnItemListener onItemListener;

    public WhoLinkMeAdapter(Context context, List<WhoLinkMe> dataList){
        super(dataList);
        this.context = context;
        displayImageOptions = ImageOptionsUtil.optImageUserHead();
    }

    @Override
    protected void bindDataToItemView(WhoLinkViewHolder viewHolder, final WhoLinkMe data) {
        // The index is found by equality in dataList, so among equal entries the first one's index
        // is reported.
        final int position = dataList.indexOf(data);
        ImageLoader.getInstance().displayImage(data.getAvatar(), viewHolder.ivHead, displayImageOptions);
        // A non-empty relationship goes in parentheses after the name and hides the badge.
        // Otherwise the badge depends on the account type below.
        if(!StringUtils.isEmpty(data.getRelatioship())){
            viewHolder.ivIdentity.setVisibility(View.GONE);
            viewHolder.tvName.setText(data.getTrueName() + " (" + data.getRelatioship() +")");
        }else{
            if(AccountLogic.isParentAccount(data.getUserId())){
                viewHolder.ivIdentity.setVisibility(View.GONE);
            }else {
                // The badge depends on the first character of the user id. An id starting with 1,
                // such as 1234, gets porfile_user3_pre, and any other id gets porfile_user2_pre.
                viewHolder.ivIdentity.setBackgroundResource(data.getUserId().substring(0,1).equals("1")?
                        R.drawable.porfile_user3_pre:R.drawable.porfile_user2_pre);
                viewHolder.ivIdentity.setVisibility(View.VISIBLE);
            }
            viewHolder.tvName.setText(data.getTrueName());
        }
        // Builds the school and class line. Both present gives the school, a space and the class.
        // Only a class gives the class with a leading space, and neither gives an empty string.
        String schoolClass = "";
        if(!StringUtils.isEmpty(data.getSchoolName())){
            schoolClass = data.getSchoolName();
        }
        if(!StringUtils.isEmpty(data.getClassName())){
            schoolClass = schoolClass +" "+ data.getClassName();
        }
        viewHolder.tvShcoolClass.setText(schoolClass);
        // A new listener is attached on every bind, replacing the one left on a recycled holder.
        // It reads onItemListener at tap time, so a listener set later still receives taps.
        viewHolder.tvSetLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemListener != null){
                    onItemListener.onItemClick(data, position);
                }
            }
        });
    }

    @Override
    public WhoLinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(context).inflate(R.layout.list_item_who_link_me, parent, false);
        WhoLinkViewHolder viewHolder = new WhoLinkViewHolder(viewItem);
        return viewHolder;
    }


    public static class WhoLinkViewHolder extends BaseRecyclerViewAdapter.SparseArrayViewHolder {
        private RelativeLayout layoutContent;
        private CircleImageView ivHead;
        private TextView tvName;
        private ImageView ivIdentity;
        private TextView tvShcoolClass;
        private TextView tvSetLink;

        public WhoLinkViewHolder(View itemView) {
            super(itemView);
            layoutContent = (RelativeLayout) itemView.findViewById(R.id.layout_content);
            ivHead = (CircleImageView) itemView.findViewById(R.id.iv_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivIdentity = (ImageView) itemView.findViewById(R.id.iv_identity);
            tvShcoolClass = (TextView) itemView.findViewById(R.id.tv_school_class);
            tvSetLink = (TextView) itemView.findViewById(R.id.tv_set_link);
        }
    }

    public interface OnItemListener {
        void onItemClick(WhoLinkMe whoLinkMe, int position);
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }
}
