/*
 * Full-screen campus portal home showing the school name, a description, a background picture, up
 * to three module shortcuts and a "more" entry. createPresenter builds a PortalMainPresenter for
 * the cached user id, and the presenter answers through showModules, showBgImage and
 * showSchoolAndDesc. Each shortcut opens the screen that openModule picks by module type and
 * passes ModuleType, ModuleName and DataId as extras. A left swipe on the root view, or a tap on
 * the right arrow, closes the screen.
 */
package com.elbevik.app.sst.module.portal.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.sst.common.widget.popmenu.MenuPopupWindow;
import com.elbevik.app.sst.module.portal.presenter.PortalMainContract;
import com.elbevik.app.sst.module.portal.presenter.PortalMainPresenter;
import com.elbevik.app.sst.module.portal.model.PortalModule;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.helper.AccountCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园门户界面
 */
public class PortalMainAct extends BaseAppMVPActivity implements PortalMainContract.View {

    private LinearLayout menu1Layout;
    private LinearLayout menu2Layout;
    private LinearLayout menu3Layout;
    private LinearLayout menu4Layout;
    private FrameLayout rootLayout;
    private LinearLayout arrowRightLayout;
    private ImageView bgImage;

    private TextView menu1Text;
    private TextView menu2Text;
    private TextView menu3Text;
    private TextView schoolText;
    private TextView descText;
    private ImageView arrowRightIcon;

    /**
     * Replaced as a whole by showModules. It starts empty, so the menu guards below see size 0
     * until the presenter answers.
     */
    private List<PortalModule> modules = new ArrayList<>();
    /**
     * Created lazily on the first "more" tap that finds modules loaded.
     */
    private MenuPopupWindow morePopup;
    private String userId;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PortalMainAct.class));
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_portal;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        menu1Layout = findViewById(R.id.ly_portal_menu1);
        menu2Layout = findViewById(R.id.ly_portal_menu2);
        menu3Layout = findViewById(R.id.ly_portal_menu3);
        menu4Layout = findViewById(R.id.ly_portal_menu4);
        arrowRightLayout = findViewById(R.id.ly_portal_arrow_right);
        rootLayout = findViewById(R.id.act_portal);
        menu1Text = findViewById(R.id.tv_portal_menu1);
        menu2Text = findViewById(R.id.tv_portal_menu2);
        menu3Text = findViewById(R.id.tv_portal_menu3);

        schoolText = findViewById(R.id.tv_portal_school);
        descText = findViewById(R.id.tv_portal_desc);
        bgImage = findViewById(R.id.iv_portal_bg);
        arrowRightIcon = findViewById(R.id.iv_portal_arrow_right);

        // Sizes the background image to the full display width and height in pixels.
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        ViewGroup.LayoutParams lp = bgImage.getLayoutParams();
        lp.height = screenHeight;
        lp.width = screenWidth;
        bgImage.setLayoutParams(lp);


        // A background URL saved by showBgImage on an earlier visit is shown at once, before the
        // presenter replies; an empty value leaves the layout's default.
        String bg = AppSpUtil.getPortalImageBg(mAppContext);
        if (!StringUtils.isEmpty(bg)) {
            ImageLoader.displayImage(mAppContext, bg, bgImage, ImageGlideOptionsUtil.optImagePortalHome());
        }
    }


    private void showMorePopup(View view) {
        // The popup is built and given the module list only once. Later taps reuse it with the
        // list it was first initialized with.
        if (null == morePopup) {
            morePopup = new MenuPopupWindow(this);
            morePopup.init(modules);
        }
        morePopup.showMoreWindow(view);
    }


    @Override
    protected void initEvent() {
        menu1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.isFastClick()) {
                    // Each shortcut opens the module at its index only when that many modules are
                    // loaded, so taps before showModules do nothing.
                    if (modules.size() >= 1) {
                        PortalModule module = modules.get(0);
                        openModule(module);
                    }
                }
            }
        });
        menu2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.isFastClick()) {
                    if (modules.size() >= 2) {
                        PortalModule module = modules.get(1);
                        openModule(module);
                    }
                }
            }
        });
        menu3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.isFastClick()) {
                    if (modules.size() >= 3) {
                        PortalModule module = modules.get(2);
                        openModule(module);
                    }
                }
            }
        });
        menu4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no modules yet, the "more" entry asks the presenter to load them instead of
                // showing a popup.
                if (null != modules && modules.size() > 0) {
                    showMorePopup(view);
                } else {
                    ((PortalMainPresenter) getPresenter()).loadModules();
                }
            }
        });

        // 左滑手势动作才隐藏页面
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            // X of the last ACTION_DOWN, kept in this listener instance between events.
            int start_x = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        start_x = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The offset is the raw screen X minus the down X. For example, a down at
                        // 400 and a move to 240 give -160, which is below -150, so the screen
                        // closes. Returning true consumes every touch on the root view.
                        float off = event.getRawX() - start_x;
                        if (off < -150) {
                            finish();
                        }
                        break;
                }
                return true;
            }
        });

        arrowRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        arrowRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    public PortalMainPresenter createPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        return new PortalMainPresenter(this, mAppContext, userId);
    }

    @Override
    public void showModules(List<PortalModule> modules) {
        this.modules = modules;
        for (PortalModule module : this.modules) {
            // In lists shorter than 13, each module gets the icon from PortalModule.icons at its
            // position found by indexOf, and the first three names fill the shortcut texts. With 5
            // modules, that means icons 0 to 4 and the names of modules 0, 1 and 2. In lists of 13
            // or more, every module gets icons[4] and the shortcut texts stay unchanged.
            if (this.modules.size() < 13) {
                module.setModuleIcon(PortalModule.icons[this.modules.indexOf(module)]);
                if (this.modules.indexOf(module) == 0) {
                    menu1Text.setText(module.getModuleName());
                } else if (this.modules.indexOf(module) == 1) {
                    menu2Text.setText(module.getModuleName());
                } else if (this.modules.indexOf(module) == 2) {
                    menu3Text.setText(module.getModuleName());
                }
            } else {
                module.setModuleIcon(PortalModule.icons[4]);
            }

        }
    }

    @Override
    public void showBgImage(String url) {
        // Saving the URL lets initView show it on the next visit without waiting for the
        // presenter.
        AppSpUtil.setPortalImageBg(mAppContext, url);
        ImageLoader.displayImage(mAppContext, url, bgImage, ImageGlideOptionsUtil.optImagePortalHome());
    }

    @Override
    public void showSchoolAndDesc(String name, String desc) {
        schoolText.setText(name);
        descText.setText(desc);
    }

    private void openModule(PortalModule module) {
        Intent intent = null;
        // Types 1 and 2 open the paged list, type 3 opens the detail screen with type 1, and type
        // 4 opens the image grid. Any other type opens nothing.
        if ("1".equals(module.getModuleType()) || "2".equals(module.getModuleType())) {
            intent = new Intent(PortalMainAct.this, PortalListAct.class);
        } else if ("3".equals(module.getModuleType())) {
            intent = new Intent(PortalMainAct.this, PortalDetailAct.class);
            intent.putExtra("type", 1);
        } else if ("4".equals(module.getModuleType())) {
            intent = new Intent(PortalMainAct.this, PortalImageGridAct.class);
        } else {
            return;
        }
        // PortalListAct reads these same three extra keys to set up its presenter, title and
        // publish screen.
        intent.putExtra("ModuleType", module.getModuleType());
        intent.putExtra("ModuleName", module.getModuleName());
        intent.putExtra("DataId", module.getDataId());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The popup exists only if "more" was tapped while modules were loaded.
        if (null != morePopup) {
            morePopup.destroy();
        }
        modules.clear();
        super.onDestroy();
    }

}
