package nl.zalnefen.hulpapp.ui.startup.login

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import nl.zalnefen.android.base.ui.livedata.State
import nl.zalnefen.android.base.ui.view.debounceClicks
import nl.zalnefen.hulpapp.App
import nl.zalnefen.hulpapp.R
import nl.zalnefen.hulpapp.data.local.HulpAppWebPage
import nl.zalnefen.hulpapp.data.net.errors.InvalidCredentialsException
import nl.zalnefen.hulpapp.extensions.addClickableSpan
import nl.zalnefen.hulpapp.extensions.addColorSpan
import nl.zalnefen.hulpapp.extensions.handle
import nl.zalnefen.hulpapp.ui.base.fragment.BaseFragmentImpl
import nl.zalnefen.hulpapp.ui.menu.MainActivity
import nl.zalnefen.hulpapp.ui.widget.edittext.ErrorEditText
import nl.zalnefen.hulpapp.ui.widget.toolbar.BasicToolbar
import nl.zalnefen.hulpapp.util.asteriskTransformationMethod

/**
 * Fragment for the login page
 */
class LoginFragment : BaseFragmentImpl(R.layout.fragment_login) {

    /**
     * The ViewModel is stored in this fragment's store and provided by the application's known ViewModels.
     */
    private val vm: LoginViewModel by createViewModelLazy(
        LoginViewModel::class,
        { this.viewModelStore },
        {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    (activity!!.application as App).knownViewModels.loginViewModel.get() as T
            }
        }
    )

    private val toolbar: BasicToolbar get() = requireView().findViewById(R.id.toolbar)
    private val loginButton: Button get() = requireView().findViewById(R.id.loginButton)
    private val forgotPassword: TextView get() = requireView().findViewById(R.id.forgotPassword)
    private val userNameEditText: ErrorEditText get() = requireView().findViewById(R.id.userNameEditText)
    private val passwordEditText: ErrorEditText get() = requireView().findViewById(R.id.passwordEditText)
    private val rememberMeCheckbox: CheckBox get() = requireView().findViewById(R.id.rememberMeCheckbox)
    private val errorText: TextView get() = requireView().findViewById(R.id.errorText)
    private val registerText: TextView get() = requireView().findViewById(R.id.registerText)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeLogin()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initToolbar()
        initClicks()
        initRegisterText()

        initEditTexts()
    }

    /**
     * Auto fills the stored credentials if remember is enabled.
     * Adds listeners for when input changes to reset the error state of invalid credentials.
     * And revalidates the login button for new inputs.
     */
    private fun initEditTexts() {
        initAutoFillCredentials()

        val textChangedCallback: (String) -> Unit = {
            removeErrorStatesIfFilled()
            revalidateLoginButton()
        }
        userNameEditText.textChanged = textChangedCallback
        passwordEditText.textChanged = textChangedCallback
        passwordEditText.setTransformationMethod(asteriskTransformationMethod)
    }

    /**
     * Fills in the stored credentials when remembering them is enabled and sets the remember checkbox.
     */
    private fun initAutoFillCredentials() {
        vm.storedCredentials.value.apply {
            if (remember) {
                name?.let { userNameEditText.text = it }
                password?.let { passwordEditText.text = it }
            }
            rememberMeCheckbox.isChecked = remember
        }
    }

    /**
     * Call for use by ErrorEditText when its content changed.
     * Will hide the error text View if both EditText contain content.
     * Will hide the ErrorEditText error state when that EditText is no longer empty.
     */
    private fun removeErrorStatesIfFilled() {
        val userNameFilled = userNameEditText.text.isNotEmpty()
        val passwordFilled = passwordEditText.text.isNotEmpty()
        if (passwordFilled) {
            passwordEditText.removeErrorState()
        }
        if (userNameFilled) {
            userNameEditText.removeErrorState()
        }
        if (userNameFilled && passwordFilled) {
            errorText.visibility = View.GONE
        }
    }

    /**
     * Adds click handlers for the UI
     */
    private fun initClicks() {
        observe(loginButton.debounceClicks()) {
            vm.login(
                userNameEditText.text,
                passwordEditText.text,
                rememberMeCheckbox.isChecked
            )
        }
        observe(forgotPassword.debounceClicks()) {
            goToWebFragment(HulpAppWebPage.FORGOT_PW)
        }
    }

    /**
     *  Revalidate user input on login form, if fields are empty the button is disabled.
     */
    private fun revalidateLoginButton() {
        val userNameFilled = userNameEditText.text.isNotEmpty()
        val passwordFilled = passwordEditText.text.isNotEmpty()
        val enabled = userNameFilled && passwordFilled
        loginButton.isEnabled = enabled
    }

    /**
     * Shows the error state on both editText's and shows the error text view.
     */
    internal fun showCredentialErrors() {
        userNameEditText.showErrorState()
        passwordEditText.showErrorState()

        errorText.visibility = View.VISIBLE
    }

    /**
     * Styles the textView with the register texts and sets the click handlers.
     */
    private fun initRegisterText() {
        val purple = ContextCompat.getColor(requireContext(), R.color.purple)
        val registerTextFull = getString(R.string.login_register_text_full)
        val registerClickTextFull = getString(R.string.login_register_text_clickable)

        val text = SpannableString(registerTextFull).apply {
            addClickableSpan(registerClickTextFull) {
                goToWebFragment(HulpAppWebPage.REGISTER)
            }
            addColorSpan(registerClickTextFull, purple)
        }
        registerText.text = text
        registerText.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Adds toolbar and click handler for the back arrow
     */
    private fun initToolbar() {
        toolbar.setLeftButton(R.drawable.ic_baseline_arrow_back_24) {
            goBack()
        }
    }

    /**
     * If login succeeds the application starts a new root, the MainActivity.
     * Error states are shown.
     */
    private fun observeLogin() {
        observeState(vm.loginAttempt) {
            var handled = false
            if (it is State.Error) {
                it.errors.handle { exception ->
                    when (exception) {
                        is InvalidCredentialsException -> showCredentialErrors()
                        else -> baseActivity?.showGeneralError()
                    }
                    endLoading()
                    true
                }
                handled = true
            } else if (it is State.Success) {
                ActivityCompat.finishAffinity(requireActivity())
                baseActivity?.let { activity ->
                    val intent = Intent(activity, MainActivity::class.java)
                    intent.putExtras(Bundle())
                    activity.startActivity(intent)
                }
            }
            handled
        }
    }
}
