package com.elbevik.android.common.upgrade;

public interface Displayer {
  /**
   * 找到了最新的
   * @param latestVersion 最新版本
   */
  void showFoundLatestVersion(Version latestVersion);
  /**
   * 已经是最新了
   */
  void showIsLatestVersion();
}
