/*
 * Fetches the logged-in user's profile in the background and stores it in SessionCache; no screen
 * is updated. HttpCenter supplies both the current uid and the request, and the result arrives on
 * the anonymous HttpCallback wrapped with the caller's context.
 */
package com.valtetor.dm78.ui.main.advert;

import android.content.Context;

import com.valtetor.dm78.bean.ResultResponse;
import com.valtetor.dm78.bean.UserInfo;
import com.valtetor.dm78.data.SessionCache;
import com.valtetor.dm78.api.HttpCallback;
import com.valtetor.dm78.api.HttpCallbackWrapper;
import com.valtetor.dm78.api.HttpCenter;
import com.valtetor.dm78.utils.TLog;

public class AdverPresenter {
    /**
     * 获取用户信息
     */
    public void fetchStoreUserInfo(Context context) {
        final int userId = HttpCenter.getInstance().getUid();
        // A uid of -1 sends no request at all.
        if (userId == -1) {
            return;
        }
        HttpCenter.getInstance().loadUserInfo(userId, new HttpCallbackWrapper<UserInfo>(context, new HttpCallback() {
            public void onUserInfo(UserInfo info) {
                SessionCache.getInstance().saveUserInfo(info, userId);
            }

            // Failures are only logged here, so the cache keeps whatever it held before.
            @Override
            public void onNetError(Throwable e) {
                TLog.d("AdverPresenter", "getStoreUserInfo onNetFailed UserInfo : " + e);
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                TLog.d("AdverPresenter", "onNetFailed UserInfo : " + response);
            }

            @Override
            public void onNetSuccessed(Object o) {
                onUserInfo((UserInfo) o);
            }
        }));
    }
}
