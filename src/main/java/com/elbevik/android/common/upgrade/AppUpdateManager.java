/*
 * Checks a server for a newer app version, then either prompts the user or downloads the APK
 * through the system DownloadManager and opens the installer when that download completes. One
 * manager and one static AutoUpgradeDelegate are created lazily and handed out as the AppUpdate
 * API. The delegate starts a VerifyTask and gets its results back as ResponseCallback, then routes
 * them to a custom Displayer, the built-in dialog or a direct download. The receivers share the
 * outer fields downloader and downloadTaskId with the delegate, and they only listen between
 * callOnResume and callOnPause.
 */
package com.elbevik.android.common.upgrade;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.elbevik.app.library.support.manager.ActivityStackManager;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.android.common.upgrade.internal.ResponseCallback;
import com.elbevik.android.common.upgrade.internal.VerifyTask;
import com.elbevik.android.common.upgrade.internal.VersionDialogListener;
import com.elbevik.android.common.upgrade.internal.VersionUtil;
import com.elbevik.android.common.widget.dialog.CustomDialog;
import com.elbevik.app.framework.R;

import java.io.File;

public class AppUpdateManager {
  
  /**
   * Created on the first getAppUpdate(Context) call and kept from then on, so it holds the Context
   * passed on that first call.
   */
  public static AppUpdateManager updateServiceInstance = null;

  /**
   * Set by checkVersion before the task starts, and read in onFoundLatestVersion to choose between
   * downloading at once and prompting.
   */
  private boolean updateDirectly = false;
  private Context context;
  /**
   * Stays null until downloadAndInstall first runs, and DownloadReceiver ignores broadcasts until
   * then.
   */
  private DownloadManager downloader;
  private String appName;
  private String packageName;
  private DownloadReceiver downloaderReceiver;
  private NetworkStateReceiver networkReceiver;
  private boolean isRegistered = false;
  /**
   * Used as the query filter in downloadAndInstall and matched against broadcast ids in
   * DownloadReceiver. enqueue replaces it with the id of the new download.
   */
  private long downloadTaskId = -12306L;
  private static AutoUpgradeDelegate updateDelegate;
  /**
   * Overwritten by each check call and read only when no custom displayer is set.
   */
  private boolean showHintVersion = true;
  
  /**
   * The app name and package name read here go into the download's description and the APK file
   * name.
   */
  private AppUpdateManager(Context ctx){
    this.context = ctx;
    appName = ctx.getString(R.string.app_name);
    packageName = ctx.getPackageName();
    downloaderReceiver = new DownloadReceiver();
    networkReceiver = new NetworkStateReceiver();
  }
  
  /**
   * The delegate is an inner-class instance, so it stays bound to the manager instance that first
   * created it.
   */
  private AppUpdate getAppUpdate(){
    if(updateDelegate == null)
      updateDelegate = new AutoUpgradeDelegate(); 
    return AppUpdateManager.updateDelegate;
  }
  
  /**
   * ctx is only used when no manager exists yet. Every call after that returns the same delegate.
   */
  public static AppUpdate getAppUpdate(Context ctx){
    if(AppUpdateManager.updateServiceInstance == null)
      updateServiceInstance = new AppUpdateManager(ctx);  
    return updateServiceInstance.getAppUpdate();
  }
  
  class NetworkStateReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context ctx, Intent intent) {
      // 网络变化的时候，判断如果是wifi连接，那么就可以继续下载
      boolean noConnect = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
      // Resumes a deferred update when connectivity returns on Wi-Fi, using the version saved by
      // doUpdate(true).
      if(noConnect == false &&
        AppUtils.getNetworkType(ctx) == AppUtils.NETWORK_WIFI){
          VersionUtil versionUtil = new VersionUtil(ctx);
          Version version = versionUtil.load();
          // load gives null when nothing was saved, or when DownloadReceiver has already cleared
          // it.
          if(version != null) 
            updateDelegate.downloadAndInstall(version);
          
      }
      
    }
    
  }
  
  class DownloadReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context ctx, Intent intent) {
      if(downloader != null){
        long donwloadIdReceiver;
        // Defaults to 0 when the extra is absent.
        donwloadIdReceiver = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        // ACTION_DOWNLOAD_COMPLETE is broadcast for other downloads too, so only the task this
        // manager enqueued is handled.
        if(donwloadIdReceiver == downloadTaskId){
          DownloadManager.Query query = new DownloadManager.Query();
          query.setFilterById(downloadTaskId);
          Cursor cur = downloader.query(query);
          if (cur.moveToFirst()) {
            int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
            // 清除保存的版本信息
            VersionUtil versionUtil = new VersionUtil(context);
            // The saved version is cleared once the task row is found, whether the download
            // succeeded or not, so the Wi-Fi receiver will not start it again.
            versionUtil.clear();
            if (DownloadManager.STATUS_SUCCESSFUL == cur.getInt(columnIndex)) {
              String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
              File application = new File(Uri.parse(uriString).getPath());
              Intent installIntent = new Intent();
              // Needed because context may not be an Activity, and starting an activity from a
              // non-Activity context requires a new task.
              installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              installIntent.setAction(Intent.ACTION_VIEW);
              installIntent.setDataAndType(Uri.fromFile(application),
                "application/vnd.android.package-archive");
              context.startActivity(installIntent);
            }
          }
          // Runs whether or not a row was found.
          cur.close();       
        }
      }  
    }
    
  }
  
  /**
   * The dialog is attached to the top activity from the stack manager, while ctx only supplies
   * string resources. Nothing is shown if there is no activity or it is finishing.
   */
  private void showUpdateDialog(Context ctx, final Version version, final VersionDialogListener listener) {
    Activity mActivity = ActivityStackManager.getInstance().currentActivity();
    if (mActivity == null || mActivity.isFinishing()) {
      return;
    }
    String title = String.format(ctx.getResources().getString(R.string.latest_version_title),
        version.name);
    String message = version.feature;
    CustomDialog.Builder mBuilder = new CustomDialog.Builder(mActivity);
    mBuilder.setTitle(title);
    mBuilder.setMessage(message);
    // focusUpdate 0 means the update is optional: a refuse button is added and the dialog can be
    // cancelled. Any other value leaves only the update button, with back and outside taps
    // disabled.
    if(version.focusUpdate == 0)
      mBuilder.setNegativeButton("残忍拒绝", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          listener.doIgnore();
          dialog.dismiss();
        }
        
      });
    mBuilder.setPositiveButton("现在更新", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        listener.doUpdate(false);
        dialog.dismiss();
      }
    });
    CustomDialog mDialog = mBuilder.create();
    mDialog.setCancelable(version.focusUpdate == 0);
    mDialog.setCanceledOnTouchOutside(version.focusUpdate == 0);
    mDialog.show();
  }


  /**
   * One object serves three roles: the public AppUpdate API, the VerifyTask result callback and
   * the dialog listener. latestVersion holds the last version reported by the task.
   */
  class AutoUpgradeDelegate implements AppUpdate, ResponseCallback,VersionDialogListener{

    private Version latestVersion;
    private Displayer customShowingDelegate;
    
    @Override
    public void checkLatestVersion(String url, ResponseParser parser,boolean showHintVersion) {
      AppUpdateManager.this.showHintVersion = showHintVersion;
      checkVersion(url, parser, false);
    }
    
    @Override
    public void checkAndUpdateDirectly(String url, ResponseParser parser,boolean showHintVersion){
      AppUpdateManager.this.showHintVersion = showHintVersion;
      checkVersion(url, parser, true);
    }
    /**
     * updateDirectly is set before the task starts so the callback reads the right mode. Without a
     * network no task runs and no callback arrives.
     */
    void checkVersion(String url, ResponseParser parser,boolean isUpdateDirectly) {
      Log.d("AppUpdateManager", url);
      AppUpdateManager.this.updateDirectly = isUpdateDirectly;
      if(isNetworkActive()) {
        VerifyTask task = new VerifyTask(context, parser, this);
        task.execute(url);
      }
    }
  
    @Override
    public void downloadAndInstallCurrent() {
      // Does nothing while no check has reported a version, because latestVersion is still null.
      downloadAndInstall(latestVersion);
    }
    @Override
    public void downloadAndInstall(Version latestVersion) {
      if(latestVersion == null || isNetworkActive() == false) 
        return;
      // Stored in the outer field so DownloadReceiver can query the same service.
      downloader = (DownloadManager) context
          .getSystemService(Context.DOWNLOAD_SERVICE);
      if (downloader != null) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadTaskId);
        Cursor cur = downloader.query(query);
        //如果下载任务已经不存在，那么就要重新下载
        if (!cur.moveToNext()) {
          DownloadManager.Request task = new DownloadManager.Request(Uri.parse(latestVersion.targetUrl));
          // For example, package com.example.app and version 1.2 give com.example.app_v1.2.apk.
          String apkName = String.format("%s_v%s.apk", packageName, latestVersion.name);
          task.setTitle(apkName);
          task.setDescription(appName + "更新");
          task.setVisibleInDownloadsUi(true);
          task.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
          //下载到这个路径
          task.setDestinationInExternalPublicDir( Environment.DIRECTORY_DOWNLOADS, apkName);
          // The new id replaces the old one so DownloadReceiver matches this task.
          downloadTaskId = downloader.enqueue(task);
        }
        cur.close();
      } else {
        Log.e("AppUpdateManager", "系统下载服务不可用");
      }
    }
  
    boolean isNetworkActive() {
      // 0 表示没有可用网络
      return AppUtils.getNetworkType(context) != AppUtils.NETWORK_NONE;
    }
  
    @Override
    public void onFoundLatestVersion(Version latestVersion) {
      // Stored before branching so downloadAndInstallCurrent and getLatestVersion see it on every
      // path.
      this.latestVersion = latestVersion;
      // Direct mode takes precedence over both the custom displayer and the dialog.
      if(AppUpdateManager.this.updateDirectly){
        downloadAndInstall(this.latestVersion);
        return;
      }
      if(customShowingDelegate != null){
        customShowingDelegate.showFoundLatestVersion(this.latestVersion);
      }else{
        showUpdateDialog(context, this.latestVersion, this);
      }
    }
  
    @Override
    public void onCurrentIsLatest() {
      // A custom displayer is notified even when showHintVersion is false.
      if(customShowingDelegate != null){
        customShowingDelegate.showIsLatestVersion();
      }else{
        if (showHintVersion) {
          Toast.makeText(context, R.string.is_latest_version_label, Toast.LENGTH_LONG).show();
        }
      }
    }
  
    @Override
    public void callOnResume() {
      // The flag makes repeated resume or pause calls register and unregister each receiver only
      // once.
      if(isRegistered == false){
        isRegistered = true;
        context.registerReceiver(downloaderReceiver, new IntentFilter(
          DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        context.registerReceiver(networkReceiver, new IntentFilter(
          ConnectivityManager.CONNECTIVITY_ACTION));
      }
    }
  
    @Override
    public void callOnPause() {
      if(isRegistered){
        isRegistered = false;
        context.unregisterReceiver(downloaderReceiver);
        context.unregisterReceiver(networkReceiver);
      }
    }

    @Override
    public void setCustomDisplayer(Displayer delegate) {
      this.customShowingDelegate = delegate;
    }

    @Override
    public Version getLatestVersion() {
      return latestVersion;
    }

    @Override
    public void doIgnore() {
      
    }

    @Override
    public void doUpdate(boolean laterOnWifi) {
      // With laterOnWifi true, the version is only saved, and NetworkStateReceiver starts the
      // download on the next Wi-Fi connectivity change while the receivers are registered.
      if(laterOnWifi == false){
        downloadAndInstall(latestVersion);
      }else{
        VersionUtil versionUtil = new VersionUtil(context);
        versionUtil.save(latestVersion);
      }
    }
    
  }

}
