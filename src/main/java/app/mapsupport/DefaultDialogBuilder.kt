/*
 * Chained setters collect optional texts, click actions and a custom layout, and build then
 * inflates one fixed dialog layout, fills it and wraps the AlertDialog together with that view.
 * Each text left unset hides its view instead of showing empty text. Texts and the layout are read
 * only during build. Actions are looked up when a button is clicked, so an action set after build
 * still runs. A builder can build more than one dialog, and all of them share the same action
 * fields.
 */
package app.mapsupport

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import app.ui.extensions.hideView
import uz.onlinetaxi.client.R

class DefaultDialogBuilder(private val context: Context) {

    private var title: String? = null
    private var message: String? = null
    private var yesText: String? = null
    private var noText: String? = null
    private var yesAction: ((AlertDialog) -> Unit)? = null
    private var noAction: ((AlertDialog) -> Unit)? = null
    private var layoutRes: Int? = null
    /**
     * Nothing here changes this flag, so every button click dismisses the dialog after running its
     * action.
     */
    private var dismissOnClick: Boolean = true

    fun setTitle(title: String): DefaultDialogBuilder {
        this.title = title
        return this
    }

    fun setMessage(message: String): DefaultDialogBuilder {
        this.message = message
        return this
    }

    fun setYesText(yesText: String): DefaultDialogBuilder {
        this.yesText = yesText
        return this
    }

    fun setNoText(noText: String): DefaultDialogBuilder {
        this.noText = noText
        return this
    }

    fun setYesAction(yesAction: (AlertDialog) -> Unit): DefaultDialogBuilder {
        this.yesAction = yesAction
        return this
    }

    fun setNoAction(noAction: (AlertDialog) -> Unit): DefaultDialogBuilder {
        this.noAction = noAction
        return this
    }

    fun setLayoutRes(@LayoutRes layoutRes: Int): DefaultDialogBuilder {
        this.layoutRes = layoutRes
        return this
    }

    fun build(): DialogWrapper {
        val dialogView = View.inflate(context, R.layout.dialog_default_builder, null)
        val dialogAlert = AlertDialog.Builder(context)
                .setView(dialogView)
                .create()
        dialogAlert.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // A set text is written into its view, and the !! throws if the layout lacks that id. An
        // unset text hides the view instead, because apply returns the view and the elvis branch
        // only runs for null.
        title?.let {
            dialogView.findViewById<TextView>(R.id.dialogDefaultBuilderTitle)!!.apply {
                text = it
            }
        } ?: dialogView.findViewById<TextView>(R.id.dialogDefaultBuilderTitle)?.hideView()
        message?.let {
            dialogView.findViewById<TextView>(R.id.dialogDefaultBuilderMessage)!!.apply {
                text = it
            }
        } ?: dialogView.findViewById<TextView>(R.id.dialogDefaultBuilderMessage)?.hideView()
        // The click listener is attached only when yesText is set, so a yes action without a yes
        // text is never called. The no button below follows the same rule.
        yesText?.let {
            dialogView.findViewById<TextView>(R.id.dialogDefaultBuilderYes)!!.apply {
                text = it
                setOnClickListener {
                    onYesClick(dialogAlert)
                }
            }
        } ?: dialogView.findViewById<TextView>(R.id.dialogDefaultBuilderYes)?.hideView()
        // Inflated with attachToRoot true, so the custom views become children of the container
        // frame. Callers reach them through the wrapper's content view.
        layoutRes?.let {
            LayoutInflater.from(dialogView.context).inflate(it, dialogView.findViewById<FrameLayout>(R.id.dialogDefaultBuilderViewContainer), true)
        }
        noText?.let {
            dialogView.findViewById<TextView>(R.id.dialogDefaultBuilderNo)!!.apply {
                text = it
                setOnClickListener {
                    onNoClick(dialogAlert)
                }
            }
        } ?: dialogView.findViewById<TextView>(R.id.dialogDefaultBuilderNo)?.hideView()
        // contentView is the dialog's view, with the custom layout when one was inflated.
        return DialogWrapper(dialogAlert, dialogView)
    }

    /**
     * The action runs before the dismiss, so it still sees the dialog while it is showing.
     */
    private fun onYesClick(dialogAlert: AlertDialog) {
        yesAction?.invoke(dialogAlert)
        if (dismissOnClick) {
            dialogAlert.dismiss()
        }
    }

    private fun onNoClick(dialogAlert: AlertDialog) {
        noAction?.invoke(dialogAlert)
        if (dismissOnClick) {
            dialogAlert.dismiss()
        }
    }
}
