/*
 * Two integer codes, pointType and aliasType, read under the same JSON names.
 */
package app.booking.model

import app.json.JsonField

class BoundsDto(
    @JsonField("pointType") val pointType: Int,
    @JsonField("aliasType") val aliasType: Int
)
