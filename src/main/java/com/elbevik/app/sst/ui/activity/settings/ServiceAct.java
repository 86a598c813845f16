/*
 * Displays the service terms: initView sets the header title and loads a fixed web page into a
 * WebView, and the back button closes the screen. The page can be opened without signing in, and
 * only the child skin type restyles its header.
 */
package com.elbevik.app.sst.ui.activity.settings;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;

/**
 * @ClassName: ServiceAct
 * @Description: 服务条款页面
 */
public class ServiceAct extends BaseAppFragmentActivity {
    private View layoutHead;
    private TextView headTitle;
    private ImageButton headBack;

    private WebView webView;
    /**
     * The page address is fixed here, and initView loads it once.
     */
    private String serviceUrl = "http://www.terms-portal.example/clause.htm";

    @Override
    protected void setContentView() {
        setContentView(2130903118);
    }

    @Override
    protected void initView() {
        layoutHead = findViewById(R.id.layout_head);
        headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText("服务条款");
        headBack = (ImageButton) findViewById(R.id.head_back);

        webView = (WebView) findViewById(R.id.webView);
        // Loading starts as soon as the view is found, so the page begins fetching while the
        // screen is set up.
        webView.loadUrl(serviceUrl);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected boolean needLogin() {
        // Returning false tells the base class this screen does not require a signed-in account.
        return false;
    }

    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources skin) {
        switch (skinType) {
            // Any exception from applying the skin is printed and ignored, so the header keeps its
            // current look.
            case SKIEN_TYPE_CHILD:
                try {
                    setRoleHeadSkin(skinType, skin, headBack, layoutHead);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setDefaultSkin() {
        super.setDefaultSkin();
        setDefaultHeadSkin(headBack, layoutHead);
    }
}
