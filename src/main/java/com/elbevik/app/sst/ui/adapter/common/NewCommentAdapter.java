/*
 * Shows the comments on one item with an avatar, a formatted date and the content. A click offers
 * reply or delete depending on whose comment it is, the AccountCache identity and canReply. A long
 * press copies the comment text. The current user is read from AccountCache on each click, so
 * account changes apply without a new adapter. Reply and delete update dataList and redraw before
 * they pass a parameter map to the sync listener.
 */
package com.elbevik.app.sst.ui.adapter.common;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.android.common.widget.actionsheet.ActionSheet;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.listener.OnAdapterSyncListener;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Comment;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.elbevik.app.sst.common.util.AppUtil;

public class NewCommentAdapter extends BaseAppAdapter<Comment> {

	/**
	 * Sent only with deletes, as "targetId".
	 */
	private String growId;
	/**
	 * When false, no reply dialog is opened, and the sheet for another user's comment offers only
	 * the delete item.
	 */
	boolean canReply;
	SharedPreferences mPreferences;
	private OnAdapterSyncListener mAdapterSyncListener;
	/**
	 * Hosts the action sheet and the reply input dialog.
	 */
	private BaseAppActivity mActivity;
	public NewCommentAdapter(BaseAppActivity activity, boolean canReply,
			String growId, List<Comment> listData,
			SharedPreferences preferences,
			 OnAdapterSyncListener mAdapterSyncListener) {
		super(activity, listData);
		mActivity = activity;
		this.canReply = canReply;
		this.growId = growId;
		this.mPreferences = preferences;
		this.mAdapterSyncListener = mAdapterSyncListener;
	}

	@Override
	public int getContentView(int position) {
		return R.layout.item_list_comment_list;
	}

	@Override
	public void onInitView(View item, int position) {
		RelativeLayout rlMainLayout = get(item, R.id.rl_main_layout);
		ImageView line = get(item, R.id.im_line);
		ImageView ivAvatar = get(item, R.id.iv_avatar);
		TextView tvTrueName = get(item, R.id.tv_true_name);
		TextView tvCreateDate = get(item, R.id.tv_create_date);
		TextView tvContext = get(item, R.id.tv_context);

		final Comment tempData = getItem(position);

		// Only the first row shows the line. INVISIBLE keeps its space, so all rows stay aligned.
		line.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);

		ImageLoader.getInstance().displayImage(tempData.getUserAvatar(),
				ivAvatar, ImageOptionsUtil.optImageUserHead());
		tvTrueName.setText(tempData.getTrueName());
		tvCreateDate.setText(r.a(r.d(tempData.getCreateDate()),
				"yyyy-MM-dd HH:mm"));
		String userName = "";
		String replyUserName = "";
		// userName always stays empty. Only a reply passes the target's name.
		if (!StringUtils.isEmpty(tempData.getTargetUserId())) {
			replyUserName = tempData.getTargetUserName() + "";
		}
		com.elbevik.app.sst.common.e.a_2.a(context, tvContext, "", userName, replyUserName, tempData.getContext());
		
		rlMainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For the user's own comment (for example "3001", which becomes "4001"), a
				// one-item delete sheet opens. If isIdentityOne is false and the comment is
				// someone else's, the reply dialog opens only when canReply is true. If
				// isIdentityOne is true and the comment is someone else's, the sheet offers reply
				// and delete, or only delete when canReply is false.
				String replyUserCode = tempData.getUserId().replaceFirst("^3","4");// 将userId开头的3换成4后再与当前用户比较
				if (!AccountCache.isIdentityOne(mAppContext) ||
						replyUserCode.equals(AccountCache.getUserId(mAppContext))) {
					if (replyUserCode.equals(AccountCache.getUserId(mAppContext))) {
						showDialogPressed(new String[] { "" }, tempData);
					} else {
						if (canReply) {
							replyComment(tempData);
						}
					}
				} else {
					showDialogPressed(
							canReply ? new String[] { "", "" }
									: new String[] { "" },
							tempData);
				}
			}
		});

		// Returning true consumes the long press, so the click listener does not also fire.
		rlMainLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				AppUtil.copyText(context, tempData.getContext());
				return true;
			}
		});
	}

	/**
	 * With one item, index 0 deletes. With two items, index 0 replies and index 1 deletes.
	 */
	final void showDialogPressed(final String[] items, final Comment comment) {
		ActionSheet.init(mActivity).setTitle("").setTheme(2131165184).setItemTexts(items).setItemClickListener(new ActionSheet.ItemClikListener() {
			@Override
			public void onitemClick(ActionSheet sheet, int which) {
				switch (which) {
				case 0:
					if (items.length == 1) {
						delComment(comment);
					} else {
						replyComment(comment);
					}
					break;
				case 1:
					delComment(comment);
					break;
				}
				
			}
		}).setCancelText("").show();
	}

	/**
	 * Only onSure(String) acts. The dialog title is the name of the comment's author.
	 */
	final void replyComment(final Comment comment) {
		AppUtil.showInputBoxDialog(comment.getTrueName(),
				new com.elbevik.android.common.listener.OnDialogListener() {
					@Override
					public void onSure(String inputMsg) {
						comment(comment, inputMsg);
					}

					@Override
					public void onSure() {
					}

					@Override
					public void onCancel() {
					}
				}, mActivity);
	}

	/**
	 * The local comment has no id, so deleting it before the list is reloaded sends no request.
	 * Its fields come from AccountCache so the row shows the current user's avatar and name.
	 */
	final void comment(Comment comment, String content) {
		Comment tempComment = new Comment();
		tempComment.setUserAvatar(AccountCache.getAvatar(mAppContext));
		tempComment.setUserId(AccountCache.getUserId(mAppContext));
		tempComment.setTrueName(AccountCache.getTrueName(mAppContext));
		tempComment.setTargetUserId(comment.getUserId());
		tempComment.setTargetUserName(comment.getTrueName());
		tempComment.setContext(content.trim());
		// The date is stored in the form that the row later reads back for display.
		tempComment.setCreateDate(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
		dataList.add(0, tempComment);
		notifyDataSetChanged();

		Map<String, String> params = new HashMap<String, String>();
		params.put("content", content);
		params.put("replyUserId", comment.getUserId());
		// Only the untrimmed content and the replied-to user id are sent.
		mAdapterSyncListener.onSyncOptions(32, params);
	}

	final void delComment(Comment comment) {
		// The row is removed by equals() and redrawn before the listener runs. A comment with no
		// id is only removed locally.
		dataList.remove(comment);
		notifyDataSetChanged();

		if (!StringUtils.isEmpty(comment.getId())) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", comment.getId());
			params.put("targetId", growId);
			mAdapterSyncListener.onSyncOptions(33, params);
		}
	}

	/**
	 * Returns the list the adapter itself uses, so a caller that changes it must call
	 * notifyDataSetChanged afterwards.
	 */
	public List<Comment> getDatalist() {
		return dataList;
	}
}
