/*
 * Lets the user arrange board tabs in two three-column grids: the boards they follow and the
 * boards they can still add. The followed set is read asynchronously from SessionCache, while the
 * pool of addable boards arrives as JSON in the intent, and loadBoardMap splits them into the two
 * lists. Tapping an item moves its name between the adapters and its entity between serverBoardMap
 * and editBoardMap, and every move saves serverBoardMap back through SessionCache. The chosen or
 * adjusted currentBoard is published as a SwitchBoard event only in onDestroy, so every way of
 * closing reports a board.
 */
package com.valtetor.dm78.ui.community.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.BoardMapEntity
import com.valtetor.dm78.bean.SwitchBoard
import com.valtetor.dm78.common.rx.EventBus
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.ui.base2.BaseActivity
import com.valtetor.dm78.ui.community.view.adapter.BoardEditAdapter
import com.valtetor.dm78.ui.community.view.adapter.BoardRecommendAdapter
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.widgets.PullableRecyclerView

import rx.Observer

class EditBoardActivity : BaseActivity() {

    /**
     * Pool of boards that can be added, keyed by name; it is parsed from the intent and gains
     * entries when boards are removed from the user's list.
     */
    private var editBoardMap: BoardMapEntity? = null
    /**
     * The user's saved boards as loaded from SessionCache; this is the map written back after
     * every move.
     */
    private var serverBoardMap: BoardMapEntity? = null
    /**
     * Fixed boards shown first in the user's list; they are passed to the adapter as selected
     * items and cannot be removed in edit mode.
     */
    private var mineBoards = arrayListOf<String>()
    private var recommendAdapter: BoardRecommendAdapter? = null
    private var mineAdapter: BoardEditAdapter? = null
    /**
     * Board reported in onDestroy; it starts as the intent value and changes on a tap or when the
     * current board is removed.
     */
    private var currentBoard: String? = null
    private var editing: Boolean = false

    override fun onCreateContentView(savedInstanceState: Bundle?): View = View.inflate(this, R.layout.activity_edit_board, null)

    override fun initView() {
        val boardString: String? = intent.getStringExtra(Constants.INTENT_EDIT_BOARD)
        // A missing extra gives a null string, for which Gson returns null, so the recommend list
        // is never filled.
        editBoardMap = Gson().fromJson(boardString, BoardMapEntity::class.java)
        currentBoard = intent.getStringExtra(Constants.INTENT_BOARD_CUR_BOARD_STR)
        mineBoards.add(resources.getString(R.string.all))
        mineBoards.add(resources.getString(R.string.new_product_delivery))
        // The adapters must exist before loadBoards, because loadBoardMap fills them through safe
        // calls that would do nothing on null adapters.
        initClick()
        initRecyclerViews()
        loadBoards()
    }

    private fun loadBoards() {
        showLoading()
        val observable = SessionCache.getInstance().loadBoardTags()
        observable.subscribe(object : Observer<Any?> {
            override fun onCompleted() {
                hideLoading()
            }

            override fun onError(e: Throwable?) {
                hideLoading()
                ToastUtil.showShortToast(resources.getString(R.string.get_local_msg_error))
            }

            override fun onNext(t: Any?) {
                // A null value still reaches loadBoardMap, which then skips the user list and
                // gives the recommend list no entries.
                loadBoardMap(t as BoardMapEntity?)
            }
        })
    }

    private fun loadBoardMap(map: BoardMapEntity?) {
        serverBoardMap = map
        //添加本地缓存的板块
        if (map != null && map.map != null && map.map!!.keys != null) {
            // The fixed boards come first, then saved names not already among them; saved keys {A,
            // B} give [the two fixed boards, A, B].
            val myBoardList = arrayListOf<String>()
            myBoardList.addAll(mineBoards)
            for (str in map.map!!.keys) {
                if (!mineBoards.contains(str)) myBoardList.add(str)
            }

            if ("huawei" == Utils.getChannel(this)) {
                myBoardList.remove("日系")
            }
            mineAdapter?.setNewData(myBoardList)
        }
        if (editBoardMap != null && editBoardMap!!.map != null && editBoardMap!!.map!!.keys != null) {
            //添加尚未加入我的板块的板块
            val boardList = arrayListOf<String>()
            for (str in editBoardMap!!.map!!.keys) {
                // Only names absent from a non-null saved map are recommended; if the saved map or
                // its inner map is null the comparison yields null, not false, so nothing is
                // added.
                if (map?.map?.containsKey(str) == false) {
                    boardList.add(str)
                }
            }
            recommendAdapter?.setNewData(boardList)
        }
    }

    private fun initClick() {
        findViewById<View>(R.id.view_close_mask).setOnClickListener(CloseMaskListener)
        findViewById<TextView>(R.id.tv_edit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Switches a tap on the user list between removing a board and picking one; the
                // whole list is redrawn so every item shows the new mode.
                editing = !editing
                if (editing) {
                    findViewById<TextView>(R.id.tv_edit).text = resources.getString(R.string.finished)
                } else {
                    findViewById<TextView>(R.id.tv_edit).text = resources.getString(R.string.edit)
                }
                mineAdapter?.setEditMode(editing)
                mineAdapter?.notifyDataSetChanged()
            }
        })
    }

    private fun initRecyclerViews() {
        findViewById<PullableRecyclerView>(R.id.recy_mine_board).layoutManager =
            GridLayoutManager(this, 3)
        mineAdapter = BoardEditAdapter()
        // The fixed boards are handed over as selected items, and currentBoard as the keyword.
        mineAdapter?.setSelectedItems(mineBoards)
        mineAdapter?.setKeyword(currentBoard)
        mineAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?,
                                     position: Int) {
                val selectedBoard = mineAdapter?.getData()?.get(position)
                if (editing) {
                    // Fixed boards cannot be removed.
                    if (mineBoards.contains(selectedBoard)) {
                        return
                    }
                    mineAdapter?.getData()?.removeAt(position)
                    mineAdapter?.notifyItemRemoved(position)
                    // The entity is copied into the pool before it is dropped from the saved map,
                    // and the saved map is then persisted at once.
                    val selectedBoardEntity = serverBoardMap?.map?.get(selectedBoard)
                    if (selectedBoard != null && selectedBoardEntity != null) {
                        editBoardMap?.map?.put(selectedBoard, selectedBoardEntity)
                    }
                    serverBoardMap?.map?.remove(selectedBoard)
                    serverBoardMap?.let {
                        SessionCache.getInstance().saveBoardTag(it)
                    }

                    if (null != selectedBoard) {
                        recommendAdapter?.setKeyword(selectedBoard)
                        recommendAdapter?.addData(selectedBoard)
                        recommendAdapter?.notifyItemInserted(recommendAdapter?.data?.size ?: 0)
                    }

                    //移除的是当前板块时，改为同位置的板块或"全部"
                    if (!TextUtils.isEmpty(selectedBoard)) {
                        if (selectedBoard == currentBoard) {
                            // The item that slid into the freed position becomes current: removing
                            // A at position 2 from [all, new, A, B] leaves B at position 2, so B
                            // is current; removing B at position 3 leaves size 3, so the board
                            // falls back to "all".
                            currentBoard =
                                if (position >= 0 && (mineAdapter?.data?.size
                                        ?: 0) > 0 && position < (mineAdapter?.data?.size
                                        ?: 0)
                                ) mineAdapter?.data?.get(position) else resources.getString(
                                    R.string.all
                                )
                        }
                    }
                } else {
                    // Picking a board outside edit mode only records it; finishing the activity
                    // leads to onDestroy, which publishes it.
                    currentBoard = selectedBoard
                    AppActivityManager.getAppManager().finishActivity(this@EditBoardActivity)
                }
            }
        })
        findViewById<PullableRecyclerView>(R.id.recy_mine_board).adapter = mineAdapter

        findViewById<PullableRecyclerView>(R.id.recy_recommend_board).layoutManager =
            GridLayoutManager(this, 3)
        recommendAdapter = BoardRecommendAdapter()
        recommendAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?,
                                     position: Int) {
                val selectedBoard = recommendAdapter?.getData()?.get(position)
                recommendAdapter?.getData()?.removeAt(position)
                recommendAdapter?.notifyItemRemoved(position)
                // Reverse of a removal: the entity moves from the pool into the saved map, which
                // is persisted, and the name is appended to the end of the user's list.
                val selectedBoardEntity = editBoardMap?.map?.get(selectedBoard)
                if (selectedBoard != null && selectedBoardEntity != null) {
                    serverBoardMap?.map
                        ?.put(selectedBoard, selectedBoardEntity)
                }
                serverBoardMap?.let {
                    SessionCache.getInstance().saveBoardTag(it)
                }
                editBoardMap?.map?.remove(selectedBoard)
                if (null != selectedBoard) {
                    mineAdapter?.addData(selectedBoard)
                    mineAdapter?.notifyItemInserted(mineAdapter?.data?.size ?: 0)
                }
            }
        })
        findViewById<PullableRecyclerView>(R.id.recy_recommend_board).adapter =
            recommendAdapter
    }

    override fun onDestroy() {
        // Runs on every exit, including the close mask, so listeners get a board even when nothing
        // was picked; it is null only if the intent had none and no tap or removal set one.
        EventBus.getInstance().sendEvent(SwitchBoard(currentBoard))
        super.onDestroy()
    }

    /**
     * Stateless listener for the close mask view; it calls finishActivity without naming this
     * activity.
     */
    private object CloseMaskListener : View.OnClickListener {
        override fun onClick(view: View?) {
            AppActivityManager.getAppManager().finishActivity()
        }
    }

}
