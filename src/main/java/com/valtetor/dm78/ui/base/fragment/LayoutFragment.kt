package com.valtetor.dm78.ui.base.fragment

import androidx.fragment.app.Fragment

/**
 * The androidx Fragment every screen fragment of the app stands on. BaseFragment builds the shared
 * layout (content, empty and error views) on top of it.
 */
open class LayoutFragment : Fragment()
