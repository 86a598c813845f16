/*
 * Binds ClassPhotoPublishAct's view fields to the layout and routes clicks on four views to its
 * onClick. The constructor looks up every view by id and keeps each clickable view, so that unbind
 * can detach its listener. unbind then clears the fields and the listeners in one pass. Clicks
 * pass through DebouncingOnClickListener before reaching onClick, which applies its own fast-click
 * check.
 */
package com.elbevik.app.sst.classalbum.view.activity;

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

import com.elbevik.app.sst.classalbum.R;
import com.elbevik.app.sst.common.widget.GridImageEditView;

public class ClassPhotoPublishAct_ViewBinding implements Unbinder {
    private ClassPhotoPublishAct target;

    private View viewIbHeadBack;
    private View viewBtnHeadRight;
    private View viewLayoutSetAlbum;
    private View viewLayoutSync;

    @UiThread
    public ClassPhotoPublishAct_ViewBinding(ClassPhotoPublishAct target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClassPhotoPublishAct_ViewBinding(final ClassPhotoPublishAct target, View source) {
        this.target = target;

        View view;
        // findRequiredView and its typed forms throw if the id is absent or the view has another
        // type; the quoted text names the field in that error.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        // Kept so unbind can remove the click listener from this exact view.
        viewIbHeadBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every bound click goes to the same onClick, which tells the views apart by id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        viewBtnHeadRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridImageEditView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_set_album, "field 'layoutSetAlbum' and method 'onClick'");
        target.layoutSetAlbum = Utils.castView(view, R.id.layout_set_album, "field 'layoutSetAlbum'", RelativeLayout.class);
        viewLayoutSetAlbum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_sync, "field 'layoutSync' and method 'onClick'");
        target.layoutSync = Utils.castView(view, R.id.layout_sync, "field 'layoutSync'", RelativeLayout.class);
        viewLayoutSync = view;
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
        ClassPhotoPublishAct target = this.target;
        // A second unbind throws instead of passing silently, because the first call clears
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled so the activity no longer holds the views after unbinding.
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

        // Listeners are detached through the stored views, because the activity's fields were
        // already nulled above.
        viewIbHeadBack.setOnClickListener(null);
        viewIbHeadBack = null;
        viewBtnHeadRight.setOnClickListener(null);
        viewBtnHeadRight = null;
        viewLayoutSetAlbum.setOnClickListener(null);
        viewLayoutSetAlbum = null;
        viewLayoutSync.setOnClickListener(null);
        viewLayoutSync = null;
    }
}
