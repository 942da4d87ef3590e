package com.valtetor.dm78.ui.mine.message.presenter.view;

import com.valtetor.dm78.bean.Heart;
import com.valtetor.dm78.bean.MessageModel;
import com.valtetor.dm78.ui.base.helper.NetworkView;

public interface MessageView extends NetworkView {

    /**
     * Receives the model from a successful message request.
     */
    void showMessage(MessageModel messageModel);

    /**
     * Receives the counts shown as badges on the message list.
     */
    void showHeart(Heart heart);
}
