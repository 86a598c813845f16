package com.elbevik.android.common.upgrade;

public interface AppUpdate {
  /**
   * 检查更新仅仅告知最新版本信息
   * @param url 中央服务器的地址
   * @param parser 版本的元信息服务器返回解析器
   * @param showHintVersion 当前已是最新版本时是否提示
   */
  void checkLatestVersion(String url, ResponseParser parser,boolean showHintVersion);
  /**
   * 检查更新，发现后更新下载并安装
   * @param url 中央服务器的地址
   * @param parser 版本的元信息服务器返回解析器
   * @param showHintVersion 当前已是最新版本时是否提示
   */
  void checkAndUpdateDirectly(String url, ResponseParser parser,boolean showHintVersion);
  /**
   * 下载最新更新更新安装
   */
  void downloadAndInstallCurrent();
  /**
   * 下载并安装版本。
   * @param latestVersion 要下载安装的版本
   */
  void downloadAndInstall(Version latestVersion);
  /**
   * 内部实现的时候，使用系统提供的{@link android.app.DownloadManager}
   * 做下载任务。
   * 下载器回调使用遵循Android绝大部分使用的Observer模式，使用{@link android.content.BroadcastReceiver}。
   * 需要形成一个使用链路，如果外围使用该功能，就必须使用这个接口，需要如下处理：
   * <ol>
   * <li>在activity的onResume中调用</li>
   * <li>在activity的onPause中调用</li>
   * </ol>
   */
  void callOnResume();
  void callOnPause();
  

  /**
   * 如果有其他需求不想使用自动的版本提示，那就使用这个回调
   * @param delegate 代理
   */
  void setCustomDisplayer(Displayer delegate);
  
  /**
   * 得到最新的版本号,如果没有做更新检查，那么必然是返回空
   * @return 返回最新的版本号，如果没有做更新检查，那么必然是返回空
   */
  Version getLatestVersion();
 
}
