/*
 * Tells Moxy that WidgetOrderCheckFragment has one presenter field, named "presenter", of type
 * WidgetOrderCheckPresenter.
 */
package com.gartebex.ui.common.widgetOrderCheck

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

open class `WidgetOrderCheckFragment$$PresentersBinder` : PresenterBinder<WidgetOrderCheckFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in WidgetOrderCheckFragment>> {
        return arrayListOf<PresenterField<in WidgetOrderCheckFragment>>(PresenterFieldBinding())
    }

    open inner class PresenterFieldBinding :
        PresenterField<WidgetOrderCheckFragment>("presenter", null, WidgetOrderCheckPresenter::class.java) {
        override fun bind(
            view: WidgetOrderCheckFragment,
            presenter: MvpPresenter<*>
        ) {
            // Stores the presenter Moxy hands over in the fragment's lateinit field; the cast
            // fails for any other presenter type.
            view.presenter =
                presenter as WidgetOrderCheckPresenter
        }

        override fun providePresenter(view: WidgetOrderCheckFragment): MvpPresenter<*> {
            // Returns whatever the fragment's field holds, so that field must already be set when
            // Moxy asks for it.
            return view.presenter
        }
    }
}
