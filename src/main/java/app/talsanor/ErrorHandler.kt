/*
 * Forwards any thrown load error to the presenter's onLoadError callback.
 */
package app.talsanor

class ErrorHandler(private val presenter: TalsaNorPresenter) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = presenter.onLoadError(error)
}
