/*
 * Turns chat text into a SpannableStringBuilder in which each emoji token is drawn as a 20dp
 * square image. transStr2Emoji finds tokens with a regex and passes each match to
 * replaceBamaTextToEmoji. That method looks up the drawable through SmileUtils and swaps the token
 * for a copy of itself that carries an ImageSpan.
 */
package com.valtetor.dm78.utils

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.Log

import com.shuyu.textutillib.SmileUtils
import com.shuyu.textutillib.utils.ScreenUtils

import java.util.regex.Pattern

object EmojiUtils {


    /**
     * 匹配文本，并将对应的文本替换为表情图片
     * @param context
     * @param builder
     */
    private fun replaceBamaTextToEmoji(context: Context, builder: SpannableStringBuilder, matchStr: String, start: Int, end: Int) {
        // Any failure, such as a token SmileUtils cannot resolve, is logged and leaves that token
        // as plain text, and later matches are still handled.
        try {
            val defaultEmojiResId = SmileUtils.getRedId(matchStr)
            val drawable = context.resources.getDrawable(defaultEmojiResId)!!
            drawable.setBounds(0, 0, ScreenUtils.dip2px(context, 20f), ScreenUtils.dip2px(context, 20f))
            val span = ImageSpan(drawable)
            val spannableString = SpannableString(matchStr)
            spannableString.setSpan(span, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The replacement has the same characters as matchStr, so the builder keeps its length
            // and the offsets taken from the original string stay valid for later matches.
            builder.replace(start, end, spannableString)
        } catch (e: Exception) {
            Log.e("EmojiUtils", "replaceBamaTextToEmoji$builder")
            e.printStackTrace()
        }

    }

    @JvmStatic
    fun transStr2Emoji(context: Context, str: String?): SpannableStringBuilder {
        if (TextUtils.isEmpty(str)) {
            return SpannableStringBuilder("")
        }
        val builder = SpannableStringBuilder(str)
        //正则表达匹配规则
        val p = Pattern.compile(":八马_.+?:|\\[.+?\\]")
        // Lazy quantifiers keep tokens separate, so in "[a][b]" the bracket branch matches "[a]"
        // and "[b]" rather than the whole span.
        val m = p.matcher(str)
        var value: String
        var isFound = false
        while (m.find()) {
            isFound = true
            value = "---Found value: str = " + m.group() + " firstIndex=" + m.start() + " lastIndex=" + m.end()
            println(value)
            replaceBamaTextToEmoji(context, builder, m.group(), m.start(), m.end())
        }
        if (!isFound) {
            println("Not Found !")
        }
        return builder
    }


}
