/*
 * Describes a floating icon. It can be serialized and carries its image, size, edge and timing
 * settings.
 */
package com.valtetor.dm78.bean

import com.valtetor.dm78.SampleApplicationLike
import com.valtetor.dm78.utils.DensityUtil

import java.io.Serializable

data class FloatIcon(val image: String?,
                     val size: List<Float>?,
                     val is_gif: Boolean?,
                     val fold: Float?,
                     val edge: String?,
                     val position: Float?,
                     val drag: Boolean?,
                     val uri: String?,
                     val start_time: Long?,
                     val end_time: Long?
) : Serializable {


    /**
     * 获取图标大小
     */
    fun getImageSize(): Pair<Int, Int> {
        // Uses the first two size entries, converted from dip to pixels with the application
        // context, as width and height. A null size or a list with fewer than two entries, such as
        // [48.0], gives (0, 0).
        val mPair: Pair<Int, Int> = if (size != null && size.size > 1) {
            Pair(DensityUtil.dip2px(SampleApplicationLike.staticApplication, size[0]), DensityUtil.dip2px(SampleApplicationLike.staticApplication, size[1]))
        } else {
            Pair(0, 0)
        }
        return mPair
    }
}
