/*
 * Shows one guide image per fragment. newInstance puts a drawable resource id into the arguments
 * bundle, and onCreateView reads it back under the same key and sets it as the background of the
 * inflated image view.
 */
package com.valtetor.dm78.ui.splash.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.valtetor.dm78.R

class GuideFragment : Fragment() {

    companion object {
        private var argImageId = "IMG_ID"

        fun getImageIdKey(): String {
            return argImageId
        }

        /**
         * Use this factory rather than the constructor, so the image id travels in the arguments
         * bundle and is kept when the system re-creates the fragment.
         */
        fun newInstance(imageId: Int): GuideFragment {
            val fragment = GuideFragment()
            val arg = Bundle()
            arg.putInt(getImageIdKey(), imageId)
            fragment.arguments = arg
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_guide, container, false)
        val imageView = view.findViewById<ImageView>(R.id.guide_img)
        // With no arguments, nothing is set. If arguments exist without the key, getInt returns 0,
        // and a 0 resource clears the background.
        arguments?.getInt(argImageId)?.let {
            imageView.setBackgroundResource(it)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
