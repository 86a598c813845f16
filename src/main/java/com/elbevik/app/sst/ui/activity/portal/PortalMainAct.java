/*
 * Shows a school portal screen: a full-screen background image, the school name and description,
 * three menu entries and a popup with more entries, all loaded from the school server. The view
 * fields must be found in initView before initEvent attaches listeners to them. processLogic reads
 * the server base and sends three GET requests: one for the column list and two for the background
 * image and the school information. The column list replaces modules, sets the first three menu
 * labels and discards any popup already built. A menu click opens a list, detail or image-grid
 * screen chosen by the module's type. A leftward drag on the frame, or a tap on either arrow view,
 * closes the screen.
 */
package com.elbevik.app.sst.ui.activity.portal;

import android.content.Intent;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.widget.popmenu.MenuPopupWindow;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.model.portal.PortalModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校门户二级菜单界面
 */
public class PortalMainAct extends BaseAppFragmentActivity {
    private ImageView ivBackground;
    private ImageView ivFinishIcon;
    private FrameLayout lyFrame;
    private LinearLayout lyMenu1;
    private LinearLayout lyMenu2;
    private LinearLayout lyMenu3;
    private LinearLayout lyMenu4;
    private LinearLayout lyArrowRight;
    private TextView tvMenu1;
    private TextView tvMenu2;
    private TextView tvMenu3;
    private TextView tvSchoolName;
    private TextView tvSchoolDecription;

    private MenuPopupWindow mMoreWindow;
    /**
     * Starts empty, so menu taps before the column list arrives do nothing. onLoadSuccess replaces
     * it with the parse result itself, which is why the click handlers also test it for null.
     */
    List<PortalModule> modules = new ArrayList<PortalModule>();

    /**
     * Set in processLogic before any request is sent. It prefixes every request URL and the
     * background image path.
     */
    private String schoolServer;
    /**
     * Assigned in initView and used by both background display calls, so updateUIData relies on
     * initView having run first.
     */
    private DisplayImageOptions imgOptions;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_portal_main);
    }

    @Override
    protected void initView() {
        lyMenu1 = (LinearLayout) findViewById(R.id.ly_menu1);
        lyMenu2 = (LinearLayout) findViewById(R.id.ly_menu2);
        lyMenu3 = (LinearLayout) findViewById(R.id.ly_menu3);
        lyMenu4 = (LinearLayout) findViewById(R.id.ly_menu4);
        lyArrowRight = (LinearLayout) findViewById(R.id.ly_arrowright);
        lyFrame = (FrameLayout) findViewById(R.id.ly_frame);
        tvMenu1 = (TextView) findViewById(R.id.tv_menu1);
        tvMenu2 = (TextView) findViewById(R.id.tv_menu2);
        tvMenu3 = (TextView) findViewById(R.id.tv_menu3);
        tvSchoolName = (TextView) findViewById(R.id.tv_schoolname);
        tvSchoolDecription = (TextView) findViewById(R.id.tv_schooldecription);
        ivBackground = (ImageView) findViewById(R.id.iv_portal_background);
        ivFinishIcon = (ImageView) findViewById(R.id.iv_finish_arrow);

        // Display.getWidth and getHeight return the display size in pixels. The background is
        // forced to the whole display, whatever size the layout gives it.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        ViewGroup.LayoutParams lp = ivBackground.getLayoutParams();
        lp.height = height;
        lp.width = width;
        ivBackground.setLayoutParams(lp);

        imgOptions = ImageOptionsUtil.optImagePortalHome();
        // The empty default means no URL was saved by an earlier run. In that case nothing is
        // shown until the background request returns.
        String wallpaper = mPreferences.getString(SharedPrefKey.PORTAL_MAIN_BACKGROUD_IMAGE, "");
        if (!StringUtils.isEmpty(wallpaper)) {
            ImageLoader.getInstance().displayImage(wallpaper, ivBackground, imgOptions);
        }
    }

    /**
     * 展示更多选项卡
     */
    final void showMoreWindow(View view) {
        // The popup is built from the modules loaded at that time. A later load discards it, so
        // the next opening builds it again from the new modules.
        if (mMoreWindow == null) {
            mMoreWindow = new MenuPopupWindow(this);
            mMoreWindow.init(modules);

        }
        mMoreWindow.showMoreWindow(view);
    }

    @Override
    protected void initEvent() {
        lyMenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens while FastClickUtils.isFastClick() is true or when no module has loaded for this
                // position; menus 2 and 3 check index 1 and 2 the same way.
                if (!FastClickUtils.isFastClick() && modules != null && modules.size() > 0) {
                    PortalModule portalModule = modules.get(0);
                    dispatchIntent(portalModule);
                }
            }
        });
        lyMenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick() && modules != null && modules.size() > 1) {
                    PortalModule portalModule = modules.get(1);
                    dispatchIntent(portalModule);
                }
            }
        });
        lyMenu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick() && modules != null && modules.size() > 2) {
                    PortalModule portalModule = modules.get(2);
                    dispatchIntent(portalModule);
                }
            }
        });
        lyMenu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreWindow(v);
            }
        });
        // xSpan keeps the x of the touch-down relative to the view. Each move compares the
        // screen-relative rawX with it. Example: down at x=400, then a move to rawX=240 gives
        // -160, below -150, so the screen finishes. Returning true for every action keeps the move
        // events coming to this listener after ACTION_DOWN.
        lyFrame.setOnTouchListener(new View.OnTouchListener() {
            int xSpan = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        xSpan = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float mx = event.getRawX() - xSpan;
                        if (mx < -150) {
                            finish();
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return true;
            }
        });

        ivFinishIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lyArrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void processLogic() {
        // Must come before the requests, because every URL is built from schoolServer.
        schoolServer = AccountCache.getSchoolServer(mAppContext);
        syncSchoolSubject();
        syncSchoolInformation(1);
        syncSchoolInformation(2);
    }

    /**
     * 异步请求学校栏目信息
     */
    private void syncSchoolSubject() {
        // A loading message is shown when the request starts. It is hidden on both success and
        // error, so it never stays up after either outcome.
        syncGet(new OnSyncListener() {
            @Override
            public void onSyncStart(int requestId) {
                showLoading(getString(R.string.ui_message_load_data));
            }

            @Override
            public void onSyncSuccess(int requestId, String strResult) {
                hideLoading();
                onLoadSuccess(strResult);
            }

            @Override
            public void onSyncError(int requestId) {
                hideLoading();
                showToast(getString(R.string.ui_message_net_not_work));
            }
        }, 1, schoolServer + "/Manage/wap/GetColumns");
    }

    final void onLoadSuccess(String response) {
        // Parses the response as a JSON array of PortalModule and replaces the whole list. Modules
        // from earlier loads are not kept.
        modules = com.alibaba.fastjson.JSON.parseArray(response, PortalModule.class);
        if (modules != null) {
            // Labels and icons are set only when parsing produced a list.
            initMenuStyle();
            if (mMoreWindow != null) {
                mMoreWindow.destroy();
                mMoreWindow = null;
            }
        }
    }

    private void initMenuStyle() {
        // With fewer than 13 modules, each module gets the icon at its own position in
        // PortalModule.icons, and the names of modules 0, 1 and 2 become the three menu labels.
        // Example: 5 modules take icons 0 to 4. With 13 or more, every module gets icons[4] and
        // the labels keep their previous text.
        for (PortalModule portalModule : modules) {
            if (modules.size() < 13) {
                portalModule.setModuleIcon(PortalModule.icons[modules.indexOf(portalModule)]);
                if (modules.indexOf(portalModule) == 0) {
                    tvMenu1.setText(portalModule.getModuleName());
                } else if (modules.indexOf(portalModule) == 1) {
                    tvMenu2.setText(portalModule.getModuleName());
                } else if (modules.indexOf(portalModule) == 2) {
                    tvMenu3.setText(portalModule.getModuleName());
                }
            } else {
                portalModule.setModuleIcon(PortalModule.icons[4]);
            }
        }

    }

    /**
     * 异步请求学校信息
     */
    private void syncSchoolInformation(final int requestType) {
        // The start and error callbacks are empty. A failed request therefore shows no message and
        // leaves the views as they were.
        OnSyncListener callback = new OnSyncListener() {
            @Override
            public void onSyncStart(int requestId) {

            }

            @Override
            public void onSyncSuccess(int requestId, String strResult) {
                updateUIData(requestType, strResult);
            }

            @Override
            public void onSyncError(int requestId) {

            }
        };
        // requestType picks the URL and is also passed as the request id: 1 fetches the background
        // URL, 2 fetches the school information. Any other value returns without sending anything.
        String actionUrl = null;
        if (requestType == 1) {
            actionUrl = schoolServer + "/Manage/Wap/GetBgUrl";
        } else if (requestType == 2) {
            actionUrl = schoolServer + "/Manage/wap/GetSchoolInfo";
        } else {
            return;
        }

        syncGet(callback, requestType, actionUrl);
    }

    protected void updateUIData(int requestType, String result) {
        // Any exception during parsing or display is caught and ignored, so a malformed response
        // leaves the screen unchanged.
        try {
            if (requestType == 1) {
                JSONObject json = JSONObject.parseObject(result);
                String ImageUrl = json.getString("AndroidImageUrl");
                // The response holds a path, so the server base is put in front. The full URL is
                // saved under PORTAL_MAIN_BACKGROUD_IMAGE, which initView reads to show this background on the next
                // launch before the request finishes.
                ImageUrl = schoolServer + ImageUrl;
                mPreferences.edit().putString(SharedPrefKey.PORTAL_MAIN_BACKGROUD_IMAGE, ImageUrl).commit();
                ImageLoader.getInstance().displayImage(ImageUrl, ivBackground, imgOptions);
            } else if (requestType == 2) {
                JSONObject json = JSONObject.parseObject(result);
                String schoolName = json.getString("SchoolName");
                String schoolDecription = json.getString("SchoolDescription");
                // A null or empty field is shown as empty text.
                schoolName = StringUtils.isEmpty(schoolName) ? "" : schoolName;
                schoolDecription = StringUtils.isEmpty(schoolDecription) ? "" : schoolDecription;
                tvSchoolName.setText(schoolName);
                tvSchoolDecription.setText(schoolDecription);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Chooses the target screen from the module type: "1" or "2" opens PortalListAct, "3" opens
     * PortalDetailAct with the extra type set to 1, and "4" opens PortalImageGridAct. Any other
     * type, including null, opens nothing.
     */
    public final void dispatchIntent(PortalModule portalModule) {
        Intent intent = null;
        if ("1".equals(portalModule.getModuleType()) || "2".equals(portalModule.getModuleType())) {
            intent = new Intent(PortalMainAct.this, PortalListAct.class);
        } else if ("3".equals(portalModule.getModuleType())) {
            intent = new Intent(PortalMainAct.this, PortalDetailAct.class);
            intent.putExtra("type", 1);
        } else if ("4".equals(portalModule.getModuleType())) {
            intent = new Intent(PortalMainAct.this, PortalImageGridAct.class);
        } else {
            return;
        }
        // Every target receives the same three extras taken from the module: type, name and data
        // id.
        intent.putExtra("ModuleType", portalModule.getModuleType());
        intent.putExtra("ModuleName", portalModule.getModuleName());
        intent.putExtra("DataId", portalModule.getDataId());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The popup exists only if showMoreWindow ran after the last load, so it is destroyed only
        // when present, before the base class tears down the activity.
        if (mMoreWindow != null) {
            mMoreWindow.destroy();
        }
        super.onDestroy();
    }
}
