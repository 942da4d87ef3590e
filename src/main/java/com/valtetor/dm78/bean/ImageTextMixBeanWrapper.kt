/*
 * Wraps a nullable list of ImageTextMixBean pairs, null when built without arguments.
 */
package com.valtetor.dm78.bean

data class ImageTextMixBeanWrapper(
    val mixBeanList: List<ImageTextMixBean>? = null
)
