/*
 * Holds the application context and small colour and channel helpers. init must run before
 * getContext, which throws until then. getNightSkinColorRes maps a fixed set of light colour
 * resources to their "_night" variants when the active skin name is "night"; getNightSkinColorInt
 * and getDecorationColor resolve that mapped resource to a colour value. getRandomColor and
 * getModeColor pick entries from Constants.RANDOM_COLOR_ARRAY and parse them with
 * Color.parseColor.
 */
package com.valtetor.dm78.utils

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import com.valtetor.dm78.R
import com.meituan.android.walle.WalleChannelReader
import skin.support.utils.SkinPreference

class Utils private constructor() {


    init {
        throw UnsupportedOperationException("u can't instantiate me...")
    }

    companion object {
        /**
         * Set only through init, and shared by every caller of getContext.
         */
        private var context: Context? = null

        /**
         * 初始化工具类
         */
        fun init(context: Context) {
            // Stores the application context rather than the one passed in, so this static field
            // does not keep a shorter-lived context such as an Activity.
            this.context = context.applicationContext
        }

        @JvmStatic
        fun getContext(): Context {
            // Fails with NullPointerException if init has not yet been called.
            return context ?: throw NullPointerException("u should init first")
        }

        fun isNightSkin(): Boolean {
            return SkinPreference.getInstance().getSkinName() == "night"
        }

        /**
         * Only the seven listed resources have night variants. Any other id, or any id when
         * isNight is false, is returned unchanged, and null becomes R.color.white. For example,
         * (R.color.white, true) gives R.color.white_night, but (null, true) gives plain
         * R.color.white, because null reaches the else branch.
         */
        fun getNightSkinColorRes(colorRes: Int?, isNight: Boolean): Int {
            return if (isNight) {
                when (colorRes) {
                    R.color.black_var -> {
                        R.color.black_var_night
                    }
                    R.color.white -> {
                        R.color.white_night
                    }
                    R.color.white_title -> {
                        R.color.white_title_night
                    }
                    R.color.white4 -> {
                        R.color.white4_night
                    }
                    R.color.font_black_light -> {
                        R.color.font_black_light_night
                    }
                    R.color.dm_color_yellow_title -> {
                        R.color.dm_color_yellow_title_night
                    }
                    R.color.gray_ge_bg ->{
                        R.color.gray_ge_bg_night
                    }
                    else -> colorRes ?: R.color.white
                }
            } else {
                colorRes ?: R.color.white
            }
        }

        fun getNightSkinColorRes(colorRes: Int?): Int {
            return getNightSkinColorRes(colorRes, isNightSkin())
        }

        /**
         * context must not be null, because the !! throws a NullPointerException.
         */
        fun getNightSkinColorInt(context: Context?, colorRes: Int): Int {
            return context!!.resources.getColor(getNightSkinColorRes(colorRes))
        }

        fun getRandomColor(): Int {
            // Math.random() is in [0, 1), so the scaled and truncated value always lies between 0
            // and size - 1. With a size of 5, a draw of 0.99 gives index 4.
            val colorStr = Constants.RANDOM_COLOR_ARRAY[(Math.random() * Constants.RANDOM_COLOR_ARRAY.size).toInt()]
            return Color.parseColor(colorStr)
        }

       fun getChannel(context: Context): String {
           val channel = WalleChannelReader.getChannel(context)
           // A null or empty channel read from the APK both fall back to "default_channel".
           return if (TextUtils.isEmpty(channel)){
               "default_channel"
           }else{
               channel!!
           }
       }

        fun getModeColor(index: Int): Int {
            // The index wraps modulo the array length, so with 5 entries an index of 7 picks entry
            // 2. The index must be non-negative.
            val colorStr = if (index == 0) {
                Constants.RANDOM_COLOR_ARRAY[0]
            } else {
                Constants.RANDOM_COLOR_ARRAY[index % Constants.RANDOM_COLOR_ARRAY.size]
            }
            return Color.parseColor(colorStr)
        }

        /**
         * The default transparent resource has no night mapping, so it resolves unchanged.
         */
        fun getDecorationColor(context: Context?, colorRes: Int = R.color.transparent): Int {
            return getNightSkinColorInt(context, colorRes)
        }
    }


}
