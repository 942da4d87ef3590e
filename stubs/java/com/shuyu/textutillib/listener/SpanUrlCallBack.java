// Stand-in for textutillib, a fork of GSYRickText (com.shuyu:textUtilsLib:1.0.6), which no registry here
// serves: only the members this app calls.
package com.shuyu.textutillib.listener;

/** Called when a URL link is tapped. */
public interface SpanUrlCallBack {
    void onClick(String url);
}
