package com.valtetor.dm78.utils

import com.valtetor.dm78.api.ApiService
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.bean.domain.GachaStoreDomainState
import java.io.File

/**
 * App-wide keys and settings. Preference and intent-extra keys are plain strings. Web addresses
 * are built at call time from the ACG server setting in ApiService.UrlConfig (currentAcgUrl), so
 * they follow a server switch. Files live in the app's own data directories.
 */
object Constants {

    // ---------------------------------------------------------------- preferences

    /** Name of the app's SharedPreferences file (DmSpUtils). */
    const val SHARED_PATH = "dm78_sp"

    const val TOKEN = "token"
    const val ACCESSS = "access_secret"
    const val UID = "uid"
    /** Holds "ONLINE" or "OFFLINE", written by ApiService.UrlConfig.setDomainState. */
    const val SERVER_URL = "server_url"
    const val SP_KEY_IS_USER_AGREE = "sp_key_is_user_agree"
    /** The last Heart (message counts) as JSON. */
    const val HEART = "heart"
    const val IS_SHOW_GUIDE = "is_show_guide"
    const val IS_SHOW_STORE_TIP = "is_show_store_tip"

    // ---------------------------------------------------------------- intent extras

    const val TOPIC_ID = "topic_id"
    const val BOARD_ID = "board_id"
    const val FORUM_POST_LIKE_POS = "forum_post_like_pos"
    const val CT_ID = "ct_id"
    const val VOCABULARY_TITLE = "vocabulary_title"
    const val REGISTER_SUCCESS_PHONENUM = "register_success_phonenum"
    const val IS_BINDED_JUMP_PAGE = "is_binded_jump_page"
    const val OID = "oid"
    const val FID = "fid"
    const val FEN = "fen"
    const val COMMENT_TYPE = "comment_type"
    const val REPLY_NAME = "reply_name"
    const val REPLY_ID = "reply_id"
    const val INTENT_EDIT_BOARD = "intent_edit_board"
    const val INTENT_BOARD_CUR_BOARD_STR = "intent_board_cur_board_str"
    const val PHONE_NUM = "phone_num"
    const val BOARDER_ENTITY = "boarder_entity"
    const val JUMP_SEARCH_KEY_WORD = "jump_search_key_word"
    const val JUMP_TYPE_STORE_PATH = "jump_type_store_path"
    const val FRIEND_JSON = "friend_json"
    const val MESSAGE_RELATION = "message_relation"
    const val MESSAGE_RELATION_TITLE = "message_relation_title"

    // ---------------------------------------------------------------- request values

    /** bind_type of /v2/auth/bind for a phone number. */
    const val BIND_TYPE_PHONE_NUM = 1
    /** cover of /v2/auth/bind: replace the phone already bound. */
    const val IS_REPLACE_CUR_PHONE_REPLACE = 1
    /** type of user/updateuserinfo for a password change (anything but "info"). */
    const val UPDATE_USER_INFO_TYPE_PWD = "password"
    /** app_id the H5 store asks user info for when the page gives none. */
    const val STORE_APP_ID = "dm78"
    /** What BitmapUtils-style savers return when no storage is usable. */
    const val NO_SDCARD = "no_sdcard"

    // ---------------------------------------------------------------- mutable state

    /** Pending action after a login started by LoginUtil.checkLogin; run by BaseActivity. */
    @JvmField
    var CALLBACK: LoginUtil.ICallBack? = null

    @JvmField
    var MOB_PRIVACY_CONTENT: String? = null

    @JvmField
    var isShowCrashRecordPopWindow = false

    @JvmField
    var isRefreshMineAvatar = false

    /** Which gacha store the H5 store and store user info use. */
    @JvmField
    var CUR_STORE_STATE: GachaStoreDomainState = GachaStoreDomainState.ONLINE

    // ---------------------------------------------------------------- tables

    @JvmField
    val RANDOM_COLOR_ARRAY = arrayOf(
        "#FF7F7F", "#FFB27F", "#FFD966", "#8FD17F", "#7FCFD1", "#7FA8FF", "#B27FFF", "#FF7FC6"
    )

    /** Region choices of the new-member report; the 1-based position is sent with the post. */
    @JvmField
    val CITYS = arrayOf(
        "北京", "天津", "河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江", "上海", "江苏", "浙江",
        "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南", "重庆",
        "四川", "贵州", "云南", "西藏", "陕西", "甘肃", "青海", "宁夏", "新疆", "台湾", "香港",
        "澳门", "海外"
    )

    // ---------------------------------------------------------------- files

    /** Directory of the OkHttp response cache (HttpCenter): the app's cache directory. */
    @JvmField
    val HTTP_CACHE_DIR: String = appDir { it.cacheDir }

    /** Crash log written by MyCrashHandler and shown by CrashInfoActivity. */
    val CRASH_FILE_ABS_PATH: String
        get() = appDir { it.filesDir } + File.separator + "crash" + File.separator + "crash_log.txt"

    /** Directory holding the serialized splash advert. */
    val SPLASH_PATH: String
        get() = appDir { it.filesDir } + File.separator + "splash"

    private fun appDir(dir: (android.content.Context) -> File): String = dir(Utils.getContext()).absolutePath

    // ---------------------------------------------------------------- web addresses

    private fun acgUrl(): String {
        val url = ApiService.UrlConfig.currentAcgUrl
        return if (url.endsWith("/")) url else "$url/"
    }

    /** User agreement page on the ACG server. */
    val USER_AGREEMENT_URL: String
        get() = acgUrl() + "agreement.html"

    /** Privacy policy page on the ACG server. */
    @JvmStatic
    fun getPrivacyPolicyUrl(): String = acgUrl() + "privacy.html"

    /** App download page named in shares. */
    val SHARE_DOWN78_LINK: String
        get() = acgUrl()

    /** Share link of an item (ct) page. */
    @JvmStatic
    fun getCtShareTitleUrl(ctId: Int): String = acgUrl() + "ct/" + ctId + ".html"

    /** Base of the H5 gacha store for CUR_STORE_STATE: STAGE uses the stage host, else the ACG server. */
    @JvmStatic
    fun getStoreDomain(): String = when (CUR_STORE_STATE) {
        GachaStoreDomainState.STAGE -> ApiService.UrlConfig.stageUrl
        else -> acgUrl()
    }

    /** Store home page; StoreActivity treats a last path segment "index" as the home page. */
    @JvmStatic
    fun getStoreUrl(): String = getStoreDomain() + "store/index"

    /** Deep pages of the H5 store, loaded as full URLs by StoreActivity. */
    object STORE_JUMP_PATH {
        val STORE_OUQI_PATH: String
            get() = getStoreDomain() + "store/ouqi"
        val STORE_GAODA_PATH: String
            get() = getStoreDomain() + "store/gaoda"
        val STORE_EGG_PATH: String
            get() = getStoreDomain() + "store/egg"
        val STORE_NEW_MAN_PATH: String
            get() = getStoreDomain() + "store/newman"
        val STORE_SIGNIN_PATH: String
            get() = getStoreDomain() + "store/signin"
    }

    /** Image hosts of the production servers rewritten to the current ACG server (HttpUtils). */
    object REPLACE_IMG_URL {
        @JvmStatic
        fun getImgDomainUrlMap(): Map<String, String> {
            val map = LinkedHashMap<String, String>()
            val current = acgUrl()
            for (host in arrayOf("https://acgapi.online.example/", "https://api.online.example/")) {
                if (host != current) map[host] = current
            }
            return map
        }
    }

    // ---------------------------------------------------------------- nested holders

    /** Fixed credentials used when ApiService test mode is on. */
    object TEST_DATA {
        const val TOKEN = "test_token"
        const val SECRET = "test_secret"
        const val UID = 10001
    }

    object COMMUNITY_CATE_TYPE {
        /** sortTag of the "全部" (all boards) page. */
        const val TYPE_CATE_ALL = "type_cate_all"
    }

    /** Cache keys of the image-text list and its like counts. */
    object CACHE_KEY {
        /** Shared suffix of one list page: "_<a>_<b>_<type>". */
        @JvmStatic
        fun getPostLikeBackCacheKey(a: Int, b: Int, type: String?): String = "_" + a + "_" + b + "_" + type

        /** Key of the like counts for the list with this suffix ("index" + suffix is the list). */
        @JvmStatic
        fun getPostLikeCacheKey(backKey: String): String = "like$backKey"

        /** Per-user key: the uid in front, as BeanCacheHelper.getCachedObservable builds it. */
        @JvmStatic
        fun getRealCacheKeyByUid(key: String): String = HttpCenter.getInstance().getUid().toString() + key
    }
}
