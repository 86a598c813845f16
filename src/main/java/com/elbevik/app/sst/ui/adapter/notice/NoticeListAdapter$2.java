package com.elbevik.app.sst.ui.adapter.notice;

import android.view.View;

import com.elbevik.app.sst.notice.model.Notice;

class NoticeListAdapter$2 implements View.OnClickListener {

	final NoticeListAdapter adapter;
	private final Notice notice;

	NoticeListAdapter$2(NoticeListAdapter adapter, Notice notice) {
		this.adapter = adapter;
		this.notice = notice;
	}

	@Override
	public void onClick(View v) {
		if (notice.getUserMustSign() == 1) {///待签收
			notice.setUserMustSign(2);//改为已签收
			adapter.notifyDataSetChanged();
			if (null != adapter.onItemListener) {
				adapter.onItemListener.onSign(notice);
			}
		}
	}
}
