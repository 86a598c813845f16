/*
 * Shows a list of face photos, one row per item, by loading each item's face URL into an image
 * view. The base adapter asks createBaseViewHolder for each row holder and gets a FaceViewHolder,
 * which looks up the photo view once. On each bind, convert casts the holder back and passes it to
 * bindFace, which loads the image with small crop options.
 */
package com.elbevik.app.sst.leave.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.model.KaoqingStudentRelativeFaceInfo;

import java.util.List;

public class FaceAttendanceFaceAdapter extends BaseQuickAdapter<KaoqingStudentRelativeFaceInfo, BaseViewHolder> {

    private Context context;

    public FaceAttendanceFaceAdapter(Context context, List<KaoqingStudentRelativeFaceInfo> data) {
        super(R.layout.leave_recycler_item_face_detail, data);
        this.context = context;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Every holder is made here as a FaceViewHolder, so the cast in convert holds.
        return new FaceViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, KaoqingStudentRelativeFaceInfo item) {
        bindFace((FaceViewHolder) helper, item);
    }

    protected void bindFace(FaceViewHolder holder, KaoqingStudentRelativeFaceInfo item) {
        // Any load failure is swallowed, so a recycled photoView keeps whatever image it last
        // showed.
        try {
            ImageLoader.displayImage(context, item.getFaceUrl(), holder.photoView, GlideOptions.getSmallCropOptions());
        } catch (Exception e) {
        }
    }

    class FaceViewHolder extends BaseViewHolder {
        ImageView photoView;

        public FaceViewHolder(View view) {
            super(view);
            // The photo view is looked up once per holder and reused on every rebind of a recycled
            // row.
            photoView = view.findViewById(R.id.iv_photo);
        }
    }
}
