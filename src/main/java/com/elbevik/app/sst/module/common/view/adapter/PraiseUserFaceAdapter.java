/*
 * Binds a user avatar into each grid cell of a list of likes. The base adapter supplies the cell
 * layout and the item lookup by position. This class only loads the image through Universal Image
 * Loader, using default-head options keyed by the user's id.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.content.Context;
import android.view.View;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PraiseUserFaceAdapter extends BaseAppAdapter<GrowPathLike> {

	public PraiseUserFaceAdapter(Context context, List<GrowPathLike> faceList) {
		super(context, faceList);
	}

    @Override
    public int getContentView(int position) {
        return R.layout.grid_item_user_image;
    }

    @Override
    public void onInitView(View view, int position) {
        final CircleImageView ivFace = get(view, R.id.iv_image_show);
        GrowPathLike praise = getItem(position);
        // If starting the load throws, for example on a null like entry, the cell shows a bundled
        // head drawable instead of keeping whatever image its recycled view last held.
        try {
            ImageLoader.getInstance().displayImage(praise.getUserAvatar(), ivFace,
                    ImageOptionsUtil.optDefaultUserHead(praise.getUserId()));
        } catch (Exception e) {
            ivFace.setImageResource(R.drawable.circle_head_student);
        }
    }
}
