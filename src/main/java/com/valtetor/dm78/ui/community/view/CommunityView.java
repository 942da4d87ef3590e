package com.valtetor.dm78.ui.community.view;

import com.valtetor.dm78.bean.CommunityModel;
import com.valtetor.dm78.ui.base.helper.NetworkView;

/**
 * Community data arrives with the user id it was loaded for.
 */
public interface CommunityView extends NetworkView {
    void showCommunity(int userId, CommunityModel communityModel);

    /**
     * Signalled separately from showCommunity, so completion can be reported without new data.
     */
    void onLoadComplete();
}
