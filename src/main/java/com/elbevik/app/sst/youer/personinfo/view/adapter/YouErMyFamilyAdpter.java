/*
 * Lists Family entries in a RecyclerView, one row each. Every row shows the avatar, loaded through
 * the shared ImageLoader, and the relationship text. The list is held by reference, so changes
 * made to it appear only after the caller notifies the adapter.
 */
package com.elbevik.app.sst.youer.personinfo.view.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.model.Family;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class YouErMyFamilyAdpter extends RecyclerView.Adapter<YouErMyFamilyAdpter.RecyclerViewHolder> {
    /**
     * Taken from the constructor by reference and must be non-null, since getItemCount calls size
     * on it.
     */
    private List<Family> familyLists;
    private Context context;
    private SharedPreferences mPreferences;
    private ImageLoader mImageLoader;

    public YouErMyFamilyAdpter(Context context, List<Family> accountLists) {
        this.familyLists = accountLists;
        this.context = context;
        mPreferences = AppConfig.getSharedPreferences(context);
        mImageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getItemCount() {
        return familyLists.size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder viewHolder, int position) {
        Family data = familyLists.get(position);
        // The avatar loads into the circular view with the user-head image options, and the text
        // field shows the relationship value.
        mImageLoader.displayImage(data.getAvatar(), viewHolder.familyAvatar, ImageOptionsUtil.optImageUserHead());
        viewHolder.familyName.setText(data.getRelatioship());
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup group, int position) {
        // Inflated with a null root, so inflation does not apply the layout_ attributes of the
        // item's root view.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_my_family, null);
        return new RecyclerViewHolder(rootView);
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView familyAvatar;
        private TextView familyName;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            // Both views must exist in item_my_family, since onBindViewHolder uses them without
            // null checks.
            familyAvatar = (CircleImageView) itemView.findViewById(R.id.family_avatar);
            familyName = (TextView) itemView.findViewById(R.id.family_name);
        }
    }
}
