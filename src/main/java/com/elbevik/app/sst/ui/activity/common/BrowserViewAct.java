/*
 * Shows a web page whose address and header title come from intent extras, in an HTML5WebView with
 * a header, an optional back/forward/reload bar and a JavaScript bridge named "Androidh5".
 * initView reads the extras and either restores saved WebView state or loads the URL. initEvent
 * wires the buttons, keeps link clicks inside the view and drives a loading indicator from the
 * view's load listener. Between onStart and onStop the activity listens to the skin preferences
 * and restyles the header whenever "curSkinTypeKey" changes.
 */
package com.elbevik.app.sst.ui.activity.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.app.ui.common.activity.HTML5WebViewAct;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.android.common.widget.h5webview.HTML5WebView;
import com.elbevik.android.common.widget.m;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinHelper;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.manager.js.H5Callback;
import com.elbevik.app.sst.manager.js.JavaScriptInterface;

/**
 * Html5加载页面
 */
public class BrowserViewAct extends HTML5WebViewAct
  implements SharedPreferences.OnSharedPreferenceChangeListener
{
  /**
   * Read from the "needShowLoading" extra, defaulting to true; it gates only showing the loading
   * indicator, not hiding it.
   */
  boolean needShowLoading;
  private boolean showBottomBar;
  /**
   * Handed to the JavaScriptInterface, so page scripts reach the activity through it; only
   * updateH5Title has an effect, and it skips the update while headTitle is still null.
   */
  private H5Callback h5Callback = new H5Callback() {
    public void updateH5Title(String title) {
      if (BrowserViewAct.this.headTitle != null)
        BrowserViewAct.this.headTitle.setText(title);
    }

    public void close()
    {
    }

    public void next()
    {
    }

    public void foward()
    {
    }

    public void refresh()
    {
    }
  };

  protected void setContentView()
  {
    setContentView(2130903074);
  }

  protected void initTopView()
  {
    super.initTopView();
    // initView looks up these same ids again, so the header fields hold the same views whichever
    // method runs.
    this.headBack = findViewById(2131100385);
    this.headTitle = ((TextView)findViewById(2131100388));

    this.headRight = findViewById(2131100391);

    this.btnRight = ((Button)findViewById(2131100392));
  }

  @SuppressLint({"SetJavaScriptEnabled", "CutPasteId"})
  protected void initView(Bundle savedInstanceState)
  {
    layoutHead = findViewById(2131099686);
    headBack = findViewById(2131100385);
    headTitle = ((TextView)findViewById(2131100388));
    headRight = ((ImageButton)findViewById(2131100391));
    headRight.setVisibility(View.VISIBLE);
    btnRight = ((Button)findViewById(2131100392));

    layoutBottomBar = ((LinearLayout)findViewById(2131099738));

    // The navigation bar is shown only when showBottomBar is true; otherwise it is GONE and takes
    // no layout space.
    layoutBottomBar.setVisibility(this.showBottomBar ? View.VISIBLE : View.GONE);

    goBack = ((ImageView)findViewById(2131100338));
    goForward = ((ImageView)findViewById(2131100339));
    reload = ((ImageView)findViewById(2131100340));

    this.mWebView = ((HTML5WebView)findViewById(2131099739));

    Intent intent = getIntent();

    String url = intent.getStringExtra("weburl");
    String title = intent.getStringExtra("webtitle");
    this.needShowLoading = intent.getBooleanExtra("needShowLoading", true);

    // The title is checked before the URL, so with both missing only the title message is shown;
    // either one missing finishes the activity without loading anything.
    if (StringUtils.isEmpty(title)) {
      m.b(this.mAppContext, "参数[webtitle]必传", false);
      finish();
    } else if (StringUtils.isEmpty(url)) {
      m.b(this.mAppContext, "参数[weburl]必传", false);
      finish();
    } else {
      this.headTitle.setText(title);
      JavaScriptInterface JSInterface = new JavaScriptInterface(this, this.h5Callback);
      this.mWebView.addJavascriptInterface(JSInterface, "Androidh5");
      // After recreation the WebView restores its saved history and page instead of loading the
      // extra URL again.
      if (savedInstanceState != null)
        this.mWebView.restoreState(savedInstanceState);
      else
      {
        this.mWebView.loadUrl(url);
      }
    }
  }

  protected void initEvent()
  {
    this.headBack.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v) {
        BrowserViewAct.this.finish();
      }
    });
    this.mWebView.setWebViewClient(new WebViewClient() {
      // Loading the URL in the same view and returning true keeps every followed link inside this
      // WebView instead of passing it to another app.
      public boolean shouldOverrideUrlLoading(WebView view, String urlstr) {
        view.loadUrl(urlstr);

        return true;
      }
    });
    this.goBack.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Back walks the web history first and closes the activity only when no earlier page
        // remains.
        if (BrowserViewAct.this.mWebView.canGoBack())
          BrowserViewAct.this.mWebView.goBack();
        else
          BrowserViewAct.this.finish();
      }
    });
    this.goForward.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        BrowserViewAct.this.mWebView.goForward();
      }
    });
    this.reload.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        BrowserViewAct.this.mWebView.reload();
      }
    });
    this.mWebView.setmLoadListener(new com.elbevik.android.common.widget.h5webview.c() {
      public void onStartLoad() {
        if (BrowserViewAct.this.needShowLoading) {
          BrowserViewAct.this.showLoading("加载中，请稍候...");
        }
      }

      public void onLoading(int percent)
      {
      }

      public void onLoaded()
      {
        // Called whatever the needShowLoading value is.
        BrowserViewAct.this.hideLoading();
      }
    });
  }

  protected void initTitleBar()
  {
    super.initTitleBar();
  }

  protected void initBottomBar()
  {
    super.initBottomBar();
  }

  public void onStart()
  {
    super.onStart();
    // Applying the skin on every start picks up any change made while the activity was stopped,
    // when the listener was unregistered.
    initSkin();
  }

  public void onStop()
  {
    super.onStop();
    SkinHelper.from(this).getPreferences().unregisterOnSharedPreferenceChangeListener(this);
  }

  private void initSkin() {
    doChangeSkin();
    SkinHelper.from(this).getPreferences().registerOnSharedPreferenceChangeListener(this);
  }

  public void onSharedPreferenceChanged(SharedPreferences preferences, String key)
  {
    // Changes to any other preference key are ignored.
    if ("curSkinTypeKey".equals(key))
      doChangeSkin();
  }

  private void doChangeSkin()
  {
    AppContext appContext = (AppContext)this.mAppContext;
    // The value from appContext.f.b() is used only when it is non-null and reports isLoaded;
    // otherwise the default header look is applied.
    SkinResources skin = appContext.f.b();
    if ((skin != null) && (skin.isLoaded())) {
      setRoleSkin(appContext.f, skin);
    }
    else
      setDefaultSkin();
  }

  public void setRoleSkin(SkinType skinType, SkinResources skin)
  {
    // Only SKIEN_TYPE_CHILD changes the header; any other type leaves it as it was and does not
    // fall back to the default look.
    switch (skinType)
    {
     case SKIEN_TYPE_CHILD:
        // If the background color is set but the back drawable lookup throws, the exception is
        // printed and the header keeps the new color with the old icon.
        try {
          int headbgColor = skin.getColor("common_head_bg");
          this.layoutHead.setBackgroundColor(headbgColor);
          ((ImageButton)this.headBack).setImageDrawable(skin
            .b("nav_back_bg")); } catch (Exception e) {
          e.printStackTrace();
        }
      break;
    }
  }

  public void setDefaultSkin()
  {
    // Restores the header background color and back icon from the app's own resources; the cast
    // requires headBack to be an ImageButton.
    this.layoutHead.setBackgroundColor(ColorUtils.getColor(this.mAppContext, 2131230895));

    ((ImageButton)this.headBack).setImageResource(2130837911);
  }
}
