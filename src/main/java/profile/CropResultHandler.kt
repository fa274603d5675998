package profile

import android.app.Activity
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.gartebex.ui.main.profileScreen.ProfileFragment
import com.theartofdev.edmodo.cropper.CropImage
import uz.onlinetaxi.client.R

/**
 * Takes the image chosen in the picker and hands its address to the presenter as the new photo.
 * A cancelled pick does nothing; a result without an image shows the error toast.
 */
class CropResultHandler(private val fragment: ProfileFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        val context = fragment.context ?: return
        val uri = CropImage.getPickImageResultUri(context, result.data)
        if (uri != null) {
            fragment.presenter.uploadPhoto(uri)
        } else {
            Toast.makeText(context, R.string.profile_return_result_uri_error_message, Toast.LENGTH_SHORT).show()
        }
    }
}
