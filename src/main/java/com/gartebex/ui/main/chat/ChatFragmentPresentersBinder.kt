/*
 * Links ChatFragment's presenter field to Moxy by declaring one field named presenter of type
 * ChatPresenter, setting it on bind and reading it back when asked.
 */
package com.gartebex.ui.main.chat

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ChatFragment$$PresentersBinder` : PresenterBinder<ChatFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in ChatFragment>> {
        return mutableListOf<PresenterField<in ChatFragment>>().apply { add(PresenterBinding()) }
    }

    inner class PresenterBinding: PresenterField<ChatFragment>(
            "presenter",
            null,
            ChatPresenter::class.java
    ) {
        override fun bind(target: ChatFragment, presenter: MvpPresenter<*>) {
            // Any presenter that is not a ChatPresenter throws ClassCastException here.
            target.presenter = presenter as ChatPresenter
        }

        override fun providePresenter(target: ChatFragment): MvpPresenter<*> {
            return target.presenter
        }
    }
}
