/*
 * Builds the avatar cache signature for Glide, small string helpers, board and category lookups,
 * and the JSON bodies for new posts and replies. The avatar key and its refresh time live in
 * DmSpUtils preferences under AVATAR_CACHE_KEY and AVATAR_UPDATE_TIME_KEY; the get methods create
 * a key when it is missing, and invalidAvatarSignature blanks both values so the next get creates
 * a new one. The post builders use getPosForumChild on the settings in SessionCache to read the
 * board's permission flags and category id. Each builder turns the text plus attachments into a
 * Gson JSON string, puts that string inside an outer model, and then serializes the outer model.
 */
package com.valtetor.dm78.utils

import android.text.TextUtils
import com.bumptech.glide.signature.StringSignature
import com.google.gson.Gson
import com.valtetor.dm78.bean.NewReportTypeoption
import com.valtetor.dm78.bean.NewReportsPostModel
import com.valtetor.dm78.bean.ReplyEntity
import com.valtetor.dm78.bean.TypeInfo
import com.valtetor.dm78.bean.settting.ClassificationTypeListEntity
import com.valtetor.dm78.bean.settting.PostInfoEntity
import com.valtetor.dm78.data.SessionCache
import java.util.UUID
import java.util.regex.Pattern

object StrUtils {

    /**
     * Log tag used by the post builders; the board lookups log under "MenuFragment" instead.
     */
    internal var TAG = "dm78"

    /**
     * 解析是否是long
     */
    @JvmStatic
    fun checkParseLong(content: String): Boolean {
        // Any parse failure returns false after printing the stack trace, so "123" and "-5" give
        // true while "", "12a" and "9223372036854775808" (past Long.MAX_VALUE) give false.
        try {
            java.lang.Long.parseLong(content)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return true
    }

    /**
     * 生成AvatarSignature缓存key（用于重置Glide中的Avatar缓存）
     *
     * @return 用于Avatar的签名
     */
    fun generateAvatarSignatureKey(): String {
        // A random UUID gives a different key on each call, so Glide treats an avatar loaded with
        // the new signature as a separate cache entry.
        return UUID.randomUUID().toString()
    }

    /**
     * 获取AvatarSignature，key为空或超时后生成新的key
     *
     * @return Avatar的Key
     */
    fun getAvatarSignature(): StringSignature {
        var cacheKey = getLocalAvatarSignatureCacheKey()
        var isOverTime = false

        // An empty value means no time has been stored yet or invalidAvatarSignature cleared it;
        // in that case the age check is skipped.
        val str_time = DmSpUtils.getSp().getString("AVATAR_UPDATE_TIME_KEY")

        try {
            if (!TextUtils.isEmpty(str_time)) {
                // A non-numeric stored time throws and jumps to the catch, which skips the refresh
                // block, so the stored key is returned unchanged.
                val last_time: Long? = java.lang.Long.parseLong(str_time)
                val cur_time = TimeUtils.getCurrentTimeInLong()

                if (last_time != null) {

                    //缓存失效时间
                    if (cur_time - last_time > 172800000L) {
                        // Expiry needs the elapsed value to be strictly greater than 172800000.
                        // For example, a stored 1000 with a current 172801001 gives 172800001,
                        // which triggers a refresh.
                        isOverTime = true
                    }
                }
            }

            // A refresh happens when the key is null or empty, or when it has expired. The key is
            // written before the time stamp, so the next call measures age from this refresh.
            if (TextUtils.isEmpty(cacheKey) || isOverTime) {
                cacheKey = generateAvatarSignatureKey()
                putAvatarSignatureCacheKey(cacheKey)
                DmSpUtils.getSp().putString("AVATAR_UPDATE_TIME_KEY", TimeUtils.getCurrentTimeInLong().toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The key returned is the stored one, or the new key when this call refreshed it.
        return StringSignature(cacheKey)
    }

    /**
     * 获取AvatarSignature，key为空时生成并保存
     *
     * @return Avatar的Key
     */
    fun getAvatarSignatureSimple(): StringSignature {
        // Unlike getAvatarSignature, this checks no expiry and writes no time stamp; it only fills
        // in a missing or empty key.
        var cacheKey = getLocalAvatarSignatureCacheKey()
        if (cacheKey == null || TextUtils.isEmpty(cacheKey)) {
            cacheKey = generateAvatarSignatureKey()
            putAvatarSignatureCacheKey(cacheKey)
        }

        return StringSignature(cacheKey)
    }

    /**
     * 获取AvatarSignature
     *
     * @return Avatar的Key
     */
    fun getLocalAvatarSignatureCacheKey(): String? {
        // This may return null or an empty string; both get methods treat either one as "no key".
        return DmSpUtils.getSp().getString("AVATAR_CACHE_KEY")
    }

    /**
     * 使AvatarSignature失效
     */
    fun invalidAvatarSignature() {
        // Both values are written as empty strings, not removed, because the get methods treat
        // empty as missing and will generate a fresh key.
        try {
            DmSpUtils.getSp().putString("AVATAR_CACHE_KEY", "")
            DmSpUtils.getSp().putString("AVATAR_UPDATE_TIME_KEY", "")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 保存key
     */
    fun putAvatarSignatureCacheKey(cacheKeyStr: String) {
        // Stores only the key; getAvatarSignature writes the matching time stamp itself.
        DmSpUtils.getSp().putString("AVATAR_CACHE_KEY", cacheKeyStr)
    }

    fun replaceBlank(str: String?): String {
        var dest = ""
        if (str != null) {
            // Removes only tabs, carriage returns and line feeds and keeps spaces, so "a\tb\r\nc"
            // becomes "abc"; a null input gives "".
            val p = Pattern.compile("\t|\r|\n")
            val m = p.matcher(str)
            dest = m.replaceAll("")
        }
        return dest
    }

    /**
     * 去掉<b>标签后取按空格分割的最后一段文字
     */
    fun getModeColorTitleStr(text: String?): String {
        var realText = ""
        if (text != null) {
            // "<b>Red</b> Mode Blue " becomes "Red Mode Blue ". Splitting on single spaces gives
            // ["Red","Mode","Blue",""], the trailing empty piece is dropped, and the result is
            // "Blue".
            realText = text.replace("<b>", "").replace("</b>", "")
            if (realText.length == 0) {
                return realText
            }
            val regex = " "
            val splitRealText = realText.split(regex.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // If the text is only spaces, every piece is empty and is dropped, so the size is 0
            // and the spaces are returned as they are.
            if (splitRealText.size > 0) {
                realText = splitRealText[splitRealText.size - 1]
            }
        }
        return realText
    }

    /**
     * 获取分类在版块分类列表中的位置
     */
    fun getPosByForumChildId(postInfo: List<PostInfoEntity>?, boardId: Int, classificationTypeId: Int): Int {
        var infoEntity: PostInfoEntity? = null
        if (postInfo != null) {
            // There is no break, so when several entries share the fid, the last one wins;
            // getPosForumChild returns the first instead.
            for (i in postInfo.indices) {
                if (postInfo[i].fid == boardId) {
                    infoEntity = postInfo[i]
                }
            }
        }

        // Returns -1 when the list is null or the board is missing, and also (below) when the
        // category id is not in that board's list.
        if (infoEntity == null) {
            return -1
        }

        val classificationTypeListEntities = infoEntity.topic.classificationType_list
        for (i in classificationTypeListEntities.indices) {
            if (classificationTypeListEntities[i].classificationType_id == classificationTypeId) {
                return i
            }
        }
        return -1
    }

    /**
     * 获取PostInfo版块在ModeChild中的位置
     */
    fun getPosForumChild(postInfo: List<PostInfoEntity>?, boardId: Int): Int {
        // Returns the index of the first entry whose fid equals boardId, or -1. Every entry it
        // compares is logged.
        if (postInfo != null) {
            for (i in postInfo.indices) {
                TLog.d("MenuFragment", "fid : " + postInfo[i].fid)
                TLog.d("MenuFragment", "board_id : " + boardId)
                if (postInfo[i].fid == boardId) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * 获取分类名称数组
     */
    fun getString4Classification(classificationType_list: List<ClassificationTypeListEntity>): Array<String?> {
        // The array has the same length and order as the input, so index i maps back to
        // classificationType_list[i].
        val list = arrayOfNulls<String>(classificationType_list.size)
        for (i in classificationType_list.indices) {
            list[i] = classificationType_list[i].classificationType_name
        }
        return list
    }

    /**
     * materials must hold a single argument-consuming specifier such as %s; for example, ("Hi %s",
     * "Li") gives "Hi Li".
     */
    fun workStringBy_s(materials: String, value: String): String {
        return String.format(materials, value)
    }


    /**
     * 生成发帖json
     */
     fun toPostNewManJson(title: String, content: String, fid: Int, typeIndex: Int, urls: List<TypeInfo>, location: String?, gson: Gson): String {

        // Each attachment's current type is joined into a comma list, and then its type is set to
        // 1. This changes the caller's objects, and these changed objects are the ones serialized
        // as content later. For example, types 5 and 7 give "5,7,".
        val sbAidIds = java.lang.StringBuffer()
        for (typeInfoTionInfo in urls) {
            sbAidIds.append(typeInfoTionInfo.type.toString() + ",")
            typeInfoTionInfo.type = 1
        }
        val adis = sbAidIds.toString()

        TLog.d(TAG, "adis : " + adis)

        var adisServer = ""
        // Removes the trailing comma, so "5,7," becomes "5,7"; an empty urls list leaves "".
        if (adis.length > 1)
            adisServer = adis.substring(0, adis.length - 1)

        var isHidden = 0
        var needAttachment = 0
        var isOnlyAuthor = 0
        var isHaveImage = 0
        var classificationTypeId = 0


        // The permission flags and category id keep their default of 0 when the session has no
        // settings.
        val sessionCache = SessionCache.getInstance()

        val setting = sessionCache.setting
        if (setting != null) {
            val postInfo = setting.body.postInfo
            TLog.d("MenuFragment", "boardId : " + fid)
            // fid is expected to appear in postInfo, because the position found here is used
            // directly as an index.
            val position = getPosForumChild(postInfo, fid)
            TLog.d("MenuFragment", "posForumChild : " + position)
            val postEntity = postInfo!![position]
            val postPermissionEntity = postEntity.post
            isHidden = postPermissionEntity.isHidden
            needAttachment = postPermissionEntity.allowPostAttachment
            isOnlyAuthor = postPermissionEntity.isOnlyAuthor
            isHaveImage = postPermissionEntity.allowPostImage
            //获得classificationType
            val topic = postEntity.topic
            val classificationTypeListEntities = topic.classificationType_list

            // typeIndex must be -1 or within the board's category list; otherwise the type id
            // stays 0.
            if (typeIndex != -1 && typeIndex < classificationTypeListEntities.size){
                val classificationTypeListEntity = classificationTypeListEntities[typeIndex]
                classificationTypeId = classificationTypeListEntity.classificationType_id
            }
        } else {
            TLog.e(TAG, "ERROR Setting is null !!!")
        }


        val newPostModelList = ArrayList<TypeInfo>()

        val postModel = NewReportsPostModel()
        val newPostModelBody = NewReportsPostModel.BodyEntity()
        val newPostModel = NewReportsPostModel.BodyEntity.JsonEntity()

        // Position display is always 1 and anonymity always 0 for posts built here.
        newPostModel.isShowPostion = 1
        newPostModel.setIsAnonymous(0)
        newPostModel.isHidden = isHidden
        newPostModel.setIsOnlyAuthor(isOnlyAuthor)
        newPostModel.setTitle(title)
        newPostModel.setFid(fid)
        newPostModel.setTypeId(classificationTypeId)
        newPostModel.setAid(adisServer)

        val msgType = TypeInfo()
        msgType.type = 0
        msgType.infor = content

        // The text goes first as type 0, and the attachments, now type 1, follow in their given
        // order.
        newPostModelList.add(msgType)

        newPostModelList.addAll(urls)

        //转为json
        val newPostModelListStr = gson.toJson(newPostModelList)
        // The content field holds the attachment list as a JSON string, so the final output
        // contains JSON nested as a string value.
        newPostModel.setContent(newPostModelListStr)
        // Coordinates are taken from LocationUtils at call time. A non-empty location argument
        // replaces its address string.
        newPostModel.latitude = java.lang.Double.toString(LocationUtils.get().latitude)
        newPostModel.longitude = java.lang.Double.toString(LocationUtils.get().longitude)
        newPostModel.location = if (TextUtils.isEmpty(location)) LocationUtils.get().addrStr else location

        newPostModelBody.setJson(newPostModel)
        postModel.setBody(newPostModelBody)

        return gson.toJson(postModel)
    }


    /**
     * 生成带typeOption的发帖json
     */
    fun toPostNewManJson(title: String, content: String, fid: Int, typeIndex: Int, urls: List<TypeInfo>,
                         location: String?, gson: Gson,
                         age: String, suozaidi: Int, gender: Int, ganyan: String, hobby: String): String {

        // Same attachment id handling as the shorter overload, including setting each item's type
        // to 1.
        val sbAidIds = java.lang.StringBuffer()
        for (typeInfoTionInfo in urls) {
            sbAidIds.append(typeInfoTionInfo.type.toString() + ",")
            typeInfoTionInfo.type = 1
        }
        val adis = sbAidIds.toString()

        TLog.d(TAG, "adis : " + adis)

        var adisServer = ""
        if (adis.length > 1)
            adisServer = adis.substring(0, adis.length - 1)


        val sessionCache = SessionCache.getInstance()

        val setting = sessionCache.setting

        var isHidden = 0
        var needAttachment = 0
        var isOnlyAuthor = 0
        var isHaveImage = 0
        var classificationTypeId = 0


        if (setting != null) {
            val postInfo = setting.body.postInfo
            TLog.d("MenuFragment", "boardId : " + fid)
            val position = getPosForumChild(postInfo, fid)
            TLog.d("MenuFragment", "posForumChild : " + position)
            val postEntity = postInfo!![position]
            val postPermissionEntity = postEntity.post
            isHidden = postPermissionEntity.isHidden
            needAttachment = postPermissionEntity.allowPostAttachment
            isOnlyAuthor = postPermissionEntity.isOnlyAuthor
            isHaveImage = postPermissionEntity.allowPostImage
            //获得classificationType
            val topic = postEntity.topic
            val classificationTypeListEntities = topic.classificationType_list

            // Only -1 skips the lookup here; any other typeIndex must be a valid index into the
            // category list.
            if (typeIndex != -1){
                val classificationTypeListEntity = classificationTypeListEntities[typeIndex]
                classificationTypeId = classificationTypeListEntity.classificationType_id
            }
        } else {
            TLog.e(TAG, "ERROR Setting is null !!!")
        }

        val newPostModelList = ArrayList<TypeInfo>()

        val postModel = NewReportsPostModel()
        val newPostModelBody = NewReportsPostModel.BodyEntity()
        val newPostModel = NewReportsPostModel.BodyEntity.JsonEntity()

        newPostModel.isShowPostion = 1
        newPostModel.setIsAnonymous(0)
        newPostModel.isHidden = isHidden
        newPostModel.setIsOnlyAuthor(isOnlyAuthor)
        newPostModel.setTitle(title)
        newPostModel.setFid(fid)
        newPostModel.setTypeId(classificationTypeId)
        newPostModel.setAid(adisServer)
        // Only this overload sets the sort id, always to 1.
        newPostModel.setSortId(1)

        val msgType = TypeInfo()
        msgType.type = 0
        msgType.infor = content

        //add typeOption
        val newReportTypeOption = NewReportTypeoption()
        // The numeric fields are turned into strings by concatenation, so gender 2 becomes "2".
        newReportTypeOption.setAge("" + age)
        newReportTypeOption.setDetail_content(hobby)
        newReportTypeOption.setGanyan(ganyan)
        newReportTypeOption.setGender("" + gender)
        newReportTypeOption.setSuozaidi("" + suozaidi)

        newPostModelList.add(msgType)

        newPostModelList.addAll(urls)

        //转为json
        val newPostModelListStr = gson.toJson(newPostModelList)
        newPostModel.setContent(newPostModelListStr)
        newPostModel.latitude = java.lang.Double.toString(LocationUtils.get().latitude)
        newPostModel.longitude = java.lang.Double.toString(LocationUtils.get().longitude)
        newPostModel.location = if (TextUtils.isEmpty(location)) LocationUtils.get().addrStr else location
        // The type options are serialized on their own and stored as a JSON string, like the
        // content.
        newPostModel.setTypeOption(gson.toJson(newReportTypeOption))

        newPostModelBody.setJson(newPostModel)
        postModel.setBody(newPostModelBody)

        return gson.toJson(postModel)
    }


    /**
     * 生成回复json
     */
    fun toReplyJson(editContent: String, fromType: String, tid: Int, fid: Int, replyId: Int, urls: List<TypeInfo>,
                    location: String, gson: Gson): String {



        // Replies carry no attachment id list, and the types of the urls items are serialized as
        // they were passed in, unchanged.
        val newReplyModelList = ArrayList<TypeInfo>()

        val replyModel = ReplyEntity()
        val newReplyModelBody = ReplyEntity.BodyEntity()
        val newReplyModel = ReplyEntity.BodyEntity.JsonEntity()
        // fromType is stored as the quote flag without conversion.
        newReplyModel.isQuote = fromType
        newReplyModel.tid = tid
        newReplyModel.fid = fid
        newReplyModel.replyId = replyId

        val msgType = TypeInfo()
        msgType.type = 0
        msgType.infor = editContent

        newReplyModelList.add(msgType)

        newReplyModelList.addAll(urls)

        //转为json
        val newPostModelListStr = gson.toJson(newReplyModelList)
        newReplyModel.setContent(newPostModelListStr)
        newReplyModel.latitude = java.lang.Double.toString(LocationUtils.get().latitude)
        newReplyModel.longitude = java.lang.Double.toString(LocationUtils.get().longitude)

        // An empty location falls back to the address from LocationUtils, as in the post builders.
        newReplyModel.location = if (TextUtils.isEmpty(location)) LocationUtils.get().addrStr else location

        newReplyModelBody.setJson(newReplyModel)
        replyModel.setBody(newReplyModelBody)

        return gson.toJson(replyModel)
    }

}
