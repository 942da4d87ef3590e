/*
 * Provides a base input screen that places a subclass layout inside a shared shell with a text
 * field, two expression panels and a horizontal strip of picked images. Opening a panel hides the
 * keyboard and sizes the panel to the keyboard height. Closing a panel restores adjust-resize mode
 * and can raise the keyboard again. During these swaps the container's weight is pinned, then
 * restored about 200 ms later. Photo results fill the image strip, and removing an image keeps the
 * adapter, SelectionStore and the inherited typeInfos and imagePaths lists in step by index.
 * Friend-pick results append an @mention to the text.
 */
package com.valtetor.dm78.ui.post.view.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.valtetor.dm78.R
import com.valtetor.dm78.api.ApiConstants
import com.valtetor.dm78.bean.FriendData
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.ui.base2.BaseTakePhotoActivity
import com.valtetor.dm78.ui.post.view.activity.ActivityCtComment
import com.valtetor.dm78.ui.post.view.adapter.PostImageAdapter
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.SystemBarUtils
import com.valtetor.dm78.utils.SystemUtils
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.widgets.BamaExpressionLayout
import com.valtetor.dm78.widgets.ReminderDialog
import com.valtetor.dm78.widgets.SkinEditTextEmoji
import com.valtetor.dm78.widgets.TopMoreLayout
import com.shuyu.textutillib.SmileUtils
import com.shuyu.textutillib.TextCommonUtils
import com.shuyu.textutillib.model.UserModel
import com.shuyu.textutillib.widget.EmojiLayout

import takephoto.util.SelectionStore
import takephoto.model.TImage
import takephoto.model.TResult

/**
 * 带软键盘、表情面板和图片列表的输入页基类
 */
abstract class KeyboardBaseActivity : BaseTakePhotoActivity(), View.OnClickListener {

    /**
     * Field that feeds the keyboard and both panels; every use goes through ?., so keyboard and
     * click setup are skipped while it is null.
     */
    protected var editText: SkinEditTextEmoji?=null

    /**
     * Holds the keyboard height last read by showBamaPanel or showEmojiPanel and is used to size
     * whichever panel is opening.
     */
    private var keyboardHeight = 0

    /**
     * Built in createContentView; it can be read from outside but only this class assigns it.
     */
    var albumRecyclerView: RecyclerView? = null
        private set

    private var imageAdapter: PostImageAdapter? = null
    /**
     * Empty callback handed to getUrlSmileText when the mention text is rebuilt, so tapping a
     * styled span does nothing here.
     */
    private val emojiClickListener = com.shuyu.textutillib.listener.SpanAtUserCallBack {

    }
    private var contentLayout: FrameLayout? = null
    /**
     * Created in initView with an upload message and dismissed in onNetFailed.
     */
    protected var reminderDialog: ReminderDialog? = null
        private set

    /**
     * Gives the container a fixed height and weight 0, so it stops sharing leftover space while a
     * panel is open.
     */
    private fun setEmojiContainerHeight(emojiHeight: Int) {
        val linearParams = findViewById<View>(R.id.emojicons_container).layoutParams as LinearLayout.LayoutParams//取控件当前的布局参数
        linearParams.height = emojiHeight
        linearParams.weight = 0f//使layout比重为0
    }

    /**
     * Does nothing unless the expression panel is on screen, so it can be called safely when the
     * panel is already closed.
     */
    private fun toggleBamaPanel(isNeedShowKeyboard: Boolean) {
        val emojiLayout = findViewById<BamaExpressionLayout>(R.id.bamaLayout)

        if (emojiLayout.isShown) {

            if (isNeedShowKeyboard) {
                //调大高度
                val linearParams = findViewById<View>(R.id.emojicons_container).layoutParams as LinearLayout.LayoutParams//取控件当前的布局参数
                // Pins the container to the panel's top edge so the content keeps its size while
                // the panel disappears and the keyboard rises; weight 1 is applied again after the
                // delay below.
                linearParams.height = findViewById<BamaExpressionLayout>(R.id.bamaLayout).top
                linearParams.weight = 1f//使layout比重为1

                val bamaLayout = findViewById<BamaExpressionLayout>(R.id.bamaLayout)
                bamaLayout.visibility = View.GONE
                window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                )
                SystemUtils.showKeyBoard(editText)

                // The 200 ms delay gives the keyboard time to open before the container goes back
                // to stretching with weight 1.
                findViewById<BamaExpressionLayout>(R.id.bamaLayout).postDelayed(Runnable {
                    resetEmojiWeight()
                }, 200)

            } else {
                val bamaLayout = findViewById<BamaExpressionLayout>(R.id.bamaLayout)
                bamaLayout.visibility = View.GONE
                window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                )
                // No keyboard is coming, so the weight can be restored at once.
                resetEmojiWeight()
            }
        }


    }

    /**
     * Shows the strip and indents it so it starts at the same screen x as the text field; for
     * example, if the field begins at x=48, marginStart becomes 48.
     */
    private fun showImageAlbum(tImages: ArrayList<TImage>) {
        albumRecyclerView?.visibility = View.VISIBLE

        val location = IntArray(2)
        editText?.getLocationOnScreen(location)
        val layoutParams = ViewGroup.MarginLayoutParams(albumRecyclerView?.layoutParams)
        layoutParams.marginStart = location[0]
        // Converts to LinearLayout.LayoutParams, which assumes the strip's parent is a
        // LinearLayout.
        albumRecyclerView?.layoutParams = LinearLayout.LayoutParams(layoutParams)
        albumRecyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        albumRecyclerView?.adapter = imageAdapter
        // setNewData replaces the list with the images from this result instead of adding to the
        // earlier ones.
        imageAdapter?.setNewData(tImages)
    }


    /**
     * Hides the keyboard and opens the expression panel at the keyboard's height, so the area
     * below the text field keeps roughly the same size during the swap.
     */
    private fun showBamaPanel(isKeyboardShow: Boolean) {
        SystemBarUtils.getStatusBarHeight(this)
        keyboardHeight = SystemUtils.getKeyboardHeight(this)
        SystemUtils.hideSoftInput(editText)

        //控制layout的高度
        var linearParams = findViewById<BamaExpressionLayout>(R.id.bamaLayout).layoutParams//取控件当前的布局参数
        linearParams.height = keyboardHeight// 控件的高强制设成xx  控件宽度不变
        findViewById<BamaExpressionLayout>(R.id.bamaLayout).visibility = View.VISIBLE
        // Hides the emoji panel so only one of the two panels is visible at a time.
        findViewById<EmojiLayout>(R.id.emojiLayout).visibility = View.GONE
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN//设置软键盘的模式：隐藏软键盘
        )

        // Fixes the container at the app content height with weight 0 while the panel is open.
        val emojiHeight = SystemUtils.getAppContentHeight(this)
        setEmojiContainerHeight(emojiHeight)


    }

    /**
     * Same flow as toggleBamaPanel, but for the emoji panel, and it likewise does nothing if that
     * panel is not shown.
     */
    private fun toggleEmojiPanel(isNeedShowKeyboard: Boolean) {
        val emojiLayout = findViewById<EmojiLayout>(R.id.emojiLayout)

        if (emojiLayout.isShown) {
            if (isNeedShowKeyboard) {  //需要拉起键盘
                //调大高度
                val linearParams = findViewById<View>(R.id.emojicons_container).layoutParams as LinearLayout.LayoutParams//取控件当前的布局参数
                linearParams.height = findViewById<EmojiLayout>(R.id.emojiLayout).top
                linearParams.weight = 1f//使layout比重为1

                val emojiLayout = findViewById<EmojiLayout>(R.id.emojiLayout)
                emojiLayout.visibility = View.GONE
                window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                )
                SystemUtils.showKeyBoard(editText)

                findViewById<EmojiLayout>(R.id.emojiLayout).postDelayed(Runnable {
                    resetEmojiWeight()
                }, 200)

            } else {  //无需拉起键盘
                val emojiLayout = findViewById<EmojiLayout>(R.id.emojiLayout)
                emojiLayout.visibility = View.GONE
                window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                )
                resetEmojiWeight()
            }
        }


    }

    /**
     * Same flow as showBamaPanel, but it opens the emoji panel and hides the expression panel.
     */
    private fun showEmojiPanel(isKeyboardShow: Boolean) {
        SystemBarUtils.getStatusBarHeight(this)
        keyboardHeight = SystemUtils.getKeyboardHeight(this)
        SystemUtils.hideSoftInput(editText)

        //控制layout的高度
        var linearParams = findViewById<EmojiLayout>(R.id.emojiLayout).layoutParams//取控件当前的布局参数
        linearParams.height = keyboardHeight// 控件的高强制设成xx  控件宽度不变
        findViewById<EmojiLayout>(R.id.emojiLayout).visibility = View.VISIBLE
        findViewById<BamaExpressionLayout>(R.id.bamaLayout).visibility = View.GONE
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN//设置软键盘的模式：隐藏软键盘
        )
        val emojiHeight = SystemUtils.getAppContentHeight(this)
        setEmojiContainerHeight(emojiHeight)

    }

    /**
     * Inflates the shared shell, puts the subclass layout from getLayoutId() into fl_content and
     * sets up the image strip and its item-child clicks.
     */
    private fun createContentView(): View {
        var view = View.inflate(this, R.layout.activity_keyboard_base, null)
        val layoutView = View.inflate(this, getLayoutId(), null)
        contentLayout = view.findViewById<View>(R.id.fl_content) as FrameLayout
        contentLayout?.addView(layoutView)
        imageAdapter = PostImageAdapter()
        albumRecyclerView = view.findViewById<View>(R.id.album_recyclerview) as RecyclerView
        albumRecyclerView?.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onSimpleItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                var datas = imageAdapter?.data
                if ((datas?.size ?: 0) > 0 && datas != null && datas[i] != null) {
                    when (view.id) {
                        R.id.iv_remove -> {
                            var image = imageAdapter?.getItem(i)
                            if (image != null) {
                                // Also releases the image from SelectionStore by its original
                                // path, so it no longer counts as selected.
                                SelectionStore.remove(image.originalPath)
                            }
                            imageAdapter?.remove(i)
                            // typeInfos and imagePaths must stay index-aligned with the adapter
                            // data, so all three drop index i together.
                            typeInfos.removeAt(i)
                            imagePaths.removeAt(i)
                            // The strip hides itself once the last image is removed.
                            if (imageAdapter?.itemCount == 0) {
                                albumRecyclerView?.visibility = View.GONE
                                return
                            }

                        }
                        // Opens the viewer on a copy of every picked path, starting at the tapped
                        // index.
                        R.id.iv_go -> DIntent.showImage(
                            this@KeyboardBaseActivity,
                            ArrayList<String?>(imagePaths),
                            i
                        )
                    }
                }
            }
        })
        return view
    }

    /**
     * Puts the container back to weight 1 so it fills the space left after the keyboard or a panel
     * settles.
     */
    fun resetEmojiWeight() {
        //恢复比重
        val linearParams = findViewById<View>(R.id.emojicons_container).layoutParams as LinearLayout.LayoutParams//取控件当前的布局参数
        linearParams.weight = 1.0f//使layout比重为1
    }

    /**
     * Hands the base class the shell that holds the subclass layout.
     */
    override fun onCreateContentView(savedInstanceState: Bundle?): View? {
        return createContentView()
    }

    /**
     * Closes the page. Pages that hand a result back to their caller override this and set it
     * before finishing.
     */
    open fun finishWithResult() {
        finish()
    }

    /**
     * The back key goes through finishWithResult instead of the default handling, so subclasses
     * can set their result before the screen closes.
     */
    override fun onBackPressed() {
        finishWithResult()
    }

    /**
     * After the base class handles the result, the taken images are shown in the strip.
     */
    override fun onTakeSuccess(result: TResult) {
        super.onTakeSuccess(result)
        val tImages = result.images
        showImageAlbum(tImages)
    }

    /**
     * Returns early when the pop layer is already in the requested state.
     */
    protected fun setPopContentVisible(visible: Boolean) {
        if (visible) {
            if (findViewById<LinearLayout>(R.id.ll_pop_content).visibility == View.VISIBLE) {
                return
            }
            findViewById<LinearLayout>(R.id.ll_pop_content).visibility = View.VISIBLE
        } else {
            if (findViewById<LinearLayout>(R.id.ll_pop_content).visibility == View.GONE) {
                return
            }
            findViewById<LinearLayout>(R.id.ll_pop_content).visibility = View.GONE
        }
    }


    override fun initView() {
        super.initView()
        // Gives the top menu this activity and the shared takePhoto instance; comment screens
        // switch off image selection there.
        findViewById<TopMoreLayout>(R.id.morelayout).mActivity = this
        findViewById<TopMoreLayout>(R.id.morelayout).takePhoto = takePhoto
        if (this is ActivityCtComment) findViewById<TopMoreLayout>(R.id.morelayout).mIsCanSeletImg =
            false
        findViewById<ImageView>(R.id.iv_emoji).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_pop_content).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_add).setOnClickListener(this)

        reminderDialog = ReminderDialog(this)
        reminderDialog?.setReminder("正在上传图片")

        // The screen opens with the keyboard up in adjust-resize mode; the weight is restored
        // after 200 ms, as in the toggle methods.
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        SystemUtils.showKeyBoard(editText)
        editText?.postDelayed(Runnable {
            resetEmojiWeight()
        }, 200)

        // Tapping the field closes whichever panel is open and raises the keyboard; the toggle for
        // a closed panel does nothing.
        editText?.setOnClickListener {
            toggleEmojiPanel(true)
            toggleBamaPanel(true)
        }

        // Both panels write their emoji into the same text field, and the expression panel also
        // gets its keyword list from SmileUtils.
        findViewById<EmojiLayout>(R.id.emojiLayout).setEditTextSmile(editText)
        findViewById<BamaExpressionLayout>(R.id.bamaLayout).setEditTextSmile(editText)
        findViewById<BamaExpressionLayout>(R.id.bamaLayout).setNetDataKeyWords(SmileUtils.getTextList())

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only CODE_PICK_FRIEND results that carry data add a mention.
        if (resultCode == ApiConstants.CODE_PICK_FRIEND) {
            if (data != null) {
                var json = data.getStringExtra(Constants.FRIEND_JSON)
                // Parses the picked friend from the JSON extra with the inherited gson instance.
                val friendData = gson.fromJson(json, FriendData::class.java)
                var atName = editText?.text.toString()
                // Appends the mention to the current text; for example, "hi" with username "amy"
                // becomes "hi@amy ".
                atName += "@" + friendData.username + " "

                val activityAtUsers = ArrayList<UserModel>()
                val activityAtUser = UserModel()
                activityAtUser.user_id = "" + friendData.uid
                activityAtUser.user_name = friendData.username
                activityAtUsers.add(activityAtUser)

                // Rebuilds the field text so the new mention is styled, passing a user list that
                // holds only the friend just picked.
                editText?.setText(
                    TextCommonUtils.getUrlSmileText(this, atName, activityAtUsers, editText,
                        Utils.getNightSkinColorInt(this, R.color.black_var),
                        true, emojiClickListener, null)
                )

                // Moves the cursor to the end, after the new mention.
                editText?.setSelection(editText?.text?.length ?: 0)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Tapping the pop layer hides it.
            com.yinghua.acg.R.id.ll_pop_content -> setPopContentVisible(false)
            // The add button works as a toggle: if the expression panel is showing, it closes it
            // and raises the keyboard; otherwise it opens the panel.
            com.yinghua.acg.R.id.iv_add -> if ((findViewById<BamaExpressionLayout>(R.id.bamaLayout)).isShown) {
                toggleBamaPanel(true)
            } else {
                showBamaPanel(SystemUtils.isKeyBoardShow(this))
            }

            // The emoji button toggles the emoji panel in the same way.
            com.yinghua.acg.R.id.iv_emoji -> if ((findViewById<EmojiLayout>(R.id.emojiLayout)).isShown) {
                toggleEmojiPanel(true)
            } else {
                showEmojiPanel(SystemUtils.isKeyBoardShow(this))
            }

        }
    }

    /**
     * Dismisses the upload dialog when a request fails, so it does not stay on screen.
     */
    override fun onNetFailed(response: ResultResponse?) {
        super.onNetFailed(response)
        reminderDialog?.dismiss()
    }

}
