/*
 * Shows each Tariff as a card three quarters of the screen wide, with its name, icon, a starting
 * price and an HTML description that may gain a high-demand note. setTariffs replaces the list and
 * redraws every row. setCostModifiers and setCurrency only store their values, which appear when
 * rows are next bound. currencySign is read only for tariffs that have an EstimationOrder, so
 * setCurrency must be called before such a row is bound. Button taps go through
 * TariffClickHandler, which reports the tariff id and the row position.
 */
package app.tariff

import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.mapsupport.IconMapper
import app.model2.Cost
import app.model2.EstimationOrder
import app.model2.ModifierType
import app.model2.PriceModifier
import app.model2.Tariff
import app.ui.extensions.setOnClickAction
import uz.onlinetaxi.client.R

class TariffAdapter(
    // Колбэк для нажатия кнопки: tariffId, position
    private var onChoiceButtonClick: (Long, Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter owns this list; setTariffs copies elements into it, so later changes to the
     * caller's list are not shown.
     */
    private var tariffs: MutableList<Tariff> = mutableListOf()
    /**
     * Keyed by tariff id; a tariff with no entry gets an empty price and no demand note.
     */
    private var costModifiers: Map<Long, EstimationOrder> = mapOf()
    private lateinit var currencySign: String

    override fun getItemCount(): Int = tariffs.size

    override fun getItemId(i: Int): Long {

        return this . tariffs . get (i).id
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // The cast always holds because onCreateViewHolder only creates TariffViewHolder.
        holder as TariffViewHolder
        val tariff = tariffs[i]
        val clickListener = onChoiceButtonClick
        // Получаем EstimationOrder для текущего тарифа
        val estimationOrder = costModifiers[tariffs[i].id] // Может быть null

        val itemView = holder.itemView
        // For example, a 1080 px wide screen gives 810 px cards, so the next card peeks in from
        // the side.
        val width = itemView.context.resources.displayMetrics.widthPixels * 0.75f
        val layoutParams = RecyclerView.LayoutParams(width.toInt(),
            RecyclerView.LayoutParams.MATCH_PARENT)
        itemView.layoutParams = layoutParams

        // Устанавливаем имя тарифа
        itemView.findViewById<TextView>(R.id.itemTariffDescriptionTariffNameTextView)!!.text =
            tariff.name
        // Устанавливаем минимальную стоимость
        val minCost =
            // Безопасный вызов + elvis
            estimationOrder?.formatCost(
                this.currencySign, itemView.resources.getString(
                    R.string.price_from
                )) ?: ""
        // The empty fallback clears the price a recycled view may still show from an earlier
        // tariff.
        itemView.findViewById<TextView>(R.id.itemTariffDescriptionTariffMinCostTextView)!!
            .text = minCost


        // A null icon still sets the mapper's image for null, replacing any icon left on a
        // recycled view.
        tariff.icon?.let { icon ->
            itemView.findViewById<ImageView>(R.id.itemTariffDescriptionTariffIconImageView)!!.setImageResource(
                IconMapper.getTariffIcon(icon))
        } ?: itemView.findViewById<ImageView>(R.id.itemTariffDescriptionTariffIconImageView)!!.setImageResource(IconMapper.getTariffIcon(null))


        val button = itemView.findViewById<Button>(R.id.itemTariffDescriptionChooseButton)!!
        // A new handler is made on every bind, and the position is read from the holder at tap
        // time.
        button.setOnClickAction(TariffClickHandler(clickListener, tariff, holder))


        // Используем safe calls ?. для обработки nullable стоимости и модификатора
        val realCost: Cost? = estimationOrder?.cost
        val realCostModifier: PriceModifier? = realCost?.modifier
        val context = itemView.context

        // context?.getString уже null-safe

        val wrappedModifier : String = if (realCostModifier != null && realCostModifier.isValid()) {
            when (realCostModifier.type) {
                ModifierType.ADD -> context?.getString(R.string.high_demand_add, realCostModifier.toString(),
                    this.currencySign)
                ModifierType.MULTIPLY -> context?.getString(R.string.high_demand_multiply, realCostModifier.toString())
            } ?: ""
        } else {
            ""
        }

//         Тернарный оператор для описания
        val description = if (wrappedModifier.isBlank()) {
            tariff.description
        } else {
            tariff.description + "\n \n" + wrappedModifier
        }
        // Устанавливаем описание
        val descriptionView =
            itemView.findViewById<TextView>(R.id.itemTariffDescriptionTariffDescriptionTextView)!!
        // The text is parsed as HTML so that markup and links in the tariff description render.
        descriptionView.text = Html.fromHtml(description)
        // Устанавливаем movement method для кликабельных ссылок в описании
        descriptionView.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The view is not attached here, because RecyclerView adds item views itself.
        val itemView = inflate2(parent, /* parameterName = */"parent", R.layout.item_tariff_description,
            parent,
            false
        )
        return TariffViewHolder(itemView)
    }

    /**
     * Устанавливает модификаторы стоимости для тарифов.
     * @param costModifiers Словарь, где ключ - ID тарифа, значение - EstimationOrder.
     */
    fun setCostModifiers(costModifiers: Map<Long, EstimationOrder>) {
        // No redraw is triggered; the new values show only after the next bind or setTariffs.
        this.costModifiers = costModifiers
    }

    fun setCurrency(currency:String)
    {
        // Must run before binding any tariff that has an EstimationOrder, or reading the
        // uninitialised field throws.
        this.currencySign = currency;
    }

    /**
     * Устанавливает список тарифов для отображения.
     */
    fun setTariffs(tariffs: List<Tariff>) {
        // Clearing and then adding replaces the contents, and notifyDataSetChanged rebinds every
        // visible row.
        this.tariffs.clear()
        this.tariffs.addAll(tariffs)
        notifyDataSetChanged()
    }

    inner class TariffViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
