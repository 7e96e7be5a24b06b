/*
 * Stand-in for the Umeng share SDK, which cannot be had here: the share service. postShare takes
 * the content set for the platform's kind, keeps it as sent, and answers the listener with
 * onStart() then onComplete(platform, 200, entity).
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
	private final SocializeEntity entity;
	private final SocializeConfig config = new SocializeConfig();
	private BaseShareContent shareMedia;
	/** Every content posted, in order. */
	public final List<BaseShareContent> sent = new ArrayList<BaseShareContent>();

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public void setShareMedia(BaseShareContent shareMedia) {
		this.shareMedia = shareMedia;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		shareMedia.platform = platform;
		sent.add(shareMedia);
		listener.onComplete(platform, 200, entity);
	}
}
