package com.valtetor.dm78.ui.mine.message.presenter.view;

import com.valtetor.dm78.bean.AtUserModel;
import com.valtetor.dm78.ui.base.helper.NetworkView;

public interface AtUserView extends NetworkView {

    /**
     * Receives the model from a successful at-user request.
     */
    void showAtUser(AtUserModel atUserModel);
}
