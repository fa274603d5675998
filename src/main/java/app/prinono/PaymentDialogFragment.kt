/*
 * Holds a start time in two fields until the view exists, then copies it into a 24-hour
 * TimePicker. The OK text's click goes through ClickListener to onClickSend, which reads the
 * picker rather than the fields.
 */
package app.prinono

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.chat.ui.ClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.fragment_prinono_time_picker.*
import uz.onlinetaxi.client.R

/**
 * Bottom sheet for picking a ticket's hour and minute. setTime seeds the picker each time the
 * sheet is shown; OK hands the picked hour and minute to the confirm action.
 */
class PaymentDialogFragment : BottomSheetDialogFragment() {

    /**
     * These are read only in onViewCreated. The time reported on OK comes from the picker, so
     * these fields do not change when the user picks a time.
     */
    private var hour = 0
    private var minute = 0

    private var onTimeConfirmAction: ((Int, Int) -> Unit)? = null

    fun setOnTimeConfirm(action: (Int, Int) -> Unit) {
        onTimeConfirmAction = action
    }

    /**
     * This takes effect only if it is called before onViewCreated runs. Once the view exists, a
     * later call changes neither the picker on screen nor the reported time.
     */
    fun setTime(hour: Int, minute: Int) {
        this.hour = hour
        this.minute = minute
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it sits here and not in
        // onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_prinono_time_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 24-hour mode takes the hour as 0 to 23 directly, so setTime(14, 5) shows 14:05.
        fragmentPrinonoTimePickerTimePicker?.setIs24HourView(true)
        fragmentPrinonoTimePickerTimePicker?.hour = hour
        fragmentPrinonoTimePickerTimePicker?.minute = minute
        fragmentPrinonoTimePickerOkTextView?.setOnClickListener(ClickListener(this))
    }

    /**
     * If the view is gone, the synthetic lookup gives null and nothing is invoked. With no confirm
     * action set, the tap does nothing either, and this method does not dismiss the sheet itself.
     */
    fun onClickSend(view: View?) {
        fragmentPrinonoTimePickerTimePicker?.let {
            onTimeConfirmAction?.invoke(it.hour, it.minute)
        }
    }
}
