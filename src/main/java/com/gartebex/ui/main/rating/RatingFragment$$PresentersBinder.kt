/*
 * Tells Moxy which RatingFragment field holds its presenter: the single binding writes a supplied
 * presenter into the fragment's presenter property and reads it back when Moxy asks.
 */
package com.gartebex.ui.main.rating

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

public class `RatingFragment$$PresentersBinder` : PresenterBinder<RatingFragment>() {
  override fun getPresenterFields(): List<PresenterField<in RatingFragment>> {
    val list = ArrayList<PresenterField<in RatingFragment>>(1)
    list.add(PresenterFieldBinding())
    return list
  }

  inner class PresenterFieldBinding : PresenterField<RatingFragment>("presenter", null, RatingPresenter::class.java) {
    override fun bind(target: RatingFragment, presenter: MvpPresenter<*>) {
      // The cast assumes Moxy hands over a RatingPresenter for this field.
      target.presenter = presenter as RatingPresenter
    }

    override fun providePresenter(target: RatingFragment): MvpPresenter<*> = target.presenter
  }
}
