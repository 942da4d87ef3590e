/*
 * Declares the app's Retrofit endpoints and, in the companion, the base URLs they are sent to.
 * UrlConfig keeps the current forum and ACG URLs in mutable process-wide fields. setDomainState
 * swaps both between primary and backup hosts together and records the choice through DmSpUtils,
 * and serviceDomain reads the current values for client builders. Each endpoint method describes
 * one request and the type its body is parsed into, mostly wrapped in an RxJava 1 Observable;
 * favorite and postTopicAdmin return a plain Call that the caller executes and reads raw. The
 * index.php endpoints page with page and pageSize, and most v2 endpoints with offset and limit.
 */
package com.valtetor.dm78.api

import com.valtetor.dm78.bean.AdverEntity
import com.valtetor.dm78.bean.AssembleDetailEntity
import com.valtetor.dm78.bean.AtUserModel
import com.valtetor.dm78.bean.BindReplacePhoneNumBean
import com.valtetor.dm78.bean.ClassifyInfoSelectBean
import com.valtetor.dm78.bean.CommitCommentBean
import com.valtetor.dm78.bean.CommunityModel
import com.valtetor.dm78.bean.ExerciseEntity
import com.valtetor.dm78.bean.ForumPostListModel
import com.valtetor.dm78.bean.Heart
import com.valtetor.dm78.bean.ImageTextLikeResponseBean
import com.valtetor.dm78.bean.ImageTextModel
import com.valtetor.dm78.bean.InfoDetailEntity2
import com.valtetor.dm78.bean.InfoEntityNew
import com.valtetor.dm78.bean.LikeResponseBean
import com.valtetor.dm78.bean.LoginModel
import com.valtetor.dm78.bean.MessageFriendModel
import com.valtetor.dm78.bean.MessageModel
import com.valtetor.dm78.bean.NewsEntity2
import com.valtetor.dm78.bean.NoteReviewEntity2
import com.valtetor.dm78.bean.PhoneLoginBean
import com.valtetor.dm78.bean.RecommendEntity3
import com.valtetor.dm78.bean.RegisterOrBindMsgBean
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.bean.SearchAllResponseNewEntity
import com.valtetor.dm78.bean.SearchCtEntity
import com.valtetor.dm78.bean.SearchPostEntity
import com.valtetor.dm78.bean.StoreUserInfoResponse
import com.valtetor.dm78.bean.TestUpdateBean
import com.valtetor.dm78.bean.UploadPic
import com.valtetor.dm78.bean.UserGameEntity
import com.valtetor.dm78.bean.UserHotCommentEntity
import com.valtetor.dm78.bean.UserInfo
import com.valtetor.dm78.bean.UserRelationModel
import com.valtetor.dm78.bean.UserTopicListModel
import com.valtetor.dm78.bean.VertifyCodeBean
import com.valtetor.dm78.bean.base.BaseBeanList
import com.valtetor.dm78.bean.domain.ServiceDomainState
import com.valtetor.dm78.bean.settting.SettingModel
import com.valtetor.dm78.bean.upload.UploadAvatarNewResponse
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DmSpUtils
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query
import rx.Observable

/**
 * Retrofit builds one request per call. A String passed as null to a Field or Query is left out
 * rather than sent, and other values go out through toString, so the Boolean exist is sent as true
 * or false. Mobile numbers are Long because an 11-digit number such as 13800000000 exceeds the Int
 * maximum 2147483647. The PartMap value types carry JvmSuppressWildcards because Kotlin would
 * otherwise emit a wildcard type, which Retrofit rejects.
 */
interface ApiService {

    /**
     * Shared by the whole process. forumUrl and acgUrl start on the primary hosts and change only
     * through setDomainState, setForumUrl or setAcgUrl.
     */
    companion object UrlConfig {
        val isDebugMode: Boolean = false
        var isTestMode = false
        private var domainState = ServiceDomainState.ONLINE//初始为ONLINE
        /**
         * Primary and backup hosts are paired: ONLINE selects acgBaseUrl with forumBaseUrl, and
         * OFFLINE selects the two backup entries.
         */
        private val acgBaseUrl = "https://acgapi.online.example/"
        private val acgBackupUrl = "https://acgapi.backup.example/"
        /**
         * Retrofit.Builder rejects a base URL that does not end in a slash. The mobcent/app/web/
         * path is kept for relative paths such as index.php?r=user/login and dropped for paths
         * that start with a slash.
         */
        val forumBaseUrl = "https://api.online.example/mobcent/app/web/"
        val forumBackupUrl = "https://api.backup.example/mobcent/app/web/"
        /**
         * A constant that setDomainState never changes, so getTertiaryUrl always returns it.
         */
        val stageUrl = "https://api-stage.stage.example/"
        /**
         * Starts on the primary forum host, matching the initial ONLINE state.
         */
        private var forumUrl = forumBaseUrl
        private var acgUrl = acgBaseUrl

        /**
         * Read at call time, so anyone holding an earlier returned string keeps the old URL after
         * a later setDomainState.
         */
        val currentForumUrl: String
            get() = forumUrl
        val currentAcgUrl: String
            get() = acgUrl

        /**
         * Switches both URLs in one call, then stores the state name ONLINE or OFFLINE under
         * Constants.SERVER_URL through DmSpUtils.
         */
        fun setDomainState(state: ServiceDomainState) {
            // Recorded first. Any state other than ONLINE or OFFLINE is recorded here but leaves
            // both URLs and the stored value unchanged.
            domainState = state
            when (state) {
                ServiceDomainState.ONLINE -> {
                    // The run blocks only group statements; they add no scoping or return value
                    // that the branch uses.
                    run {
                        setForumUrl(UrlConfig.forumBaseUrl)
                        setAcgUrl(UrlConfig.acgBaseUrl)
                    }
                    run{
                        DmSpUtils.getSp().putString(Constants.SERVER_URL, "ONLINE")
                    }
                }
                ServiceDomainState.OFFLINE -> {
                    run {
                        // Points both URLs at the backup hosts. Calling it again only rewrites the
                        // same values.
                        setForumUrl(UrlConfig.forumBackupUrl)
                        setAcgUrl(UrlConfig.acgBackupUrl)

                    }
                    run {
                        DmSpUtils.getSp().putString(Constants.SERVER_URL, "OFFLINE")
                    }
                }
                else -> {
                }
            }
        }

        /**
         * Sets the forum URL directly, bypassing setDomainState, so domainState and the stored
         * SERVER_URL value are not updated to match.
         */
        fun setForumUrl(baseUrl: String) {
            forumUrl = baseUrl
        }

        /**
         * Same as setForumUrl for the ACG URL; the value must end in a slash for Retrofit to
         * accept it as a base URL.
         */
        fun setAcgUrl(baseUrl: String) {
            acgUrl = baseUrl
        }

        /**
         * Because isDebugMode is a val fixed at false, this is false whatever isTestMode holds.
         */
        val isDebugTestMode: Boolean
            get() = isDebugMode && isTestMode
    }

    /**
     * Base URLs of HttpCenter's three Retrofit clients: default = the forum API, secondary = the
     * ACG API, tertiary = the stage host. They are read from UrlConfig when a client is first
     * built, so setForumUrl/setAcgUrl must be called before the first HttpCenter use.
     */
    object serviceDomain {
        /**
         * Each getter reads UrlConfig at call time. JvmStatic lets Java callers write
         * ApiService.serviceDomain.getDefaultUrl() without going through INSTANCE.
         */
        @JvmStatic
        fun getDefaultUrl(): String = UrlConfig.currentForumUrl

        @JvmStatic
        fun getSecondaryUrl(): String = UrlConfig.currentAcgUrl

        /**
         * Always the stage host, since setDomainState does not touch it.
         */
        @JvmStatic
        fun getTertiaryUrl(): String = UrlConfig.stageUrl
    }

    /**
     * A path with a leading slash replaces the base URL's path. On a base URL ending in
     * mobcent/app/web/, this request goes to v2/site/load at the host root. A path without the
     * slash, such as v2/bbs/post, is appended after mobcent/app/web/. The four kanban/add methods
     * send different field sets to the same endpoint: fen with category_id, neither, fen only, and
     * category_id only. The three v3/search methods send identical requests and differ only in the
     * type the body is parsed into.
     */
    @GET("/v2/site/load")
    fun getAdverts(): Observable<AdverEntity?>?

    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=utf-8")
    @POST("/v2/auth/singup")
    fun register(
        @Field("step") step: Int,
        @Field("mobile") mobile: Long,
        @Field("vertify_code") vertifyCode: Int,
        @Field("username") username: String?,
        @Field("password") password: String?
    ): Observable<RegisterOrBindMsgBean?>?

    @GET("/v3/home/index")
    fun getHomeIndex(): Observable<RecommendEntity3?>?

    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=utf-8")
    @POST("/v2/kanban/add")
    fun addCommentWithFen(
        @Field("accessToken") accessToken: String?,
        @Field("accessSecret") accessSecret: String?,
        @Field("message") message: String?,
        @Field("idtype") idtype: String?,
        @Field("images") images: String?,
        @Field("link") link: String?,
        @Field("fen") fen: Int,
        @Field("oid") oid: Int,
        @Field("fid") fid: Int,
        @Field("category_id") categoryId: Int
    ): Observable<CommitCommentBean?>?

    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=utf-8")
    @POST("/v2/kanban/add")
    fun addCommentWithoutFen(
        @Field("accessToken") accessToken: String?,
        @Field("accessSecret") accessSecret: String?,
        @Field("message") message: String?,
        @Field("idtype") idtype: String?,
        @Field("images") images: String?,
        @Field("link") link: String?,
        @Field("oid") oid: Int,
        @Field("fid") fid: Int
    ): Observable<CommitCommentBean?>?

    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=utf-8")
    @POST("/v2/kanban/add")
    fun addComment(
        @Field("accessToken") accessToken: String?,
        @Field("accessSecret") accessSecret: String?,
        @Field("message") message: String?,
        @Field("idtype") idtype: String?,
        @Field("images") images: String?,
        @Field("link") link: String?,
        @Field("fen") fen: Int,
        @Field("oid") oid: Int,
        @Field("fid") fid: Int
    ): Observable<CommitCommentBean?>?

    @GET("v2/bbs/post")
    fun getPosts(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("bid") bid: Int,
        @Query("type") type: Int
    ): Observable<NoteReviewEntity2?>?

    /**
     * 活动推荐
     */
    @GET("v2/recommend/active")
    fun getActiveRecommend(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Observable<ExerciseEntity?>?

    @GET("v3/acg/index")
    fun getAcgIndex(@Query("zt_id") ztId: Int): Observable<InfoEntityNew?>?

    /**
     * 游戏
     *
     * @param offset
     * @param platform
     */
    @GET("/v2/games/index")
    fun getGames(
        @Query("offset") offset: Int,
        @Query("platform") platform: Int
    ): Observable<UserGameEntity?>?

    @GET("/v2/acg/hot-comment")
    fun getHotComments(
        @Query("uid") uid: Int,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Observable<UserHotCommentEntity?>?

    @FormUrlEncoded
    @POST("index.php?r=user/userlist")
    fun getUserList(
        @Field("accessToken") accessToken: String?,
        @Field("accessSecret") accessSecret: String?,
        @Field("type") type: String?,
        @Field("page") page: Int,
        @Field("orderBy") orderBy: String?,
        @Field("pageSize") pageSize: Int,
        @Field("uid") uid: String?
    ): Observable<UserRelationModel?>?

    /**
     * 获取新闻列表
     */
    @GET("v2/news/index")
    fun getNews(
        @Query("cid") cid: Int,
        @Query("zq_id") zq: Int,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Observable<NewsEntity2?>?

    /**
     * 推送消息@列表
     */
    @GET("index.php?r=forum/atuserlist")
    fun getAtUsers(): Observable<AtUserModel?>?

    /**
     * 获取组件信息
     *
     * @param zq_id   类别id
     * @param zqxl_id 类型id
     */
    @GET("v2/acg/series-list")
    fun getSeriesList(
        @Query("zq_id") zq_id: Int,
        @Query("zqxl_id") zqxl_id: Int,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Observable<InfoDetailEntity2?>?

    @GET("v2/ct/series")
    fun getAssembleDetail(
        @Query("id") id: Int,
        @Query("tag_id") tagId: Int,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Observable<AssembleDetailEntity?>?

    @GET("/v3/search")
    fun searchAll(
        @Query("q") q: String?,
        @Query("it") it: Int,
        @Query("page") page: Int
    ): Observable<SearchAllResponseNewEntity?>?

    @GET("/v3/search")
    fun searchPost(
        @Query("q") q: String?,
        @Query("it") it: Int,
        @Query("page") page: Int
    ): Observable<SearchPostEntity?>?

    @GET("/v3/search")
    fun searchCt(
        @Query("q") q: String?,
        @Query("it") it: Int,
        @Query("page") page: Int
    ): Observable<SearchCtEntity?>?

    @get:GET("/v3/index/banner")
    val banners: Observable<TestUpdateBean?>?

    /**
     * 获取消息列表
     */
    @GET("index.php?r=message/heart")
    fun getHeart(): Observable<Heart?>?

    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=utf-8")
    @POST("/v2/auth/bind")
    fun bindPhone(
        @Field("access_token") accessToken: String?,
        @Field("access_secret") accessSecret: String?,
        @Field("bind_type") bindType: Int,
        @Field("mobile") mobile: Long,
        @Field("vertify_code") vertifyCode: Int,
        @Field("cover") cover: Int,
        @Field("extra") extra: String?
    ): Observable<BindReplacePhoneNumBean?>?

    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=utf-8")
    @POST("/v2/auth/verify-code")
    fun checkVerifyCode(@Field("mobile") mobile: Long, @Field("exist") exist: Boolean): Observable<VertifyCodeBean?>?

    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=utf-8")
    @POST("/v2/auth/verify-code")
    fun sendVerifyCode(@Field("mobile") mobile: Long): Observable<VertifyCodeBean?>?

    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=utf-8")
    @POST("/v2/auth/login")
    fun loginByPhone(@Field("mobile") mobile: Long, @Field("password") password: String?): Observable<PhoneLoginBean?>?

    /**
     * 根据版块或者全部获取相应id的讨论贴和普通贴
     */
    @FormUrlEncoded
    @POST("index.php?r=forum/topiclist")
    fun getImageTextList(
        @Field("sortby") sortby: String?,
        @Field("isImageList") isImageList: Int,
        @Field("topOrder") topOrder: Int,
        @Field("boardId") boardId: Int,//全部时是0，版块时是具体的版块id
        @Field("filterId") filterId: Int,
        @Field("page") page: Int,
        @Field("pageSize") pageSize: Int
    ): Observable<ImageTextModel?>?

    /**
     * 获取点赞count
     */
    @Multipart
    @POST("v3/like/count")
    fun getLikeCounts(@PartMap options: Map<String?, @JvmSuppressWildcards RequestBody?>?): Observable<BaseBeanList<ImageTextLikeResponseBean?>?>?

    /**
     * 点赞
     *
     * @param tid 帖子id
     */
    @FormUrlEncoded
    @POST("v3/like/add")
    fun addLike(
        @Field("accessToken") accessToken: String?,
        @Field("accessSecret") accessSecret: String?,
        @Field("tid") tid: Int
    ): Observable<LikeResponseBean?>?

    /**
     * 帖子详情页面
     */
    @FormUrlEncoded
    @POST("index.php?r=forum/postlist")
    fun getPostList(
        @Field("accessToken") accessToken: String?,
        @Field("accessSecret") accessSecret: String?,
        @Field("topicId") topicId: Int,
        @Field("authorId") authorId: Int,
        @Field("boardId") boardId: Int,
        @Field("page") page: Int,
        @Field("pageSize") pageSize: Int
    ): Observable<ForumPostListModel?>?

    @FormUrlEncoded
    @POST("index.php?r=user/userfavorite")
    fun favorite(
        @Field("accessToken") accessToken: String?,
        @Field("accessSecret") accessSecret: String?,
        @Field("id") id: Int,
        @Field("idType") idType: String?,
        @Field("action") action: String?
    ): Call<ResponseBody?>?

    @FormUrlEncoded
    @POST("index.php?r=user/report")
    fun report(
        @Field("idType") idType: String?,
        @Field("message") message: String?,
        @Field("id") id: Int
    ): Observable<ResultResponse?>?

    @FormUrlEncoded
    @POST("index.php?r=forum/topicadmin")
    fun postTopicAdmin(
        @Field("accessToken") accessToken: String?,
        @Field("accessSecret") accessSecret: String?,
        @Field("act") act: String?,
        @Field("json") json: String?
    ): Call<ResponseBody?>

    /**
     * 新闻类型筛选接口
     */
    @GET("v2/acg/category")
    fun getCategories(@Query("zq_id") zq: Int): Observable<ClassifyInfoSelectBean?>?

    @Multipart
    @POST("index.php?r=forum/sendattachmentex")
    fun uploadAttachment(
        @Query("fid") fid: Int,
        @Query("type") type: String?,
        @Part files: List<MultipartBody.Part?>?
    ): Observable<UploadPic?>?

    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=utf-8")
    @POST("/v3/open-platform/user-info?dev=1")
    fun getStoreUserInfoDev(
        @Field("accessToken") accessToken: String?,
        @Field("accessSecret") accessSecret: String?,
        @Field("appId") appId: String?
    ): Observable<StoreUserInfoResponse?>?

    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=utf-8")
    @POST("/v3/open-platform/user-info")
    fun getStoreUserInfo(
        @Field("accessToken") accessToken: String?,
        @Field("accessSecret") accessSecret: String?,
        @Field("appId") appId: String?
    ): Observable<StoreUserInfoResponse?>?

    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=utf-8")
    @POST("/v2/kanban/add")
    fun addCommentWithCategory(
        @Field("accessToken") accessToken: String?,
        @Field("accessSecret") accessSecret: String?,
        @Field("message") message: String?,
        @Field("idtype") idtype: String?,
        @Field("images") images: String?,
        @Field("link") link: String?,
        @Field("oid") oid: Int,
        @Field("fid") fid: Int,
        @Field("category_id") category_id: Int
    ): Observable<CommitCommentBean?>?

    /**
     * 通知列表
     *
     * @param type
     * @param page
     * @param pageSize
     */
    @FormUrlEncoded
    @POST("index.php?r=message/notifylist")
    fun getNotifications(
        @Field("accessToken") accessToken: String?,
        @Field("accessSecret") accessSecret: String?,
        @Field("type") type: String?,
        @Field("page") page: Int,
        @Field("pageSize") pageSize: Int
    ): Observable<MessageFriendModel?>?

    /**
     * 获取私信消息列表
     */
    @FormUrlEncoded
    @POST("index.php?r=message/pmsessionlist")
    fun getPrivateMessages(
        @Field("accessToken") accessToken: String?,
        @Field("accessSecret") accessSecret: String?,
        @Field("json") json: String?
    ): Observable<MessageModel?>?

    @FormUrlEncoded
    @POST("index.php?r=user/updateuserinfo")
    fun updateUserInfo(
        @Field("gender") gender: Int,
        @Field("avatar") avatar: String?,
        @Field("newPassword") newPassword: String?,
        @Field("oldPassword") oldPassword: String?,
        @Field("type") type: String?
    ): Observable<ResultResponse?>?

    @Multipart
    @POST("v3/user/upload-head-image")
    fun uploadAvatar(@PartMap options: Map<String?, @JvmSuppressWildcards RequestBody?>?, @Part files: List<MultipartBody.Part?>?): Observable<UploadAvatarNewResponse?>?

    /**
     * 获取用户信息
     *
     * @param userId
     */
    @FormUrlEncoded
    @POST("index.php?r=user/userinfo")
    fun getUserInfo(
        @Field("userId") userId: Int,
        @Field("accessToken") accessToken: String?,
        @Field("accessSecret") accessSecret: String?
    ): Observable<UserInfo?>?

    /**
     * 获取版块列表
     */
    @FormUrlEncoded
    @POST("index.php?r=forum/forumlist")
    fun getForumList(@Field("x") x: String?): Observable<CommunityModel?>?

    /**
     * 登陆
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=utf-8")
    @POST("index.php?r=user/login")
    fun login(
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field("questionid") questionid: Int,
        @Field("answer") answer: String?,
        @Field("type") type: String?
    ): Observable<LoginModel?>?

    /**
     * 获取设置
     */
    @FormUrlEncoded
    @POST("index.php?r=user/getsetting")
    fun getSetting(
        @Field("socket_timeout") socket_timeout: Int,
        @Field("connection_timeout") connection_timeout: Int,
        @Field("getSetting") getSetting: String?
    ): Observable<SettingModel?>?

    /**
     * 获取用户帖子列表
     */
    @FormUrlEncoded
    @POST("index.php?r=user/topiclist")
    fun getUserTopics(
        @Field("uid") uid: Int,
        @Field("type") type: String?,
        @Field("page") page: Int,
        @Field("pageSize") pageSize: Int
    ): Observable<UserTopicListModel?>?
}
