/*
 * Binds a fixed list of Country entries to RecyclerView rows that show a name, a dialing prefix
 * and a flag. Tapping a row passes that Country to the click callback.
 */
package app.picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.mapsupport.CountryFlags
import app.model2.Country
import app.ui.extensions.setOnClickAction
import kotlinx.android.synthetic.main.item_login_country_row.view.*
import uz.onlinetaxi.client.R

class CountryAdapter(private val countryList: List<Country>, private val clickListener: (Country) -> Unit) : RecyclerView.Adapter<CountryAdapter.CountryViewHolder>() {
    class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    override fun getItemCount() = countryList.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_login_country_row, parent, false)
        return CountryViewHolder(view)
    }
    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val country = countryList[position]
        val view = holder.itemView
        // An empty phone code gives an empty prefix instead of a lone plus sign, so "998" shows as
        // "+998".
        val phoneCode = if(country.phoneCode != "") "+${country.phoneCode}" else ""
        view.rowPickerCountryName.text = country.name
        view.rowPickerCountryPhonePrefix.text = phoneCode
        // The flag is looked up by the lower-cased ISO code. apply sets the image only when a
        // resource id is found; otherwise flag stays null.
        val flag = CountryFlags.getFlagRes(country.isoCode.lowercase())
            ?.apply { view.rowPickerCountryFlag.setImageResource(this) }
        // Countries without a known flag fall back to the globe icon
        if (flag == null) view.rowPickerCountryFlag.setImageResource(R.drawable.ic_global)
        // The listener is set again on each bind so recycled rows report their current country.
        view.rowPickerCountry.setOnClickAction { clickListener(country) }
    }
}
