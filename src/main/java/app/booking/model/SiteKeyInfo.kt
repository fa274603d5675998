/*
 * Pairs a site id with a RecaptchaKeys object, which is null until set.
 */
package app.booking.model

import app.json.JsonField

class SiteKeyInfo {
    @JsonField("id")
    var siteId: Long = 0

    @JsonField("siteKey")
    var siteKey: RecaptchaKeys? = null
}
