/*
 * Collects an activity, content and result listener into one ShareSession, then either sends
 * directly or builds a chooser dialog. shareTo asks ShareHandlerFactory for a handler and runs its
 * share and then its doShare. The chooser sends nothing itself: it reports the tapped platform's
 * SharePlatform value to the listener's onShare and dismisses. The setters return the builder so
 * calls can chain, and they all write into the same session that the handlers later read.
 */
package com.elbevik.app.component.share;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.component.share.platform.SharePlatform;
import com.elbevik.app.component.share.listener.ShareResultListener;
import com.elbevik.app.component.share.model.ShareContent;
import com.elbevik.app.component.share.model.ShareSession;
import com.elbevik.app.component.share.dialog.ShareDialog;

public class ShareBuilder {
    /**
     * Each builder has a single session that every setter changes, so a later setter call
     * overwrites an earlier value and shareTo uses whatever is set at that moment.
     */
    private ShareSession session;


    public ShareBuilder() {
        session = new ShareSession();
    }


    public ShareBuilder setActivity(Activity activity) {
        session.setActivity(activity);
        return this;
    }


    public ShareBuilder setContent(ShareContent content) {
        session.setContent(content);
        return this;
    }

    public ShareBuilder setListener(ShareResultListener listener) {
        session.setListener(listener);
        return this;
    }

    /**
     * platform is a SharePlatform value. A value the factory does not map gets no handler, so
     * nothing is sent and the listener is never called. share must run before doShare, because
     * doShare sends only the media that share attached.
     */
    public void shareTo(int platform ) {
        ShareHandler handler = ShareHandlerFactory.createHandler(platform, session);
        if (handler != null) {
            handler.share(session.getContent());
            handler.doShare();
        }


    }


    public void showDialog() {
        // A missing or finishing activity gets no dialog; this check has to come before inflation,
        // which uses the activity as its context.
        if (session.getActivity() == null || session.getActivity().isFinishing()) {
            return;
        }
        // setContent must be called before showDialog, because the visibility flags and icons for
        // all four rows below are read from this content.
        final ShareContent content = session.getContent();

        View dialogView = LayoutInflater.from(session.getActivity()).inflate(R.layout.share_dialog_task_share, null);
        final TextView tvWeChat = (TextView) dialogView.findViewById(R.id.tv_wechat);
        // A row whose flag is false is set to GONE rather than INVISIBLE, so the remaining rows
        // take up the freed space. The drawable goes in the top slot, and 0 in the other slots
        // means no icon there.
        tvWeChat.setVisibility(content.getIsShowWechat() ? View.VISIBLE : View.GONE);
        tvWeChat.setCompoundDrawablesRelativeWithIntrinsicBounds(0, content.getWeChatDrawable(), 0, 0);

        final TextView tvWeChatFriends = (TextView) dialogView.findViewById(R.id.tv_wechat_friends);
        tvWeChatFriends.setVisibility(content.getIsShowWechatFriends() ? View.VISIBLE : View.GONE);
        tvWeChatFriends.setCompoundDrawablesRelativeWithIntrinsicBounds(0, content.getWeChatFriendsDrawable(), 0, 0);

        final TextView tvQQZone = (TextView) dialogView.findViewById(R.id.tv_qqzone);
        tvQQZone.setVisibility(content.getIsShowQqzone() ? View.VISIBLE : View.GONE);
        tvQQZone.setCompoundDrawablesRelativeWithIntrinsicBounds(0, content.getQqZoneDrawable(), 0, 0);

        final TextView tvQQ = (TextView) dialogView.findViewById(R.id.tv_qq);
        tvQQ.setVisibility(content.getIsShowQq() ? View.VISIBLE : View.GONE);
        tvQQ.setCompoundDrawablesRelativeWithIntrinsicBounds(0, content.getQqDrawable(), 0, 0);

        final ShareDialog dialog = new ShareDialog.ShareDialogBuilder(session.getActivity())
                .setView(dialogView)
                .fullWidth()
                .animation(R.style.share_bottomInBottomOut_animation)
                .gravity(Gravity.BOTTOM)
                .cancelable(true)
                .build();

        // Cancel only dismisses the dialog and calls no listener method.
        dialog.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Each platform row passes its platform value to the listener's onShare, which leaves it
        // to the caller to decide whether to call shareTo. If there is no listener, the row still
        // dismisses the dialog.
        dialog.setOnClickListener(R.id.tv_wechat, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (session.getListener() != null) {
                    session.getListener().onShare(SharePlatform.WEIXIN.getValue());
                }
                dialog.dismiss();
            }
        });

        dialog.setOnClickListener(R.id.tv_wechat_friends, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (session.getListener() != null) {
                    session.getListener().onShare(SharePlatform.WEIXIN_CIRCLE.getValue());
                }
                dialog.dismiss();
            }
        });

        dialog.setOnClickListener(R.id.tv_qqzone, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (session.getListener() != null) {
                    session.getListener().onShare(SharePlatform.QZONE.getValue());
                }
                dialog.dismiss();
            }
        });

        dialog.setOnClickListener(R.id.tv_qq, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (session.getListener() != null) {
                    session.getListener().onShare(SharePlatform.QQ.getValue());
                }
                dialog.dismiss();
            }
        });


    }



}
