/*
 * Shows KaoqingStudentRelativeInfo items either as an add entry or as a face album with a count, a
 * title and a cover image. The constructor installs a type delegate that reads each item's
 * getItemType. It maps type 1 to the add layout and type 2 to the face layout. convert then fills
 * data only into type 2 rows.
 */
package com.elbevik.app.sst.leave.view.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.model.KaoqingStudentRelativeInfo;

import java.util.List;

public class FaceInputListAdapter extends BaseQuickAdapter<KaoqingStudentRelativeInfo, BaseViewHolder> {

    public FaceInputListAdapter(List data) {
        super(data);
        setMultiTypeDelegate(new MultiTypeDelegate<KaoqingStudentRelativeInfo>() {
            @Override
            protected int getItemType(KaoqingStudentRelativeInfo item) {
                return item.getItemType();
            }
        });

        getMultiTypeDelegate().registerItemType(1, R.layout.leave_recycler_item_face_add)
                .registerItemType(2, R.layout.leave_recycler_item_face);
    }

    @Override
    protected void convert(BaseViewHolder helper, KaoqingStudentRelativeInfo item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, KaoqingStudentRelativeInfo item) {
        switch (holder.getItemViewType()) {
            // Type 1 rows carry no item data and keep their layout as inflated.
            case 2:
                // Joining with an empty string turns the face count into text for the CharSequence
                // setText.
                holder.setText(R.id.tv_album_num, "" + item.getFaceCount());
                holder.setText(R.id.tv_album_title, item.getAppellation());
                ImageView coverView = holder.getView(R.id.iv_album_cover);
                ImageLoader.displayImage(mContext, item.getCoverUrl(), coverView, GlideOptions.getSmallCropOptions());
                break;
            default:
                break;
        }
    }
}
