package com.valtetor.dm78.ui.info.view.detail;

import com.valtetor.dm78.bean.InfoDetailEntity2;
import com.valtetor.dm78.ui.base.helper.BaseView;

public interface InfoDetailContract {
    /**
     * loadMore tells the view whether this detail is appended to the content already shown (true)
     * or replaces it (false).
     */
    interface InfoDetailView extends BaseView {
        void showInfoDetail(InfoDetailEntity2 detail, boolean loadMore);
    }
}
