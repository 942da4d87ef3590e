/*
 * Screen for composing a new post. The user picks a board and, for boards with sub-categories, a
 * classification, then enters a title, a description with emoji and @mentions, and photos that can
 * be reordered or dragged onto a delete zone. BoardPresenter delivers the board list to
 * showCommunity. With photos, publishing first uploads them through PublishPresenter: each
 * onUploadSuccess adds attachments to uploadedTypes, and onUploadPicAllSuccess then calls
 * submitPost, which serialises the form with StrUtils and sends it. Board 26 adds the report
 * widget's age, location, gender, feeling and hobby to the post.
 */
package com.valtetor.dm78.ui.publish.view.activity

import android.content.Intent
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.api.ApiConstants
import com.valtetor.dm78.api.HttpCallbackWrapper
import com.valtetor.dm78.api.HttpCallback
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.bean.BoardEntity
import com.valtetor.dm78.bean.CommunityModel
import com.valtetor.dm78.bean.FriendData
import com.valtetor.dm78.bean.RefreshCommunityCurFragData
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.bean.TypeInfo
import com.valtetor.dm78.bean.UploadPic
import com.valtetor.dm78.bean.settting.SettingModel
import com.valtetor.dm78.ui.base2.BaseTakePhotoActivity
import com.valtetor.dm78.ui.community.presenter.BoardPresenter
import com.valtetor.dm78.ui.community.view.CommunityView
import com.valtetor.dm78.ui.publish.presenter.PublishPresenter
import com.valtetor.dm78.ui.publish.view.adapter.PublishPhotoAdapter
import com.valtetor.dm78.ui.publish.view.PublishView
import com.valtetor.dm78.common.debounce.DragSortCallback
import com.valtetor.dm78.common.debounce.RecyclerItemClickListener
import com.valtetor.dm78.common.rx.EventBus
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.PermissionPageUtils
import com.valtetor.dm78.utils.SoftHideKeyBoardUtil
import com.valtetor.dm78.utils.StrUtils
import com.valtetor.dm78.utils.SystemUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.widgets.PublishNewManReport
import com.valtetor.dm78.widgets.ReminderDialog
import com.valtetor.dm78.widgets.SelectCityDialogFragment
import com.valtetor.dm78.widgets.SelectClassificationDialogFragment
import com.valtetor.dm78.widgets.SelectCommunityDialogFragment
import com.valtetor.dm78.widgets.SelectGenderDialogFragment
import com.shuyu.textutillib.model.UserModel
import kotlinx.android.synthetic.main.activity_publish_new.*
import takephoto.util.ImageSelectUtil
import takephoto.model.TResult

/**
 * Serves as the view for both presenters and as the listener for the board and classification
 * dialogs, so their results arrive through the overrides below.
 */
class PublishNewActivity : BaseTakePhotoActivity(), CommunityView, PublishView,
    SelectClassificationDialogFragment.OnClassifyItemSelectListener,
    SelectCommunityDialogFragment.OnCommunityItemSelectListener {

    /**
     * Uploads photos and sends the post; initData sets its reply path to ApiConstants.ACTION_NEW.
     */
    private var publishPresenter: PublishPresenter? = null

    private var communityPresenter: BoardPresenter? = null

    /**
     * Selected board, or null when none is chosen. It comes from the intent extra or from
     * boardEntities, and a board_id of 26 decides whether the report widget is shown and
     * validated.
     */
    private var boardEntity: BoardEntity? = null

    /**
     * Created in initPhotoList. Long-pressing any photo cell except the trailing "+" starts a drag
     * through it.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    private var photoAdapter: PublishPhotoAdapter? = null

    /**
     * Positions last chosen in the city and gender dialogs. Both stay 0 until a choice is made and
     * are sent only for board 26.
     */
    private var locationIndex = 0
    private var genderIndex = 0

    protected var reminderDialog: ReminderDialog? = null
        private set

    /**
     * Flat list of the boards of every category, rebuilt in showCommunity. The board dialog
     * receives this list and its selected index is used on it directly, so both must keep the same
     * order.
     */
    protected val boardEntities: MutableList<BoardEntity> = arrayListOf()

    /**
     * Server attachments returned by photo uploads, filled in onUploadSuccess and serialised by
     * submitPost. It is cleared when new photos are picked, when an upload fails and after
     * publishing.
     */
    private val uploadedTypes: ArrayList<TypeInfo> = arrayListOf()

    /**
     * Stays -1 until a classification is picked; a later -1 from the dialog keeps the previous
     * value.
     */
    private var classifyIndex = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_publish_new
    }

    /**
     * Order matters: initTitleBar creates reminderDialog and configures the classify view before
     * the listeners use them, and initData runs last because it creates the presenters and photo
     * list and may call updateBoardSection.
     */
    override fun initView() {
        super.initView()
        initTitleBar()
        initListeners()
        initData()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result carrying CODE_PICK_FRIEND with data is handled here: the user picked from
        // atUserList. The mention is appended to the existing description. For example, "hi" plus
        // username "bob" gives "hi@bob ".
        if (resultCode == ApiConstants.CODE_PICK_FRIEND && data != null) {
            // The extra holds a FriendData serialised as JSON, parsed with gson.
            val friendJson = data.getStringExtra(Constants.FRIEND_JSON)
            val friendData = gson.fromJson(friendJson, FriendData::class.java)
            val oldText = et_emoji_desc?.text.toString() + "@" + friendData.username + " "
            var userList: MutableList<UserModel?> = arrayListOf()
            val userModel = UserModel()
            userModel.user_id = "" + friendData.uid.toString()
            userModel.user_name = friendData.username
            userList.add(userModel)
            if (et_emoji_desc != null) {
                // The whole text, including the new mention, is rendered again through
                // getUrlSmileText with a one-user list and the night-skin text colour, and it
                // replaces the field's content.
                et_emoji_desc!!.setText(com.shuyu.textutillib.TextCommonUtils.getUrlSmileText(
                    this, oldText, userList, et_emoji_desc,
                    Utils.getNightSkinColorInt(this, R.color.black_var), true, null, null
                ))
            }
            if (et_emoji_desc != null)
                // Moves the cursor to the end of the text, after the inserted mention.
                et_emoji_desc.setSelection(
                    et_emoji_desc?.text?.length ?: 0
                )
        }
    }


    override fun onClassifyItemSelected(s: String?, value: Int, needShowInput: Boolean) {
        publish_select_classify_view.content = s
        // The label always shows the chosen text, but -1 keeps the earlier classifyIndex.
        if (value != -1)
            this.classifyIndex = value
    }

    override fun onCommunityItemSelected(
        categoryName: String?,
        index: Int,
        isNeedShowInput: Boolean,
        id: String?
    ) {
        // -1 clears the board: the label returns to please_select and the classification row is
        // hidden.
        if (index == -1) {
            tv_community_board_content.text = resources.getString(R.string.please_select)
            this.boardEntity = null
            publish_select_classify_view.visibility = View.GONE
            iv_select_community_board.isSelected = false
        } else {
            tv_community_board_content.text = categoryName
            iv_select_community_board.isSelected = true
            // index must lie within boardEntities, which showCommunity filled with the list handed
            // to the dialog. isNeedShowInput decides whether the report widget is shown.
            this.boardEntity = boardEntities[index]
            this.updateBoardSection(isNeedShowInput)
        }
    }


    /***============================== 控件初始化 ===========================================***/
    /**
     * 初始化监听器
     */
    private fun initListeners() {
        con_container.setOnClickListener {
            setEmojiLayoutVisible(false)
        }

        iv_return.setOnClickListener(FinishActivityClickListener)
        // Returns false so the edit text still receives the touch and takes focus; the emoji panel
        // is hidden when the finger lifts.
        val editTextOnTouchListener: View.OnTouchListener? = View.OnTouchListener { _, event ->
            if (event != null && event.action == MotionEvent.ACTION_UP) {
                setEmojiLayoutVisible(false)
            }
            false
        }
        et_title_input.setOnTouchListener(editTextOnTouchListener)
        et_emoji_desc.setOnTouchListener(editTextOnTouchListener)

        iv_at.setOnClickListener {
            // Mentions are allowed only when the session reports enough score; otherwise a toast
            // is shown. The emoji panel is hidden in both cases.
            if (SessionCache.getInstance().isScoreEnough) {
                DIntent.atUserList(this)
            } else
                ToastUtil.showShortToast(context.resources.getString(R.string.no_at))
            setEmojiLayoutVisible(false)
        }

        iv_emoji.setOnClickListener {
            // Toggles the emoji panel and hides the keyboard of whichever text field has focus, so
            // the two do not overlap.
            setEmojiLayoutVisible(emoji_bama_layout.visibility != View.VISIBLE)
            when {
                et_emoji_desc.hasFocus() -> SystemUtils.hideSoftInput(et_emoji_desc)
                et_title_input.hasFocus() -> SystemUtils.hideSoftInput(et_title_input)
            }
        }

        iv_select_community_board.setOnClickListener {
            SelectCommunityDialogFragment().setBoardEntities(boardEntities)
                .setOnCommunityItemSelectListener(this)
                .show(supportFragmentManager, "fragment_bottom_dialog")
        }

        publish_select_classify_view.setOnClickListener {
            // The classification dialog opens only when a board name is shown and the classify
            // content is not the empty string resource, which updateBoardSection sets for boards
            // without sub-categories.
            if (isClassifyValid()) {
                boardEntity?.let {
                    SelectClassificationDialogFragment().setBoardEntity(it)
                        .setOnClassifyItemSelectListener(this)
                        .show(supportFragmentManager, "fragment_bottom_dialog")
                }
            }
        }

        con_right.setOnClickListener {
            // Requires login. With pending photos, a valid form shows the progress dialog and
            // uploads the photos first, and submitPost later runs from onUploadPicAllSuccess.
            // Without photos a valid form is posted at once.
            if (SessionCache.getInstance().checkLogin(this)) {
                if (typeInfos.size > 0) {
                    if (validateForm()) {
                        reminderDialog?.show()
                        publishPresenter?.uploadPics(HttpCenter.getInstance().uid, typeInfos)
                    }
                } else {
                    if (validateForm()) {
                        submitPost()
                    }
                }
            }
        }

        // One object handles both the report's gender view click and the gender dialog's result.
        // It passes itself as the dialog listener, so the choice comes back here.
        publish_new_man_report.mOnGenderViewClickListener = (object :
            PublishNewManReport.OnGenderViewClickListener, SelectGenderDialogFragment.OnGenderItemSelectListener{


            override fun onGenderItemSelected(genderName: String, index: Int) {
                publish_new_man_report.gender = genderName
                genderIndex = index
            }

            override fun onGenderViewClick() {
                SelectGenderDialogFragment()
                    .setOnGenderItemSelectListener(this)
                    .show(supportFragmentManager, "fragment_bottom_dialog")
            }
        })

        // Same pattern for location: a -1 position updates the label but keeps the earlier
        // locationIndex.
        publish_new_man_report.mOnLocationViewClickListener = (object :PublishNewManReport.OnLocationViewClickListener,
            SelectCityDialogFragment.OnCityItemSelectListener{
            override fun onCityItemSelected(s: String, pos: Int) {
                publish_new_man_report.location = s
                if(pos != -1)locationIndex = pos
            }

            override fun onLocationViewClick() {
                SelectCityDialogFragment()
                    .setOnCityItemSelectListener(this)
                    .show(supportFragmentManager, "fragment_bottom_dialog")
            }

        })
    }

    /**
     * Runs only after validateForm succeeds, which ensures boardEntity is non-null for the
     * board_id read. The JSON includes uploadedTypes, so when photos are attached it has to run
     * after every upload has reported.
     */
    private fun submitPost() {
        showLoading()
        val title = et_title_input.text.toString().trim { it <= ' ' }
        val emoji_desc = et_emoji_desc.text.toString().trim()
        val boardId = boardEntity?.board_id!!
        var postJson: String
        // This shorter form is what gets sent for every board other than 26.
        postJson = StrUtils.toPostNewManJson(title, emoji_desc, boardId, classifyIndex, uploadedTypes,
            publish_new_man_report.location, gson)
        // board 26 carries the extra new-member report fields
        if(boardId == 26)
        {   postJson = StrUtils.toPostNewManJson(title, emoji_desc, boardId,
            classifyIndex, uploadedTypes, publish_new_man_report.location,
            gson,
            publish_new_man_report.age!!,
            locationIndex,
            genderIndex,
            publish_new_man_report.feeling!!,
            publish_new_man_report.hobby!!)
        }
        TLog.d(tag,"postJson : $postJson")
        publishPresenter?.sendReply(postJson)
    }

    /**
     * True when the classify content differs from the empty string resource and a board name is
     * shown. For example, a board with sub-categories sets the content to "", which passes.
     */
    private fun isClassifyValid(): Boolean {
        return !TextUtils.equals(
            resources.getString(R.string.empty),
            publish_select_classify_view.content
        ) && !TextUtils.isEmpty(tv_community_board_content.text.toString().trim { it <= ' ' })

    }

    /**
     * 初始化图片列表
     */
    private fun initPhotoList() {
        // Five columns. The adapter's last item is always the "+" cell that opens the picker.
        recy_photos?.setLayoutManager(GridLayoutManager(context, 5, RecyclerView.VERTICAL, false))
        photoAdapter = PublishPhotoAdapter()
        recy_photos.addOnItemTouchListener(object : RecyclerItemClickListener(recy_photos) {
            override fun onItemClick(vh: RecyclerView.ViewHolder) {
                val data = photoAdapter?.data ?: return
                try {
                    // What a tap does depends on position. With three photos the data is
                    // [p1,p2,p3,"+"], so position 3 opens the picker and position 1 previews
                    // imagePaths[1]. A lone "+" (size 1) also opens the picker.
                    if (data.size == 1 || vh.layoutPosition == data.size - 1) {
                        requestPermissionAndPick()
                    } else {
                        DIntent.showImage(this@PublishNewActivity, ArrayList<String?>(imagePaths), vh.layoutPosition)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onItemLongClick(vh: RecyclerView.ViewHolder) {
                val data = photoAdapter?.data ?: return
                // The "+" cell cannot be dragged.
                if (vh.layoutPosition != data.size - 1) {
                    itemTouchHelper?.startDrag(vh)
                }
            }
        })

        recy_photos?.adapter = photoAdapter
        val callback = DragSortCallback(
            photoAdapter as BaseQuickAdapter<String, BaseViewHolder>,
            resources.getDimension(R.dimen.dm_publish_delete_h).toInt()
        )
        callback.setListener(object : DragSortCallback.DragListener {
            override fun onDragEnd() {
                // The adapter data reflects the order after the drag. Dropping "+" leaves only
                // paths, for example ["a","b","+"] becomes ["a","b"]. These are stored as
                // imagePaths, typeInfos is rebuilt from them (so a dragged-out photo is not
                // uploaded) and the list is rebuilt.
                val data = photoAdapter?.data ?: return
                val newPhoto = ArrayList<String>()
                newPhoto.addAll(data)
                // drop the trailing "+" item
                if (newPhoto.size != 0) newPhoto.removeAt(newPhoto.size - 1)
                imagePaths = newPhoto
                typeInfos = buildTypeInfos(imagePaths)
                val photoList = ArrayList<String>(imagePaths)
                photoList.add("+")
                setPhotoItems(photoList)
            }

            // While a drag is over the delete zone the bar turns dark red with the release text;
            // otherwise it is light red with the drag hint.
            override fun setDeleteZone(show: Boolean) {
                if (show) {
                    tv_drag_delete.setBackgroundResource(R.color.holo_red_dark)
                    tv_drag_delete.text = resources.getString(R.string.release_finger_delete)
                } else {
                    tv_drag_delete.text = resources.getString(R.string.drag_here_delete)
                    tv_drag_delete.setBackgroundResource(R.color.holo_red_light)
                }
            }

            // The delete bar is visible only while the callback reports a drag.
            override fun setHintVisible(visible: Boolean) {
                tv_drag_delete.visibility = if (visible) View.VISIBLE else View.GONE
            }
        })
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper?.attachToRecyclerView(recy_photos)

        // Starts with only the "+" cell, so the first tap opens the picker.
        val photoList = ArrayList<String>()
        photoList.add("+")
        setPhotoItems(photoList)
    }

    private fun requestPermissionAndPick() {
        // The loading shown here is dismissed when permission is refused, in onTakeSuccess, or by
        // onResume on returning from the picker.
        showLoading()
        PermissionPageUtils.requestTotalPermission(this, object :
            PermissionPageUtils.OnPermissionSuccessListener {
            override fun onGetPermissionFailed() {
                forceDismissLoading()
            }

            override fun onGetPermissionSuccess() {
                takePhoto?.onEnableCompress(ImageSelectUtil.getCompressConfig(), false)
                // Compression is enabled with the shared config, and up to 9 images may be picked
                // at once.
                takePhoto?.onPickMultiple(9)
            }
        })
    }

    /**
     * Checks run in order, and only the first failure is toasted: title, board, classification,
     * then description. Board 26 returns the report widget's own validateInput instead, so it
     * needs no description and gets no toast here. Classification fails only on "", which
     * updateBoardSection sets for boards with sub-categories until one is picked.
     */
    private fun validateForm(): Boolean {
        val boardText = tv_community_board_content.text.toString().trim { it <= ' ' }
        val classify = publish_select_classify_view.content
        val title = et_title_input.text.toString().trim { it <= ' ' }
        val reminder: String = when {
            TextUtils.isEmpty(title) -> resources.getString(R.string.please_input_title)
            boardEntity == null || TextUtils.isEmpty(boardText) ->
                resources.getString(R.string.please_input_community)
            TextUtils.isEmpty(classify) -> resources.getString(R.string.please_input_classification)
            // boardEntity is non-null here because the branch above catches null.
            boardEntity!!.board_id == 26 -> return publish_new_man_report.validateInput()
            else -> {
                val descString = et_emoji_desc.text.toString().trim { it <= ' ' }
                if (!TextUtils.isEmpty(descString)) return true
                resources.getString(R.string.reminder_post_content)
            }
        }
        ToastUtil.showShortToast(reminder)
        return false
    }

    /**
     * 设置显示键盘表情布局
     */
    private fun setEmojiLayoutVisible(show: Boolean) {
        emoji_bama_layout.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Boards with sub-categories get "", so validateForm requires a choice. Other boards get the
     * empty string resource, which passes validation and keeps the classify dialog closed.
     */
    private fun updateBoardSection(enablePublish: Boolean) {
        publish_select_classify_view.visibility = View.VISIBLE
        publish_select_classify_view.content =
            if (SelectClassificationDialogFragment.isHasChild(boardEntity!!)) "" else resources.getString(
                R.string.empty
            )
        // The caller decides visibility: initData passes board_id == 26, and the board dialog
        // passes its isNeedShowInput flag.
        publish_new_man_report.visibility = if (enablePublish) View.VISIBLE else View.GONE
    }

    private fun setPhotoItems(photoList: ArrayList<String>) {
        photoAdapter?.setNewData(photoList)
    }

    private fun initTitleBar() {
        con_right.visibility = View.VISIBLE
        tv_title.text = resources.getString(R.string.mine_publish)
        iv_share.visibility = View.VISIBLE
        tv_right_title.text = resources.getString(R.string.publish)
        inclu_title.setBackgroundColor(Utils.getNightSkinColorInt(this, R.color.white_title))

        // Created here because the publish handler and the upload callbacks use it;
        // showUploadFileMsg later replaces this message.
        reminderDialog = ReminderDialog(this)
        reminderDialog?.setReminder("正在上传图片")

        publish_select_classify_view
            .setEnableEditText(false)
            .setLabelText(resources.getString(R.string.classify))
        emoji_bama_layout.setEditTextSmile(et_emoji_desc)

        val sessionCache = SessionCache.getInstance()
        // Settings are fetched only when the session has none; the response is only logged here.
        if (sessionCache.setting == null) {
            HttpCenter.getInstance()
                .loadSettings(
                    HttpCallbackWrapper<SettingModel>(this,
                        object : HttpCallback<SettingModel>() {
                            override fun onNetSuccessed(response: SettingModel) {
                                TLog.d(
                                    tag,
                                    "get_setting onNetSuccessed " + response.errcode
                                )

                            }

                            override fun onNetFailed(response: ResultResponse) {
                                TLog.e(
                                    tag,
                                    "get_setting onNetFailed " + response.errcode
                                )

                            }
                        })
                )
        }
    }

    private fun initData() {
        // Optional preselected board from the caller. It is displayed before the board list
        // arrives, and showCommunity refreshes its display again.
        boardEntity = intent.getParcelableExtra(Constants.BOARDER_ENTITY)
        boardEntity?.let {
            tv_community_board_content.text = boardEntity!!.board_name
            updateBoardSection(boardEntity!!.board_id == 26)
        }
        communityPresenter = BoardPresenter(this)
        // The result arrives in showCommunity, preceded by onLoadStart.
        communityPresenter?.refreshBoards(-39321, true)
        publishPresenter = PublishPresenter(this)
        publishPresenter?.setReplyPath(ApiConstants.ACTION_NEW)
        initPhotoList()
        var needHiddenList: MutableList<Int> = arrayListOf<Int>()
        needHiddenList.add(com.yinghua.acg.R.id.publish_select_classify_view)
        needHiddenList.add(R.id.tag_publish_classify)
        needHiddenList.add(R.id.tag_publish_age)
        needHiddenList.add(R.id.tag_publish_location)
        needHiddenList.add(R.id.tag_publish_gender)
        needHiddenList.add(com.yinghua.acg.R.id.et_title_input)
        needHiddenList.add(com.yinghua.acg.R.id.et_emoji_desc)
        SoftHideKeyBoardUtil.assistActivity(this, con_container, needHiddenList)
    }

    /***================================ End ===========================***/

    override fun showCommunity(page: Int, model: CommunityModel?) {
        // Always ends the loading started in onLoadStart, whether or not the load succeeded.
        forceDismissLoading()
        if (model != null && model.rs == ApiConstants.TYPE_ONE) {
            val communityList = model.list
            boardEntities.clear()
            // Boards are flattened category by category in list order; a category with a null
            // board_list adds nothing.
            for (item in communityList) {
                val boards = item?.board_list
                boards?.let { boardEntities.addAll(it) }
            }
            // Refreshes the preselected board's label and classification. The report widget is
            // shown for board 26 and left unchanged for other boards.
            boardEntity?.let {
                tv_community_board_content.text = boardEntity!!.board_name
                publish_select_classify_view.content =
                    if (SelectClassificationDialogFragment.isHasChild(boardEntity!!)) "" else resources.getString(
                        R.string.empty
                    )
                if (boardEntity!!.board_id == 26)
                    publish_new_man_report.visibility = View.VISIBLE
            }
        } else {
            ToastUtil.showShortToast(getString(R.string.get_community_info_failed))
        }
    }

    override fun onLoadStart() {
        showLoading()
    }

    /**
     * Earlier upload results no longer match the new photos, so uploadedTypes is cleared. The grid
     * is then rebuilt from imagePaths with "+" appended.
     */
    override fun onTakeSuccess(result: TResult) {
        super.onTakeSuccess(result)
        uploadedTypes.clear()
        var photoList = ArrayList<String>()
        photoList.addAll(imagePaths)
        photoList.add("+")
        setPhotoItems(photoList)
        forceDismissLoading()
    }

    /**
     * On success the caller receives result code 3. Board 26 finishes without clearing uploadedTypes
     * or posting RefreshCommunityCurFragData.
     */
    override fun onReplySuccess(response: ResultResponse?) {
        forceDismissLoading()
        response?.let {
            when (response.rs) {
                ApiConstants.TYPE_ONE -> {
                    if (boardEntity != null && boardEntity!!.board_id == 26) {
                        ToastUtil.showShortToast(response.errcode)
                        setResult(3)
                        AppActivityManager.getAppManager().finishActivity()
                        return
                    }
                    ToastUtil.showShortToast(response.errcode)
                    uploadedTypes.clear()
                    setResult(3)
                    AppActivityManager.getAppManager().finishActivity()
                    EventBus.getInstance()
                        .sendEvent(RefreshCommunityCurFragData(true))
                }
                else -> {
                    var reminder: String? = null
                    val errorHead = it.head
                    // In a failure reply, one error code maps to the please_new_report string. The
                    // other shows errInfo, clears the bind-phone state, opens the bind screen and
                    // returns before the second toast. Any other code shows the server's errInfo.
                    when (errorHead.errCode) {
                        "00500028" -> {
                            reminder =
                                resources.getString(R.string.please_new_report)
                        }
                        "11100001" -> {
                            ToastUtil.showShortToast(errorHead.errInfo)
                            JudgeUtils.setBindPhoneNumState(false, -1)
                            DIntent.showBindPhoneNumActivity(this, false)
                            return
                        }
                        else -> reminder = errorHead.errInfo
                    }
                    ToastUtil.showShortToast(reminder)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears any loading left over from a screen opened earlier, such as the picker or a
        // preview.
        forceDismissLoading()
    }

    /**
     * Validation runs again because the form may have changed during the upload. The lists are
     * cleared after submitPost, which has already built the JSON from uploadedTypes.
     */
    override fun onUploadPicAllSuccess() {
        reminderDialog?.dismiss()
        ToastUtil.showShortToast(resources.getString(R.string.pic_upload_finish))
        if (validateForm()) {
            submitPost()
        }
        typeInfos.clear()
        uploadedTypes.clear()
    }

    /**
     * uploadedTypes is emptied but typeInfos is kept, so tapping publish again uploads every photo
     * once more.
     */
    override fun onUploadFailed() {
        reminderDialog?.dismiss()
        ToastUtil.showShortToast(resources.getString(R.string.pic_upload_failed))
        uploadedTypes.clear()
    }

    override fun onUploadSuccess(pic: UploadPic?) {
        pic?.let {
            // Each returned attachment becomes a TypeInfo with infor set to urlName and type set
            // to id. Entries build up across calls until the list is cleared. A non-success rs
            // only shows errcode.
            if (ApiConstants.TYPE_ONE == it.rs) {
                val body = it.body
                for (attachmentBean in body.attachment) {
                    val info = TypeInfo()
                    info.infor = attachmentBean.urlName
                    info.type = attachmentBean.id
                    uploadedTypes.add(info)
                }
            } else {
                ToastUtil.showShortToast(it.errcode)
            }
        }

    }

    override fun showUploadFileMsg(msg: String) {
        // Progress messages from the upload replace the text of the dialog shown during
        // publishing.
        reminderDialog?.setReminder(msg)
    }
}
