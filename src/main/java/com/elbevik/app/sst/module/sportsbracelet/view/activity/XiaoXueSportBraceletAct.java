/*
 * Shows the sports-bracelet web UI in a WebView and answers the page's JavaScript bridge calls
 * with native behavior. The page comes either from a URL passed in the launching intent or, when
 * none is given, from a local bundle that NativeHtmlLoader checks, fetches and unpacks. initEvent
 * registers one bridge handler per name. Navigation, title-bar and message handlers act inside
 * this activity, while Bluetooth device handlers pass the request data and its callback to the
 * presenter, which can reply through onJSCallBack. Opening the screen asks for Bluetooth
 * permissions, then asks the user to turn Bluetooth on; cancelling that prompt closes the
 * activity.
 */
package com.elbevik.app.sst.module.sportsbracelet.view.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPWebViewActivity;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.hybrid.NativeHtmlLoader;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.module.sportsbracelet.model.BraceletActionSheet;
import com.elbevik.app.sst.module.sportsbracelet.model.BraceletLoginUserInfo;
import com.elbevik.app.sst.module.sportsbracelet.model.BraceletWeb;
import com.elbevik.app.sst.module.sportsbracelet.presenter.XiaoXueSportBraceletContract;
import com.elbevik.app.sst.module.sportsbracelet.presenter.XiaoXueSportBraceletPresenter;
import com.elbevik.app.sst.module.sportsbracelet.view.adapter.XiaoXueBraceletBottomDialogAdapter;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 小学运动手环网页
 */

public class XiaoXueSportBraceletAct extends BaseAppMVPWebViewActivity<XiaoXueSportBraceletPresenter> implements XiaoXueSportBraceletContract.View {

    /**
     * Intent extra key for an optional page URL. When the extra is present, that URL is loaded
     * instead of the local bundle, and no bridge names are listed in jsCallAndFun.
     */
    private static String OTHER_URL = "other.url";

    /**
     * Launches this screen. otherUrl may be null, which selects the local bundle. The boolean
     * stored under "extra.progress" is false here and is read outside this class.
     */
    public static void startIntent(Activity activity, String otherUrl) {
        Intent intent = new Intent(activity, XiaoXueSportBraceletAct.class);
        intent.putExtra(OTHER_URL, otherUrl);
        intent.putExtra("extra.progress", false);
        activity.startActivity(intent);
    }

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvTittle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.iv_action_left)
    ImageView ivLeft;
    @BindView(R.id.iv_action_right)
    ImageView ivRight;

    private HashMap<String, String> webTitles = new HashMap<>();

    /**
     * Tracks whether apiReady has already been sent for the current page load. onPageStart resets
     * it and onPageFinish sets it.
     */
    private boolean isPageFinished = false;
    private String otherUrl;
    /**
     * Name of the JavaScript function that the right title-bar button calls. It is set only by the
     * updateNavigation handler.
     */
    private String rightActionMothen;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_sport_bracelet;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The inherited header is hidden because this layout has its own title bar, built from the
        // views bound above. Its two image actions start hidden as well.
        layoutHead.setVisibility(View.GONE);
        ivLeft.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);

        // Request code 4 selects the Bluetooth permission set. The whole sequence continues in
        // onPermissionsGranted, onPermissionsDenied and onActivityResult.
        checkBluetoothOn(4);

    }

    @Override
    protected void loadWebUrl() {
        // With no network, the error page is shown, even for the local bundle, because
        // NativeHtmlLoader may need to download it.
        if (AppUtils.isNetworkConnected(mAppContext)) {
            if (!StringUtils.isEmpty(otherUrl)) {
                webView.loadUrl(otherUrl);
            } else {
                initUrl();
            }
        } else {
            onPageError();
        }
    }

    /**
     * Asks NativeHtmlLoader to make the "bong" bundle current, using a version file URL and a
     * versioned zip URL as format patterns. It then opens the bundle's entry page. A loading
     * indicator covers the time between onStart and onResult.
     */
    private void initUrl() {
        NativeHtmlLoader.with(this).check("http://i.school-app.example/v1/native/bong/ver.txt%s", "http://i.school-app.example/v1/native/bong/v%d.zip", "bong", new NativeHtmlLoader.OnLoadCallBack() {
            @Override
            public void onStart() {
                showLoading(getString(R.string.load_data_start), false);
            }

            @Override
            public void onResult(File file, boolean is) {
                hideLoading();
                if (is) {
                    Log.d(TAG, "file:" + file.getPath() + ",isOk:" + is);
                    webView.loadUrl("file://" + file.getAbsolutePath() + "/index.htm");
                } else {
                    onPageError();
                }
            }
        });
    }

    @Override
    protected void onPageStart(WebView view, String url, Bitmap favicon) {
        super.onPageStart(view, url, favicon);
        // Resetting the flag here means the next onPageFinish sends apiReady again, once for each
        // page load.
        isPageFinished = false;
    }

    @Override
    protected void onPageFinish(WebView view, String url) {
        super.onPageFinish(view, url);
        // 页面首次加载完成后通知前端 apiReady
        if (!isPageFinished) {
            callJSMethod("apiReady", "1");
            isPageFinished = true;
        }

    }

    @Override
    protected void initEvent() {
        super.initEvent();

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goBack is inherited and is not the same as the "goBack" bridge handler, which
                // calls webView.goBack directly.
                goBack();
            }
        });

        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the function named by the last updateNavigation call. For example, a
                // rightAction of "share" gives "javascript:share();".
                webView.loadUrl("javascript:" + rightActionMothen + "();");
            }
        });

        webView.registerHandler("hadPair", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The presenter receives the callback and replies to the page itself. This handler
                // sends nothing back.
                getPresenter().hadPair(function);
            }
        });

        // Opens a new page inside the same WebView and updates the title. The back button is
        // hidden only when useBackButton is exactly "0"; a null or any other value shows it. Parse
        // errors are printed and no reply is sent.
        webView.registerHandler("pushBoard", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    BraceletWeb braceletWeb = JSONObject.parseObject(data, BraceletWeb.class);
                    webView.loadUrl(braceletWeb.getHtmlUrl());

                    tvTittle.setText(braceletWeb.getTitle());

                    if ("0".equals(braceletWeb.getUseBackButton())) {
                        tvBack.setVisibility(View.GONE);
                    } else {
                        tvBack.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webView.registerHandler("popBoard", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Goes back through the WebView's own history, not through the activity's
                // inherited goBack.
                webView.goBack();
            }
        });

        // Returns the cached account to the page as the string form of BraceletLoginUserInfo. If
        // loading or wrapping the account throws, the page gets no callback at all.
        webView.registerHandler("getLoginInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Account account = AccountCache.loadAccount(mAppContext);
                    BraceletLoginUserInfo loginUserInfo = new BraceletLoginUserInfo(account);
                    function.onCallBack(loginUserInfo.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Works like pushBoard, but it also sets the right button's text and the function name
        // that the button runs. Back-button visibility stays unchanged.
        webView.registerHandler("updateNavigation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    BraceletWeb braceletWeb = JSONObject.parseObject(data, BraceletWeb.class);
                    webView.loadUrl(braceletWeb.getHtmlUrl());

                    tvTittle.setText(braceletWeb.getTitle());
                    tvRight.setText(braceletWeb.getRightTitle());
                    rightActionMothen = braceletWeb.getRightAction();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Parses the sheet description and shows it as a bottom dialog. The chosen button's action
        // reaches the page later as a javascript: call, not through this callback.
        webView.registerHandler("showActionSheet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    final BraceletActionSheet braceletActionSheet = JSONObject.parseObject(data, BraceletActionSheet.class);
                    showBottomAction(braceletActionSheet);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Both of these handlers reply with a fixed string, whatever the request data is.
        webView.registerHandler("showMobileType", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //返回固定值
                function.onCallBack("2");
            }
        });

        webView.registerHandler("isNativeEnv", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //返回固定值
                function.onCallBack("1");
            }
        });

        // Every hub handler reads the "msg" field of a JSON object. Loading messages use the
        // loading dialog, which stays up until hiddenHub hides it. Success, message and failure
        // texts all appear as the same plain toast.
        webView.registerHandler("showLoadingHub", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    String text = jsonObject.getString("msg");
                    showLoading(text, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webView.registerHandler("showSuccessHub", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    String text = jsonObject.getString("msg");
                    showToast(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("showMessageHub", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    String text = jsonObject.getString("msg");
                    showToast(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("showFailureHub", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    String text = jsonObject.getString("msg");
                    showToast(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("hiddenHub", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                hideLoading();
            }
        });

        // Empty data reloads the current page. Any other data is treated like pushBoard: it loads
        // the given URL, sets the title and sets the back-button visibility.
        webView.registerHandler("reload", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    if (StringUtils.isEmpty(data)) {
                        webView.reload();
                    } else {
                        BraceletWeb braceletWeb = JSONObject.parseObject(data, BraceletWeb.class);
                        webView.loadUrl(braceletWeb.getHtmlUrl());
                        tvTittle.setText(braceletWeb.getTitle());

                        if ("0".equals(braceletWeb.getUseBackButton())) {
                            tvBack.setVisibility(View.GONE);
                        } else {
                            tvBack.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // These three handlers act directly on the WebView and send no reply.
        webView.registerHandler("goBack", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                webView.goBack();
            }
        });
        webView.registerHandler("goForward", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                webView.goForward();
            }
        });
        webView.registerHandler("stopLoading", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                webView.stopLoading();
            }
        });

        // 获取本地蓝牙状态
        webView.registerHandler("isBluetoothPoweredOn", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // This asks for the Bluetooth permissions again, which can lead to the enable
                // prompt. The reply, however, is the adapter state at this moment: "true" or
                // "false". A device with no Bluetooth adapter gets "false".
                checkBluetoothOn(4);
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                function.onCallBack("" + (adapter != null && adapter.isEnabled()));
            }
        });
        webView.registerHandler("scanWithNames", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The data string and the callback go to the presenter unchanged. Most device
                // handlers below follow this pattern, and the presenter is the only one that
                // replies.
                getPresenter().scanWithNames(data, function);
            }
        });
        // 手环客户端停止扫描设备
        webView.registerHandler("stopScanDevice", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // No callback is passed, so the page gets no reply from this class. The same holds
                // for deviceLightUp, showBindSuccess, enterDFU, deviceRestart, resetFactory and
                // devicePair.
                getPresenter().stopScan();
            }
        });
        webView.registerHandler("linkToDevice", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().linkToDevice(data, function);
            }
        });
        // Registered under a second name so the page can use either one. Both names reach the same
        // presenter method with the same arguments.
        webView.registerHandler("linkDevice", new BridgeHandler() {//linkToDevice的包装方法
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().linkToDevice(data, function);
            }
        });
        /*
        * 客户端取消与手环绑定。
        * */
        webView.registerHandler("unlinkDevice", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().unlinkDevice();
                // "1" is sent right after the presenter call returns, without waiting for any
                // result from the device.
                function.onCallBack("1");
            }
        });
        webView.registerHandler("syncData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().syncData(data, function);
            }
        });
        webView.registerHandler("syncDataFrom", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().syncDataFrom(data, function);
            }
        });
        webView.registerHandler("readSummary", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().readSummary(data, function);
            }
        });
        webView.registerHandler("readActivity", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().readActivity(data, function);
            }
        });
        webView.registerHandler("readActivityFrom", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().readActivityFrom(data, function);
            }
        });
        webView.registerHandler("readHeartRateFrom", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().readHeartRateFrom(data, function);
            }
        });
        webView.registerHandler("readOriginDataFrom", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().readOriginDataFrom(data, function);
            }
        });
        webView.registerHandler("syncTime", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // syncTime and syncLanguage pass only the callback; the request data is ignored.
                getPresenter().syncTime(function);
            }
        });
        webView.registerHandler("syncLanguage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().syncLanguage(function);
            }
        });
        webView.registerHandler("deviceLightUp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().deviceLightUp();
            }
        });
        webView.registerHandler("deviceVibrate", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().deviceVibrate(function);
            }
        });
        webView.registerHandler("showBindSuccess", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().showBindSuccess();
            }
        });
        webView.registerHandler("enterDFU", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().enterDFU();
            }
        });
        webView.registerHandler("deviceRestart", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().deviceRestart();
            }
        });
        webView.registerHandler("resetFactory", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().resetFactory();
            }
        });
        webView.registerHandler("fetchBattery", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().fetchBattery(function);
            }
        });
        webView.registerHandler("fetchMAC", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().fetchMAC(function);
            }
        });
        webView.registerHandler("fetchVersion", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().fetchVersion(function);
            }
        });
        webView.registerHandler("devicePair", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().devicePair();
            }
        });
        webView.registerHandler("showSysVer", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Replies with a JSON object built from the installed app. "build" holds the
                // version code as a string and "ver" holds the version name.
                JSONObject json = new JSONObject();
                json.put("build", AppUtils.getVersionCode(mAppContext) + "");
                json.put("ver", AppUtils.getVersionName(mAppContext));
                function.onCallBack(json.toJSONString());
            }
        });
        webView.registerHandler("setUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().setUserInfo(data, function);
            }
        });
        webView.registerHandler("setAutoMeasureHeartRate", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().setAutoMeasureHeartRate(data, function);
            }
        });
        webView.registerHandler("setAutoPairWhenDeviceLinked", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().setAutoPairWhenDeviceLinked(data, function);
            }
        });
        webView.registerHandler("setAlarms", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().setAlarms(data, function);
            }
        });
        webView.registerHandler("setStandReminder", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().setStandReminder(data, function);
            }
        });
        webView.registerHandler("setDoNotDisturb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().setDoNotDisturb(data, function);
            }
        });
        webView.registerHandler("setPhoneNotification", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().setPhoneNotification(data, function);
            }
        });
        webView.registerHandler("setDisplayConfig", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().setDisplayConfig(data, function);
            }
        });
        webView.registerHandler("setScreenContentConfig", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().setScreenContentConfig(data, function);
            }
        });
        webView.registerHandler("setWeatherWithUpdateTimestamp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().setWeatherWithUpdateTimestamp(data, function);
            }
        });
        webView.registerHandler("showDeviceInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().showDeviceInfo(data, function);
            }
        });
        webView.registerHandler("setMeasureHeartRateInterval", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().setMeasureHeartRateInterval(data, function);
            }
        });
        webView.registerHandler("deviceIsConnected", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().deviceIsConnected(data, function);
            }
        });
    }

    /**
     * No native-to-page functions are declared through the base class mechanism. Calls into the
     * page go through callJSMethod instead.
     */
    @Override
    protected int[] androidCallJSFunType() {
        return new int[0];
    }

    @Override
    protected String[] androidCallJSFun() {
        return new String[0];
    }

    /**
     * Returns the bridge names for the local bundle, and an empty array when an external URL was
     * given. Every name here also has a handler registered in initEvent. For example, keeping a
     * new handler off this list leaves it out of the returned names.
     */
    @Override
    protected String[] jsCallAndFun() {
        String[] result;

        // otherUrl is set in injectDependencies, so this branch depends on that call having
        // already run.
        if (StringUtils.isEmpty(otherUrl)) {

            String[] funs = {
                    "pushBoard",
                    "popBoard",
                    "getLoginInfo",
                    "hadPair",
                    "updateNavigation",
                    "showActionSheet",
                    "showMobileType",
                    "isNativeEnv",
                    "showLoadingHub",
                    "showSuccessHub",
                    "showMessageHub",
                    "showFailureHub",
                    "hiddenHub",
                    "reload",
                    "goBack",
                    "goForward",
                    "stopLoading",

                    "isBluetoothPoweredOn",
                    "scanWithNames",
                    "stopScanDevice",
                    "linkToDevice",
                    "linkDevice",
                    "unlinkDevice",
                    "syncData",
                    "syncDataFrom",
                    "readSummary",
                    "readActivity",
                    "readActivityFrom",
                    "readHeartRateFrom",
                    "readOriginDataFrom",
                    "syncTime",
                    "syncLanguage",
                    "deviceLightUp",
                    "deviceVibrate",
                    "showBindSuccess",
                    "enterDFU",
                    "deviceRestart",
                    "resetFactory",
                    "fetchBattery",
                    "fetchMAC",
                    "fetchVersion",
                    "devicePair",
                    "showSysVer",
                    "setUserInfo",
                    "setAutoMeasureHeartRate",
                    "setAutoPairWhenDeviceLinked",
                    "setAlarms",
                    "setStandReminder",
                    "setDoNotDisturb",
                    "setPhoneNotification",
                    "setDisplayConfig",
                    "setScreenContentConfig",
                    "setWeatherWithUpdateTimestamp",
                    "showDeviceInfo",
                    "setMeasureHeartRateInterval",
                    "deviceIsConnected",

            };

            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < funs.length; i++) {
                stringBuilder.append(funs[i]);
                if (i != funs.length - 1) {
                    stringBuilder.append("|");
                }
            }
            // Joining with "|" and then splitting again gives the same names in the same order.
            // The trailing comma in the initializer adds no empty entry.
            result = stringBuilder.toString().split("\\|");
        } else {
            result = new String[0];
        }
        return result;
    }

    /**
     * A null sheet shows nothing. The header title, the button list and the footer's destructive
     * button all come from the parsed sheet.
     */
    private void showBottomAction(final BraceletActionSheet braceletActionSheet) {
        if (braceletActionSheet != null) {
            View view = LayoutInflater.from(mAppContext).inflate(R.layout.dialog_bottom_title, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_action_title);
            tvTitle.setText(braceletActionSheet.getHeaderTitle());

            // The adapter gets the same list that onItemClick indexes later, so a tapped position
            // always maps to its own button's action.
            XiaoXueBraceletBottomDialogAdapter adapter = new XiaoXueBraceletBottomDialogAdapter(mAppContext, braceletActionSheet.getButtons());

            CommonFragmentDialog.newInstance().setHeadView(view)
                    .setFooterView(R.layout.dialog_bracelet_bottom_action_bottom).setIsListHolder(true).setAdapter(adapter)
                    .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                        @Override
                        public void onItemClick(int position, Object item, BaseFragmentDialog dialog) {
                            // The dialog is dismissed before the page function runs. For example,
                            // tapping a button whose action is "del" runs "javascript:del();".
                            dialog.dismiss();

                            webView.loadUrl("javascript:" + braceletActionSheet.getButtons().get(position).getAction() + "();");
                        }
                    })
                    .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog dialog, View v) {
                            switch (v.getId()) {
                                case R.id.btn_bracelet_action_cancel:
                                    dialog.dismiss();
                                    break;
                                case R.id.btn_bracelet_action_finish:
                                    // The footer's finish button runs the destructive button's
                                    // action. Cancel and any other view in the footer only close
                                    // the dialog.
                                    webView.loadUrl("javascript:" + braceletActionSheet.getDestructiveButton().getAction() + "();");
                                    dialog.dismiss();
                                    break;
                                default:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    })
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOutCancel(false)
                    .setDimAmount(0f)
                    .setGravity(Gravity.BOTTOM)
                    .show(getSupportFragmentManager());
        }
    }

    private String errorMsg;

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Request code 4 is Bluetooth and 9 is storage, matching checkBluetoothOn. A grant is
        // acted on only when its size equals the whole permission set; a partial grant does
        // nothing here.
        if (requestCode == 4) {
            if (perms.size() == AppConstants.BLUETOOTH_PERMISSIONS.length) {
                // 请求打开 Bluetooth
                Intent requestBluetoothOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Request code 0 is what onActivityResult checks to react to the user's answer to
                // the Bluetooth prompt.
                startActivityForResult(requestBluetoothOn, 0);
            }
        } else if (requestCode == 9) {
            if (perms.size() == AppConstants.STORAGE_PERMISSIONS.length) {
                // 保存错误信息到SD卡
                getPresenter().saveErrorMsgToSDCard(errorMsg);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // If no permission was denied permanently, the same request is asked again, so the prompt
        // returns until it is granted or denied for good. Request codes other than 4 and 9 reach
        // checkBluetoothOn and do nothing.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            checkBluetoothOn(requestCode);
        }
    }

    /**
     * Maps a request code to its rationale text and permission set. The inherited
     * performCodeWithPermission then does the check or request, and its results arrive in the two
     * permission callbacks above.
     */
    private void checkBluetoothOn(int requestCode) {
        if (requestCode == 4) {
            performCodeWithPermission(
                    getString(R.string.permission_app_blue), requestCode,
                    AppConstants.BLUETOOTH_PERMISSIONS);
        } else if (requestCode == 9) {
            performCodeWithPermission(
                    getString(R.string.permission_app_storage), requestCode,
                    AppConstants.STORAGE_PERMISSIONS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 0 is the Bluetooth enable prompt. Declining it closes the screen, while
            // accepting it keeps the page open. Either way, control then drops into default, which
            // does nothing.
            case 0:
                switch (resultCode) {
                    case RESULT_OK:
                        break;
                    case RESULT_CANCELED:
                        finish();
                        break;
                }
            default:
                break;
        }
    }

    @Override
    public XiaoXueSportBraceletPresenter injectDependencies() {
        // otherUrl is read here, when the presenter is created. loadWebUrl and jsCallAndFun both
        // branch on it afterward.
        otherUrl = getIntent().getStringExtra(OTHER_URL);
        return new XiaoXueSportBraceletPresenter(this, getApplication());

    }

    @Override
    public void callJSMethod(final String methodMsg, final Object object) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (object == null)
                        webView.loadUrl("javascript:" + methodMsg + "();");
                    else
                        webView.loadUrl("javascript:" + methodMsg + "(" + object + ");");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onJSCallBack(final CallBackFunction function, final String msg) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    function.onCallBack(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
