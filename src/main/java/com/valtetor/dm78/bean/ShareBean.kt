/*
 * Carries one share request: title and its URL, text, source site and its URL, image URL or local
 * path, jump URL, file path and a share type code. Each constructor fills a different subset of
 * fields, and every field left unset keeps its initial value: an empty string, or 2 for
 * mShareType. The companion builds either an image share with fixed title and site text, or a file
 * share.
 */
package com.valtetor.dm78.bean

class ShareBean {

    var mShareTitle: String? = "" //分享标题
    var mShareTitleUrl: String? = "" //标题的跳转url
    var mShareText: String? = "" //分享文本
    var mShareSite: String? = "" //分享来源
    var mShareSiteUrl: String? = "" //分享来源跳转url

    var mImageUrl: String? = ""
    var mImagePath: String? = ""
    var mJumpUrl: String? = "" //点击跳转url
    var mFilePath: String? = ""
    /**
     * Only the nine-argument constructor changes this; the other constructors leave it at 2.
     */
    var mShareType: Int = 2

    /**
     * Sets every field except mFilePath, which stays an empty string.
     */
    constructor(
        mShareTitle: String?,
        mShareTitleUrl: String?,
        mShareText: String?,
        mShareSite: String?,
        mShareSiteUrl: String?,
        imgPath: String,
        mImageUrl: String?,
        mJumpUrl: String?,
        mShareType: Int
    ) {
        this.mShareTitle = mShareTitle
        this.mShareTitleUrl = mShareTitleUrl
        this.mShareText = mShareText
        this.mShareSite = mShareSite
        this.mShareSiteUrl = mShareSiteUrl
        mImagePath = imgPath
        this.mImageUrl = mImageUrl
        this.mJumpUrl = mJumpUrl
        this.mShareType = mShareType
    }


    /**
     * Image-only share: every other field keeps its initial value.
     */
    constructor(imagePath: String) {
        this.mImagePath = imagePath
    }

    /**
     * Sets only mFilePath; every other field keeps its initial value.
     */
    constructor(mFilePath: String?, i: Int) {
        this.mFilePath = mFilePath
    }

    companion object {

        /**
         * 分享图片  不需要跳链接
         */
        fun createSimpleImgShareBean(imagePath: String): ShareBean {
            // Null image URL and jump URL leave the local image path as the only image source; 2
            // matches the field default.
            return ShareBean(
                mShareTitle = "社群二维码",
                mShareTitleUrl = "http://www.share-site.example/",
                mShareText = "社群二维码",
                mShareSite = "示例社区",
                mShareSiteUrl = "http://www.share-site.example/",
                imgPath = imagePath,
                mImageUrl = null,
                mJumpUrl = null,
                mShareType = 2
            )
        }

        /**
         * 分享文件
         */
        fun createFileShareBean(filePath: String) = ShareBean(filePath, 8)
    }
}
