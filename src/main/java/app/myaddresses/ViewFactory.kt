package app.myaddresses

import android.content.Context
import app.mapsupport.DefaultDialogBuilder
import kotlin.jvm.internal.Intrinsics

object ViewFactory{
    // Checks the first context under the given parameter name, then builds the dialog for the second one
    fun create(context: Context?, viewName: String, dialogContext: Context): DefaultDialogBuilder {
        // Throws if context is null, using viewName as the parameter name in the message.
        Intrinsics.checkNotNullParameter(context, viewName)
        return DefaultDialogBuilder(dialogContext)
    }
}
