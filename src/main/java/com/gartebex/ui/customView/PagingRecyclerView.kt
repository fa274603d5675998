/*
 * Asks a PagingListener for numbered pages as the list is scrolled to its end. currentPage is the
 * next number to request and lastPage is the one last requested. reset starts again from page 1,
 * and loading stays true until finishLoading is called, which blocks further scroll requests.
 * lockPaging stops scroll-driven requests without touching the counters.
 */
package com.gartebex.ui.customView

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PagingRecyclerView(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs) {

    private var loading: Boolean = false
    private var pagingListener: PagingListener? = null


    /**
     * Example: reset requests page 1, leaving lastPage at 1 and currentPage at 2, so the next
     * scroll request asks for page 2.
     */
    private var lastPage: Int = 0
    private var currentPage: Int = 1

    private var pagingLocked: Boolean = false

    fun lockPaging() {
        pagingLocked = true
    }

    fun unlockPaging() {
        pagingLocked = false
    }


    fun reset() {
        currentPage = 1
        lastPage = 0
        loadNextPage()
    }

    /**
     * Marks loading as started, requests the current page and moves on to the next page number
     */
    private fun loadNextPage() {
        loading = true
        pagingListener?.onPageRequested(currentPage)

        lastPage = currentPage
        currentPage++
    }

    /**
     * Called by the subscriber when loading of the requested page has finished
     */
    fun finishLoading() {
        loading = false
        pagingListener?.onPageLoaded(lastPage)
    }

    fun setPagingListener(pagingListener: PagingListener) {
        this.pagingListener = pagingListener
        // Every call adds one more scroll listener.
        addOnScrollListener(PagingScrollListener(this))
    }

    interface PagingListener {
        fun onPageRequested(nextPage: Int)
        fun onPageLoaded(currentpage: Int)
    }

    internal class PagingScrollListener(private val recycler: PagingRecyclerView): RecyclerView.OnScrollListener() {
        override fun onScrolled(recycler: RecyclerView, dx: Int, dy: Int) {
            val visibleItemCount = recycler.childCount
            // The layout manager must be a LinearLayoutManager, or the cast below throws.
            val totalItemCount = recycler.layoutManager!!.itemCount
            val firstVisibleItemPosition = (recycler.layoutManager as LinearLayoutManager)
                .findFirstVisibleItemPosition()

            if (!this.recycler.pagingLocked) {
                // The end counts as reached when the children on screen plus the first visible
                // position cover the item count; for example, 6 children from position 14 of 20
                // items gives 20 ≥ 20. This check runs on a scroll in either direction.
                if (!this.recycler.loading
                    && visibleItemCount + firstVisibleItemPosition >= totalItemCount
                ) {
                    this.recycler.loadNextPage()
                }
            }
        }
    }
}
