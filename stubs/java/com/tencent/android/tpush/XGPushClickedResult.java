// Stand-in for Xinge push (com.tencent.xinge:xinge 3.2.x), which no registry here serves: only the members this
// app calls.
package com.tencent.android.tpush;

import java.io.Serializable;

/** A notification the user clicked. An activity started from one carries it as a Serializable extra. */
public class XGPushClickedResult implements Serializable {
    /** The intent extra that {@link XGPushManager#onActivityStarted} reads. */
    public static final String EXTRA_CLICKED_RESULT = "com.tencent.android.tpush.XGPushClickedResult";

    private final long msgId;
    private final String title;
    private final String content;
    private final String customContent;

    public XGPushClickedResult(long msgId, String title, String content, String customContent) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    /** The message's custom key-values, as JSON. */
    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [msgId=" + msgId + ", title=" + title + ", content=" + content
                + ", customContent=" + customContent + "]";
    }
}
