package cn.seldato.skin.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import cn.seldato.skin.manager.entity.AttrFactory;
import cn.seldato.skin.manager.loader.SkinManager;

/**
 * The child skin package (child, built by aapt into target/skin-child.apk) loaded by the skin
 * loader: the skin attributes then take its colours and pictures by the app resources' names.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinManagerTest {

    @Test
    public void childSkinReplacesResourcesByName() {
        Context context = RuntimeEnvironment.getApplication();
        SkinManager skin = SkinManager.getInstance();
        skin.init(context);
        assertFalse(skin.load(new File("target/no-such-skin.apk").getAbsolutePath()));
        assertFalse(skin.isExternalSkin());

        TextView title = new TextView(context);
        AttrFactory.get("drawableLeft", R.color.common_head_bg, "common_head_bg", "color").apply(title);
        assertEquals(context.getResources().getColor(R.color.common_head_bg), title.getCurrentTextColor());

        assertTrue(skin.load(new File("target/skin-child.apk").getAbsolutePath()));
        assertTrue(skin.isExternalSkin());
        AttrFactory.get("drawableLeft", R.color.common_head_bg, "common_head_bg", "color").apply(title);
        assertEquals(0xFFFF8F00, title.getCurrentTextColor());

        // the child's back button is a pressed/normal selector; a name the skin lacks keeps the app's own
        ImageView back = new ImageView(context);
        AttrFactory.get("src", R.drawable.nav_back_bg, "nav_back_bg", "drawable").apply(back);
        assertTrue(back.getDrawable() instanceof StateListDrawable);
        ImageView other = new ImageView(context);
        AttrFactory.get("src", R.drawable.nav_back_bg_xiaoxue, "nav_back_bg_xiaoxue", "drawable").apply(other);
        assertFalse(other.getDrawable() instanceof StateListDrawable);
        assertNull(AttrFactory.get("textSize", R.color.common_head_bg, "common_head_bg", "color"));
    }
}
