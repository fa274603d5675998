/*
 * Loads the loyalty data for the bonus history screen and drives the view. On first attach it
 * starts two independent requests: a first page of transactions, which sets the paging cursor, and
 * the day stats, which are stored sorted and opened at the latest month. The month arrows move
 * selectedYear and selectedMonth to the nearest month with data and push that month's stats along
 * with the arrow states. loadMoreTransactions pages from cursorId, and any load failure is logged
 * and replaces the screen with a fail screen.
 */
package com.gartebex.ui.main.bonuses.typeVip.bonusHistory

import app.api.LoyaltyApi
import app.data.mapper.toRegion
import app.model2.DayStat
import app.model2.Transaction
import app.transactions.TransactionHistoryView
import app.transactions.TransactionMapper
import app.ui.extensions.isNetworkError
import app.logging.ErrorLogger
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.BonusInfoScreen
import com.gartebex.ui.navigation.FailScreen
import com.gartebex.ui.navigation.FailScreenData
import moxy.InjectViewState
import ru.terrakok.cicerone.Router

@InjectViewState
class BonusHistoryPresenter(
    private val loyaltyProgramUseCase: LoyaltyApi,
    private val router: Router
) : BasePresenter<TransactionHistoryView>() {

    /**
     * Holds the oft of the last transaction received. It is 0 until the first page arrives and is
     * kept as it is when a page comes back empty.
     */
    private var cursorId: Long = 0

    /**
     * Both stay 0 until the stats load. While dayStats is empty, both edge checks report true.
     */
    private var selectedYear = 0
    private var selectedMonth = 0

    /**
     * Kept sorted ascending by year and then month. Entries within one month keep the order in
     * which they arrived.
     */
    private val dayStats: ArrayList<DayStat> = ArrayList()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // The two requests may finish in either order. Their callbacks call companion functions
        // and pass this presenter in explicitly.
        subscribe(
            loyaltyProgramUseCase.getCards(null).map(TransactionMapper(0)),
            { transactions -> onInitialTransactionsLoaded(this, transactions as List<Transaction>) },
            { error -> onInitialLoadError(this, error) }
        )

        subscribe(
            loyaltyProgramUseCase.getBadges().map(TransactionMapper(1)),
            { dayStats -> onDayStatsLoaded(this, dayStats as List<DayStat>) },
            { error -> onInitialLoadError(this, error) }
        )
    }

    fun goBack() = router.exit()

    fun openBonusInfo() {
        router.navigateTo(BonusInfoScreen())
    }

    /**
     * Returns true when no stat lies after the selected month. For example, with (Y, 5) selected,
     * a stat at (Y, 7) or at (Y+1, 2) makes it false.
     */
    private fun isLatestMonth(): Boolean{

        return dayStats
            .filter { dayStat ->
                (dayStat.year >= selectedYear && dayStat.month > selectedMonth) || (dayStat.year > selectedYear)
            }.isEmpty()
    }

    /**
     * This mirrors isLatestMonth: it returns true when no stat lies before the selected month, so
     * a stat at (Y−1, 11) makes it false while (Y, 5) is selected.
     */
    private fun isEarliestMonth(): Boolean {

        return dayStats
            .filter { dayStat ->
                (dayStat.year <= selectedYear && dayStat.month < selectedMonth) || (dayStat.year < selectedYear)
            }.isEmpty()
    }

    // load more transactions
    fun loadMoreTransactions() {

        // The call asks for the page after cursorId. Its results are mapped with toRegion, not
        // TransactionMapper, and go to the same callback that advances the cursor.
        subscribe(
            loyaltyProgramUseCase.getCards(cursorId),
            { transactions -> onMoreTransactionsLoaded(this, ArrayList(transactions.map { it.toRegion() })) },
            { error -> onLoadMoreError(this, error) }
        )
    }

    // show the stats of the next month that has data
    fun showNextMonth() {

        if(isLatestMonth()){
            return
        }

        // The later months are sorted ascending, so the first one is the nearest. For example,
        // with stats at (Y,3), (Y,5) and (Y+1,1) and (Y,3) selected, the selection moves to (Y,5).
        dayStats
            .filter { stat: DayStat ->

                (stat.year == selectedYear && stat.month > selectedMonth) || stat.year > selectedYear
            }
            .sortedWith(compareBy({ dayStat -> dayStat.year }, { dayStat -> dayStat.month }))
            .apply {

                val resultList: ArrayList<DayStat> = ArrayList()

                // After the guard this list is not empty; if it were, an empty list would be sent,
                // and showPayments ignores that.
                if(isNotEmpty()){
                    selectedYear = first().year
                    selectedMonth = first().month

                    this.forEach {
                        if(it.year == selectedYear && it.month == selectedMonth){
                            resultList.add(it)
                        }
                    }
                }

                viewState.showPayments(resultList)
                // Runs after the selection has moved, so the arrows reflect the new month.
                viewState.setButtonsEnabled(isEarliestMonth(), isLatestMonth())
            }
    }

    // show the stats of the previous month that has data
    fun showPreviousMonth() {

        if(isEarliestMonth()){
            return
        }

        // The earlier months are sorted ascending, so the last one is the nearest. From (Y+1,1)
        // with (Y,3) and (Y,5) present, the selection moves to (Y,5).
        dayStats
            .filter { dayStat ->

                (dayStat.year == selectedYear && dayStat.month < selectedMonth) || (dayStat.year < selectedYear)
            }
            .sortedWith(compareBy({ dayStat -> dayStat.year }, { dayStat -> dayStat.month }))
            .apply {

                val resultList: ArrayList<DayStat> = ArrayList()

                if(isNotEmpty()) {
                    selectedYear = last().year
                    selectedMonth = last().month

                    this.forEach {
                        if (it.year == selectedYear && it.month == selectedMonth) {
                            resultList.add(it)
                        }
                    }
                }

                viewState.showPayments(resultList)
                viewState.setButtonsEnabled(isEarliestMonth(), isLatestMonth())
            }
    }

    companion object {
        // set bonus history transactions
        private fun onMoreTransactionsLoaded(
            presenter: BonusHistoryPresenter,
            transactionArrayList: java.util.ArrayList<Transaction>
        ) {

            with(presenter) {

                // An empty page keeps the current cursor, so the next request asks for the same
                // position again.
                cursorId = transactionArrayList.lastOrNull()?.oft ?: cursorId
                viewState.showTransactions(transactionArrayList)
            }
        }

        // keep the loaded stats sorted and show the latest month
        private fun onDayStatsLoaded(presenter: BonusHistoryPresenter, dayStats: List<DayStat>) {

            // Empty stats leave the selection at 0 and send nothing to the view.
            if(dayStats.isEmpty()){
                return
            }

            with(presenter) {

                // The contents are replaced rather than appended, so a repeated delivery does not
                // duplicate the stats.
                this.dayStats.apply {

                    clear()
                    addAll(dayStats)
                    sortWith(
                        compareBy({ dayStat -> dayStat.year }, { dayStat -> dayStat.month })
                    )
                }

                // After the ascending sort, the last entry is the latest month.
                selectedYear = presenter.dayStats.last().year
                selectedMonth = presenter.dayStats.last().month

                val resultList: ArrayList<DayStat> = ArrayList()

                presenter.dayStats.forEach { dayStat ->

                    if(dayStat.year == selectedYear && dayStat.month == selectedMonth){
                        resultList.add(dayStat)
                    }
                }

                viewState.showPayments(resultList)
                viewState.setButtonsEnabled(presenter.isEarliestMonth(), presenter.isLatestMonth())

            }
        }

        private fun onInitialLoadError(presenter: BonusHistoryPresenter, error: Throwable) {
            ErrorLogger.log(error)
            // The current screen is replaced, so the user leaves the history screen. The
            // network-error flag is passed along to the fail screen.
            presenter.router.replaceScreen(FailScreen(FailScreenData(
                "bonusesTypeVipFragment",
                isNetworkError = error.isNetworkError(),
            )))
        }

        /**
         * A failed extra page takes the same path as a failed first load and leaves the screen as
         * well.
         */
        private fun onLoadMoreError(presenter: BonusHistoryPresenter, error: Throwable) {
            ErrorLogger.log(error)
            presenter.router.replaceScreen(FailScreen(FailScreenData(
                "bonusesTypeVipFragment",
                isNetworkError = error.isNetworkError(),
            )))
        }

        private fun onInitialTransactionsLoaded(
            presenter: BonusHistoryPresenter,
            transactions: List<Transaction>
        ) {

            // An empty first page leaves cursorId at 0 and the list untouched.
            if (!transactions.isEmpty()) {

                with(presenter) {

                    cursorId = transactions.last().oft

                    viewState.showTransactions(
                        transactions = transactions as ArrayList<Transaction>
                    )
                }
            }

        }

    }
}
