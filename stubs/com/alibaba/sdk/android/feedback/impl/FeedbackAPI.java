// Stand-in for Alibaba's feedback SDK (com.alibaba.sdk.android.feedback.impl.FeedbackAPI), which
// can't be had here: only the member the app calls. The SDK's own feedback screen isn't here, so
// opening it shows nothing; the app's feedback goes through the Umeng feedback stand-in instead.
package com.alibaba.sdk.android.feedback.impl;

/** Feedback entry point whose feedback screen is absent. */
public class FeedbackAPI {

    /** The SDK's feedback screen is not part of the stand-in: nothing opens. */
    public static void openFeedbackActivity() {
    }
}
