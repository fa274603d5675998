/*
 * Hosts the chat screen for one order. Launch arguments go to ChatPresenter, which calls showChat
 * to open a ChatSession and embed a MessagingFragment in the chatFragment container. Leaving, by
 * back press or by the presenter's onCloseRequested, hides the keyboard, closes the embedded chat
 * and lets the presenter rebuild the order navigation.
 */
package com.gartebex.ui.main.chat

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.base.BaseFragment
import app.chat.core.ChatSession
import chatscreen.ChatView
import app.ui.extensions.hideKeyboard
import app.ui.extensions.show
import kotlinx.android.synthetic.main.fragment_chat.view.*
import moxy.presenter.InjectPresenter
import okhttp3.OkHttpClient
import okhttp3.Protocol
import uz.onlinetaxi.client.R
import app.chat.ui.ClickListener
import app.chat.ui.MessagingFragment
import java.util.Collections
import java.util.concurrent.TimeUnit

class ChatFragment : BaseFragment(), ChatView {

    companion object {
        const val defaultValue = 0
    }

    @InjectPresenter
    lateinit var presenter: ChatPresenter

    override fun getLayoutResId() = R.layout.fragment_chat

    /**
     * Kept so handleBackPressed can close the chat it embedded; it stays null until showChat runs,
     * so closing before then does nothing.
     */
    private var webChatFragment: MessagingFragment? = null

    override fun onCloseRequested() {
        handleBackPressed()
    }

    /**
     * Forces HTTP/1.1 with a 15-second ping and appends chatPath directly to the base address; a
     * second call would open another session and replace the embedded fragment.
     */
    override fun showChat(chatPath: String) {
        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.protocols(Collections.singletonList<Protocol>(Protocol.HTTP_1_1))
        clientBuilder.pingInterval(15, TimeUnit.SECONDS)
        val okHttpClient = clientBuilder.build()
        ChatSession.open("https://messenger.example$chatPath", okHttpClient)
        MessagingFragment().also {
            webChatFragment = it
            childFragmentManager.beginTransaction().replace(R.id.chatFragment, it).commit()
        }

    }

    override fun handleBackPressed(): Boolean {
        view?.hideKeyboard()
        webChatFragment?.closeChat()
        presenter.openOrderScreens()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing id reads as 0 and a missing path as an empty string, and both still reach
        // setOrderData.
        arguments?.run {
            val orderId: Long = getLong("idOrderInfo")
            val chatPath = getString("chatPath") ?: ""
            presenter.setOrderData(orderId, chatPath)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.toolbar
        setupToolbar(toolbar, navigationOnClickListener = ClickListener(this))

        view.toolbarTitleTextView.apply {
            show()
            setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGrey))
            setText(R.string.title_chat_fragment)
        }
    }
}
