/*
 * Shows a user's profile as label and value rows in a RecyclerView, fed either from the session
 * cache or from MinePresenter, and lets the logged-in user replace the avatar. initView2 builds
 * the fixed label list, then picks a source: inside UserHeadDataActivity for someone else's
 * profile it refreshes through the presenter, otherwise it reads the cached login user and adds an
 * avatar and nickname header. Both paths end in bindUserInfo, which turns the server lists into
 * rows. An avatar change runs uploadNewAvatar, then showAvatarUpload, which sends updateProfile,
 * then showResponse, which clears the reminder and deletes the old cached avatar file on an IO
 * thread.
 */
package com.valtetor.dm78.ui.mine.data.view.userdata

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.bean.UserDataEntity
import com.valtetor.dm78.bean.UserInfo
import com.valtetor.dm78.bean.upload.UploadAvatarNewResponse
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.api.ApiConstants
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.ui.mine.data.view.activity.UserDataActivity
import com.valtetor.dm78.ui.mine.data.view.user.UserDataAdapter
import com.valtetor.dm78.ui.mine.detail.view.UserHeadDataActivity
import com.valtetor.dm78.ui.mine.contract.MineView
import com.valtetor.dm78.ui.mine.presenter.MinePresenter
import com.valtetor.dm78.ui.mine.relation.view.base.BaseRelationFragment
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.StrUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.TimeUtils
import com.valtetor.dm78.utils.ToastUtil
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.File

open class UserDataFragment : BaseRelationFragment(), View.OnClickListener, MineView {
    /**
     * Only a first-page request fetches; the list is a single page, so a load-more request does
     * nothing.
     */
    override fun loadData(isLoadMore: Boolean) {
        if (!isLoadMore) {
            minePresenter?.loadUserInfo(userId)
        }
    }

    /**
     * Left empty because initView2 turns load-more off.
     */
    override fun onLoadMore() {

    }

    /**
     * Pull-to-refresh asks the presenter again for userId, and the result comes back through
     * showUserInfo.
     */
    override fun onRefreshing() {
        loadData(false)
    }

    private var nickNameView: TextView? = null
    private var adapter: UserDataAdapter? = null
    private var userInfo: UserInfo? = null //当前登录用户个人信息
    private var minePresenter: MinePresenter? = null
    /**
     * Maps a server title to its display text. It is cleared on every bind so titles from an
     * earlier user don't linger. A title found in several lists keeps the last one: creditShowList
     * over creditList over profileList.
     */
    private val profileMap = HashMap<String, String>()
    /**
     * Row labels in display order. They are also the lookup keys into profileMap, so a label must
     * equal the title the server sends or its row shows the empty placeholder.
     */
    private val dataKeys = ArrayList<String>()
    /**
     * Set only when the header is built in loadUserInfo; showAvatarUpload dereferences it with !!.
     */
    private var avatarView: ImageView? = null
    override fun initView2() {
        super.initView2()
        // Created before any load so loadData and the upload methods have a presenter; onDestroy
        // detaches it.
        minePresenter = MinePresenter(this)
        dataKeys.add(resources.getString(R.string.gender))
        dataKeys.add(resources.getString(R.string.birth))
        dataKeys.add(resources.getString(R.string.education))
        dataKeys.add(resources.getString(R.string.qq))
        dataKeys.add(resources.getString(R.string.wangwang))
        dataKeys.add(resources.getString(R.string.fen))
        dataKeys.add(resources.getString(R.string.weiwang))
        dataKeys.add(resources.getString(R.string.money))
        dataKeys.add(resources.getString(R.string.data_contribute_value))
        dataKeys.add(resources.getString(R.string.friend_num))
        adapter = UserDataAdapter()
        recyclerView?.layoutManager = LinearLayoutManager(cachedContext)
        recyclerView?.adapter = adapter
        getEasyRefreshLayout()?.setRefreshEventListener(this)
        getEasyRefreshLayout()?.setEnableLoadMore(false)

        // Another user's profile inside UserHeadDataActivity goes over the network. Every other
        // case shows the logged-in user from the cache.
        if (activity is UserHeadDataActivity && !isOwnProfile) {
            this.onRefreshing()
        } else {
            loadUserInfo()
        }


    }

    /**
     * A uid of -1 or no cached UserInfo means nobody is logged in, so it opens login and binds
     * nothing.
     */
    private fun loadUserInfo() {
        userInfo = SessionCache.getInstance().getUserInfo()
        userId = HttpCenter.getInstance().uid
        if (userId != -1 && userInfo != null) {
            // In UserHeadDataActivity no header is added, so avatarView and nickNameView stay null
            // there.
            if (activity !is UserHeadDataActivity) {
                val headerView = LayoutInflater.from(context).inflate(R.layout.user_data_header_view, recyclerView, false)
                avatarView = headerView.findViewById<View>(com.yinghua.acg.R.id.iv_avatar) as ImageView
                avatarView?.setOnClickListener(this)
                headerView.findViewById<View>(R.id.fl_alter_avatar).setOnClickListener(this)
                nickNameView = headerView.findViewById<View>(R.id.tv_nick_name) as TextView
                adapter?.setHeaderView(headerView)
                // The signature from StrUtils is part of the image cache key; showAvatarUpload
                // invalidates it after a new upload.
                if (userInfo?.icon != null)
                    LoadImageUtils.loadImageSignature(avatarView!!, userInfo!!.icon, StrUtils.getAvatarSignatureSimple())
                nickNameView?.text = userInfo?.name
            }
            // Binds straight from the cache, with no network request on this path.
            bindUserInfo(userInfo!!)
        }else{
            DIntent.login(activity)
            return
        }
    }

    /**
     * Builds the rows in a fixed order: the ten dataKeys labels, then email, honor, topic count,
     * reply count and essence count, plus one blank row in UserHeadDataActivity. That gives 15 or
     * 16 rows.
     */
    private fun bindUserInfo(userInfo: UserInfo) {
        val userDataEntities = ArrayList<UserDataEntity>()
        val body = userInfo.body
        val profileListEntities = body.profileList
        profileMap.clear()
        for (profileListEntity in profileListEntities) {
            profileMap[profileListEntity.title] = profileListEntity.data
        }
        val userInfoCreditListEntities = body.creditList
        for (userInfoCreditListEntity in userInfoCreditListEntities) {
            // Credit values go through toString, so a number such as 12 is shown as "12".
            profileMap[userInfoCreditListEntity.title] = userInfoCreditListEntity.data.toString()
        }
        val creditShowListEntities = body.creditShowList
        for (creditShowListEntity in creditShowListEntities) {
            profileMap[creditShowListEntity.title] = creditShowListEntity.data.toString()
        }

        for (dataKey in dataKeys) {
            var str = profileMap[dataKey]
            val userDataEntity = UserDataEntity()
            userDataEntity.dataKey = dataKey
            // isEmpty covers both a missing title (null) and an empty string, and both get the
            // placeholder.
            if (TextUtils.isEmpty(str)) {
                str = resources.getString(R.string.empty)
            }
            userDataEntity.dataValue = str
            userDataEntities.add(userDataEntity)
        }
        // These five rows come straight from UserInfo and are not replaced with the placeholder
        // when empty.
        val userDataEntity = UserDataEntity()
        userDataEntity.dataKey = resources.getString(R.string.email)
        userDataEntity.dataValue = userInfo.email
        userDataEntities.add(userDataEntity)
        val userDataEntity1 = UserDataEntity()
        userDataEntity1.dataKey = resources.getString(R.string.honor)
        userDataEntity1.dataValue = userInfo.userTitle
        userDataEntities.add(userDataEntity1)
        val userDataEntity2 = UserDataEntity()
        userDataEntity2.dataKey = resources.getString(R.string.theme_num)
        userDataEntity2.dataValue = userInfo.topic_num.toString()
        userDataEntities.add(userDataEntity2)
        val userDataEntity3 = UserDataEntity()
        userDataEntity3.dataKey = resources.getString(R.string.tie_num)
        userDataEntity3.dataValue = userInfo.reply_posts_num.toString()
        userDataEntities.add(userDataEntity3)
        val userDataEntity4 = UserDataEntity()
        userDataEntity4.dataKey = resources.getString(R.string.jing_hua_num)
        userDataEntity4.dataValue = userInfo.essence_num.toString()
        userDataEntities.add(userDataEntity4)

        // Appends a row with a blank key and value when hosted by UserHeadDataActivity.
        if (activity is UserHeadDataActivity) {
            val userDataEntity5 = UserDataEntity()
            userDataEntity5.dataKey = ""
            userDataEntity5.dataValue = ""
            userDataEntities.add(userDataEntity5)
        }
        adapter?.setNewData(userDataEntities)
        dismissLoading()
    }

    /**
     * The avatar image and the change-avatar frame both open the photo selector, but only when the
     * host is UserDataActivity. Elsewhere the clicks do nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.fl_alter_avatar, com.yinghua.acg.R.id.iv_avatar -> {
                if (activity is UserDataActivity) {
                    (activity as UserDataActivity).showPhotoSelector()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (minePresenter != null) {
            minePresenter?.detachView()
        }
    }

    /**
     * A null result binds nothing, yet the refresh indicator is still completed below, so
     * pull-to-refresh never stays spinning.
     */
    override fun showUserInfo(userInfo: UserInfo?) {
        if (userInfo != null) {
            // Only rs equal to TYPE_ONE binds. An errcode equal to the text of ERRCODE_NOT_LOGGED_IN
            // sends the user to login, and any other failure toasts the errcode.
            if (userInfo.rs == ApiConstants.TYPE_ONE) {
                bindUserInfo(userInfo)
            } else {
                if (TextUtils.equals(userInfo.errcode, "" + ApiConstants.ERRCODE_NOT_LOGGED_IN)) {
                    DIntent.login(context)
                    ToastUtil.showShortToast("" + userInfo.head.errInfo)
                } else {
                    ToastUtil.showShortToast("" + userInfo.errcode)
                }
            }
        }
        getEasyRefreshLayout()?.allComplete();
    }

    /**
     * A null response does nothing at all, so the uploading reminder stays shown.
     */
    override fun showAvatarUpload(uploadAvatarResponse: UploadAvatarNewResponse?) {
        if (uploadAvatarResponse != null) {
            if (ApiConstants.STATUS_OK == uploadAvatarResponse.code) {
                TLog.d(className, "uploadAvatarSuccess url = : " + uploadAvatarResponse.data.url);
              ToastUtil.showShortToast(getString(R.string.upload_avatar_success));
                // a timestamp query makes the image loader fetch the new avatar instead of a cached one
                val curIconPath: String = uploadAvatarResponse.data.url + "?" + TimeUtils.getCurrentTimeInLong()
                TLog.d(className, "UserDataFragment uploadAvatarSuccess,newAvatarUrl=$curIconPath")
                LoadImageUtils.loadImage(avatarView!!, curIconPath)
                // Raised here and never reset in this class.
                Constants.isRefreshMineAvatar = true
                userInfo?.let {
                    // Resends the current gender with the new avatar path. This is skipped when no
                    // userInfo was loaded, and then showResponse never clears the
                    // reminder.
                    minePresenter?.updateProfile(it.gender, curIconPath, "",  "", null)
                }
                // Runs after the new image is loaded, so later loadImageSignature calls use a new
                // cache key rather than the stale avatar.
                StrUtils.invalidAvatarSignature()

            } else {
                ToastUtil.showShortToast(getString(R.string.pic_upload_failed));

                // On success the loading reminder is cleared later, in showResponse.
                dismissLoading()
            }
        }
    }

    /**
     * Clears the reminder whenever a response arrives. The file removed is the one cached for
     * userInfo.icon, which this class never changes, so it is the old avatar's URL. subscribe()
     * has no handlers, so the emitted empty string is ignored.
     */
    override fun showResponse(response: ResultResponse?) {
        if (response != null) {
            forceDismissReminder()
            // deletes the cached old avatar file off the main thread
            Observable.create(object : Observable.OnSubscribe<String> {
                override fun call(subscriber: Subscriber<in String>) {
                    // The fragment may be detached by the time the IO thread runs. Then nothing is
                    // deleted, but the stream still completes.
                    val context = getContext()
                    if (context != null) {
                        userInfo?.let {
                            val url = it.icon
                            if (url != null) {
                                TLog.d(className, "updateUserInfoSuccess delete cache, url = $url")
                                val file: File? = LoadImageUtils.getCacheFile(context, url)
                                TLog.d(className, "cache File name = ${file?.name}")
                                if (file != null) {
                                    file.delete()
                                }
                            }
                        }
                    }
                    subscriber.onNext("")
                    subscriber.onCompleted()
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe()
        }
    }

    /**
     * Entry point for a chosen image path. The reminder shown here is cleared by dismissLoading on
     * failure, or by forceDismissReminder in showResponse on success.
     */
    fun uploadNewAvatar(newIconPath: String) {
        val msg = getResources().getString(R.string.pic_uploading)
        showReminder(msg)
        minePresenter?.uploadAvatar(newIconPath)
    }


}
