/*
 * Connects YouErClassPhotoPublishAct's annotated fields to views found by id, and forwards taps on
 * the back button, the right header button, the album row and the sync row to its onClick. The
 * one-argument constructor searches the activity's decor view, and the two-argument one does the
 * lookups and attaches the listeners. unbind nulls the target's fields and removes the four
 * listeners; a second call throws IllegalStateException.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.GridImageEditView;

public class YouErClassPhotoPublishAct_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private YouErClassPhotoPublishAct target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View viewHeadBack;
    private View viewSetAlbum;
    private View viewSync;
    private View viewHeadRight;

    @UiThread
    public YouErClassPhotoPublishAct_ViewBinding(YouErClassPhotoPublishAct target) {
        // The whole window serves as the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YouErClassPhotoPublishAct_ViewBinding(final YouErClassPhotoPublishAct target, View source) {
        this.target = target;

        View view;
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        // The same view is stored in the field and given the click listener.
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        viewHeadBack = view;
        // DebouncingOnClickListener drops taps that come too close together, in addition to
        // ClickUtil's check inside onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        viewHeadRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without click handling are looked up and typed in one step.
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridImageEditView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_set_album, "field 'layoutSetAlbum' and method 'onClick'");
        target.layoutSetAlbum = Utils.castView(view, R.id.layout_set_album, "field 'layoutSetAlbum'", RelativeLayout.class);
        viewSetAlbum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_sync, "field 'layoutSync' and method 'onClick'");
        target.layoutSync = Utils.castView(view, R.id.layout_sync, "field 'layoutSync'", RelativeLayout.class);
        viewSync = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvAlbumName = Utils.findRequiredViewAsType(source, R.id.tv_album_name, "field 'tvAlbumName'", TextView.class);
        target.ivAlbumCover = Utils.findRequiredViewAsType(source, R.id.iv_album_cover, "field 'ivAlbumCover'", ImageView.class);
        target.tvSyncUser = Utils.findRequiredViewAsType(source, R.id.tv_sync_user, "field 'tvSyncUser'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YouErClassPhotoPublishAct target = this.target;
        // Unbinding twice is rejected rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.gridView = null;
        target.tvNum = null;
        target.layoutSetAlbum = null;
        target.layoutSync = null;
        target.tvAlbumName = null;
        target.ivAlbumCover = null;
        target.tvSyncUser = null;

        // Removing the listeners stops these views from calling into the activity after unbind.
        viewHeadBack.setOnClickListener(null);
        viewHeadBack = null;
        viewHeadRight.setOnClickListener(null);
        viewHeadRight = null;
        viewSetAlbum.setOnClickListener(null);
        viewSetAlbum = null;
        viewSync.setOnClickListener(null);
        viewSync = null;
    }
}
