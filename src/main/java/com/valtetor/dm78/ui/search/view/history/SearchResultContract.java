/*
 * Callback for search results: the view gets each result page's data and whether it came from a
 * load-more request.
 */
package com.valtetor.dm78.ui.search.view.history;

import com.valtetor.dm78.bean.SearchAllResponseNewEntity;
import com.valtetor.dm78.ui.base.helper.BaseView;

public final class SearchResultContract {
    public interface SearchResultView extends BaseView {
        void showSearchData(SearchAllResponseNewEntity.DataEntity dataEntity, boolean isLoadMore);
    }
}
