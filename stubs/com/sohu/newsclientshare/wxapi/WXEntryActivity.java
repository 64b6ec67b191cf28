package com.sohu.newsclientshare.wxapi;

import com.sohu.newsclientshare.WXEntryBaseActivity;

/**
 * Stand-in for the news app's own WeChat entry screen (not in this tree), which the kit's
 * {@link WXEntryBaseActivity} is made to be extended by: it only names the app's WeChat app id.
 */
public class WXEntryActivity extends WXEntryBaseActivity {

	/** The WeChat app id the news app registers. */
	public static final String APP_ID = "wx_news_app";

	@Override
	public String getAppId() {
		return APP_ID;
	}
}
