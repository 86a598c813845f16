/*
 * Binds WhoLinkMe entries into RecyclerView rows that show an avatar, a name with an optional
 * relationship, school and class, and a link button. The base adapter holds the list in dataList
 * and calls convert for each item. convert hands the row to bindWhoLinkMe, which fills the views
 * and wires the button to the listener set through setOnItemClickListener. onCreateViewHolder
 * builds rows through createItemViewHolder, matching the cast in convert.
 */
package com.elbevik.app.sst.account.view.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.model.WhoLinkMe;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.helper.GlideOptions;

import java.util.List;

/**
 * 谁联系过我
 */
public class WhoLinkMeAdapter extends BaseRecyclerAdapter {

    public interface OnItemClickListener {
        void onItemClick(WhoLinkMe whoLinkMe, int position);
    }

    private Context context;
    /**
     * 13 dp converted to pixels once in the constructor and passed to the link button's shape
     * drawable.
     */
    private int avatarRadius;

    private OnItemClickListener listener;

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void convert(BaseRecyclerAdapter.ViewHolder holder, Object item) {
        bindWhoLinkMe((ViewHolder) holder, (WhoLinkMe) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    public WhoLinkMeAdapter(Context context, List<WhoLinkMe> whoLinkMeList) {
        super(whoLinkMeList);
        this.context = context;
        avatarRadius = AppUtils.dp2px(context, 13.0f);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void bindWhoLinkMe(ViewHolder holder, final WhoLinkMe whoLinkMe) {
        // The position comes from indexOf, which uses equals, so two equal entries both report the
        // first index; it is captured at bind time for the click callback.
        final int position = dataList.indexOf(whoLinkMe);

        ImageLoader.displayImage(context, whoLinkMe.getAvatar(), holder.avatar, GlideOptions.getAvatarOptions());

        // The identity icon is hidden for every row.
        holder.identityIcon.setVisibility(View.GONE);

        // With a relationship, the name goes through the account_manager_adapter_relationship
        // format string with name and relationship as arguments; otherwise only the name is shown.
        if (!StringUtils.isEmpty(whoLinkMe.getRelatioship())) {
            holder.nameText.setText(context.getString(R.string.account_manager_adapter_relationship, whoLinkMe.getTrueName(), whoLinkMe.getRelatioship()));

        } else {
            holder.nameText.setText(whoLinkMe.getTrueName());
        }

        // Example: school "A" and class "B" give "A B"; a school alone gives "A"; a class alone
        // gives " B" with a leading space; neither gives an empty string.
        String schoolClassText = "";
        if (!StringUtils.isEmpty(whoLinkMe.getSchoolName())) {
            schoolClassText = whoLinkMe.getSchoolName();
        }
        if (!StringUtils.isEmpty(whoLinkMe.getClassName())) {
            schoolClassText = schoolClassText + " " + whoLinkMe.getClassName();
        }
        holder.classText.setText(schoolClassText);

        // A new shape drawable is built on each bind from nav_action_color_xiaoxue, transparent
        // and avatarRadius, and set as the button background.
        GradientDrawable gd = FastClickUtils.createShapeDrawable(context,2,avatarRadius,R.color.nav_action_color_xiaoxue,R.color.transparent);
        ColorUtils.setBackground(holder.linkButton,gd);
        holder.linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped when no listener is set.
                if (listener != null) {
                    listener.onItemClick(whoLinkMe, position);
                }
            }
        });
    }


    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.account_recycler_item_who_link_me, parent, false);
        return new ViewHolder(contentView);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public static class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        private CircleImageView avatar;
        private TextView nameText;//姓名
        private ImageView identityIcon;
        private TextView classText;//班级
        private TextView linkButton;//联系

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView)itemView.findViewById(R.id.iv_head);
            nameText = (TextView)itemView.findViewById(R.id.tv_name);
            identityIcon =(ImageView) itemView.findViewById(R.id.iv_identity);
            classText = (TextView)itemView.findViewById(R.id.tv_school_class);
            linkButton = (TextView)itemView.findViewById(R.id.tv_set_link);
        }
    }
}
