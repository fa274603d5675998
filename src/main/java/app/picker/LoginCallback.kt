/*
 * Sends the result of a SafetyNet reCAPTCHA task to the login fragment's presenter. Failure and
 * cancellation both report the result as unavailable, and success submits the token.
 */
package app.picker

import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.gartebex.ui.main.login.LoginFragment

class LoginCallback(private val callback: LoginFragment) : OnFailureListener, OnCanceledListener, OnSuccessListener<SafetyNetApi.RecaptchaTokenResponse> {
    override fun onFailure(e: Exception) = callback.presenter.onResultUnavailable()
    override fun onCanceled() = callback.presenter.onResultUnavailable()
    override fun onSuccess(value: SafetyNetApi.RecaptchaTokenResponse) {
        val data = value.tokenResult
        // A null or empty token triggers neither presenter call.
        if (!data.isNullOrEmpty()) callback.presenter.submitRecaptchaToken(data)
    }
}
