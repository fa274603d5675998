/*
 * Router screen for EditOrderCommentFragment that puts the order comment, which may be null, in a
 * fresh Bundle under "dataToChangeComment" on each getFragment call.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.model2.OrderComment
import com.gartebex.ui.main.orderOptions.editOrderComment.EditOrderCommentFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class EditOrderCommentScreen(private val orderComment: OrderComment?) : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return EditOrderCommentFragment().apply {
            arguments = Bundle().apply {
                putParcelable("dataToChangeComment", orderComment)
            }
        }
    }
}
