/*
 * Handles the result of a feedback conversation sync. Sent user replies are ignored; received
 * developer replies can lead to a notification. The receiver's applySyncSettings runs on the
 * shared FeedbackConfig before its notify flag is read, so the state after that call decides
 * whether anything is posted. Tapping the notification opens ConversationActivity and clears it.
 */
package com.pritatec.launcher.homepage;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.setting.ConversationActivity;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * Result of the feedback sync that MessageBroadcastReceiver starts: when developer replies came
 * back, applies the receiver's settings and, if they allow it, posts a notification that opens the
 * feedback conversation.
 */
class FeedbackSyncCallback implements Conversation.SyncListener {
	/**
	 * A fixed id, so each new notification replaces the previous one instead of adding another.
	 */
	static final int NOTIFICATION_ID = 0x66620;

	final MessageBroadcastReceiver receiver;
	final Context context;
	final FeedbackConfig config;

	FeedbackSyncCallback(MessageBroadcastReceiver receiver, Context context, FeedbackConfig config) {
		this.receiver = receiver;
		this.context = context;
		this.config = config;
	}

	@Override
	public void onSendUserReply(List<Reply> replies) {
	}

	@Override
	public void onReceiveDevReply(List<DevReply> replies) {
		// With no replies, null or empty, no settings are applied and nothing is posted.
		if (replies == null || replies.isEmpty()) {
			return;
		}
		receiver.applySyncSettings(config);
		if (!config.isNotifyEnabled()) {
			return;
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, ConversationActivity.class);
		// The context need not be an activity, so the new-task flag is needed to start one from
		// it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 and the same intent each time mean FLAG_UPDATE_CURRENT reuses one pending
		// intent; FLAG_IMMUTABLE meets newer Android versions that require a mutability flag.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder;
		// From API 26 a notification needs a channel; creating the feedback channel again when it
		// already exists leaves it as it is.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel("feedback",
					context.getString(R.string.umeng_fb_notification_ticker_text), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, "feedback");
		} else {
			builder = new Notification.Builder(context);
		}
		// The content text shows only the last reply in the list.
		builder.setSmallIcon(R.drawable.feedback_icon_on)
				.setTicker(context.getString(R.string.umeng_fb_notification_ticker_text))
				.setContentTitle(context.getString(R.string.umeng_fb_notification_ticker_text))
				.setContentText(replies.get(replies.size() - 1).getContent())
				.setContentIntent(pendingIntent)
				.setAutoCancel(true);
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
