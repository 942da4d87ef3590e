/*
 * Drives the search entry screen, which pairs a search field with a panel showing hot keywords and
 * search history. A presenter does the loading, recording and clearing, and reports back through
 * the contract callbacks, which hand the data straight to search_cate_content_view. A search can
 * start from a typed query plus an IME action, or from picking a keyword in the panel. Either way
 * it ends in performSearch, which records the query and opens the detail screen. A debounced text
 * watcher keeps the clear icon and the panel in step with the field, and onResume reloads history
 * each time the screen comes back.
 */
package com.valtetor.dm78.ui.search.view.activity

import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.SearchHistory
import com.valtetor.dm78.common.debounce.DelayedTextWatcher
import com.valtetor.dm78.ui.base2.BaseActivity
import com.valtetor.dm78.ui.search.presenter.SearchHistoryPresenter
import com.valtetor.dm78.ui.search.view.history.SearchHistoryContract
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.SystemUtils
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.SearchCateContentView
import kotlinx.android.synthetic.main.activity_search_cate.*

/**
 * Des：搜索的分类页
 */
class ActivitySearchCategory : BaseActivity(), SearchHistoryContract.SearchHistoryView {
    override fun getStatusBarColorRes(): Int? {
        return R.color.dm_color_yellow_title
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_cate
    }

    // onResume also reaches this through showCategoryContent, so initView has to have run before
    // the first onResume.
    lateinit var mPresenter: SearchHistoryContract.SearchHistoryPresenter

    override fun initView() {
        // Must come before initListeners and loadHotKeywords, because both reach mPresenter, which
        // is lateinit and would throw if still unset.
        mPresenter = SearchHistoryPresenter(this)
        requestSearchFocus()
        initListeners()
        loadHotKeywords()

    }

    override fun onResume() {
        super.onResume()
        // History is reloaded on every resume, so a query that performSearch recorded before
        // leaving for the detail screen is listed when the user comes back.
        showCategoryContent()
    }

    // Holds the last trimmed query text; both the debounced watcher and performSearch write it.
    private var keyword: String = ""

    private fun requestSearchFocus() {
        et_search.setFocusable(true)
        et_search.setFocusableInTouchMode(true)
        et_search.requestFocus()
        // Asks the window to keep the soft keyboard shown, alongside the explicit show call on the
        // next line.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        SystemUtils.showKeyBoard(et_search)
    }

    private fun loadHotKeywords() {
        mPresenter.loadHotKeywords()
    }

    // Cancel works in two stages. If the panel is hidden, the first press empties the field and
    // shows the panel again, reloading history. Only when the panel is already visible does the
    // press close this screen through AppActivityManager.
    fun onCancel() {
        if (search_cate_content_view.visibility == View.GONE) {
            // Emptying the field also fires the debounced watcher, which reloads the panel again
            // and hides the clear icon.
            et_search.setText("")
            showCategoryContent()
        } else {
            AppActivityManager.getAppManager().finishActivity(this)
        }
    }

    private fun showCategoryContent() {
        search_cate_content_view.visibility = View.VISIBLE
        mPresenter.loadHistory()
    }

    private fun initListeners() {
        tv_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onCancel()
            }
        })
        iv_clear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                et_search.setText("")
            }
        })
        search_cate_content_view.setOnSelectListener(object : SearchCateContentView.OnSelectListener {

            override fun onSelect(keyword: String) {
                if (keyword != null) {
                    et_search.setText(keyword)
                    // Puts the cursor after the trimmed text. For example, "abc" has lastIndex 2,
                    // so the selection goes to 3, the end of the field.
                    et_search.setSelection(et_search.text.toString().trim().lastIndex + 1)
                    performSearch()
                }
            }

            override fun onClearHistory() {
                mPresenter.clearHistory()
            }
        })
        // Only afterTextChangedDelayed does any work. The two other delayed callbacks are left
        // empty.
        et_search.addTextChangedListener(object : DelayedTextWatcher(500) {
            override fun afterTextChangedDelayed(s: Editable?) {
                setKeyword(et_search.text.toString().trim())
                // Text that is only whitespace trims to "", so it is treated as an empty field:
                // the panel is shown and the clear icon is hidden.
                if (et_search.text.toString().trim().equals("")) {
                    showCategoryContent()
                    iv_clear.visibility = View.GONE
                } else {
                    if (iv_clear.visibility == View.GONE) {
                        iv_clear.visibility = View.VISIBLE
                    }
                }
            }

            override fun onTextChangedDelayed(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChangedDelayed(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Handles Send, Done, or a hardware Enter. Enter counts only on ACTION_DOWN, so
                // one key press starts one search and not a second one on key-up. Returning true
                // consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (null != event && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action)) {
                    //搜索，自己的逻辑

                    performSearch()
                    return true
                }
                return false
            }
        })
    }

    private fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    // A trimmed, non-empty query is first recorded by the presenter and then opened in the detail
    // screen. An empty or whitespace-only query shows a toast and records nothing.
    private fun performSearch() {
        var searchText = et_search.text.toString().trim()
        keyword = searchText
        if (!TextUtils.isEmpty(searchText)) {
            mPresenter.onSearch(searchText)
            openSearchDetail(searchText)
        } else {
            ToastUtil.showShortToast(resources.getString(R.string.please_input_key_word))
        }
    }

    fun openSearchDetail(keywords: String) {
        DIntent.showSearchDetailActivity(this, keywords)
    }

    // Called back by the presenter after loadHotKeywords.
    override fun showKeywords(keywords: MutableList<String>?) {
        search_cate_content_view.setKeyWords(keywords)
    }

    // Uses the same two-stage logic as the cancel button.
    fun onBack() {
        onCancel()
    }

    override fun showHistory(t: List<SearchHistory>) {
        search_cate_content_view.showHistory(t)
    }

    override fun onHistoryCleared() {
        search_cate_content_view.clearHistory()
        // After clearing, history is fetched again, so the panel shows what the presenter now
        // holds and not only the locally cleared view.
        mPresenter.loadHistory()
    }

}
