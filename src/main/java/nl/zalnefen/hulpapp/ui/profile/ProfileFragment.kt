/*
 * Shows and edits the user's profile. When the view is created it sets up the toolbar, the save
 * button and the image picker, asks the view model to load the profile, and then observes the
 * results. A loaded profile fills the name field and a circle-cropped image. A picked image is
 * previewed at once and stored on the view model, so the next save sends it along with the name.
 */
package nl.zalnefen.hulpapp.ui.profile

import android.net.Uri
import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import java.util.Locale

import android.widget.Button
import android.widget.ImageView

import nl.zalnefen.android.base.ui.view.debounceClicks
import nl.zalnefen.hulpapp.R
import nl.zalnefen.hulpapp.data.local.RandomWebPage
import nl.zalnefen.hulpapp.data.net.response.ProfileResponse
import nl.zalnefen.hulpapp.di.viewModel
import nl.zalnefen.hulpapp.extensions.view.throttleClicks
import nl.zalnefen.hulpapp.ui.base.fragment.BaseFragmentImpl
import nl.zalnefen.hulpapp.ui.widget.edittext.ErrorEditText
import nl.zalnefen.hulpapp.ui.widget.toolbar.BasicToolbar
import nl.zalnefen.hulpapp.util.ChooseImageHelper

class ProfileFragment : BaseFragmentImpl(R.layout.fragment_profile) {

    private val vm: ProfileViewModel by viewModel { knownViewModels.profileViewModel.get() }
    private val chooseImageHelper = ChooseImageHelper(this)

    /**
     * Each access looks the view up again through requireView, so these properties throw if read
     * before onViewCreated or after the view is destroyed.
     */
    private val toolbar: BasicToolbar get() = requireView().findViewById(R.id.toolbar)
    private val userName: ErrorEditText get() = requireView().findViewById(R.id.userName)
    private val saveButton: Button get() = requireView().findViewById(R.id.saveButton)
    private val addImage: ImageView get() = requireView().findViewById(R.id.addImage)
    private val editIcon: ImageView get() = requireView().findViewById(R.id.editIcon)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        initSaveButton()
        initAddImageButton()
        vm.fetchProfile()
        observeLiveData()
    }

    private fun initSaveButton() {
        // Save stays enabled only while the name has a non-blank character; for example, "  "
        // disables it.
        userName.textChanged = {
            saveButton.isEnabled = it.isNotBlank()
        }

        // Debounced so that rapid taps do not start several updates; each save sends the current
        // text.
        observe(saveButton.debounceClicks()) {
            vm.updateProfile(userName.text)
        }
    }

    private fun observeLiveData() {
        observe(vm.profile) {
            setProfile(it)
        }
        // Navigates back on each value this live data delivers.
        observe(vm.updateProfile) {
            goBack()
        }
    }

    private fun setProfile(profileResponse: ProfileResponse) {
        // Capitalized with the default locale, so "sam" shows as "Sam", and that capitalized text
        // is what a later save sends.
        userName.text = profileResponse.username.capitalize(Locale.getDefault())
        val imageUri = Uri.parse(profileResponse.imageUrl)

        setProfileImage(imageUri)
    }

    private fun setProfileImage(imageUri: Uri) {
        Glide
            .with(this)
            .load(imageUri)
            .apply(RequestOptions.circleCropTransform())
            .into(addImage)
    }


    private fun initAddImageButton() {
        val views = listOf<View>(addImage, editIcon)
        // Both views share one throttled click stream, so tapping either one opens the chooser.
        observe(views.throttleClicks()) {
            openFileChooser()
        }
    }

    private fun openFileChooser() {
        // The chosen URI is stored before the preview so that the next updateProfile call includes
        // it.
        chooseImageHelper.chooseImage({ imageUri ->
            vm.updatedImageUri = imageUri
            setProfileImage(imageUri)
        })
    }

    private fun initToolbar() {
        // Finishes the whole activity rather than popping only this fragment.
        toolbar.setLeftButton(R.drawable.ic_baseline_arrow_back_24) {
            baseActivity?.finish()
        }

        toolbar.setRightButton(R.drawable.ic_hide) {
            goToWebFragment(RandomWebPage())
        }
    }
}
