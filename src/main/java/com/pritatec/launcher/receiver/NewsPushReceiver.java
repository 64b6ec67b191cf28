/*
 * Turns a pushed JSON payload into a status-bar notification that opens
 * InformationDetailsActivity. onReceive reads the action extra, decodes the payload bytes as JSON
 * and pulls optional title, description and url fields. showNotification then packs title and url
 * into an ArticleItem extra and posts an auto-cancelling notification with default sound.
 */
package com.pritatec.launcher.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.InformationDetailsActivity;
import com.pritatec.launcher.ui.cardview.ArticleItem;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsPushReceiver extends BroadcastReceiver {
    private String titleKey = "title";
    private String descriptionKey = "description";
    private String urlKey = "url";
    public void onReceive(Context context, Intent intent) {
        Bundle b = intent.getExtras();
        // Only action 10001 is handled; any other value, including the 0 that getInt returns for
        // an absent key, is ignored.
        switch (b.getInt("action")) {
            case 10001:
                byte[] payload = b.getByteArray("payload");
                if (payload != null) {
                    // Bytes are decoded with the platform default charset before parsing;
                    // malformed JSON is caught and only its stack trace is printed.
                    String message = new String(payload);
                    try {
                        JSONObject obj = new JSONObject(message);
                        // An absent key yields null rather than an exception, so a payload without
                        // a title still parses and is then dropped by showNotification.
                        String title = obj.has(titleKey) ? obj.getString(titleKey) : null;
                        String description = obj.has(descriptionKey) ? obj.getString(descriptionKey) : null;
                        String url = obj.has(urlKey) ? obj.getString(urlKey) : null;
                        this.showNotification(context, title, description, url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showNotification(Context context, String titile, String description, String url) {
        // A null or empty title posts nothing; a null description is shown as an empty line.
        if(TextUtils.isEmpty(titile)) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, InformationDetailsActivity.class);
        ArticleItem information = new ArticleItem();
        information.title = titile;
        information.url = url;
        intent.putExtra("URL", information);
        intent.putExtra("fromCard", true);
        intent.putExtra("fromNotification", true);
        Notification notification = new Notification();
        notification.icon = R.drawable.notifacation_icon;
        notification.tickerText = titile;
        notification.when = System.currentTimeMillis();
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The same intent.hashCode() value serves as both the PendingIntent request code and the
        // notification id.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, intent.hashCode(), intent, 0);
        notification.setLatestEventInfo(context, titile, description != null ? description : "", pendingIntent);
        notificationManager.notify(intent.hashCode(), notification);
    }
}
