// Stand-in for ShareSDK's platform (cn.sharesdk.framework.Platform): only the members the app calls.
// No share client (WeChat, QQ) is here, so share() reaches nobody and reports an error back.
package cn.sharesdk.framework;

/** A named share target that can't share: each share is reported as failed to the listener. */
public class Platform {
    /** ShareSDK's action code for sharing. */
    private static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Shares nowhere: reports onError, as the SDK does when the platform's client is absent. */
    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException("no " + name + " client to share \""
                    + params.title + "\" " + params.url + " with"));
        }
    }

    /** What to share. */
    public static class ShareParams {
        public static final int SHARE_WEBPAGE = 4;

        private String title;
        private String titleUrl;
        private String url;
        private String text;
        private String site;
        private String imageUrl;
        private String imagePath;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
