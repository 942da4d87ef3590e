/*
 * Shows the detail page for one item, identified by ctId, inside a BridgeWebView that loads a
 * local HTML asset, with a day or night version. Native code and the page talk in three ways.
 * callHandler pushes JSON built from ctId to the page. Handlers registered on the bridge receive
 * taps and finish signals from the page. Two @JavascriptInterface methods are exposed under the
 * name "android". State is shared across these paths: score holds the page's rating and is reused
 * whenever the comment screen opens, and collected decides what the collect icon does. initView
 * assigns webView and must run first; it ends with requestData, which pull-to-refresh and a
 * successful reply call again.
 */
package com.valtetor.dm78.ui.post.view.activity

import android.content.Intent
import android.os.Build
import android.os.Looper
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.google.gson.Gson
import com.valtetor.dm78.R
import com.valtetor.dm78.api.ApiConstants
import com.valtetor.dm78.api.ApiService
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.bean.CollectBean
import com.valtetor.dm78.bean.CollectToysBean
import com.valtetor.dm78.bean.DataRefreshBean
import com.valtetor.dm78.bean.ForumPostListModel
import com.valtetor.dm78.bean.ImageModel
import com.valtetor.dm78.bean.NotProguard
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.bean.ScoreEntity
import com.valtetor.dm78.bean.UploadPic
import com.valtetor.dm78.bean.jsmodel.AdvertismentBean
import com.valtetor.dm78.bean.jsmodel.RefreshFinish
import com.valtetor.dm78.bean.jsmodel.ReplyBean
import com.valtetor.dm78.bean.jsmodel.Report
import com.valtetor.dm78.bean.jsmodel.UserId
import com.valtetor.dm78.bean.jsmodel.ViewAuthor
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.ui.base2.BaseTitleActivity
import com.valtetor.dm78.ui.post.presenter.CommentPresenter
import com.valtetor.dm78.ui.post.presenter.PostPresenter
import com.valtetor.dm78.ui.post.view.PostListView
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.MTA
import com.valtetor.dm78.utils.ShareContract
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.WebViewUtils
import com.valtetor.dm78.widgets.EasyRefreshLayout
import com.valtetor.dm78.widgets.refresh.RefreshEventListener
import kotlinx.android.synthetic.main.activity_vocabulary_detail.*

/**
 * 类描述：词条详情页
 */
@NotProguard
class ActivityCtDetail : BaseTitleActivity(), View.OnClickListener,
        PostListView, ShareContract.IView, RefreshEventListener {

    // Read from the intent, falling back to 1. It serves as the lastsn sent to the page, the
    // comment target, the share URL argument and the report id.
    private var ctId: Int = 0
    private var title: String? = null
    // Integer part of the page's "fen" string, for example "8.7" becomes 8.7 and then 8. It stays
    // 0 until the page sends a non-empty value, and is passed to every comment screen opened from
    // here.
    private var score: Int = 0
    // lateinit and assigned only in initView, so any handler or callback that touches it earlier
    // throws UninitializedPropertyAccessException.
    private lateinit var webView: BridgeWebView
    protected var presenter: PostPresenter? = null
    // Set to true by the cached collection lookup or by a collect call from the page; nothing in
    // this class sets it back to false.
    private var collected: Boolean = false
    protected val gson = Gson()

    protected override fun getPageName(): String
        = resources.getString(R.string.vocabulary_detail_page_name)


    protected override fun onReloadData() {
        super.onReloadData()
    }

    protected override fun initData() {
        super.initData()
    }

    private fun requestData() {
        // Sends dataRefresh and parses the page's reply as ScoreEntity. A null entity or an empty
        // fen leaves score unchanged, but the loading view and the refresh spinner are closed
        // either way.
        webView.callHandler("dataRefresh", buildRefreshJson(ctId, null)) { data ->
            val entity = gson.fromJson(data, ScoreEntity::class.java)
            val fen = entity?.fen
            if (!TextUtils.isEmpty(fen)) {
                score = fen!!.toDouble().toInt()
            }
            dismissLoading(true)
            easylayout.allComplete()
        }
    }

    private fun buildRefreshJson(lastsn: Int, type: String?): String {
        // Both callers pass ctId as lastsn and null as type. The current ACG URL is read on each
        // call, so a change to it reaches the next payload.
        val dataRefreshBean = DataRefreshBean(lastsn, ApiService.UrlConfig.currentAcgUrl, type)
        return gson.toJson(dataRefreshBean)
    }

    private fun sendRefreshBack() {
        // Same payload as requestData under a different handler name and with no callback, so
        // nothing on the native side finishes a loading state here; it is only triggered from
        // onActivityResult.
        webView.callHandler("dataRefreshBack", buildRefreshJson(ctId, null), null)
    }

    private fun registerHandlers() {
        // Called from initView before loadUrl, so every handler name is registered before the page
        // script starts running.
        registerAvatarHandler()
        registerReportHandler()
        registerRefreshOverHandler()
        registerViewAuthorHandler()
        registerBigImageHandler()
        registerOpenUrlAndroidHandler()
        registerReplyHandler()
        registerOpenUrlHandler()
    }

    private fun registerOpenUrlHandler() {
        // Routes by the page-supplied type and id through JudgeUtils. Any exception from the
        // routing is printed and dropped, and data that Gson parses to null does nothing.
        webView.registerHandler("openURLiOSHandler") { data, function ->
            TLog.d(tag, "refreshOver data : $data")
            val bean = gson.fromJson<AdvertismentBean>(data, AdvertismentBean::class.java)
            if (bean != null) {
                try {
                    val id = bean.id
                    val type = bean.type
                    JudgeUtils.judgeJumpType(type, id, this@ActivityCtDetail, "")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    private fun registerReplyHandler() {
        webView.registerHandler("replaySomeOne") { data, function ->
            TLog.d(tag, "refreshOver data : $data")
            val bean = gson.fromJson(data, ReplyBean::class.java)
            if (bean != null) {
                // Defaults used when parsing fails: if parsing oid throws, oid stays -1 and fid
                // stays 0. A blank oid falls back to ctId, so oid "" with fid "12" gives oid =
                // ctId and fid = 12.
                var oid = -1
                var fid = 0
                try {
                    val toid = bean.oid
                    oid = if (toid != null && !TextUtils.isEmpty(toid)) {
                        java.lang.Integer.parseInt(toid)
                    } else {
                        ctId
                    }

                    fid = java.lang.Integer.parseInt(bean.fid)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Opens the comment screen only after the login check passes. This path uses
                // CommentPresenter.getKbType while the comment field uses getCtType. The result
                // comes back through onActivityResult.
                if (SessionCache.getInstance().checkLogin(this@ActivityCtDetail)) {
                    DIntent.showCommentActivityForResult(this@ActivityCtDetail,
                            oid, fid,
                            score,
                            bean.replyName, CommentPresenter.getKbType())
                }
            }
        }
    }

    private fun registerRefreshOverHandler() {
        // Same completion steps as the dataRefresh callback in requestData. Either path updates
        // score and ends the loading state and the refresh spinner.
        webView.registerHandler("refreshOver") { data, function ->
            TLog.d(tag, "refreshOver data : $data")
            val refreshFinish = gson.fromJson<RefreshFinish>(data, RefreshFinish::class.java)
            val fen = refreshFinish.fen
            if (!TextUtils.isEmpty(fen)) {
                score = fen!!.toDouble().toInt()
            }
            dismissLoading(true)
            easylayout.allComplete()
        }
    }

    private fun registerAvatarHandler() {
        // Opens the profile for the userid that the page supplies; null parsed data is ignored.
        webView.registerHandler("tapUserAvatar") { data, function ->
            TLog.d(tag, "tapUserAvatar data : $data")
            val userId = gson.fromJson<UserId>(data, UserId::class.java)
            if (userId != null) {
                DIntent.userIndex(this@ActivityCtDetail, userId.userid)
            }
        }
    }


    private fun registerReportHandler() {
        // A null or empty message is replaced with "". The report only goes through if the login
        // check passes, and the outcome arrives in reportSuccess or onNetFailed.
        webView.registerHandler("report") { data, function ->
            TLog.d(tag, "report data : $data")
            val report = gson.fromJson<Report>(data, Report::class.java)
            if (report != null) {
                var message = report.message
                if (TextUtils.isEmpty(message)) {
                    message = ""
                }
                if (SessionCache.getInstance().checkLogin(this@ActivityCtDetail)) {
                    presenter?.reportPost(report.type, message, report.reportId)
                }
            }
        }
    }

    /**
     * 查看作者添加的点击js事件
     */
    private fun registerViewAuthorHandler() {
        webView.registerHandler("viewAuthor") { data, function ->
            TLog.d(tag, "viewAuthor data : $data")
            val viewAuthor = gson.fromJson<ViewAuthor>(data, ViewAuthor::class.java)
            //TODO 添加查看作者主页
        }
    }

    private fun registerBigImageHandler() {
        // Forwards the page's image list and index to the image viewer unchanged.
        webView.registerHandler("bigImageHandler") { data, function ->
            val imageModel = gson.fromJson<ImageModel>(data, ImageModel::class.java)
            DIntent.showImage(this@ActivityCtDetail, imageModel.imgs, imageModel.index)
        }
    }

    private fun registerOpenUrlAndroidHandler() {
        webView.registerHandler("openURLAndroidHandler") { data, function ->
            TLog.d(tag, "openURLAndroidHandler data : $data")
            // Parses the payload with ForumPostListActivity.RouteBean and uses only its url.
            val data1 = gson.fromJson(data, ForumPostListActivity.RouteBean::class.java)
            DIntent.showWebActivity(this@ActivityCtDetail, data1.url)
        }
    }

    /**
     * 收藏按钮点击事件
     */
    private fun touchCollection() {
        // Sends an empty payload and discards any reply. In the code shown, the collected flag
        // changes only through callTouchCollectionFromJs or the cached lookup in setupViews.
        webView.callHandler("touchCollection", "") { data -> }
    }

    override fun initView() {
        super.initView()

        // The extras are read before the bridge handlers and requestData, which all use ctId.
        ctId = intent.getIntExtra(Constants.CT_ID, 1)
        title = intent.getStringExtra(Constants.VOCABULARY_TITLE)

        presenter = PostPresenter(this@ActivityCtDetail)

        webView = wb_view
        WebViewUtils.initWebView(webView, CtWebViewClient(wb_view), null)
        // Makes callGetCtInfoGoTaobaoFromJs and callTouchCollectionFromJs callable from page
        // script as methods of the "android" object.
        webView.addJavascriptInterface(this, "android")
        registerHandlers()
        // The night skin loads a separate asset. CtWebViewClient also patches the logo background
        // after the page finishes loading.
        val url = if (Utils.isNightSkin())
            "file:///android_asset/toyDetailsNight.html"
        else
            "file:///android_asset/toyDetails.html"
        webView.loadUrl(url)

        setupViews()

        fl_surprise_egg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                DIntent.showSearchLabelActivity(this@ActivityCtDetail)
            }
        })

        // This is the same view as easylayout. Load-more is turned off, so only onRefreshing
        // matters and onLoadMore stays empty.
        val mEasyRefreshLayout = findViewById<EasyRefreshLayout>(R.id.easylayout)
        mEasyRefreshLayout.setEnableLoadMore(false)
        mEasyRefreshLayout.setRefreshEventListener(this)

        // First data load. The loading view is closed by the dataRefresh callback or by the page's
        // refreshOver call.
        requestData()
    }

    private fun setupViews() {
        this.getSearchLayout()?.visibility = View.GONE
        this.getTitlePoint()?.visibility = View.GONE

        findViewById<LottieAnimationView>(R.id.iv_collect).setImageAssetsFolder("anim")
        iv_collect.setAnimation(R.raw.collect)

        val ctEt = findViewById<View>(R.id.et_commment) as EditText
        // Rewrites the field's end margin to dp_22 in pixels and reassigns the params so the
        // change takes effect.
        val p = ctEt.layoutParams as ConstraintLayout.LayoutParams
        p.setMarginEnd(resources.getDimension(R.dimen.dp_22).toInt())
        et_commment.layoutParams = p
        (findViewById<View>(R.id.tv_title) as TextView).text = resources.getString(R.string.ct_detail)
        (this.findViewById<View>(R.id.iv_title_point) as ImageView).visibility = View.GONE
        findViewById<View>(R.id.inclu_title).setBackgroundColor(Utils.getNightSkinColorInt(this, R.color.white))
        et_commment.setBackgroundResource(R.drawable.bg_comment_edit_txt)

        // TYPE_NULL stops the soft keyboard, so the field works as a button: both gaining focus
        // and onClick open the comment screen.
        et_commment.inputType = InputType.TYPE_NULL
        et_commment.setSelection(et_commment.text.length)

        // Runs only when the field gains focus. Each such change
        // opens the comment screen with ctId as the target and -1 as the fid.
        et_commment.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                DIntent.showCommentActivityForResult(this@ActivityCtDetail,
                        ctId, -1,
                        score, "", CommentPresenter.getCtType())
            }
        }
        et_commment.setOnClickListener(this)
        iv_collect.setOnClickListener(this)

        view_show_comment.visibility = View.VISIBLE
        view_show_comment.setOnClickListener(this)
        fl_share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showShareDialog()
            }
        })
        tv_show_category.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showPage()
            }
        })
        //判断是否显示收藏图标
        val instance = SessionCache.getInstance()
        // Looks up the cached collection. When the map has a key equal to ctId as a string (ctId
        // 42 matches "42"), the icon starts in the collected state. Any error is shown as a toast
        // of its message.
        instance.loadCollectToys().subscribe({ data ->
            TLog.d(tag,  Thread.currentThread().name)
            if (data != null) {
                val map = data.map
                if (map!=null && map.containsKey(ctId.toString())) {
                    collected = true
                    playCollectAnimation()
                }
            }

        }, {
            t -> ToastUtil.showShortToast(t?.message)
        } )
    }

    override fun onClick(v: View) {
        when (v.id) {
            // When not collected and the user is logged in, the tap asks the page to collect. Once
            // collected, the same tap opens the collected list instead.
            com.yinghua.acg.R.id.iv_collect -> if (!collected) {
                if (SessionCache.getInstance().checkLogin(this)) {
                    touchCollection()
                }
            } else {
                DIntent.showCollectedToysActivity(this@ActivityCtDetail)
            }
            com.yinghua.acg.R.id.et_commment ->
                //加入评论
                DIntent.showCommentActivityForResult(this,
                        ctId, -1,
                        score, "", CommentPresenter.getCtType())
            com.yinghua.acg.R.id.view_show_comment -> {
                callCommentViewClickListener()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result codes 1 and 2 make the page reload through dataRefreshBack; requestCode is
        // not checked and other codes do nothing.
        when (resultCode) {
            1, 2 -> sendRefreshBack()
        }
    }

    /**
     * 评论按钮
     */
    private fun callCommentViewClickListener() {
        webView.callHandler("gotoCommentArea", "") { data -> }
    }

    /**
     * 点击属于分类按钮
     */
    private fun showPage() {
        // Calls the page's global show function with an empty string.
        webView.loadUrl("javascript:show('')")
    }

    override fun onNetFailed(resultResponse: ResultResponse?) {
        // A null response is ignored, so the spinner is not completed on that path. Otherwise
        // errcode is shown, or a generic report error text when it is empty.
        if (resultResponse != null) {
            val errCode = resultResponse.errcode
            ToastUtil.showShortToast(if (TextUtils.isEmpty(errCode)) resources.getString(R.string.report_error) else errCode)
            easylayout.allComplete()
        }


    }

    override fun onSuccess(data: ForumPostListModel) {

    }

    override fun onUploadPicAllSuccess() {

    }

    override fun onUploadSuccess(pic: UploadPic) {

    }

    override fun onUploadFailed() {

    }

    override fun showUploadFileMsg(msg: String) {

    }

    override fun onReplySuccess(resultResponse: ResultResponse?) {
        if (resultResponse != null) {
            var msg: String?
            if (resultResponse.rs == ApiConstants.TYPE_ONE) {
                msg = resultResponse.errcode
                onRefreshing()
            } else {
                msg = resultResponse.head.errInfo
            }
            ToastUtil.showShortToast(msg)
        }
    }

    override fun reportSuccess(resultResponse: ResultResponse?) {
        if (resultResponse != null) {
            var msg: String?
            if (resultResponse.rs == ApiConstants.TYPE_ONE) {
                msg = resultResponse.errcode
            } else {
                msg = resultResponse.head.errInfo
            }
            ToastUtil.showShortToast(msg + "")
        }
    }

    /**
     * 分享
     */
    override fun getShareTitle(): String {
        // Falls back to the ct_detail string when the intent had no title. getShareText reuses
        // this, so the share title and text are always identical.
        return if (title == null) getString(R.string.ct_detail) else title!!
    }

    override fun getShareText(): String {
        return getShareTitle()
    }

    override fun getShareTitleUrl(): String {
        // The share link depends only on ctId.
        return Constants.getCtShareTitleUrl(ctId)
    }

    // The share dialog's report files the item as the page's report handler does (type "ct").
    override fun onReport() {
        if (SessionCache.getInstance().checkLogin(this)) {
            presenter?.reportPost("ct", "", ctId)
        }
    }


    override fun getStatusBarColorRes(): Int? {
        return R.color.white
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vocabulary_detail
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the web view once the base class has torn down.
        webView.destroy()
    }

    override fun onCollectSuccess(collectInfo: CollectBean, isCollect: Boolean) {

    }

    // After every page finish, when the night skin is on, it runs a script that sets the
    // comment-logo element's background to black. The KITKAT check is there because
    // evaluateJavascript needs API 19; the callback only logs.
    class CtWebViewClient(private val webView: BridgeWebView) : WebViewUtils.MyWebViewClient(webView) {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            //夜间模式下修改Logo背景

            if (Utils.isNightSkin() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript("javascript:if(document.getElementById('comment-logo').length !=0 ) {document.getElementById('comment-logo').style = 'background : black !important';}",
                        object : ValueCallback<String> {
                            override fun onReceiveValue(value: String?) {
                                TLog.d("TAG", "onSuccess set logo backgroundColor success")
                            }
                        })
            }
        }
    }

    override fun onRefreshing() {
        // Pull-to-refresh resends dataRefresh; completion runs through the same callback as the
        // first load.
        requestData()
    }

    override fun onLoadMore() {

    }

    @JavascriptInterface
    fun callGetCtInfoGoTaobaoFromJs(data: String) {
        // Opens the shop search with the item title, or "" when the page sends no title, then
        // records a click event for ctId.
        val toysBean = gson.fromJson<CollectToysBean>(data, CollectToysBean::class.java)
        DIntent.showTaobaoSearchActivity(this, toysBean.title ?: "" )
        MTA.eventTaobaoCtClick(this, ctId)
    }

    @JavascriptInterface
    fun callTouchCollectionFromJs(data: String) {
        // Marks the item collected, animates the icon, stores the bean in SessionCache, shows a
        // toast and logs an event, where collected is always true at that point. The cached entry
        // is what setupViews finds the next time this screen opens.
        val toysBean = gson.fromJson<CollectToysBean>(data, CollectToysBean::class.java)
        collected = true
        playCollectAnimation()
        SessionCache.getInstance().collectToy(toysBean)
        ToastUtil.showShortToast(getString(R.string.already_added_to_toys))
        MTA.eventCtCollectBtnClick(this, collected, ctId, HttpCenter.getInstance().uid)
    }

    private fun playCollectAnimation() {
        //执行动画
        try {
            // Methods marked @JavascriptInterface run on a WebView background thread, not the main
            // thread. When playCollectAnimation is reached from callTouchCollectionFromJs, the
            // call below is posted to the main thread. The exception handler catches anything
            // the direct call throws.
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                iv_collect.playAnimation()
            } else {
                runOnUiThread { iv_collect.playAnimation() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
