/*
 * Applies the app's current skin to the image selector's header, back button and confirm button,
 * and repaints them when the skin type preference changes. onStart paints the skin and then
 * registers for preference changes; onStop unregisters, so repaints happen only between those
 * calls. Missing or unloaded skin resources fall back to the bundled default color and drawables.
 */
package com.elbevik.app.sst.ui.activity.common;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.elbevik.android.app.ui.common.activity.ImageSelectorAct;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.skin.SkinHelper;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;

public class SSTImageSelectorAct
        extends ImageSelectorAct
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onStart() {
        super.onStart();
        // Paints before registering, so the views are skinned even if no preference change ever
        // arrives.
        initSkin();
    }

    @Override
    public void onStop() {
        super.onStop();
        SkinHelper.from(this).getPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    private void initSkin() {
        doChangeSkin();
        SkinHelper.from(this).getPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Changes to any other preference key are ignored.
        if ("curSkinTypeKey".equals(key)) {
            doChangeSkin();
        }
    }


    private void doChangeSkin() {
        AppContext mAppContext = (AppContext) this.mAppContext;
        SkinType curSkinType = mAppContext.skinType;
        SkinResources curSkinRes = curSkinType.getSkinResources();

        // A null or not-yet-loaded skin package falls back to the defaults.
        if (null == curSkinRes || !curSkinRes.isLoaded()) {
            setDefaultSkin();
        } else {
            setRoleSkin(curSkinType, curSkinRes);
        }
    }

    @SuppressLint("NewApi")
    public void setRoleSkin(SkinType curSkinType, SkinResources curSkinRes) {
        // Only the child type swaps assets; with any other type the views keep whatever they
        // already show.
        switch (curSkinType) {
            case SKIEN_TYPE_CHILD:
                // A failed lookup is printed and skips the remaining steps, so the views can end
                // up only partly skinned.
                try {
                    int colorIndicator =
                            curSkinRes.getColor("common_head_bg");
                    layoutHead.setBackgroundColor(colorIndicator);
                    ((ImageView) headBack).setImageDrawable(
                            curSkinRes.getDrawable("nav_back_bg"));

                    Drawable completeView = curSkinRes.getDrawable("btn_pic_complete");
                    // setBackground needs Jelly Bean (API 16); older devices use the deprecated
                    // setter, and the lint suppression covers this branch.
                    if (com.elbevik.android.common.util.AndroidSdkUtil.hasJellyBean()) {
                        okView.setBackground(completeView);
                    } else {
                        okView.setBackgroundDrawable(completeView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        // 在这里添加不同角色的皮肤设置
            default:
                break;
        }
    }

    public void setDefaultSkin() {
        layoutHead.setBackgroundColor(ColorUtils.getColor(mAppContext,
                R.color.common_head_bg));
        ((ImageView) headBack).setImageResource(R.drawable.nav_btn_back_selector);
        okView.setBackgroundResource(R.drawable.shape_btn_complate);
    }

}
