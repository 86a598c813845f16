/*
 * Skins the video selector screen inherited from VideoSelectorsAct, and re-skins it whenever the
 * stored skin type changes while the screen is started. onStart applies the current skin and then
 * registers this activity on the skin preferences, and onStop unregisters it, so changes are only
 * followed between those two calls. doChangeSkin chooses between resources from the loaded skin
 * and the app's bundled defaults.
 */
package com.elbevik.app.sst.ui.activity.common;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.video.activity.VideoSelectorsAct;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinHelper;
import com.elbevik.app.sst.common.skin.SkinType;

public class SSTVideoSelectorAct extends VideoSelectorsAct implements
        OnSharedPreferenceChangeListener {

    @Override
    public void onStart() {
        super.onStart();
        initSkin();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in initSkin, so each start/stop cycle adds and removes
        // exactly one registration.
        SkinHelper.from(this).getPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * 功能：初始化皮肤
     */
    private void initSkin() {
        // Applying the skin before registering makes the screen match the stored value even if no
        // change event ever arrives.
        doChangeSkin();
        // 注册偏好改变事件
        SkinHelper.from(this).getPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {

        // Only the skin-type key re-skins the screen; other keys in the same preferences are
        // ignored, and a null key is handled because equals is called on the literal.
        if ("curSkinTypeKey".equals(key)) {
            // 修改了当前皮肤
            doChangeSkin();
        }
    }

    /**
     * 功能：切换皮肤
     */
    private void doChangeSkin() {
        SkinType skinType = SkinHelper.from(this).getSkinType();
        SkinResources skin = skinType.getSkinResources();
        // A null skin, or one that is not loaded, falls back to the default skin.
        if (null != skin && skin.isLoaded()) {
            setRoleSkin(skinType, skin);
        } else {
            setDefaultSkin();
        }
    }

    /**
     * 功能：设置角色换肤
     *
     * @param skinType 皮肤类型
     * @param skin     皮肤对象
     */
    public void setRoleSkin(final SkinType skinType, final SkinResources skin) {
        // Only the child skin changes any views; the default case and any other enum value leave
        // the views as they are.
        switch (skinType) {
            case SKIEN_TYPE_CHILD:
                // 儿童端换肤
                try {
                    int topHeadbg = skin.getColor("common_head_bg");
                    headLayout.setBackgroundColor(topHeadbg);

                    ((ImageView) backView).setImageDrawable(skin.getDrawable("nav_back_bg"));
                    Drawable btnDone = skin.getDrawable("btn_pic_complete");
                    // setBackground exists only from API 16 (Jelly Bean), so older devices use the
                    // deprecated setBackgroundDrawable.
                    if (com.elbevik.android.common.util.AndroidSdkUtil.hasJellyBean()) {
                        okButton.setBackground(btnDone);
                    } else {
                        okButton.setBackgroundDrawable(btnDone);
                    }
                } catch (Exception e) {
                    // A failed lookup is only logged, and views already changed keep their new
                    // look; for example, if "nav_back_bg" is missing, the header has its skin
                    // color but the back and done buttons stay unchanged.
                    e.printStackTrace();
                }
                break;
            case SKIEN_TYPE_DEFAULT:
                // 皮肤默认主题
                break;
        }
    }


    /**
     * 功能：设置默认皮肤
     */
    public void setDefaultSkin() {
        // Restores the bundled color and drawables, undoing anything an earlier child skin set on
        // these three views.
        headLayout.setBackgroundColor(ColorUtils.getColor(this, R.color.defalut_skin_color));
        ((ImageView) backView).setImageResource(R.drawable.app_nav_btn_img02_bg);
        okButton.setBackgroundResource(R.drawable.selector_common_head_btn_bg);
    }

}
