/*
 * Profile screen view that wires clicks on the toolbar, name, phone, exit and photo views to
 * ProfilePresenter, and renders what the presenter pushes through the ProfileView methods. The
 * presenter's decisions come back as dialog requests. Each request builds a fresh dialog after
 * dismissing the previous one, and all three dialogs are dismissed when the view is destroyed.
 * Photo picking checks the camera permission, then launches the crop library's chooser through an
 * activity-result launcher whose results go to CropResultHandler. An onActivityResult path also
 * forwards a cropped image's uri to the presenter.
 */
package com.gartebex.ui.main.profileScreen

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import app.base.BaseFragment
import com.theartofdev.edmodo.cropper.CropImage
import de.hdodenhof.circleimageview.CircleImageView
import app.mapsupport.DialogWrapper
import app.mapsupport.DefaultDialogBuilder
import app.ui.extensions.hasPermission
import app.ui.extensions.hideView
import app.ui.extensions.setOnClickAction
import app.ui.extensions.show
import app.orders.ui.ClickHandler
import moxy.presenter.InjectPresenter
import profile.CropResultHandler
import profile.ProfileView
import uz.onlinetaxi.client.R

class ProfileFragment : BaseFragment(), ProfileView {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Assigned by the generated Moxy binder, which writes this property directly, so it must stay
     * accessible to that class.
     */
    @InjectPresenter
    lateinit var presenter: ProfilePresenter
    /**
     * Each dialog field holds the dialog last shown of its kind, so a repeated request or view
     * destruction can dismiss it.
     */
    private var exitDialog: DialogWrapper? = null
    private var ordersDialog: DialogWrapper? = null
    private var changePhoneDialog: DialogWrapper? = null

    override fun getLayoutResId() = R.layout.fragment_profile

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created. Results are delivered to CropResultHandler, which is given this
     * fragment.
     */
    private val cropImageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CropResultHandler(this))


    /**
     * When the camera permission is granted, it launches the chooser. Otherwise it only asks the
     * host activity to request the permission with request code 5 and does not launch the picker.
     */
    private fun pickProfilePhoto(fragment: ProfileFragment) {
        // Returns silently when the fragment is not attached to a context.
        val context = fragment.context ?: return
        val permissions = listOf(Manifest.permission.CAMERA)
        if (context.hasPermission(Manifest.permission.CAMERA)) {
            fragment.context?.let { context ->
                val cropIntent = CropImage.getPickImageChooserIntent(context)
                fragment.cropImageLauncher.launch(cropIntent)
            }
        } else {
            ActivityCompat.requestPermissions(
                fragment.requireActivity(),
                permissions.toTypedArray(),
                5
            )
        }
    }

    /**
     * Opens the chooser without any permission check, and does nothing while the fragment is
     * detached.
     */
    fun launchImagePicker() {
        context?.let { context ->
            val cropIntent = CropImage.getPickImageChooserIntent(context)
            cropImageLauncher.launch(cropIntent)
        }
    }

    /**
     * Dismissing the earlier dialog first means repeated requests leave a single dialog on screen.
     * Confirming navigates to login through the presenter.
     */
    override fun showChangePhoneDialog() {
        val context = context ?: return

        changePhoneDialog?.dismiss()
        val factory = DefaultDialogBuilder(context)
        changePhoneDialog = factory.apply {
            setTitle(getString(R.string.dialog_change_binded_phone_title))
            setMessage(getString(R.string.dialog_change_binded_phone_info))
            setNoText(getString(R.string.dialog_cancel))
            setYesText(getString(R.string.dialog_next))
            setYesAction {
                presenter.openLogin()
            }
        }.build()
        changePhoneDialog?.show()
    }

    /**
     * Only an OK button is set, with no action attached, so the dialog just informs the user.
     */
    override fun showHaveOrdersDialog() {
        val context = context ?: return

        ordersDialog?.dismiss()
        val factory = DefaultDialogBuilder(context)
        ordersDialog = factory.apply {
            setTitle(getString(R.string.dialog_have_orders_title))
            setMessage(getString(R.string.dialog_have_orders_info))
            setYesText(getString(R.string.ok))
        }.build()
        ordersDialog?.show()
    }

    /**
     * Confirming starts the logout sequence in the presenter's exitProfile.
     */
    override fun showExitDialog() {
        val context = context ?: return

        exitDialog?.dismiss()
        val factory = DefaultDialogBuilder(context)
        exitDialog = factory.apply {
            setTitle(getString(R.string.dialog_exit_profile_title))
            setMessage(getString(R.string.dialog_exit_profile_info))
            setNoText(getString(R.string.dialog_cancel))
            setYesText(getString(R.string.dialog_exit_profile_exit))
            setYesAction {
                presenter.exitProfile()
            }
        }.build()
        exitDialog?.show()
    }

    /**
     * Handles results for the crop activity's request code. RESULT_OK passes the cropped uri to
     * the presenter, the crop error code shows a toast, and any other result code, such as a
     * cancel, is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = data?.getParcelableExtra<CropImage.ActivityResult>(CropImage.CROP_IMAGE_EXTRA_RESULT)
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // Assumes a RESULT_OK result carries the crop extra; without it, the !!
                    // throws.
                    val resultUri = result!!.uri
                    presenter.uploadPhoto(resultUri)
                }
                CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> {
                    Toast.makeText(
                        context,
                        R.string.profile_return_result_uri_error_message, Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Dismisses all three dialogs along with the view so that none outlives it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        exitDialog?.dismiss()
        ordersDialog?.dismiss()
        changePhoneDialog?.dismiss()
    }

    /**
     * The !! calls make a view id missing from fragment_profile fail as soon as the view is
     * created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar!!, R.drawable.ic_arrow_back_white_24dp, ClickHandler { presenter.goBack() })

        val nameTextView = view.findViewById<TextView>(R.id.profileNameTextView)
        nameTextView!!.setOnClickAction {
            presenter.openEditName()
        }

        view.findViewById<TextView>(R.id.profileEmailTextView)!!.setOnClickListener(ClickHandler(this))

        val tvPhone = view.findViewById<TextView>(R.id.profilePhoneTextView)
        // Phone taps first fetch orders in the presenter. The change-phone dialog appears only
        // when there are none.
        tvPhone!!.setOnClickAction {
            presenter.changePhone()
        }

        val exitTextView = view.findViewById<TextView>(R.id.profileExitTextView)
        // Exit taps also fetch orders first. The exit dialog appears only for an empty list.
        exitTextView!!.setOnClickAction {
            presenter.confirmExit()
        }

        val imageTextView = view.findViewById<View>(R.id.profileAddPhotoView)
        // A tap on the add-photo area goes through the permission check in pickProfilePhoto.
        imageTextView!!.setOnClickAction {
            pickProfilePhoto(this)
        }
    }


    /**
     * Bold marks a real name. showAddNameHint resets the text to normal weight for its hint.
     */
    override fun setName(name: String) {
        requireView().findViewById<TextView>(R.id.profileNameTextView)!!.text = name
        requireView().findViewById<TextView>(R.id.profileNameTextView)!!.setTypeface(null, Typeface.BOLD)
    }

    override fun showAddNameHint() {
        requireView().findViewById<TextView>(R.id.profileNameTextView)!!.setText(R.string.profile_add_name)
        requireView().findViewById<TextView>(R.id.profileNameTextView)!!.setTypeface(null, Typeface.NORMAL)

    }

    /**
     * Shows the photo and hides the add-photo layout. showAddPhotoPlaceholder does the reverse, so
     * the two views swap visibility.
     */
    override fun setPhoto(photoUri: Uri) {
        requireView().findViewById<CircleImageView>(R.id.profilePhotoCircleImageView)!!.setImageURI(photoUri)
        requireView().findViewById<CircleImageView>(R.id.profilePhotoCircleImageView)!!.show()
        requireView().findViewById<LinearLayoutCompat>(R.id.profileAddPhotoLinearLayout)!!.hideView()
    }

    override fun showAddPhotoPlaceholder() {
        requireView().findViewById<CircleImageView>(R.id.profilePhotoCircleImageView)!!.hideView()
        requireView().findViewById<LinearLayoutCompat>(R.id.profileAddPhotoLinearLayout)!!.show()
    }

    /**
     * The presenter calls this on attach, and only when a phone number is stored.
     */
    override fun setPhone(phone: String) {
        requireView().findViewById<TextView>(R.id.profilePhoneTextView)!!.text = phone
    }

}
