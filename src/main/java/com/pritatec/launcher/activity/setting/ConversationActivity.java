/*
 * Shows the feedback conversation from the feedback agent library as a chat list, with a fixed
 * welcome message on top and the stored replies below it. onCreate builds the agent, loads its
 * default conversation and binds ReplyAdapter to the list. It then starts a sync and wires the
 * back and send buttons; any exception during this setup closes the screen. The adapter reads the
 * conversation's reply list on each call and offsets every position by one to make room for the
 * welcome row. The welcome row's timestamp is saved to a private preferences file the first time
 * it is drawn and reused afterwards.
 */
package com.pritatec.launcher.activity.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.BaseActivity;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ConversationActivity extends BaseActivity {
	private ListView replyList;
	ReplyAdapter adapter;
	Conversation conversation;

	EditText contentEdit;

	private FeedbackAgent agent;
	/**
	 * Preference key under which the welcome row's first display time is stored.
	 */
	public static String FIRST_INTO_FB_KEY = "first_into_fb";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.umeng_fb_activity_conversation);
		// Any failure while setting up the agent or the views finishes the activity instead of
		// leaving a half-built screen.
		try {
			agent = new FeedbackAgent(this);
			conversation = agent.getDefaultConversation();
			replyList = (ListView) findViewById(R.id.umeng_fb_reply_list);
			adapter = new ReplyAdapter(this);
			replyList.setAdapter(adapter);
			setupSystemUi();
			findViewById(R.id.umeng_fb_back).setOnClickListener(new ConversationBackListener(this));
			contentEdit = (EditText) findViewById(R.id.umeng_fb_reply_content);
			findViewById(R.id.umeng_fb_send).setOnClickListener(new ConversationSendListener(this));
		} catch (Exception e) {
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Plays no enter animation and the menu_item_out exit animation when closing.
		overridePendingTransition(0, R.anim.menu_item_out);
	}

	/**
	 * Starts a sync of the conversation; ReplySyncListener receives the result.
	 */
	void setupSystemUi() {
		ReplySyncListener listener = new ReplySyncListener(this);
		conversation.sync(listener);
	}

	public void setWelcomeTime(String time) {
		putPreference(FIRST_INTO_FB_KEY, time);
	}

	public String getWelcomeTime() {
		return getPreference(FIRST_INTO_FB_KEY, "");
	}

	/**
	 * Preferences file named fb, private to this app.
	 */
	private SharedPreferences getPrefs() {
		return getSharedPreferences("fb", Context.MODE_PRIVATE);
	}

	public boolean putPreference(String key, String value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		// commit writes synchronously and returns whether the write succeeded.
		return editor.putString(key, value).commit();
	}

	public String getPreference(String key, String defValue) {
		SharedPreferences prefs = getPrefs();
		return prefs.getString(key, defValue);
	}

	/**
	 * 适配器
	 */
	class ReplyAdapter extends BaseAdapter {
		Context context;
		LayoutInflater inflater;

		public ReplyAdapter(Context context_) {
			this.context = context_;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Row 0 is the welcome message, so the count is the number of replies plus one; with
			// no reply list there is still the single welcome row.
			List<Reply> replyList = conversation.getReplyList();
			if (replyList == null) {
				return 1;
			}
			return replyList.size() + 1;// 加上什么用处都没有滴welcom
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			Reply reply = null;
			ReplyViewHolder replyViewHolder = null;
			// Positions shift by one: position 3 shows the reply at index 2.
			if (position > 0) {
				reply = conversation.getReplyList().get(position - 1);
			}
			if (convertView == null) {
				// Welcome and developer replies use the left layout, and the user's own replies
				// use the right one. This split must match getItemViewType so that recycled views
				// come back with the right layout.
				if ((reply instanceof DevReply) || position == 0) {
					view = inflater.inflate(R.layout.umeng_fb_list_item_left, null);
				} else {
					view = inflater.inflate(R.layout.umeng_fb_list_item_right, null);
				}
				replyViewHolder = new ReplyViewHolder();
				replyViewHolder.dateView = (TextView) view.findViewById(R.id.umeng_fb_reply_date);
				replyViewHolder.contentView = (TextView) view.findViewById(R.id.umeng_fb_reply_content);
				view.setTag(replyViewHolder);
			} else {
				view = convertView;
				replyViewHolder = (ReplyViewHolder) convertView.getTag();
			}
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			if (position == 0) {
				// The welcome time is fixed the first time row 0 is drawn and read back from
				// preferences on later draws, so it stays the same across visits.
				String val = getWelcomeTime();
				if (TextUtils.isEmpty(val)) {
					val = dateFormat.format(new Date());
					setWelcomeTime(val);
				}
				replyViewHolder.dateView.setText(val);
				replyViewHolder.contentView.setText(getString(R.string.fb_welcome));
			} else {
				replyViewHolder.dateView.setText(dateFormat.format(reply.getDatetime()));
				replyViewHolder.contentView.setText(reply.getContent());
			}
			return view;
		}

		@Override
		public Object getItem(int position) {
			if (position > 0) {
				return conversation.getReplyList().get(position - 1);
			}
			// Position 0 has no Reply, so it yields the boxed Integer 0.
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {// welcom 什么也不是 方便设置布局
				return 1;
			}
			// Type 1 means the left layout and type 0 the right one; getViewTypeCount's value of 2
			// covers both.
			Reply reply = conversation.getReplyList().get(position - 1);
			if (reply instanceof DevReply) {
				return 1;
			} else {
				return 0;
			}
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		/**
		 * Caches the two text views so that recycled rows skip findViewById.
		 */
		class ReplyViewHolder {
			TextView dateView;
			TextView contentView;
		}
	}
}
