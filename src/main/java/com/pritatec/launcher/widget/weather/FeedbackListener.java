/*
 * Listens for feedback conversation syncs and marks the widget when developer replies arrive. A
 * non-empty reply list sets the widget's hasNewFeedback flag and swaps its feedback icon to the
 * feedback_icon_on drawable. Sent user replies are ignored.
 */
package com.pritatec.launcher.widget.weather;

import com.pritatec.launcher.R;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.util.List;

class FeedbackListener implements Conversation.SyncListener {
      final WeatherWidget widget;
      FeedbackListener(WeatherWidget widget) {
          this.widget = widget;
      }

      @Override
      public void onSendUserReply(List<Reply> replies) {
      }

      @Override
      public void onReceiveDevReply(List<DevReply> replies) {
          System.out.println("onReceiveDevReply");
          if(replies != null) {
              int count = replies.size();
              if(count > 0) {
                  widget.hasNewFeedback = true;
                  widget.feedbackIcon.setImageResource(R.drawable.feedback_icon_on);
              }
          }
      }
  }
