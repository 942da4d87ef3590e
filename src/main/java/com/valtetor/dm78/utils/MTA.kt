/*
 * Sends custom analytics events and page timings through StatService. Each event is a Properties
 * map with keys such as id, from, uid or keyword, sent under a fixed event name. init configures
 * the channel, app version and debug mode, registers the Application for activity lifecycle
 * tracking, and requests a device identifier whose result is only logged. trackBeginPage and
 * trackEndPage log the page name before forwarding it.
 */
package com.valtetor.dm78.utils

import android.app.Application
import android.content.Context
import com.valtetor.dm78.R
import com.tencent.mid.api.MidCallback
import com.tencent.mid.api.MidService
import com.tencent.stat.StatConfig
import com.tencent.stat.StatService
import java.util.Properties

object MTA {
  fun eventQQGroupClick(context: Context?, userId: Int, user_name: String) {
    val properties = Properties()
    properties["user_id"] = userId
    properties["user_name"] = user_name
    StatService.trackCustomKVEvent(context, "join_dm_test_qq_group", properties)
  }


  /**
   * Maps the six known jumpType codes to localized labels under from. Any other code sends the
   * event with id only and no from key.
   */
  fun eventMiniRecommendClick(context: Context, jumpType: String) {
    val properties = Properties()
    when (jumpType) {
      "limit_sale" -> {
        properties["from"] = context.getString(R.string.limit_sale)
      }
      "store_gaoda" -> {
        properties["from"] = context.getString(R.string.gaoda_model)
      }
      "zero_lottery" -> {
        properties["from"] = context.getString(R.string.zero_lottery)
      }
      "yifan_reward" -> {
        properties["from"] = context.getString(R.string.yifan_reward)
      }
      "week_special_price" -> {
        properties["from"] = context.getString(R.string.week_special)
      }
      "sign_in" -> {
        properties["from"] = context.getString(R.string.sign_in)
      }
    }
    // id is always 0 for this event.
    properties["id"] = 0
    StatService.trackCustomKVEvent(context, "mini_program", properties)
  }


  /**
   * 微社区帖子点赞
   *
   * @param context
   * @param postId
   */
  fun eventCommunityLike(context: Context?, postId: Int) {
    val properties = Properties()
    // from is sent as an empty string here, while the other events with a from key pass a caller
    // or fixed value.
    properties["from"] = ""
    properties["id"] = postId
    StatService.trackCustomKVEvent(context, "bbs_like_add", properties)
  }

  fun eventInfoAcgSeriesClick(context: Context?, id: Int) {
    val properties = Properties()
    properties["id"] = id
    properties["from"] = "ACG-Home"
    StatService.trackCustomKVEvent(context, "acg_series", properties)
  }

  fun eventInfoChildTabClick(context: Context?, id: Int, fromStr: String) {
    val properties = Properties()
    properties["id"] = id
    properties["from"] = fromStr
    StatService.trackCustomKVEvent(context, "acg_zq", properties)
  }

  fun eventZqNavTabClick(context: Context?, id: Int, fromStr: String) {
    val properties = Properties()
    properties["id"] = id
    properties["from"] = fromStr
    StatService.trackCustomKVEvent(context, "zq_nav", properties)
  }

  /**
   * ct收藏按钮点击
   *
   * @param context
   * @param action
   * @param ctId
   * @param uid
   */
  fun eventCtCollectBtnClick(context: Context?, action: Boolean, ctId: Int, uid: Int) {
    val properties = Properties()
    // action goes into the map as a Boolean and ids as Int, not as strings, since Properties
    // accepts any object value.
    properties["action"] = action
    properties["id"] = ctId
    properties["uid"] = uid
    StatService.trackCustomKVEvent(context, "ct_collection", properties)
  }

  @JvmStatic
  fun eventClickArticalPostDetail(context: Context?, from_value: String) {
    val properties = Properties()
    properties["from"] = from_value
    StatService.trackCustomKVEvent(context, "post_detail", properties)
  }

  @JvmStatic
  fun eventClickCtDetail(context: Context?, ct_value: String) {
    val properties = Properties()
    properties["from"] = ct_value
    StatService.trackCustomKVEvent(context, "ct_detail", properties)
  }

  fun eventSearch(context: Context, searchKeywords: String) {
    val properties = Properties()
    properties["keyword"] = searchKeywords
    StatService.trackCustomKVEvent(context, "search", properties)
    // Also logs the keyword under the MTA_page tag.
    TLog.d("MTA_page", "搜索关键词统计 searchKeywords=$searchKeywords")
  }

  fun eventTaobaoCtClick(context: Context, ctId: Int) {
    val properties = Properties()
    properties["ctid"] = ctId
    StatService.trackCustomKVEvent(context, "taobao_search", properties)
    // The log text reuses the search message but reports the ctid.
    TLog.d("MTA_page", "搜索关键词统计 ctid=$ctId")
  }

  /**
   * This and the following home, info and store events carry an empty Properties map, so only the
   * event name tells them apart.
   */
  fun eventHomeNewsClick(context: Context){
    StatService.trackCustomKVEvent(context,"HomeNewsItemClick",Properties())
  }

  fun eventHomeTestClick(context: Context){
    StatService.trackCustomKVEvent(context,"HomeTestItemClick",Properties())
  }

  fun eventHomeTieClick(context: Context){
    StatService.trackCustomKVEvent(context,"HomeTiePostItemClick",Properties())
  }

  fun eventHomeBannerClick(context: Context){
    StatService.trackCustomKVEvent(context,"HomeBannerClick",Properties())
  }

  fun eventInfoBannerClick(context: Context){
    StatService.trackCustomKVEvent(context,"InfoBannerClick",Properties())
  }

  fun eventStoreClick(context: Context){
    StatService.trackCustomKVEvent(context,"store",Properties())
  }

  /**
   * 是否是调试
   * @return
   */
  val isDebug: Boolean
    get() {
      return false
    }

  @JvmStatic
  fun init(application: Application) {
    // Debug mode is set from isDebug here and then forced false again below, so it ends up off
    // whatever isDebug returns.
    StatConfig.setDebugEnable(isDebug)
    val context: Context = application
    // The install channel comes from Utils.getChannel.
    StatConfig.setInstallChannel(Utils.getChannel(context)) //设置自定义渠道标识
    StatConfig.setAppVersion(
      if (isDebug) SystemUtils.getLocalVersionName(context) + "-beta" else SystemUtils.getLocalVersionName(
        context
      )
    )
    StatConfig.setDebugEnable(false)
    // Registers the Application for activity lifecycle tracking, so page visits can be recorded
    // without explicit calls.
    StatService.registerActivityLifecycleCallbacks(application)
    // The identifier result only reaches the log; neither success nor failure is stored or
    // retried.
    MidService.requestMid(context, object : MidCallback {
      override fun onSuccess(o: Any?) {
        TLog.d("MTA_Mid", "success to get mid:mid=$o")
      }

      override fun onFail(i: Int, s: String?) {
        TLog.d("MTA_Mid", "failed to get mid:errorCode=$i,msg=$s")
      }
    })
  }

  /**
   * Accepts a nullable Context, whereas trackEndPage requires a non-null one.
   */
  fun trackBeginPage(context: Context?, pageName: String) {
    TLog.d("MTA_page", "BeginPage=[$pageName]")
    StatService.trackBeginPage(context, pageName)
  }

  fun trackEndPage(ctx: Context, pageName: String) {
    TLog.d("MTA_page", "EndPage=[$pageName]")
    StatService.trackEndPage(ctx, pageName)
  }

}
