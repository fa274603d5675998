/*
 * Holds mutable client profile fields, each optional and defaulting to null.
 */
package app.model2

import android.net.Uri

data class ClientInfo(var name: String? = null, var gender: Int? = null,
                      var birthDate: String? = null, var photoPath: Uri? = null, var email: String? = null)
