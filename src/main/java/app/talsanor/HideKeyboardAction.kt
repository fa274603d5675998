/*
 * Calls clearInput on the presenter's view when one is attached, otherwise nothing.
 */
package app.talsanor

class HideKeyboardAction(private val presenter: TalsaNorPresenter) : () -> Unit {
    override fun invoke() {
        presenter.view.run {
            this?.clearInput()
        }
    }
}
