/*
 * Routes NumberPicker value changes to one of three handlers obtained from the fragment, with all
 * three callback arguments passed through unchanged.
 */
package app.timepicker;

import com.gartebex.ui.main.timePicker.TimePickerFragment;

// Forwards value changes of one of the fragment's pickers; pickerId selects the handler.
public final class TimePickerValueListener implements android.widget.NumberPicker.OnValueChangeListener {
    public final int pickerId;
    public final TimePickerFragment fragment;

    public TimePickerValueListener(TimePickerFragment fragment, int pickerId) {
        this.pickerId = pickerId;
        this.fragment = fragment;
    }

    @Override
    public final void onValueChange(final android.widget.NumberPicker numberPicker, final int oldVal, final int newVal) {
        // The handler is fetched from the fragment on every change, not cached, so each event uses
        // whatever listener the fragment returns at that moment.
        switch (this.pickerId) {
            case 0: {
                // pickerId 0 goes to the listener returned by onMinuteChanged.
                TimePickerFragment.onMinuteChanged(this.fragment).onValueChange(numberPicker, oldVal, newVal);
                break;
            }
            case 1: {
                // pickerId 1 goes to the listener returned by onDayChanged.
                TimePickerFragment.onDayChanged(this.fragment).onValueChange(numberPicker, oldVal, newVal);
                break;
            }
            default: {
                // Any other pickerId, for example 2 or -1, goes to the listener returned by
                // onHourChanged.
                TimePickerFragment.onHourChanged(this.fragment).onValueChange(numberPicker, oldVal, newVal);
                break;
            }
        }
    }
}
