/*
 * Holds two key strings: "android", and "webView" stored as webViewKey.
 */
package app.booking.model

import app.json.JsonField

class RecaptchaKeys {
    @JsonField("android")
    var android: String? = null

    @JsonField("webView")
    var webViewKey: String? = null
}
