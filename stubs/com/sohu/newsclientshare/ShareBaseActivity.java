package com.sohu.newsclientshare;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Stand-in for the news/share kit's base of its QQ share screens (not in this tree): the share's
 * state read from the starting intent, the QQ handle and listener, and QQ's package name.
 */
public class ShareBaseActivity extends Activity {

	/** The QQ app a share goes through. */
	String packageName = "com.tencent.mobileqq";

	Tencent mTencent;
	IUiListener qqShareListener;
	Bundle params;
	int shareType;
	String content;
	String imgUrl;
	byte[] imgByte;
	String contentUrl;
	String jsonShareRead;
	String shareSourceID;
	String musicUrl;
	String shareTitle;
	boolean qqZone;
	boolean isShareWorking;
}
