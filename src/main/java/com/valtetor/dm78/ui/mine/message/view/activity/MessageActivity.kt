/*
 * Shows MessageHomeFragment below the title bar. initContent puts a new instance of that fragment
 * into fl_container.
 */
package com.valtetor.dm78.ui.mine.message.view.activity

import android.os.Bundle
import android.view.View

import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base2.TitleBarActivity
import com.valtetor.dm78.ui.mine.message.view.home.MessageHomeFragment

class MessageActivity : TitleBarActivity() {


    override fun onCreateContentView(savedInstanceState: Bundle?): View? {
        return  View.inflate(this,R.layout.activity_message2,null)
    }

    override fun initContent() {
        showMessageFragment()
    }

    private fun showMessageFragment() {

        // replace removes any fragment already in the container. commit schedules the change and
        // does not run it right away.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fl_container,MessageHomeFragment())
            commit()
        }
    }

}
