/*
 * Shows one month of bonus activity as a bar chart of daily gains and spends, above a scrolling
 * list of transactions. The injected BonusHistoryPresenter drives the screen through the
 * TransactionHistoryView callbacks: showPayments rebuilds the chart and the month label,
 * showTransactions appends to the list, and setButtonsEnabled swaps the arrow icons. onViewCreated
 * has to set up the chart and the TransactionHistoryAdapter before those callbacks arrive, because
 * showTransactions casts the adapter. Arrow and info clicks go straight to the presenter, and
 * selecting a bar refreshes the chart marker with that day's entry.
 */
package com.gartebex.ui.main.bonuses.typeVip.bonusHistory

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.chat.ui.ClickListener
import app.model2.DayStat
import app.model2.Transaction
import app.transactions.TransactionHistoryAdapter
import app.transactions.TransactionHistoryView
import app.ui.extensions.dpToPx
import app.ui.extensions.setOnClickAction
import app.ui.extensions.show
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.GradientColor
import com.gartebex.Month
import kotlinx.android.synthetic.main.fragment_bonuses_typevip_tab_history.*
import moxy.presenter.InjectPresenter
import popup.ChartPopupView
import uz.onlinetaxi.client.R

class BonusHistoryFragment: BaseFragment(), TransactionHistoryView, OnChartValueSelectedListener {

    override fun getLayoutResId() = R.layout.fragment_bonuses_typevip_tab_history

    @InjectPresenter
    lateinit var presenter: BonusHistoryPresenter

    /**
     * Adds the rows to what the adapter already holds, so later pages pile up below the first
     * page. The cast throws if this runs before onViewCreated has installed a
     * TransactionHistoryAdapter.
     */
    override fun showTransactions(transactionArrayList: ArrayList<Transaction>) {

        (bonusHistoryTransactionRecyclerView.adapter as TransactionHistoryAdapter).addTransactions(
            transactionArrayList
        )

    }

    /**
     * The flags mean disabled, so true picks the greyed icon. Only the drawable changes and the
     * click listeners stay attached; the presenter itself returns early at either end of the
     * range.
     */
    override fun setButtonsEnabled(isPreviousDisabled: Boolean, isNextDisabled: Boolean) {

        if(isPreviousDisabled){
            bonusHistoryPreviousMonth.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_bonus_history_back_disabled)
            )
        }
        else{
            bonusHistoryPreviousMonth.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_bonus_history_back_enabled)
            )
        }

        if(isNextDisabled){
            bonusHistoryNextMonth.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_bonus_history_forward_disabled)
            )
        }
        else{
            bonusHistoryNextMonth.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_bonus_history_forward_enable)
            )
        }

    }

    override fun showPayments(resultDayStatList: ArrayList<DayStat>) {

        // An empty list returns here, so the previous chart and month label stay on screen.
        if (resultDayStatList.isEmpty()) {
            return
        }

        // The label uses the first entry only, because the presenter passes entries from a single
        // month. A date shorter than seven characters makes the removeRange calls below throw.
        val year: Int = resultDayStatList.first().year
        val date: String = resultDayStatList.first().date

        // keeps the two month digits of a "yyyy-MM-..." date
        val currentMonth: String = date.removeRange(7, date.length).removeRange(0, 5)

        val month: Month

        // The label's month comes from the date text and not from dayStat.month. Any pair other
        // than "01" to "12" falls back to Month.UNDEFINE and its string resource.
        month = when (currentMonth) {
            "01" -> Month.JANUARY
            "02" -> Month.FEBRUARY
            "03" -> Month.MARCH
            "04" -> Month.APRIL
            "05" -> Month.MAY
            "06" -> Month.JUNE
            "07" -> Month.JULY
            "08" -> Month.AUGUST
            "09" -> Month.SEPTEMBER
            "10" -> Month.OCTOBER
            "11" -> Month.NOVEMBER
            "12" -> Month.DECEMBER
            else -> Month.UNDEFINE
        }

        bonusHistoryTextViewMonth.text = "${resources.getString(month.monthStringResource)} $year"

        var paymentDay: Int
        var plusValue: Float
        var minusValue: Float
        // Holds the largest gain or spend of the month, so that both axes can be set to the same
        // limit above and below zero.
        var maxValue = 0f
        var dayStat: DayStat

        val barEntries: ArrayList<BarEntry> = ArrayList()

        for (i in resultDayStatList.indices) {

            dayStat = resultDayStatList[i]

            paymentDay = dayStat.day

            // A day's gain is plusBalance plus plusBalanceRef, and its spend is minusBalance
            // alone.
            plusValue = dayStat.plusBalance.add(dayStat.plusBalanceRef).toFloat()

            minusValue = dayStat.minusBalance.toFloat()

            // For example, days with (gain 10, spend 4) and (gain 3, spend 15) give maxValue 10
            // and then 15, so the y range becomes −15 to 15.
            if (maxValue < plusValue || maxValue < minusValue)
                maxValue = if (plusValue > minusValue) plusValue else minusValue

            // Each day becomes one stacked bar at x = day of month, with the gain drawn up from
            // zero and the spend negated so it is drawn below zero. The DayStat rides along as the
            // entry's data for the popup marker.
            barEntries.add(BarEntry(paymentDay.toFloat(), floatArrayOf(plusValue, -minusValue), dayStat))
        }

        val chart = bonusHistoryBarChart

        chart.apply {
            // Symmetric limits keep zero in the middle. If every value is zero, both limits are 0.
            axisLeft.axisMinimum = -maxValue
            axisLeft.axisMaximum = maxValue

            axisRight.axisMinimum = -maxValue
            axisRight.axisMaximum = maxValue
        }

        val startGradient = GradientColor(
            resources.getColor(R.color.colorBonusBalanceWhite),
            resources.getColor(R.color.colorBonusBalanceYellow)
        )

        val spendGradient = GradientColor(
            resources.getColor(R.color.colorSpendBonus),
            resources.getColor(R.color.colorBonusBalanceWhite)
        )

        val barDataSet = BarDataSet(barEntries, "History")

        barDataSet.apply {
            setDrawValues(false)
            // The library cycles these gradients over the bar segments, so with two-value stacks
            // the first colours the gain part and the second colours the spend part.
            gradientColors = listOf(startGradient, spendGradient)
        }

        val data = BarData(barDataSet)

        chart.apply {
            // clear() drops the old data and highlight before the new month is set. A new marker
            // is made, and invalidate runs, only while the fragment still has a context.
            clear()
            this.data = data
            animateXY(500, 500)

            context?.let { context ->
                marker = ChartPopupView(context, R.layout.view_chart_popup)
                invalidate()
            }

        }

    }

    override fun onValueSelected(entry: Entry?, h: Highlight?) {

        // Uses the marker created in showPayments, so selection is only meaningful after the first
        // month has been drawn.
        bonusHistoryBarChart.marker.refreshContent(entry, h)
    }

    override fun onNothingSelected() {

        // Removing the highlight also hides the marker popup.
        bonusHistoryBarChart.highlightValue(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(toolbar, R.drawable.ic_arrow_back_white_24dp, ClickListener(this))
        val toolbarTitle = toolbarTitleTextView
        toolbarTitle.show()
        toolbarTitle.setText(R.string.title_history_operations)

        bonusHistoryInfoImageView.bringToFront()
        bonusHistoryInfoImageView.setOnClickAction {
            presenter.openBonusInfo()
        }

        bonusHistoryBarChart.run {

            resources.apply {

                // The 120 dp value is passed as the top offset and the 8 dp value as the right
                // offset; the left and bottom offsets are zero.
                val leftOffset = dpToPx(120f).toFloat()

                setViewPortOffsets(0f, leftOffset, dpToPx(8f).toFloat(), 0f)
            }


            // The axes are hidden, but their limits from showPayments still set the bar scale.
            axisLeft.isEnabled = false
            axisRight.isEnabled = false

            // A fixed x range of 0 to 31 keeps every day in the same place whatever the month
            // length. mAxisRange is set directly as well so that it matches.
            xAxis.axisMinimum = 0f
            xAxis.axisMaximum = 31f
            xAxis.mAxisRange = 31f

            xAxis.isEnabled = false

            legend.isEnabled = false

            description.isEnabled = false

            setDrawGridBackground(false)
            setNoDataText("")

            setPinchZoom(true)
            setScaleEnabled(false)

            setDoubleTapToZoomEnabled(false)
            // Turning off auto-scaling keeps the symmetric y limits from showPayments when the
            // chart moves.
            isAutoScaleMinMaxEnabled = false
            setOnChartValueSelectedListener(this@BonusHistoryFragment)
        }

        val transactionRecyclerView = bonusHistoryTransactionRecyclerView

        val linearLayoutManager = LinearLayoutManager(transactionRecyclerView.context)

        transactionRecyclerView.apply {

            layoutManager = linearLayoutManager
            // This must stay a TransactionHistoryAdapter, because showTransactions casts to that
            // type.
            adapter = TransactionHistoryAdapter()
            addOnScrollListener(
                LoadMoreScrollListener(this@BonusHistoryFragment)
            )
        }

        // The buttons only ask the presenter, which replies through showPayments and
        // setButtonsEnabled.
        bonusHistoryButtonNextMonth.setOnClickAction {
            presenter.showNextMonth()
        }

        bonusHistoryButtonPreviousMonth.setOnClickAction {
            presenter.showPreviousMonth()
        }
    }

    companion object {
        /**
         * isLoading lives in the companion, so one flag is shared by every instance of this
         * fragment.
         */
        var isLoading: Boolean = false
        const val DEFAULT_VALUE = 0
    }
}
