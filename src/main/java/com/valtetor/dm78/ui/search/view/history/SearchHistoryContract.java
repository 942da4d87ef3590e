package com.valtetor.dm78.ui.search.view.history;

import com.valtetor.dm78.bean.SearchHistory;
import com.valtetor.dm78.ui.base.helper.BaseView;

import java.util.List;

/**
 * 搜索界面
 */
public final class SearchHistoryContract {
    /**
     * User actions from the search screen that the presenter handles: focus, submit a query, clear
     * history and go back.
     */
    public interface SearchHistoryPresenter {
        void onFocus();

        void onSearch(String query);

        void onClear();

        void onBack();
    }

    public interface SearchHistoryView extends BaseView {
        /**
         * Accepts a list of any SearchHistory subtype, so callers can pass their own entity lists.
         */
        void showHistory2(List<? extends SearchHistory> historyList);

        void clearHistory2();

        void showKeywords(List<String> keyworkList);
    }
}
