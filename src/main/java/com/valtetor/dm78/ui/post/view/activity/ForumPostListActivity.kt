/*
 * Shows a forum thread in a BridgeWebView that loads a bundled HTML page, with a night variant
 * when the night skin is active. The post list is fetched through PostPresenter and sent to the
 * page as JSON through the "postDetailDataSource" handler. The page calls back through registered
 * bridge handlers (avatar, report, paging, author filter, images, links, replies, ads) and through
 * the @JavascriptInterface methods exposed as "android", which report scroll offsets used to
 * decide when pull-to-refresh may start. The bottom bar's like, collect, comment and share
 * controls go to ImageTextPresenter and PostPresenter, whose results return through the
 * ImageTextView and PostListView callbacks and drive Lottie animations. initPage must run first,
 * because it assigns the WebView, presenters and Gson that later callbacks depend on.
 */
package com.valtetor.dm78.ui.post.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.google.gson.Gson
import com.valtetor.dm78.R
import com.valtetor.dm78.api.ApiConstants
import com.valtetor.dm78.api.ApiService
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.common.rx.EventBus
import com.valtetor.dm78.bean.CollectBean
import com.valtetor.dm78.bean.ForumPostLikeBean
import com.valtetor.dm78.bean.ForumPostListModel
import com.valtetor.dm78.bean.ImageModel
import com.valtetor.dm78.bean.ImageTextLikeResponseBean
import com.valtetor.dm78.bean.ImageTextMixBeanWrapper
import com.valtetor.dm78.bean.NotProguard
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.bean.TopicEntity
import com.valtetor.dm78.bean.UploadPic
import com.valtetor.dm78.bean.base.BaseBeanList
import com.valtetor.dm78.bean.jsmodel.AdvertismentBean
import com.valtetor.dm78.bean.jsmodel.LoadMore
import com.valtetor.dm78.bean.jsmodel.ReplySomeOneBean
import com.valtetor.dm78.bean.jsmodel.Report
import com.valtetor.dm78.bean.jsmodel.UserId
import com.valtetor.dm78.bean.jsmodel.ViewAuthor
import com.valtetor.dm78.ui.base2.BaseTitleActivity
import com.valtetor.dm78.ui.community.view.ImageTextView
import com.valtetor.dm78.ui.community.presenter.ImageTextPresenter
import com.valtetor.dm78.ui.post.view.PostListView
import com.valtetor.dm78.ui.post.presenter.PostPresenter
import com.valtetor.dm78.ui.post.presenter.CommentPresenter
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.WebViewUtils
import com.valtetor.dm78.widgets.EasyRefreshLayout
import com.valtetor.dm78.widgets.ReminderDialog
import com.valtetor.dm78.widgets.refresh.RefreshEventListener
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

/**
 * 帖子WebView详情页
 */

@NotProguard
class ForumPostListActivity : BaseTitleActivity(), View.OnClickListener, ImageTextView, PostListView, RefreshEventListener {
    /**
     * Created in initPage after the bridge handlers are registered. Handlers parse through it with
     * ?., so a payload that arrives while it is still null is ignored.
     */
    var gson: Gson? = null
        private set

    /**
     * 主贴点赞，收藏，评论等请求的接口实现类
     */
    protected var postPresenter: PostPresenter? = null
        private set
    /**
     * Handles liking and the initial like list; its results come back through showLikeResult and
     * showLikeList.
     */
    private var communityPresenter: ImageTextPresenter? = null
    /**
     * 主题帖id
     */
    private var topicId: Int = 0
    /**
     * 板块id
     */
    private var boardId: Int = 0
    /**
     * 提示框
     */
    private var reminderDialog: ReminderDialog? = null

    /**
     * Time of the previous title tap in milliseconds, compared by the title listener to detect a
     * double tap.
     */
    private var lastClickTime = 0L

    /**
     * These fields record the arguments of the last comment screen opened by showCommentActivity.
     */
    private var commentTopicId = 0
    private var commentBoardId = 0
    private var commentReplyPostId = 0
    private var commentSource :String? = null


    /**
     * Assigned in initPage; onDestroy and the JS helpers would throw if they ran before that.
     */
    private lateinit var webView: BridgeWebView

    /**
     * Latest response from onSuccess; its share_link feeds getShareTitleUrl.
     */
    private var forumPostListModel: ForumPostListModel? = null
    /**
     * Taken from the loaded model; supplies the share title and summary and the initial favourite
     * state.
     */
    private var topicEntity: TopicEntity? = null
    /**
     * Set from the server's like data. Once true, taps on the like button send no further request.
     */
    private var isLiked = false // 是否点赞

    /**
     * 分享内容
     */
    override fun getShareText(): String {
        // An empty summary, whether the presenter found none or no topic is loaded yet, falls back
        // to the base class's share text.
        val summary = postPresenter?.extractSummary(topicEntity)?:""
        return if (TextUtils.isEmpty(summary)) super.getShareText() else summary
    }
    override fun getShareTitle(): String {
        // Empty until onSuccess has stored a topic.
        return if (topicEntity == null) "" else topicEntity!!.title
    }
    override fun getShareTitleUrl():String{
        // Strips two query fragments from the share link. For example,
        // "tid=5&mobile=yes&simpletype=yes" becomes "tid=5". The result is empty before any model
        // is loaded.
        return (forumPostListModel?.share_link?:"").replace("&mobile=yes","").replace("&simpletype=yes","")
    }

    override fun onShareSuccess() {
        super.onShareSuccess()
    }

    /**
     * The share dialog's report entry reports the post, as the page's report handler does.
     */
    override fun onReport() {
        // Reports with type "post" and no message; nothing is sent unless the login check passes.
        if (SessionCache.getInstance().checkLogin(this))
            postPresenter?.reportPost("post", null, topicId)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vocabulary_detail
    }

    override fun getStatusBarColorRes(): Int? {
        return R.color.white
    }

    override fun getPageName(): String {
        return resources.getString(R.string.tie_page_name)
    }

    override fun initView() {
        super.initView()
        // Page setup runs after the base class has set up its own views.
        initPage()
    }

    /**
     * The collect state is kept only in the animation: playCollectAnimation moves progress off 0
     * and resetCollectAnimation returns it to 0, so any nonzero progress counts as collected.
     */
    private fun isCollected():Boolean{
        return findViewById<LottieAnimationView>(R.id.iv_collect).progress!=0.0f
    }

    private fun playCollectAnimation(){
        findViewById<LottieAnimationView>(R.id.iv_collect).playAnimation()
    }
    private fun resetCollectAnimation(){
        findViewById<LottieAnimationView>(R.id.iv_collect).cancelAnimation()
        findViewById<LottieAnimationView>(R.id.iv_collect).progress = 0.0f
    }

    fun initPage() {
        // Missing extras default to id 1. A likePosition of -1 means no like event is posted back
        // to a list.
        topicId = intent.getIntExtra(Constants.TOPIC_ID, 1)
        boardId = intent.getIntExtra(Constants.BOARD_ID, 1)
        likePosition = intent.getIntExtra(Constants.FORUM_POST_LIKE_POS,-1)
        webView = findViewById(R.id.wb_view)

        // The client gets the same view so it can run script on it once the page finishes loading.
        val myWebViewClient = JsWebViewClient(findViewById(R.id.wb_view))
        WebViewUtils.initWebView(webView, myWebViewClient, null)

        // Exposes this activity's @JavascriptInterface methods to page script under the name
        // "android".
        webView.addJavascriptInterface(this, "android")

        // Handlers are registered before loadUrl so the page can call them as soon as it runs.
        registerJsHandlers()

        val url = if (Utils.isNightSkin()) "file:///android_asset/ForumPostListNight.html" else "file:///android_asset/ForumPostList.html"
        webView.loadUrl(url)
        gson = Gson()
        // Sharing stays disabled until onSuccess has a title and link to share.
        findViewById<FrameLayout>(R.id.fl_share).isClickable = false


        findViewById<ImageView>(R.id.iv_title_point).visibility = View.GONE
        findViewById<TextView>(R.id.tv_show_category).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl_surprise_egg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                DIntent.showSearchLabelActivity(this@ForumPostListActivity)
            }
        })
        // The layout's own load-more is off; paging is driven by the page's "loadMore" handler
        // instead.
        findViewById<EasyRefreshLayout>(R.id.easylayout).isEnableLoadMore = false
        findViewById<EasyRefreshLayout>(R.id.easylayout).setRefreshEventListener(this)
        getSearchLayout()?.visibility = View.GONE

        //设置标题栏背景
        findViewById<View>(R.id.inclu_title).setBackgroundColor(Utils.getNightSkinColorInt(this, R.color.white))

        //设置点击评论框不弹出键盘
        findViewById<EditText>(R.id.et_commment).inputType = InputType.TYPE_NULL
        // TYPE_NULL keeps the keyboard from opening. Gaining focus opens the comment screen.
        findViewById<EditText>(R.id.et_commment).setSelection(findViewById<EditText>(R.id.et_commment).text.length)
        // Fresh comments use the CtType source, while replies from the page use KbType.
        findViewById<EditText>(R.id.et_commment).onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) showCommentActivity(this@ForumPostListActivity, topicId, boardId,0,"", CommentPresenter.getCtType())
            }
        }




        // Replies posted through this presenter use the ACTION_REPLY path.
        postPresenter = PostPresenter(this)
        postPresenter?.setReplyPath(ApiConstants.ACTION_REPLY)
        //点赞
        communityPresenter = ImageTextPresenter(this)
        reminderDialog = ReminderDialog(this)
        if (getTitleText() != null)
            getTitleText()!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val currentTime = System.currentTimeMillis()
                    // Taps less than 800 ms apart count as a double tap. For example, taps at 1000
                    // and 1500 ms are 500 ms apart, so the page scrolls to the top. The time is
                    // updated on every tap, so a third tap at 2000 ms also triggers it.
                    if (currentTime - lastClickTime < 800) {
                        // 双击
                        callGoToTop("")
                    }
                    lastClickTime = currentTime
                }
            })
        // Like animation: progress 0 shows not liked and 1 shows liked, as set by updateLikeState.
        findViewById<LottieAnimationView>(R.id.iv_like).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.iv_like).imageAssetsFolder = "anim"
        findViewById<LottieAnimationView>(R.id.iv_like).setAnimation(R.raw.community_like_inner)

        val ivCollect = findViewById<LottieAnimationView>(R.id.iv_collect)
        ivCollect.imageAssetsFolder = "anim"
        findViewById<LottieAnimationView>(R.id.iv_collect).setAnimation(R.raw.collect)

        findViewById<EditText>(R.id.et_commment).setOnClickListener(this)
        findViewById<LottieAnimationView>(R.id.iv_like).setOnClickListener(this)
        findViewById<LottieAnimationView>(R.id.iv_collect).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.fl_share).setOnClickListener(this)

        // Initial load of page 1 with 20 posts and author 0 (the whole thread), plus the like list
        // that sets the initial like state.
        postPresenter?.loadPostList(topicId, 0, boardId, mPageNumber, pageSize)
        //点赞列表
        communityPresenter?.loadLikeList(topicId.toString())
    }





    //region webview
    private fun requestIFrameScrollY() {
        // Asks the page for its iframe offset; the page answers asynchronously through
        // setIFrameScrollYInterface.
        webView.loadUrl("javascript:getIFrameScrollY('call from java')")
    }

    /**
     * 注册js回调
     */
    private fun registerJsHandlers() {
        //点击头像
        registerUserAvatarHandler()
        //举报帖子
        registerReportHandler()
        //加载更多与页数
        registerLoadMoreHandler()
        //只看楼主
        registerViewAuthorHandler()
        //帖子图片点击放大
        registerBigImageHandler()
        //帖子内部链接跳转
        registerOpenUrlHandler()
        //回复某人
        registerReplyHandler()
        //js调用原生跳转方法(广告)
        registerAdvertHandler()
    }

    private fun registerUserAvatarHandler() {

        // 点击头像进入用户主页
        webView.registerHandler("tapUserAvatar") { data, function ->
            TLog.d(tag, "tapUserAvatar data : $data")
            // The payload is JSON holding the user id whose home page is opened.
            val userId = gson?.fromJson(data, UserId::class.java)
            userId?.let{
                DIntent.userIndex(this, it.userid)
            }
        }
    }

    private fun registerReportHandler() {
        //举报帖子
        webView.registerHandler("report") { data, function ->
            TLog.d(tag, "report data : $data")
            // Type, message and id come from the page; the report is sent only after the login
            // check passes.
            val report = gson?.fromJson(data, Report::class.java)
            report?.run {
                if (SessionCache.getInstance().checkLogin(this@ForumPostListActivity))
                    postPresenter?.reportPost(report.type, report.message, report.reportId)
            }

        }
    }

    private fun registerLoadMoreHandler() {
        //加载更多与页数
        webView.registerHandler("loadMore") { data, function ->
            TLog.d(tag, "loadMore data : $data")
            val loadMore = gson?.fromJson(data, LoadMore::class.java)
            loadMore?.run {
                // The page supplies both page number and size; mPageNumber is not changed here.
                postPresenter?.loadPostList(topicId, 0, boardId, loadMore.page, loadMore.pageSize)
            }
        }

    }

    private fun registerViewAuthorHandler() {
        //只看楼主
        webView.registerHandler("viewAuthor") { data, function ->
            TLog.d(tag, "viewAuthor data : $data")
            val viewAuthor = gson?.fromJson(data, ViewAuthor::class.java)
            viewAuthor?.run {
                // Restarts at page 1 with the page's author value in the slot where the other
                // loads pass 0.
                postPresenter?.loadPostList(topicId, viewAuthor.author, boardId, 1, pageSize)
            }
        }
    }

    private fun registerBigImageHandler() {

        //帖子图片点击放大
        webView.registerHandler("bigImageHandler") { data, function ->
            val imageModel = gson?.fromJson(data, ImageModel::class.java)
            imageModel?.let {
                // Opens the image viewer on the whole image list, starting at the tapped index.
                val clickPosition = imageModel.index
                DIntent.showImage(this, imageModel.imgs, clickPosition)
            }
        }
    }

    private fun registerOpenUrlHandler() {
        //帖子内部链接跳转
        webView.registerHandler("openURLAndroidHandler") { data, function ->
            TLog.d(tag, "openURLAndroidHandler data : $data")
            val routeBean = gson?.fromJson(data, RouteBean::class.java)
            val url = routeBean?.url
            // A payload without a url opens nothing.
            url?.let {
                DIntent.showWebActivity(this@ForumPostListActivity,url)
            }
        }
    }

    private fun registerReplyHandler() {
        //回复某人
        webView.registerHandler("replaySomeOne") { data, function ->
            TLog.d(tag, "replaySomeOne data : $data")
            val replyBean = gson?.fromJson(data, ReplySomeOneBean::class.java)
            replyBean?.let {
                try {
                    // Ids arrive as strings; a non-numeric one throws NumberFormatException, which
                    // is caught and logged, and no screen opens.
                    val topicId = replyBean.topicID.toInt()
                    val boardId = replyBean.boardID.toInt()
                    val replayPostId = replyBean.replyPostID.toInt()
                    val replyName = replyBean.replyName
                    if (SessionCache.getInstance().checkLogin(this@ForumPostListActivity)){
                        // The name being replied to is passed as the hint of the comment screen.
                        showCommentActivity(this@ForumPostListActivity,topicId,boardId,replayPostId,replyName,CommentPresenter.getKbType())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }


    private fun showCommentActivity(activity: Activity,topicId:Int,boardId:Int,replyPostId:Int,hint:String,source:String){
        commentTopicId = topicId
        commentBoardId = boardId
        commentReplyPostId = replyPostId
        commentSource = source
        // Opened for result; onActivityResult reloads the thread when the screen returns code 1 or
        // 2.
        DIntent.showPostCommentActivityForResult(activity, topicId, boardId, replyPostId, hint, source)
    }

    private fun registerAdvertHandler() {
        //js调用原生跳转方法(广告)
        webView.registerHandler("openURLiOSHandler") { data, function ->
            TLog.d(tag, "refreshOver data : $data")
            val advertismentBean = gson?.fromJson(data, AdvertismentBean::class.java)
            advertismentBean?.let{
                try {
                    val id = it.id
                    val type = it.type
                    // Type and id from the page choose the destination screen; any exception is
                    // logged and swallowed.
                    JudgeUtils.judgeJumpType(type, id, context,"")
                }
                catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }
    }

    private fun callGoToTop(message: String) {
        // No callback is passed, so the page's reply is ignored.
        webView.callHandler("goToTop", message, null)
    }
    private fun sendPostDetailData(data: String) {
        // Sends the whole serialized model for the page to render.
        webView.callHandler("postDetailDataSource", data, null)
    }
    //endregion

    override fun showMixList(loadType: Int, imageTextModel: ImageTextMixBeanWrapper, orderBy: String, boardId: Int) {}

    override fun showLikeResult(likeResponseBean: ImageTextLikeResponseBean, position: Int) {
        // Position -1 marks this page's own like, since onClick calls likePost with -1; other
        // positions are ignored here.
        if (position == -1) {
            isLiked = likeResponseBean.isMeLiked()
            updateLikeState(isLiked, true)
            if(likePosition != -1){
                // The event carries the list row and the new total so the calling list can update
                // that row.
                EventBus.getInstance().sendEvent(ForumPostLikeBean(isLiked, likePosition, likeResponseBean.total))
            }
        }

    }

    /**
     * anim true plays the animation after a tap, while false jumps to the final frame for state
     * loaded from the server. Both null and false reset to frame 0.
     */
    private fun updateLikeState(liked: Boolean?, anim: Boolean) {
        if (liked == true) {
            if (anim)
                findViewById<LottieAnimationView>(R.id.iv_like).playAnimation()
            else
                findViewById<LottieAnimationView>(R.id.iv_like).progress = 1.0f
        } else {
            findViewById<LottieAnimationView>(R.id.iv_like).cancelAnimation()
            findViewById<LottieAnimationView>(R.id.iv_like).progress = 0.0f
        }
    }

    override fun showLikeList(likeList: BaseBeanList<ImageTextLikeResponseBean>) {
        // An empty non-null list leaves the state unchanged, while null data resets it to not
        // liked. Only the first element's flag is read.
        if (likeList.data != null && likeList.data!!.size == 0)
            return

        val isMeLiked = likeList.data?.get(0)?.isMeLiked ?: false
        isLiked = isMeLiked
        updateLikeState(isMeLiked, false)
    }

    override fun onClick(v: View) {
        when (v.id) {
            com.yinghua.acg.R.id.et_commment ->
                showCommentActivity(this, topicId, boardId,0,"", CommentPresenter.getCtType())
            com.yinghua.acg.R.id.iv_like ->
                //不可取消点赞，已点赞时不再请求
                if(!isLiked)
                communityPresenter?.likePost(topicId, -1)
            com.yinghua.acg.R.id.iv_collect ->
                if (SessionCache.getInstance().checkLogin(this))
                    // Requests the opposite of the current state: progress 0 sends true to
                    // collect, and nonzero sends false to uncollect.
                    postPresenter?.collectPost(topicId, !isCollected())
            com.yinghua.acg.R.id.fl_share -> showShareDialog()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            // Codes 1 or 2 from the comment screen reload the thread from page 1; other codes are
            // ignored.
            1, 2 -> onRefreshing()
        }
    }

    override fun onUploadPicAllSuccess() {

    }

    override fun onCollectSuccess(collectBean: CollectBean?, isCollect: Boolean) {
        // A null response is ignored without a message.
        if (collectBean == null) return
        // The isCollect flag is the state that was requested: true means the post was collected.
        if (collectBean.rs == ApiConstants.TYPE_ONE) {
            if (isCollect) {
                ToastUtil.showShortToast(resources.getString(R.string.collect_success))
                playCollectAnimation()
            }
            else {
                ToastUtil.showShortToast(resources.getString(R.string.un_collect_success))
                resetCollectAnimation()
            }
        } else {
            // On failure the server's errInfo is shown and the animation stays as it was.
            val head = collectBean.head
            ToastUtil.showShortToast("" + head.errInfo)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is destroyed after the base class's teardown.
        webView.destroy()
    }

    /**
     * Reset to 1 by onRefreshing; onLoadMore only increments it and sends no request.
     */
    private var mPageNumber = 1
     /**
      * Page size used for the initial load, refreshes and the author filter.
      */
     val pageSize = 20
    override fun onLoadMore() {
        mPageNumber++
    }

    override fun onNetFailed(response: ResultResponse?) {
        if (reminderDialog != null)
            reminderDialog!!.dismiss()
        // Stops any refresh indicator, then shows the error code if there is a response.
        findViewById<EasyRefreshLayout>(R.id.easylayout).allComplete()
        if(response!=null)
            ToastUtil.showShortToast("" + response.errcode)
    }

    override fun onRefreshing() {
        // Reloads page 1 of the whole thread with author 0, which also clears an author filter set
        // by the page.
        mPageNumber = 1
        postPresenter?.loadPostList(topicId, 0, boardId, mPageNumber, pageSize)
    }

    override fun onReloadData() {
        super.onReloadData()
    }

    override fun onReplySuccess(response: ResultResponse?) {
        if (reminderDialog != null)
            reminderDialog!!.dismiss()

        findViewById<EditText>(R.id.et_commment).setText("")
        findViewById<EditText>(R.id.et_commment).performClick()

        if(response==null)
            return
        // On success the thread is reloaded and errcode is shown; otherwise head.errInfo is shown.
        val msg =  if (response.rs == ApiConstants.TYPE_ONE) {
            onRefreshing()
            response.errcode
        } else {
            val head = response.head
            head.errInfo
        }
        ToastUtil.showShortToast(msg)
    }

    override fun onSuccess(model: ForumPostListModel?) {
        findViewById<EasyRefreshLayout>(R.id.easylayout).allComplete()
        if (model == null) return
        forumPostListModel = model
        // Only rs equal to TYPE_ONE counts as success; anything else shows the error code.
        if (model.rs == ApiConstants.TYPE_ONE) {

            //设置域名
            model.domainStr = ApiService.UrlConfig.currentForumUrl

            //过滤链接
            postPresenter?.cleanContentUrls(model)

            val modelJson = gson?.toJson(model)
            modelJson?.run {
                sendPostDetailData(modelJson)
            }
            if (getTitleText()!=null)
                getTitleText()!!.text = model.forumName
            findViewById<FrameLayout>(R.id.fl_share).isClickable = true
            topicEntity = model.topic
            topicEntity?.let {
                // A nonzero is_favor shows the post as collected; zero resets the animation.
                if(it.is_favor!=0)
                    playCollectAnimation()
                else
                    resetCollectAnimation()
            }
        } else {
            ToastUtil.showShortToast("" + model.errcode)
            // Either topic-gone code closes the screen, through AppActivityManager and through
            // finish().
            if (TextUtils.equals(model.head.errCode, ApiConstants.ERRCODE_TOPIC_GONE) || TextUtils.equals(model.head.errCode, ApiConstants.ERRCODE_TOPIC_GONE_ALT)) {
                AppActivityManager.getAppManager().finishActivity()
                finish()
            }

        }


    }

    override fun onUploadFailed() {
    }


    override fun showUploadFileMsg(msg: String) {
    }

    override fun onUploadSuccess(pic: UploadPic) {
    }

    override fun reportSuccess(response: ResultResponse?) {
        if(response!=null){
            // Same message choice as onReplySuccess: errcode on success, head.errInfo otherwise; a
            // null response shows nothing.
            val msg =  if (response.rs == ApiConstants.TYPE_ONE) {
                response.errcode
            } else {
                val head = response.head
                head.errInfo
            }
            ToastUtil.showShortToast("$msg")
        }
    }

    @Volatile
    private var iFrameScrollY = 0
    @Volatile
    private var windowScrollTop = 0
    @Volatile
    private var isIFrameScrolling = false

    /**
     * Set from page script; when true, the scroll decider below replaces the layout's default
     * check.
     */
    private var hasIFrame = false

    @JavascriptInterface
    fun setHasIFrame(value:String?){
        try {
            // "1" gives true, and null gives 0 and so false. A non-numeric string throws, which is
            // caught and logged.
            hasIFrame = (value?.toInt()?:0)  == 1
            TLog.d(tag, "setHasIFrame()  mHasIFrame = $hasIFrame")
            // The decider is installed on the UI thread only when the page reports an iframe, and
            // nothing here removes it.
            if(hasIFrame) runOnUiThread {
                findViewById<EasyRefreshLayout>(R.id.easylayout).setScrollBoundaryDecider(object :ScrollBoundaryDecider{
                    override fun canLoadMore(content: View?): Boolean {
                        return false
                    }
                    override fun canRefresh(content: View?): Boolean {
                        TLog.i(tag, "ScrollBoundaryDecider canRefresh mIFrameScrollY=$iFrameScrollY")
                        // The request is asynchronous, so the values read next are those the page
                        // reported earlier.
                        requestIFrameScrollY()
                        // Refresh starts only at the top. For example, with the iframe reported at
                        // 120 the flag is true and refresh is refused; once the iframe reports 0
                        // the flag clears and windowScrollTop decides.
                        return if (isIFrameScrolling) {
                            iFrameScrollY == 0
                        } else windowScrollTop == 0
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun setIFrameScrollYInterface(value: String?) {
        try {
            // Null counts as 0. For example, "120" sets 120 and marks the iframe as scrolling,
            // while "0" clears that mark.
            iFrameScrollY = if(value == null) 0 else Integer.parseInt(value)
            isIFrameScrolling = iFrameScrollY != 0
            TLog.d(tag, "setIFrameScrollYInterface()  mIFrameScrollY = $iFrameScrollY")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @JavascriptInterface
    fun setIsWindowScrollInterface(value: String?) {
        try {
            windowScrollTop = if(value == null) 0 else Integer.parseInt(value)
            // A window report clears the iframe flag, so whichever report came last decides which
            // offset canRefresh checks.
            isIFrameScrolling = false
            TLog.d(tag, "setIsWindowScrollInterface()  mWindowScrollTop = $windowScrollTop  mIsIFrameScrollIng = $isIFrameScrolling")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    /**
     * Row index in the calling list, read from the intent; -1 turns off the like event.
     */
    private var likePosition = -1



    /**
     * Gson target for the "openURLAndroidHandler" payload; Gson fills url from the payload's url
     * key.
     */
    inner class RouteBean {
        val url: String?=null
    }


    /**
     * After loading finishes, and only under the night skin, runs script that sets the first "bgk"
     * element's background to black. evaluateJavascript needs API 19 (KitKat), hence the version
     * check, and its result is only logged.
     */
    class  JsWebViewClient:WebViewUtils.MyWebViewClient {

        private var  webView:BridgeWebView

        constructor(webview: BridgeWebView) : super(webview) {
            this.webView = webview
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            if (Utils.isNightSkin() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript("javascript:if(document.getElementsByClassName('bgk')[0].length !=0 ) {document.getElementsByClassName('bgk')[0].style.background = 'black';}",
                        ValueCallback<String> { value ->
                            TLog.d("TAG", "onSuccess set bgk backgroundColor $value")
                        })
            }
        }
    }

}
