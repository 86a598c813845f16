package com.elbevik.app.sst.ui.adapter.news;

import android.widget.EditText;
import android.widget.ImageView;

class NewsCommentListAdapter$ViewHolder {
    EditText etContent;
    ImageView ivHeadIcon;//评论头像
}
