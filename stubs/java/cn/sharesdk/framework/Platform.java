// Stand-in for ShareSDK 3.x (cn.sharesdk, shipped by Mob's own Gradle plugin, no Maven coordinate), which no registry
// here serves: only the members this app calls. No platform's client app is reachable from here, so every share
// ends in the listener's onError.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    /** The action code passed to the listener for a share. */
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener platformActionListener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Whether the platform's client app can be used: never, in this stand-in. */
    public boolean isClientValid() {
        return false;
    }

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        platformActionListener = listener;
    }

    /** Reports to the listener, on the calling thread, that the share failed because the client is missing. */
    public void share(ShareParams params) {
        PlatformActionListener listener = platformActionListener;
        if (listener != null) {
            listener.onError(this, ACTION_SHARE,
                    new IllegalStateException("The " + name + " client is not installed on this device"));
        }
    }

    @Override
    public String toString() {
        return "Platform[" + name + "]";
    }

    /** What to share, kept as key-values. */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public String getTitle() {
            return (String) params.get("title");
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public String getTitleUrl() {
            return (String) params.get("titleUrl");
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public String getText() {
            return (String) params.get("text");
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public String getImageUrl() {
            return (String) params.get("imageUrl");
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public String getImagePath() {
            return (String) params.get("imagePath");
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public String getSite() {
            return (String) params.get("site");
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public String getSiteUrl() {
            return (String) params.get("siteUrl");
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public String getUrl() {
            return (String) params.get("url");
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public String getFilePath() {
            return (String) params.get("filePath");
        }

        public void setFilePath(String filePath) {
            params.put("filePath", filePath);
        }

        public int getShareType() {
            Object shareType = params.get("shareType");
            return shareType == null ? 0 : (Integer) shareType;
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public HashMap<String, Object> toMap() {
            return new HashMap<>(params);
        }
    }
}
