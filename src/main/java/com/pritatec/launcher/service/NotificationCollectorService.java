/*
 * Watches posted and removed notifications from two fixed messaging packages. For each one it
 * sends a broadcast limited to this app, using the matching `ActionReceiverRegistrar` action. A
 * posted notification forwards its tap `PendingIntent` as "contentIntent"; a removal sends "close"
 * set to true.
 */
package com.pritatec.launcher.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.pritatec.launcher.ui.switcher.ActionReceiverRegistrar;

@SuppressLint("NewApi") public class NotificationCollectorService extends NotificationListenerService {

	/**
	 * Notifications from any other package are ignored by both callbacks.
	 */
	String wechatPackage = "com.tencent.mm";
	String qqPackage = "com.tencent.mobileqq";
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
    	if(wechatPackage.equals(sbn.getPackageName())){
    	 	Intent intent = new Intent(ActionReceiverRegistrar.weixinAction);
      		// Restricting the broadcast to this package keeps the forwarded `PendingIntent` inside
      		// the launcher.
      		intent.setPackage(getPackageName());
      		intent.putExtra("contentIntent", sbn.getNotification().contentIntent);
      		sendBroadcast(intent);
    	}
    	if(qqPackage.equals(sbn.getPackageName())){
        	 	Intent intent = new Intent(ActionReceiverRegistrar.qqAction);
          		intent.setPackage(getPackageName());
          		intent.putExtra("contentIntent", sbn.getNotification().contentIntent);
          		sendBroadcast(intent);
        	}
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    	if(wechatPackage.equals(sbn.getPackageName())){
    	 	Intent intent = new Intent(ActionReceiverRegistrar.weixinAction);
      		intent.setPackage(getPackageName());
      		intent.putExtra("close", true);
      		sendBroadcast(intent);
    	}
    	System.out.println("onNotificationRemoved:"+sbn.getPackageName());
    	System.out.println("onNotificationRemoved:"+sbn.getTag());
    	if(qqPackage.equals(sbn.getPackageName())){
        	 	Intent intent = new Intent(ActionReceiverRegistrar.qqAction);
          		intent.setPackage(getPackageName());
          		intent.putExtra("close", true);
          		sendBroadcast(intent);
        	}
    }
}
