/*
 * Turns a ShareContent into a Umeng media object on a ShareAction and translates Umeng callbacks
 * into ShareResultListener calls keyed by SharePlatform. The constructor creates the action, plus
 * the callback adapter when the session has a listener. share then stores the content and attaches
 * exactly one media object, and a subclass's doShare completes the send.
 */
package com.elbevik.app.component.share;

import android.text.TextUtils;

import com.elbevik.app.component.share.platform.SharePlatform;
import com.elbevik.app.component.share.listener.ShareResultListener;
import com.elbevik.app.component.share.model.ShareContent;
import com.elbevik.app.component.share.model.ShareSession;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

/**
 * Base class for per-platform handlers. It holds one ShareAction for the session's activity;
 * share attaches the media, then a subclass's doShare sets the platform and sends.
 */
public abstract class ShareHandler {


	/**
	 * Stays null when the session has no listener; subclasses pass it to setCallback either way.
	 */
	UMShareListener umListener;


	ShareAction shareAction;

	/**
	 * Set only by share with non-null content; subclasses such as the QZone handler read it in
	 * doShare.
	 */
	ShareContent content;



	public ShareHandler(ShareSession session) {
		shareAction = new ShareAction(session.getActivity());
		if (session.getListener() != null) {
			umListener = createListener(session.getListener());
		}
	}


	/**
	 * Each Umeng outcome maps back to a SharePlatform through parsePlatform. onResult calls
	 * onSuccess, onError calls onFail and drops the throwable, onCancel calls onCancel, and
	 * onStart reports nothing.
	 */
	private UMShareListener createListener(final ShareResultListener listener) {
		return new UMShareListener() {
			@Override
			public void onStart(SHARE_MEDIA share_media) {


			}

			@Override
			public void onResult(SHARE_MEDIA share_media) {
				if (listener != null) {
					listener.onSuccess(SharePlatform.parsePlatform(share_media));
				}
			}

			@Override
			public void onError(SHARE_MEDIA share_media, Throwable throwable) {
				if (listener != null) {
					listener.onFail(SharePlatform.parsePlatform(share_media));
				}

			}

			@Override
			public void onCancel(SHARE_MEDIA share_media) {

				if (listener != null) {
					listener.onCancel(SharePlatform.parsePlatform(share_media));
				}
			}
		};


	}


	public void share(ShareContent content) {
		// Null content returns before any content is stored or any media is attached.
		if (content == null) {
			return;
		}
		this.content = content;

		// share type 1 = image, 2 = video, 3 = music, anything else is shared as a web page
		if (content.getShareType() == 1 && content.getUmImage() != null) {
			applyImage(shareAction, content);

		} else if (content.getShareType() == 2 && !TextUtils.isEmpty(content.getVideo())) {
			applyVideo(shareAction, content);
		} else if (content.getShareType() == 3 && !TextUtils.isEmpty(content.getMusic())) {
			applyMusic(shareAction, content);
		} else {
			applyWeb(shareAction, content);
		}
	}

	private static void applyVideo(ShareAction action, ShareContent content) {
		UMVideo video = new UMVideo(content.getVideo());
		video.setTitle(content.getTitle());
		video.setThumb(content.getUmImage());
		video.setDescription(content.getText());
		action.withMedia(video);
	}

	private static void applyMusic(ShareAction action, ShareContent content) {
		// Surrounding whitespace is trimmed from the music address before use, and the page url
		// becomes the target url.
		UMusic music = new UMusic(content.getMusic().trim());
		music.setTitle(content.getTitle());
		music.setThumb(content.getUmImage());
		music.setDescription(content.getText());
		music.setmTargetUrl(content.getUrl());
		action.withMedia(music);
	}

	private static void applyWeb(ShareAction action, ShareContent content) {
		UMWeb web = new UMWeb(content.getUrl());
		web.setTitle(content.getTitle());
		web.setThumb(content.getUmImage());
		web.setDescription(content.getText());
		action.withMedia(web);
	}

	private static void applyImage(ShareAction action, ShareContent content) {
		UMImage image = content.getUmImage();
        // The image serves as its own thumbnail.
        image.setThumb(image);
		action.withMedia(image);
	}


	/**
	 * Runs after share. It must set the platform and callback and then send.
	 */
	abstract void doShare();
}
