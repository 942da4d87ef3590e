package com.valtetor.dm78.ui.store.view;

import com.valtetor.dm78.bean.StoreUserInfoResponse;
import com.valtetor.dm78.ui.base.helper.BaseView;

public final class StoreContract {
    public interface StoreUserView extends BaseView {
        /**
         * nickname is passed separately from data rather than taken from it.
         */
        void onUserInfo(StoreUserInfoResponse data, String nickname);
    }
}
