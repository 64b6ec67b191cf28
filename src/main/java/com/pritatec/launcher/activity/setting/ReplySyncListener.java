/*
 * Sync listener for the conversation screen. After user replies are sent it tells the list adapter
 * to redraw; developer replies are ignored.
 */
package com.pritatec.launcher.activity.setting;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.util.List;

class ReplySyncListener implements Conversation.SyncListener {
	final ConversationActivity activity;

	ReplySyncListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSendUserReply(List<Reply> replyList) {
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onReceiveDevReply(List<DevReply> replyList) {
	}
}
