/*
 * Connects the ten click targets of XiaoXueMineFragment's layout to its onClick method. The
 * constructor looks up each view by id, keeps a reference to it, and installs a debouncing
 * listener that forwards the clicked view to target.onClick, which then branches on the view id.
 * unbind clears the target and removes every listener, so the views no longer reach the fragment,
 * and a second call throws.
 */
package com.elbevik.app.sst.trends.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.trends.R;

public class XiaoXueMineFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value marks the bindings as already
   * released.
   */
  private XiaoXueMineFragment target;

  /**
   * Each View field below is kept only so that unbind can detach the listener installed on it.
   */
  private View ibHeadScan;

  private View ibHeadSetting;

  private View ivMineStudentAvatar;

  private View llMineVip;

  private View llMineWdjf;

  private View tvMineQhzh;

  private View tvMineTxl;

  private View llMineKqkbl;

  private View tvMineRlkqlr;

  private View tvMineYjfk;

  @UiThread
  public XiaoXueMineFragment_ViewBinding(final XiaoXueMineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text names the bound
    // method in that error.
    view = Utils.findRequiredView(source, R.id.ib_head_scan, "method 'onClick'");
    ibHeadScan = view;
    // The ButterKnife debouncing listener drops rapid repeat clicks, and the fragment's own
    // FastClickUtils check adds a second guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_head_setting, "method 'onClick'");
    ibHeadSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mine_student_avatar, "method 'onClick'");
    ivMineStudentAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine_vip, "method 'onClick'");
    llMineVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine_wdjf, "method 'onClick'");
    llMineWdjf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_qhzh, "method 'onClick'");
    tvMineQhzh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_txl, "method 'onClick'");
    tvMineTxl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine_kqkbl, "method 'onClick'");
    llMineKqkbl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_rlkqlr, "method 'onClick'");
    tvMineRlkqlr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_yjfk, "method 'onClick'");
    tvMineYjfk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Checked first, so a second unbind fails with an exception instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the listeners are removed. The View fields are still needed to detach each
    // listener, and each is dropped after its listener is removed.
    target = null;

    ibHeadScan.setOnClickListener(null);
    ibHeadScan = null;
    ibHeadSetting.setOnClickListener(null);
    ibHeadSetting = null;
    ivMineStudentAvatar.setOnClickListener(null);
    ivMineStudentAvatar = null;
    llMineVip.setOnClickListener(null);
    llMineVip = null;
    llMineWdjf.setOnClickListener(null);
    llMineWdjf = null;
    tvMineQhzh.setOnClickListener(null);
    tvMineQhzh = null;
    tvMineTxl.setOnClickListener(null);
    tvMineTxl = null;
    llMineKqkbl.setOnClickListener(null);
    llMineKqkbl = null;
    tvMineRlkqlr.setOnClickListener(null);
    tvMineRlkqlr = null;
    tvMineYjfk.setOnClickListener(null);
    tvMineYjfk = null;
  }
}
