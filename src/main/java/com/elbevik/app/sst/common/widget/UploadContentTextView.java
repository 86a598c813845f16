/*
 * Shows a one-line summary of an upload batch's queue, or hides itself when nothing is pending.
 * showOrDismiss queries the given DAO by batch key and counts, by state, the entries whose current
 * progress differs from their total. It then picks a message that names only the nonzero counts,
 * in the order uploading, paused, failed.
 */
package com.elbevik.app.sst.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.sst.module.common.dao.UploadQueueDao;
import com.elbevik.app.sst.module.common.model.UploadQueueInfo;

import java.util.List;

public class UploadContentTextView extends TextView {

	public UploadContentTextView(Context context) {
		super(context);
	}

	public UploadContentTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UploadContentTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void showOrDismiss(UploadQueueDao dao, String mListUploadKey) {
		getUploadContent(dao, mListUploadKey);
	}

	private void dismiss() {
		setVisibility(View.GONE);
	}

	private void show() {
		setVisibility(View.VISIBLE);
	}

	/**
	 * Any exception from the query or the loop is caught before show is reached, so visibility and
	 * text stay as they were.
	 */
	private void getUploadContent(UploadQueueDao dao, String mListUploadKey) {
		try {
			// 根据上传批次key查询上传中的队列
			List<UploadQueueInfo> uqList = dao.queryByKey(mListUploadKey);

			// 表示上传中队列数量
			int upLoadingQueueNumber = 0;
			// 表示暂停上传队列数量
			int pauseQueueNumber = 0;
			// 表示上传失败队列数量
			int failQueueNumber = 0;
			for (int i = 0; i < uqList.size(); i++) {

				UploadQueueInfo uploadQueueInfo = uqList.get(i);

				// States 3 and 0 both count as paused, 1 as uploading and -1 as failed; any other
				// state, and any entry whose current equals its total, is not counted.
				if ((uploadQueueInfo.getState() == 3 || uploadQueueInfo
						.getState() == 0)
						&& uploadQueueInfo.getCurrent() != uploadQueueInfo
								.getTotal()) {
					pauseQueueNumber = pauseQueueNumber + 1;
				}

				if (uploadQueueInfo.getState() == 1
						&& uploadQueueInfo.getCurrent() != uploadQueueInfo
								.getTotal()) {
					upLoadingQueueNumber = upLoadingQueueNumber + 1;
				}

				if (uploadQueueInfo.getState() == -1
						&& uploadQueueInfo.getCurrent() != uploadQueueInfo
								.getTotal()) {
					failQueueNumber = failQueueNumber + 1;
				}
			}
			// The view is made visible before the branches so that each message is shown; only the
			// all-zero case below hides it again.
			show();
			// Example: 2 uploading, 0 paused and 1 failed fall to the else branch, which shows
			// only the uploading and failed parts.
			if (pauseQueueNumber != 0) {
				// 暂停
				if (upLoadingQueueNumber != 0 && failQueueNumber != 0) {
					// 上传中
					setText("有"
							+ upLoadingQueueNumber
							+ "组图片正在上传,"
							+ "有"
							+ pauseQueueNumber
							+ "组图片暂停上传,"
							+ "有"
							+ failQueueNumber
							+ "组图片上传失败");
				} else if (upLoadingQueueNumber != 0 && failQueueNumber == 0) {
					setText("有" + upLoadingQueueNumber + "组图片正在上传,"
							+ "有" + pauseQueueNumber + "组图片暂停上传");
				} else if (upLoadingQueueNumber == 0 && failQueueNumber != 0) {
					setText("有" + pauseQueueNumber + "组图片暂停上传,"
							+ "有" + failQueueNumber + "组图片上传失败");
				} else if (upLoadingQueueNumber == 0 && failQueueNumber == 0) {
					setText("有" + pauseQueueNumber + "组图片暂停上传");
				}
			} else {
				// 未暂停
				if (upLoadingQueueNumber != 0 && failQueueNumber != 0) {
					setText("有" + upLoadingQueueNumber + "组图片正在上传,"
							+ "有" + failQueueNumber + "组图片上传失败");
				} else if (upLoadingQueueNumber != 0 && failQueueNumber == 0) {
					setText("有" + upLoadingQueueNumber + "组图片正在上传");
				} else if (upLoadingQueueNumber == 0 && failQueueNumber != 0) {
					setText("有" + failQueueNumber + "组图片上传失败");
				} else if (upLoadingQueueNumber == 0 && failQueueNumber == 0) {
					// An empty result list, or one with no unfinished entry in a counted state,
					// hides the view.
					dismiss();
				}
			}

		} catch (Exception e) {

		}
	}
}
