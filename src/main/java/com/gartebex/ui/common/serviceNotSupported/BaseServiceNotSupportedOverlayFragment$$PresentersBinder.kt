package com.gartebex.ui.common.serviceNotSupported

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Tells Moxy which overlay field receives a presenter. There is only "presenter", with no tag;
 * Moxy finds this binder for each subclass through the superclass.
 */
class `BaseServiceNotSupportedOverlayFragment$$PresentersBinder` : PresenterBinder<BaseServiceNotSupportedOverlayFragment>() {

    override fun getPresenterFields(): List<PresenterField<in BaseServiceNotSupportedOverlayFragment>> {
        val setOfPresenterFields: MutableList<PresenterField<in BaseServiceNotSupportedOverlayFragment>> =
            ArrayList(1)
        setOfPresenterFields.add(ServiceNotSupportedOverlayPresenterField())
        return setOfPresenterFields
    }

    inner class ServiceNotSupportedOverlayPresenterField :
        PresenterField<BaseServiceNotSupportedOverlayFragment>("presenter", null, ServiceNotSupportedOverlayPresenter::class.java) {

        override fun bind(o: BaseServiceNotSupportedOverlayFragment, presenter: MvpPresenter<*>) {
            o.presenter = presenter as ServiceNotSupportedOverlayPresenter
        }

        override fun providePresenter(o: BaseServiceNotSupportedOverlayFragment): MvpPresenter<*> {
            return o.presenter
        }
    }
}
