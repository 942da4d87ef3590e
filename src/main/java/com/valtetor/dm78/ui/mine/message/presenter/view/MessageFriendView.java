package com.valtetor.dm78.ui.mine.message.presenter.view;

import com.valtetor.dm78.bean.MessageFriendModel;
import com.valtetor.dm78.ui.base.helper.NetworkView;

public interface MessageFriendView extends NetworkView{
    /**
     * loadMore is true for every page after the first, and messageFriend is null when no further
     * page exists.
     */
    void showFriends(MessageFriendModel messageFriend,boolean loadMore);
    void showLoading2();
}
