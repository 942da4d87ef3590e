package com.valtetor.dm78.ui.search.view.history;

import com.valtetor.dm78.bean.SearchHistory;
import com.valtetor.dm78.ui.base.helper.BaseView;

import java.util.List;

/**
 * 搜索界面
 */
public final class SearchHistoryContract {
    /**
     * Requests from the search screen that the presenter handles: clear the history, save a
     * submitted query, load the history and load the hot keywords.
     */
    public interface SearchHistoryPresenter {
        void clearHistory();

        void onSearch(String query);

        void loadHistory();

        void loadHotKeywords();
    }

    public interface SearchHistoryView extends BaseView {
        /**
         * Accepts a list of any SearchHistory subtype, so callers can pass their own entity lists.
         */
        void showHistory(List<? extends SearchHistory> historyList);

        void onHistoryCleared();

        void showKeywords(List<String> keyworkList);
    }
}
