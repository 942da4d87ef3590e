package com.valtetor.dm78.ui.info.view.detail;

import com.valtetor.dm78.bean.InfoDetailEntity2;
import com.valtetor.dm78.ui.base.helper.BaseView;

public interface InfoDetailContract {
    /**
     * refresh tells the view whether this detail replaces content already shown.
     */
    interface InfoDetailView extends BaseView {
        void showInfoDetail(InfoDetailEntity2 detail, boolean refresh);
    }
}
