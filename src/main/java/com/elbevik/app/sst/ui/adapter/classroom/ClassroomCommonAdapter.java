/*
 * Binds each ClassroomComment to a comment row, showing the avatar image, name, date and text as
 * they are. A flag icon marks only the first row.
 */
package com.elbevik.app.sst.ui.adapter.classroom;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.sst.R;
import com.elbevik.app.library.support.base.BaseListAdapter;
import com.elbevik.app.sst.common.e.ImageOptions;
import com.elbevik.app.sst.model.classroom.ClassroomComment;

import java.util.List;

public class ClassroomCommonAdapter extends BaseListAdapter<ClassroomComment> {

  public ClassroomCommonAdapter(Context context, List<ClassroomComment> datas) {
    super(context, datas);
  }

  @Override
  public int getContentView(int type) {
    return R.layout.layout_classroom_comment_item;
  }

  @Override
  public void onInitView(View convertView, int position) {
    ImageView flagIv = get(convertView, R.id.iv_classroom_comment_flag);
    ImageView iconIv = get(convertView, R.id.iv_classroom_comment_icon);
    TextView nameTv = get(convertView, R.id.tv_classroom_comment_name);
    TextView dateTv = get(convertView, R.id.tv_classroom_comment_date);
    TextView contentTv = get(convertView, R.id.tv_classroom_comment_content);

    ClassroomComment item = getItem(position);

    // INVISIBLE rather than GONE keeps the flag's space, so later rows stay aligned with the
    // first. Recycled rows are reset on every bind.
    flagIv.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);

    // The avatar loads from the comment's icon URL into the reused ImageView, so each bind
    // replaces any earlier image.
    ImageLoader.a().a(item.getCommonIcon(), iconIv, ImageOptions.b());
    nameTv.setText(item.getCommonName());
    dateTv.setText(item.getCommonDate());
    contentTv.setText(item.getCommonContent());
  }
}
