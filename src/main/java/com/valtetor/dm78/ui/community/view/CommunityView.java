package com.valtetor.dm78.ui.community.view;

import com.valtetor.dm78.bean.CommunityModel;
import com.valtetor.dm78.ui.base.helper.NetworkView;

/**
 * Community data arrives with the page it was loaded for.
 */
public interface CommunityView extends NetworkView {
    void showCommunity(int page, CommunityModel communityModel);

    /**
     * Signalled when the request starts, before showCommunity brings its data.
     */
    void onLoadStart();
}
