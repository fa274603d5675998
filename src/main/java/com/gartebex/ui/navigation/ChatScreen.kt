/*
 * Router screen for ChatFragment that passes the chat path and the order id as arguments each time
 * getFragment is called.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.chat.ChatFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class ChatScreen(private val chatPath: String, private val orderId: Long) : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return ChatFragment().apply {
            // A fresh Bundle is set on every call, with the path under "chatPath" and the id under
            // "idOrderInfo".
            arguments = Bundle().apply {
                putString("chatPath", chatPath)
                putLong("idOrderInfo", orderId)
            }
        }
    }
}
