package popup

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import uz.onlinetaxi.client.R

/**
 * The popup above a tapped bar of the bonus chart: the day's earned and spent bonuses, read from
 * the bar's stack (earned first, spent as a negative value).
 */
class ChartPopupView(context: Context, layoutResource: Int) : MarkerView(context, layoutResource) {

    private val plusTextView: TextView = findViewById(R.id.chartPopupPlusTextView)!!
    private val minusTextView: TextView = findViewById(R.id.chartPopupMinusTextView)!!

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        val values = (e as? BarEntry)?.yVals
        plusTextView.text = "+${values?.getOrNull(0)?.toInt() ?: 0}"
        minusTextView.text = "-${values?.getOrNull(1)?.let { -it.toInt() } ?: 0}"
        super.refreshContent(e, highlight)
    }
}
