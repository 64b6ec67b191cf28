package com.sohu.newsclientshare.apiparams;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.sohu.newsclientshare.QQShareActivity;
import com.sohu.newsclientshare.QQZoneShareActivity;
import com.sohu.newsclientshare.ShareControler;
import com.sohu.newsclientshare.models.ShareEntity;
import com.sohu.newsclientshare.models.ShareItemBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the news/share kit's share dispatcher (not in this tree): a QQ or QQ Zone item
 * starts the kit's share screen for the content, copy link puts the link on the clipboard; the
 * other channels' screens belong to the news app and are not here.
 */
public class ShareUtil {

	public static void share(Context context, int type, ShareEntity entity) {
		switch (type) {
		case ShareControler.SHARE_ITEM_QQ:
		case ShareControler.SHARE_ITEM_QQ_ZONE:
			Intent intent = new Intent(context, type == ShareControler.SHARE_ITEM_QQ ? QQShareActivity.class
					: QQZoneShareActivity.class);
			intent.putExtra("content", entity.content);
			intent.putExtra("contentUrl", entity.contentUrl);
			intent.putExtra("imgUrl", entity.imgUrl);
			intent.putExtra("key_share_title", entity.title);
			intent.putExtra("title", entity.title);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			break;
		case ShareControler.SHARE_ITEM_COPY_LINK:
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText("link", entity.contentUrl));
			break;
		default:
			Log.i("ShareUtil", "no share screen for channel " + type);
			break;
		}
	}

	/** Reports a finished share; the news server it goes to is not here, so it is only logged. */
	public static void shareAfterRequest(ShareItemBean item, int result, String content, String contentUrl) {
		Log.i("ShareUtil", "share result " + result + " " + contentUrl);
	}

	/** The share-read record in {@code json}, or null when there is none or it doesn't parse. */
	public static ShareItemBean readShareRead(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject object = new JSONObject(json);
			ShareItemBean bean = new ShareItemBean();
			bean.title = object.optString("title", null);
			bean.json = json;
			return bean;
		} catch (JSONException e) {
			return null;
		}
	}
}
