package app.picker

import app.callback.ErrorCallback
import app.callback.RetryCallback
import app.callback.SuccessCallback
import app.response.Response
import com.gartebex.ui.main.login.LoginFragment

class LoginCallback(private val callback: LoginFragment) : ErrorCallback, RetryCallback, SuccessCallback<Response.Result> {
    /**
     * Errors and retries are both reported as the result being unavailable.
     */
    override fun onError(e: Exception) = callback.presenter.onResultUnavailable()
    override fun onRetry() = callback.presenter.onResultUnavailable()
    override fun onSuccess(value: Response.Result) {
        val data = value.data
        // Null or empty data is dropped silently. Neither result nor unavailability reaches the
        // presenter.
        if (!data.isNullOrEmpty()) callback.presenter.onResultReceived(data)
    }
}
