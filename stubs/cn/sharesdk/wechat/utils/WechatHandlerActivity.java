// Stand-in for ShareSDK's WeChat callback screen (cn.sharesdk.wechat.utils.WechatHandlerActivity):
// only the members the app overrides. No WeChat client is here; the request WeChat would send
// comes in the screen's intent: the int extra "_wxapi_command_type" (3: WeChat asks the app for a
// message, 4: WeChat asks the app to show one) and, for an app-extend message, the string extra
// "_wxappextendobject_extInfo". The screen hands it on and closes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Screen that WeChat opens to pass a request to the app; it hands the request on and closes. */
public class WechatHandlerActivity extends Activity {

    private static final String EXTRA_COMMAND = "_wxapi_command_type";
    private static final String EXTRA_EXT_INFO = "_wxappextendobject_extInfo";
    private static final int COMMAND_GET_MESSAGE = 3;
    private static final int COMMAND_SHOW_MESSAGE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        WXMediaMessage msg = new WXMediaMessage();
        if (intent.hasExtra(EXTRA_EXT_INFO)) {
            WXAppExtendObject extend = new WXAppExtendObject();
            extend.extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
            msg.mediaObject = extend;
        }
        int command = intent.getIntExtra(EXTRA_COMMAND, 0);
        if (command == COMMAND_GET_MESSAGE) {
            onGetMessageFromWXReq(msg);
        } else if (command == COMMAND_SHOW_MESSAGE) {
            onShowMessageFromWXReq(msg);
        }
        finish();
    }

    /** Called for a request from WeChat to the app. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** Called for a message WeChat asks the app to show. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
