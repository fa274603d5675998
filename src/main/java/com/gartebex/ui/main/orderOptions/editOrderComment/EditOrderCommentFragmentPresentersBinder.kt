/*
 * Links the fragment's presenter field to Moxy through one PresenterField named "presenter" with a
 * null tag. bind stores the presenter into the fragment's lateinit field, and providePresenter
 * reads the same field back.
 */
package com.gartebex.ui.main.orderOptions.editOrderComment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `EditOrderCommentFragment$$PresentersBinder` : PresenterBinder<EditOrderCommentFragment>() {
    inner class PresenterFieldBinding : PresenterField<EditOrderCommentFragment>("presenter", null, EditOrderCommentPresenter::class.java) {
        override fun bind(target: EditOrderCommentFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy hands over any other presenter type.
            target.presenter = presenter as EditOrderCommentPresenter
        }

        override fun providePresenter(delegate: EditOrderCommentFragment): MvpPresenter<*> {
            // Reading before bind has run throws, because the field is lateinit.
            return delegate.presenter
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in EditOrderCommentFragment>> {
        return mutableListOf(PresenterFieldBinding())
    }
}
