package com.elbevik.app.sst.ui.adapter.notice;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.a.a.b.a.b;
import com.a.a.b.f.a_2;

class NoticeListAdapter$1 implements a_2 {
    final NoticeListAdapter adapter;
    private final ImageView ivCover;

    NoticeListAdapter$1(NoticeListAdapter adapter, ImageView ivCover) {
        this.adapter = adapter;
        this.ivCover = ivCover;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, b failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (imageUri.equals(ivCover.getTag())) {
            ivCover.setImageBitmap(loadedImage);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

}
