/*
 * Callbacks that ImageTextPresenter calls with list pages, like results and like counts.
 * showLikeList has an empty default body, so implementers may leave it out.
 */
package com.valtetor.dm78.ui.community.view

import com.valtetor.dm78.bean.ImageTextLikeResponseBean
import com.valtetor.dm78.bean.ImageTextMixBeanWrapper
import com.valtetor.dm78.bean.base.BaseBeanList
import com.valtetor.dm78.ui.base.helper.NetworkView

interface ImageTextView : NetworkView {
 fun showMixList(
        loadType: Int,
        wrapper: ImageTextMixBeanWrapper,
        sortBy: String,
        boardId: Int
    )
    fun showLikeResult(result: ImageTextLikeResponseBean, position: Int)
    fun showLikeList(likeList: BaseBeanList<ImageTextLikeResponseBean>){ }

}
