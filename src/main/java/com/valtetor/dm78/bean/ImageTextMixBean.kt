/*
 * Pairs an image-text list entity with its like response; either may be null.
 */
package com.valtetor.dm78.bean

data class ImageTextMixBean(
    val imgTxtBean: ImageTextListEntity?,
    val likeBean: ImageTextLikeResponseBean?
)
