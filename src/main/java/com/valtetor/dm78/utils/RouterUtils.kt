package com.valtetor.dm78.utils

import android.content.Context
import com.github.denisidoro.krouter.Krouter
import com.valtetor.dm78.ui.post.view.activity.ActivityCtDetail
import com.valtetor.dm78.ui.post.view.activity.ForumPostListActivity

object RouterUtils {

    var DM_SCHEME = "dm78://"
    var TAOBAO_SCHEME = "taobao://"

    @JvmField
    val TAOBAO_SEARCH_SCHEME = "${TAOBAO_SCHEME}s.taobao.com/search?q="

    val MINI_JUMP = "${DM_SCHEME}miniApp/"

    //相关跳转路径
    val CT_DETAIL = "${DM_SCHEME}ct/:${Constants.CT_ID}"
    /**
     * As with CT_DETAIL, the part after the colon is a path parameter that Krouter fills from the
     * matching segment of the URL.
     */
    val POST_DETAIL = "${DM_SCHEME}post/:${Constants.TOPIC_ID}"

    private fun isJumpMinuUri(url: String): Boolean {
        return url.contains(MINI_JUMP)
    }

    /**
     * This matches "http" anywhere in the string, and startActivity runs this test first, so it
     * wins over the mini-program and route checks.
     */
    private fun isWebUri(url: String): Boolean {
        //包含效验
        return url.contains("http") || url.contains("https")
    }

    private fun jumpMini(path: String, context: Context?) {
        WeChatUtils.jumpMinProgrom(context, path)
    }

    /**
     * Builds a new dispatcher on each call. Returns true only when a route matches and its
     * activity is started, and false for a null context, no match, or any exception.
     */
    private fun openActivity(context: Context?, url: String): Boolean {
        try {
            context?.let {
                val dispatcher = Krouter.from(
                    it,
                    mapOf(
                        CT_DETAIL to ActivityCtDetail::class.java,
                        POST_DETAIL to ForumPostListActivity::class.java
                    )
                )
                TLog.d("RouterUtils", "url==$url")
                val match = dispatcher.getRouter(url)
                if (match != null) {
                    match.start()
                    return true
                }
            }
        } catch (e: Exception) {
        }
        return false
    }

    private fun openWeb(url: String, context: Context?): Boolean {
        DIntent.showWebActivity(context, url)
        return true
    }

    /**
     * 作用:开启对应的界面
     */
    @JvmStatic
    fun startActivity(context: Context?, url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            context?.let {
                DIntent.showMainActivity(it)
            }
            return true
        } else {
            when {
                isWebUri(url) -> {
                    //跳转网页
                    return openWeb(url, context)
                }
                isJumpMinuUri(url) -> {
                    try {
                        //跳转小程序
                        val miniPath = url.substring(MINI_JUMP.length)
                        jumpMini(miniPath, context)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return true
                }
                else -> {
                    //打开对应页面
                    return openActivity(context, url)
                }
            }
        }
    }

}
