package app.json

import com.google.gson.annotations.SerializedName

/**
 * The JSON name of a model field: Gson's [SerializedName] under the name the models use.
 */
typealias JsonField = SerializedName
