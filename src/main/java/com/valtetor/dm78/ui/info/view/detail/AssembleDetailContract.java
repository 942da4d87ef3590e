package com.valtetor.dm78.ui.info.view.detail;

import com.valtetor.dm78.bean.AssembleDetailEntity;
import com.valtetor.dm78.ui.base.helper.BaseView;

public interface AssembleDetailContract {
    /**
     * tagId is the tag whose items were loaded; loadMore lets the view tell a first page apart
     * from later pages.
     */
    interface AssembleDetailView extends BaseView {
        void showAssembleDetail(AssembleDetailEntity detail, int tagId, boolean loadMore);
    }
}
