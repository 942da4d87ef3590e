// Stand-in for textutillib, a fork of GSYRickText (com.shuyu:textUtilsLib:1.0.6), which no registry here
// serves: only the members this app calls.
package com.shuyu.textutillib.listener;

import com.shuyu.textutillib.model.UserModel;

/** Called when an "@user" link is tapped. One parameter, so Kotlin callers can pass a plain lambda. */
public interface SpanAtUserCallBack {
    void onClick(UserModel userModel);
}
