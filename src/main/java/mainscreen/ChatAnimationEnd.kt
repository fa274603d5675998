package mainscreen

import com.gartebex.ui.main.MainActivity

/**
 * Runs when the chat bubble's swipe animation ends. direction is MainActivity.defaultValue (0) for
 * a left swipe and 1 for a right one; either way the bubble is dismissed.
 */
class ChatAnimationEnd(private val activity: MainActivity, private val direction: Int) : Runnable {

    override fun run() {
        MainActivity.onChatDismissed(activity)
    }
}
