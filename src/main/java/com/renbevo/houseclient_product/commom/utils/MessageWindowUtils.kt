/*
 * Holds the shared state of one message window and broadcasts each transition to
 * java.util.Observable observers: reset sends 1, show sends 2 and hide sends 3. hide stores the
 * title and content and unlocks the window, while reset clears every field.
 */
package com.renbevo.houseclient_product.commom.utils

import java.util.Observable
import kotlin.LazyThreadSafetyMode

class MessageWindowUtils : Observable() {
    var isLocked = false
    var isShowing = false
        private set
    var isSilent = false
    var isDismissed = false
    var maxCount = 0
        private set
    var title: String? = null
        private set
    var content: String? = null
        private set
    var isHidden = false

    @Synchronized
    fun changeLocked(locked: Boolean) {
        this.isLocked = locked
    }

    /**
     * True only between show and the next hide or reset, and only while silence is off; after
     * hide(true, ...), a later show still returns false until reset clears isSilent.
     */
    fun canShow(): Boolean {
        return isHidden && !isSilent
    }

    fun show() {
        this.isShowing = true
        this.isHidden = true
        notifyObservers(2)
    }

    fun hide(isSilent: Boolean, title: String?, content: String?) {
        this.isDismissed = true
        this.isSilent = isSilent
        this.isHidden = false
        this.title = title
        this.content = content
        this.isLocked = false
        notifyObservers(3)
    }

    fun reset() {
        this.isShowing = false
        this.isLocked = false
        this.isSilent = false
        this.isDismissed = false
        this.maxCount = 0
        this.title = null
        this.content = null
        this.isHidden = false
        notifyObservers(1)
    }

    /**
     * Marks the state as changed first, because Observable skips notifying when no change is
     * marked.
     */
    override fun notifyObservers(arg: Any?) {
        this.setChanged()
        super.notifyObservers(arg)
    }

    companion object {
        val instance: MessageWindowUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MessageWindowUtils() }
    }
}
