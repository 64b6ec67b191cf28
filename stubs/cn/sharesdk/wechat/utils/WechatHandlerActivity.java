// Stand-in for ShareSDK's WeChat callback screen (cn.sharesdk.wechat.utils.WechatHandlerActivity):
// only the members the app overrides. No WeChat client is here to send messages, so the screen
// has nothing to hand on and closes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/** Screen that WeChat opens to pass messages to the app; with no WeChat it just closes. */
public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** Called for a request from WeChat to the app. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** Called for a message WeChat asks the app to show. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
