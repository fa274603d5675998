/*
 * Handles clicks in the tags picker by index: 0, the value of DEFAULT_INDEX, toggles the passenger
 * switch, 1 the cargo switch, 2 the package switch, and any other index, such as the 3 given to
 * the OK button, confirms through onOkClick.
 */
package app.prinono

import android.view.View
import kotlinx.android.synthetic.main.fragment_prinono_tags_picker.*

class TagsOptionClickListener(
    val picker: TagsPickerDialog,
    val index: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            TagsPickerDialog.DEFAULT_INDEX -> picker.run {
                fragmentPrinonoTagsPassengerSwitchButton.run {
                    isChecked = !isChecked
                }
            }

            1 -> picker.run {
                fragmentPrinonoTagsCargoSwitchButton.run {
                    isChecked = !isChecked
                }
            }

            2 -> picker.run {
                fragmentPrinonoTagsPackageSwitchButton.run {
                    isChecked = !isChecked
                }
            }

            else -> picker.run {
                onOkClick(v)
            }
        }
    }
}
