/*
 * Hosts a screen built on a WebView, where subclasses supply the url and the WebView instance.
 * onViewCreated sets up that WebView before loading the url: JavaScript, DOM storage, the two
 * clients below, and an auth cookie holding the access token from the WebViewViewModel. During
 * page loads the WebViewClient calls beginLoading and endLoading, but endLoading waits until the
 * preferred language has been written into the page's localStorage. tel: links are caught and
 * dialled once CALL_PHONE permission is granted. Some console messages from the page set the
 * goBackToNativeScreen flag. onBackPressed reads that flag to choose between walking the WebView
 * history and leaving the web content. Requests for a file chooser are passed to
 * ChooseImageHelper.
 */
package nl.zalnefen.hulpapp.ui.base

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.LayoutRes
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.fondesa.kpermissions.allGranted
import com.fondesa.kpermissions.PermissionStatus
import com.fondesa.kpermissions.extension.permissionsBuilder

import nl.zalnefen.hulpapp.App
import nl.zalnefen.hulpapp.BuildConfig
import nl.zalnefen.hulpapp.data.local.URL_PREFIX
import nl.zalnefen.hulpapp.ui.base.fragment.BaseFragmentImpl
import nl.zalnefen.hulpapp.ui.webview.WebViewViewModel
import nl.zalnefen.hulpapp.util.ChooseImageHelper

@Suppress("PrivatePropertyName")
abstract class BaseWebViewFragment(@LayoutRes layoutRes: Int) : BaseFragmentImpl(layoutRes) {

    /**
     * Set to true once the page logs a route that belongs to a native screen. Nothing here resets
     * it, so from then on onBackPressed always hands the press to super.
     */
    private var goBackToNativeScreen = false

    /**
     * The factory ignores modelClass and returns whatever the application's
     * knownViewModels.webViewViewModel gives from get(), so this fragment never builds the
     * instance itself.
     */
    private val vm: WebViewViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                val knownViewModel = (activity!!.application as App).knownViewModels.webViewViewModel
                return knownViewModel.get() as T
            }
        }
    }

    abstract val url: String

    abstract val webViewInstance: WebView?

    private val chooseImageHelper = ChooseImageHelper(this)

    private val webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            beginLoading()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // endLoading runs only after the language script has finished. If webViewInstance is
            // null the script is never evaluated, and endLoading is not reached.
            updateWebViewLanguageToPreference {
                super.onPageFinished(view, url)
                endLoading()
            }
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // A null request gives the text "null". That fails the tel: check and falls through to
            // the default handling.
            val requestStr = request?.url.toString()
            if (requestStr.startsWith(URL_PREFIX_CALL)) {
                handleCallRequest(requestStr)
                // Returning true stops the WebView from trying to navigate to the tel: URL itself.
                return true
            }
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    private val webChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
            // Matching is exact: "route changed:/settings/home" triggers it, but "route
            // changed:/settings" does not.
            if (message in CONSOLE_MESSAGES_BACK_NATIVE_SCREEN) {
                goBackToNativeScreen = true
                goBack()
            }

            super.onConsoleMessage(message, lineNumber, sourceID)
        }

        override fun onShowFileChooser(
            webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            // Every outcome answers filePathCallback, so the page's pending file request always
            // completes; denied permissions and a cancelled chooser answer null (no file).
            chooseImageHelper.chooseImage(
                { uri -> filePathCallback?.onReceiveValue(arrayOf(uri)) },
                { filePathCallback?.onReceiveValue(null) },
                { filePathCallback?.onReceiveValue(null) })

            return true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebView()
    }

    private fun initWebView() {
        // Clients and settings are applied before loadUrl below, so the first page load already
        // reports to these clients and can run JavaScript.
        webViewInstance?.apply {
            webChromeClient = this@BaseWebViewFragment.webChromeClient
            webViewClient = this@BaseWebViewFragment.webViewClient

            settings.apply {
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                allowContentAccess = true
                domStorageEnabled = true
            }
        }

        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG)

        val cookieManager = CookieManager.getInstance()
        cookieManager.apply {
            acceptCookie()
            // The cookie is set before loading, so the first request under URL_PREFIX already
            // carries the access token as auth.
            setCookie(URL_PREFIX, "auth=${vm.getAccessToken()}")
            setAcceptThirdPartyCookies(webViewInstance, true)
        }

        webViewInstance?.loadUrl(url)
    }

    override fun onBackPressed(): Boolean {
        // Back walks the WebView history while there is any. Once the page has signalled a native
        // route, or the history is empty, the press goes to the base fragment instead.
        return when (webViewInstance?.canGoBack() == true && !goBackToNativeScreen) {
            true -> {
                webViewInstance?.goBack()
                true
            }
            false -> super.onBackPressed()
        }
    }

    // Stores the preferred language in the web app's local storage, then runs onFinished
    private fun updateWebViewLanguageToPreference(onFinished: () -> Unit) {
        webViewInstance?.evaluateJavascript(
            "window.localStorage.setItem('$KEY_LANGUAGE', '${vm.getWebLanguageJson()}');",
            object : ValueCallback<String> {
                override fun onReceiveValue(value: String?) {
                    onFinished.invoke()
                }
            })
    }

    private fun handleCallRequest(callUrl: String) {
        val permissionRequest = permissionsBuilder(Manifest.permission.CALL_PHONE).build()
        // If any permission is denied, the listener does nothing and the tel: link is dropped
        // without feedback.
        permissionRequest.addListener { result: List<PermissionStatus> ->
            if (result.allGranted()) {
                val callIntent = if (BuildConfig.BUILD_TYPE == "release") {
                    Intent(Intent.ACTION_CALL, Uri.parse(callUrl))
                } else {
                    Intent(Intent.ACTION_CALL, Uri.parse("tel:123"))
                }

                startActivity(callIntent)
            }
        }
        // The listener is attached before send(), so it is in place when results arrive.
        permissionRequest.send()
    }

    companion object {
        private const val URL_PREFIX_CALL = "tel:"

        private const val CONSOLE_MSG_BACK_HOME = "route changed:/"
        private const val CONSOLE_MSG_BACK_SETTINGS = "route changed:/settings/home"
        private const val CONSOLE_MSG_BACK_LOGIN = "route changed:/login"

        /**
         * Route messages from the page that cause onConsoleMessage to set the flag and call
         * goBack().
         */
        private val CONSOLE_MESSAGES_BACK_NATIVE_SCREEN =
            listOf(CONSOLE_MSG_BACK_HOME, CONSOLE_MSG_BACK_SETTINGS, CONSOLE_MSG_BACK_LOGIN)

        /**
         * The localStorage key under which the language JSON is stored.
         */
        private const val KEY_LANGUAGE = "selectedLanguage"
    }
}
