/*
 * Maps lowercase codes to flag drawable resource ids, filling the map once when the object is
 * first used. Lookups are exact key matches. Several keys share one drawable: "kz" and "kk" both
 * give flag_kz, and "ge" and "ka" both give flag_ge.
 */
package app.mapsupport

import androidx.collection.ArrayMap
import uz.onlinetaxi.client.R

object CountryFlags {

    /**
     * Holds 30 entries in compact arrays. Keys are case-sensitive, so "RU" finds nothing while
     * "ru" does.
     */
    private val flagResources = ArrayMap<String, Int>()

    init {
        flagResources["cz"] = R.drawable.flag_cz
        flagResources["cy"] = R.drawable.ic_cy
        flagResources["ca"] = R.drawable.flag_ca
        flagResources["ae"] = R.drawable.flag_ae
        flagResources["ru"] = R.drawable.flag_ru
        flagResources["ua"] = R.drawable.flag_ua
        flagResources["by"] = R.drawable.flag_by
        flagResources["be"] = R.drawable.flag_be
        flagResources["kz"] = R.drawable.flag_kz
        flagResources["kk"] = R.drawable.flag_kz
        flagResources["us"] = R.drawable.flag_us
        flagResources["en"] = R.drawable.flag_gb
        flagResources["tr"] = R.drawable.flag_tr
        flagResources["az"] = R.drawable.flag_az
        flagResources["uz"] = R.drawable.flag_uz
        flagResources["md"] = R.drawable.flag_md
        flagResources["am"] = R.drawable.flag_am
        flagResources["iq"] = R.drawable.flag_iq
        flagResources["ge"] = R.drawable.flag_ge
        flagResources["ka"] = R.drawable.flag_ge
        flagResources["ro"] = R.drawable.flag_ro
        flagResources["bg"] = R.drawable.flag_bg
        flagResources["ee"] = R.drawable.flag_ee
        flagResources["de"] = R.drawable.flag_de
        flagResources["kg"] = R.drawable.flag_kg
        flagResources["lt"] = R.drawable.flag_lt
        flagResources["lv"] = R.drawable.flag_lv
        flagResources["my"] = R.drawable.flag_my
        flagResources["pl"] = R.drawable.flag_pl
        flagResources["tj"] = R.drawable.flag_tj
    }

    /**
     * Returns null, not a fallback flag, for any code that is absent or differently cased, so
     * callers must handle a missing flag.
     */
    fun getFlagRes(acronym: String): Int? {
        return flagResources[acronym]
    }
}
