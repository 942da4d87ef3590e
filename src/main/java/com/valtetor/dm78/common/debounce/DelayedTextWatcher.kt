/*
 * Delays a TextWatcher's callbacks until typing has paused for delayMilliSeconds. Each of the
 * three TextWatcher callbacks stores its arguments in one shared TextChangeEntity.
 * afterTextChanged also records the change time and restarts polling: every earlier CountTimerTask
 * is disabled and a new one is scheduled on a single Timer every 100 ms. A task that finds the
 * delay elapsed posts one block to the main looper. That block calls the three abstract *Delayed
 * methods with whatever the entity holds when it runs.
 */
package com.valtetor.dm78.common.debounce

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import java.util.Timer
import java.util.TimerTask

/**
 * textwatcher with facility to delay callback
 * for [delayMilliSeconds] milliseconds
 *
 */
abstract class DelayedTextWatcher internal constructor(private var delayMilliSeconds: Long) : TextWatcher {

    /**
     * Holds only the latest arguments of each callback, so a later edit overwrites earlier ones
     * before the delayed callbacks read them.
     */
    private val entity = TextChangeEntity()
    /**
     * One Timer per watcher; its tasks run on the Timer's own background thread, not on the main
     * thread.
     */
    private val countTimer = Timer()
    /**
     * Written in afterTextChanged and read by timer tasks to measure how long typing has paused.
     */
    private var lastChangeMilliTime: Long = 0
    /**
     * Every task started is kept here so stopPrevCountTimerTask can disable all of them.
     */
    private val timerTasks = ArrayList<CountTimerTask>()

    inner class TextChangeEntity internal constructor() {

        private var beforeText: CharSequence? = null
        private var beforeStart: Int = 0
        private var beforeCount: Int = 0
        private var beforeAfter: Int = 0
        private var changedText: CharSequence? = null
        private var changedCount: Int = 0
        private var changedBefore: Int = 0
        private var changedStart: Int = 0
        private var editable: Editable? = null

        fun beforeText(): CharSequence? {
            return beforeText
        }

        fun setEditable(editable: Editable) {
            this.editable = editable
        }

        fun setBeforeChange(beforeText: CharSequence, beforeStart: Int, beforeCount: Int, beforeAfter: Int) {
            this.beforeText = beforeText
            this.beforeStart = beforeStart
            this.beforeCount = beforeCount
            this.beforeAfter = beforeAfter
        }

        fun beforeStart(): Int {
            return beforeStart
        }

        fun setOnChange(changedText: CharSequence, changedStart: Int, changedBefore: Int, changedCount: Int) {
            this.changedText = changedText
            this.changedCount = changedCount
            this.changedBefore = changedBefore
            this.changedStart = changedStart
        }

        fun beforeCount(): Int {
            return beforeCount
        }

        fun beforeAfter(): Int {
            return beforeAfter
        }

        fun changedText(): CharSequence? {
            return changedText
        }

        fun changedStart(): Int {
            return changedStart
        }

        fun changedCount(): Int {
            return changedCount
        }

        fun changedBefore(): Int {
            return changedBefore
        }

        fun editable(): Editable? {
            return editable
        }
    }

    private inner class CountTimerTask : TimerTask() {

        /**
         * Cleared when a newer edit starts another task, so this task cancels itself on its next
         * run without notifying.
         */
        private var enabled = true

        fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
        }

        /**
         * Runs every 100 ms. With a 500 ms delay, an edit at t=0 is reported at about t=500. An
         * edit at t=300 disables this task, and the new task reports at about t=800.
         */
        override fun run() {
            if (enabled) {
                if (isDelayElapsed()) {
                    notifyTextChanged()
                } else {
                    // The delay has not been reached, so this returns without cancelling and the
                    // Timer runs the task again 100 ms later.
                    return
                }
            }
            // Reached after notifying or when disabled, so each task reports at most once.
            this.cancel()
        }

        private fun isDelayElapsed(): Boolean = System.currentTimeMillis() - lastChangeMilliTime >= delayMilliSeconds

        private fun notifyTextChanged() {
            synchronized(entity) {
                postDelayedCallback()
            }
        }

        private fun postDelayedCallback() {
            // The delayed callbacks always run on the main thread and read the entity at that
            // moment, not a copy taken when the task fired.
            Handler(Looper.getMainLooper()).post {
                this@CountTimerTask.cancel()
                beforeTextChangedDelayed(entity.beforeText(), entity.beforeStart(), entity.beforeCount(), entity.beforeAfter())
                // The second and third arguments carry onTextChanged's before and count values, in
                // that order.
                onTextChangedDelayed(entity.changedText(), entity.changedStart(), entity.changedBefore(), entity.changedCount())
                afterTextChangedDelayed(entity.editable())
            }
        }
    }

    private fun startCountTimer() {
        stopPrevCountTimerTask()
        startNewCountTimerTask()
    }

    private fun startNewCountTimerTask() {
        val countTimerTask = CountTimerTask()
        this.timerTasks.add(countTimerTask)
        // Zero initial delay, then a 100 ms period, so a pause is detected up to about 100 ms
        // after it passes.
        countTimer.schedule(countTimerTask, 0, 100L)
    }

    private fun stopPrevCountTimerTask() {
        for (task in timerTasks) {
            task.setEnabled(false)
        }
        // Removes cancelled tasks from the Timer queue. Tasks only disabled here stay queued until
        // their next run cancels them.
        countTimer.purge()
    }

    abstract fun afterTextChangedDelayed(editable: Editable?)

    abstract fun beforeTextChangedDelayed(s: CharSequence?, start: Int, count: Int, after: Int)

    abstract fun onTextChangedDelayed(s: CharSequence?, start: Int, count: Int, after: Int)

    override fun afterTextChanged(s: Editable) {
        entity.setEditable(s)
        // Only afterTextChanged starts the countdown, so the stored before and on-change data are
        // reported only after this call.
        lastChangeMilliTime = System.currentTimeMillis()
        startCountTimer()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        entity.setBeforeChange(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        entity.setOnChange(s, start, before, count)
    }
}
