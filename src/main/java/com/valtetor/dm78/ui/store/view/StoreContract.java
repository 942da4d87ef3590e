package com.valtetor.dm78.ui.store.view;

import com.valtetor.dm78.bean.StoreUserInfoResponse;
import com.valtetor.dm78.ui.base.helper.BaseView;

public final class StoreContract {
    public interface StoreUserView extends BaseView {
        /**
         * url is the store page's request url, handed back with the user info it was loaded for.
         */
        void onUserInfo(StoreUserInfoResponse data, String url);
    }
}
