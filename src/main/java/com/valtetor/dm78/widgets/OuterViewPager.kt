package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet

import androidx.viewpager.widget.ViewPager

/**
 * 首页最外层的 ViewPager（fragment_tab_main 的 vp_content）。页面里还有可横向滑动的控件
 * （轮播图、分类 Tab），ViewPager 的 canScroll 会先把横向拖动交给能滑动的子 View。
 */
class OuterViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
