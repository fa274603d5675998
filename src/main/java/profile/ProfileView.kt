package profile

import android.net.Uri
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The profile screen: name, photo and phone keep their latest state for a re-attached view;
 * dialogs reach only an attached view.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ProfileView : MvpView {
    @StateStrategyType(SkipStrategy::class)
    fun showChangePhoneDialog()

    @StateStrategyType(SkipStrategy::class)
    fun showHaveOrdersDialog()

    @StateStrategyType(SkipStrategy::class)
    fun showExitDialog()

    @StateStrategyType(AddToEndSingleStrategy::class, tag = "name")
    fun setName(name: String)

    @StateStrategyType(AddToEndSingleStrategy::class, tag = "name")
    fun showAddNameHint()

    @StateStrategyType(AddToEndSingleStrategy::class, tag = "photo")
    fun setPhoto(photoUri: Uri)

    @StateStrategyType(AddToEndSingleStrategy::class, tag = "photo")
    fun showAddPhotoPlaceholder()

    fun setPhone(phone: String)
}
