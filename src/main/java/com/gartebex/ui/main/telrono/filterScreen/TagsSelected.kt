/*
 * Applies the chosen tags, or null, through the presenter and then dismisses the fragment's search
 * sheet.
 */
package com.gartebex.ui.main.telrono.filterScreen

class TagsSelected(
    private val fragment: TelronoFilterFragment
): Function1<String?, Unit> {

    override fun invoke(tags: String?) {
        fragment.presenter.onTagsSelected(tags)
        fragment.searchSheet.dismiss()
    }
}
