/*
 * Tests the full-screen web page as MainActivity opens it from the Home help section. They cover
 * cookies and WebView settings, the loading dialog around language storage, tel: links under the
 * call permission, back navigation, and answers to the page's file chooser. openHelp() builds a
 * new MainActivity on each call and returns its WebView. The tests then drive the WebView's client
 * and chrome client directly and answer permission requests and activity results through
 * Robolectric shadows.
 */
package nl.zalnefen.hulpapp.ui.webview

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebView
import nl.zalnefen.android.base.ui.loading.LoadingDialog
import nl.zalnefen.hulpapp.AppTestBase
import nl.zalnefen.hulpapp.R
import nl.zalnefen.hulpapp.data.local.HulpAppWebPage
import nl.zalnefen.hulpapp.data.local.RandomWebPage
import nl.zalnefen.hulpapp.data.local.Settings
import nl.zalnefen.hulpapp.ui.home.HomeFragment
import nl.zalnefen.hulpapp.ui.menu.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class FullScreenWebViewFragmentTest : AppTestBase() {

    private lateinit var main: MainActivity

    /**
     * The fragment currently shown in the main container, or null.
     */
    private fun shown() = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    /** Home -> Help, as the app opens a web page. */
    private fun openHelp(): WebView {
        // main is replaced on every call, so later helpers and shadows refer to the latest
        // activity.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { shown() is HomeFragment && shown()!!.view != null }
        shown()!!.requireView().findViewById<View>(R.id.helpSection).performClick()
        waitUntil { shown() is FullScreenWebViewFragment && shown()!!.view != null }
        return shown()!!.requireView().findViewById(R.id.webView)
    }

    /**
     * The dialog counts as loading only while it is actually showing, not merely while the
     * fragment is added.
     */
    private fun loading() = main.supportFragmentManager.fragments.any { it is LoadingDialog && it.dialog?.isShowing == true }

    /**
     * A minimal main-frame GET with a user gesture, which is enough for shouldOverrideUrlLoading.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun loadsThePageWithScriptStorageAndAuthCookie() {
        val cookies = CookieManager.getInstance()
        // Without a login, the auth cookie is still set, but with an empty value.
        assertEquals("auth=", cookies.getCookie(shadowOf(openHelp()).lastLoadedUrl))

        logIn("anna", "anna-secret", remember = false)
        val webView = openHelp()
        val token = prefs.getString("access_token", null)!!
        assertEquals(HulpAppWebPage.HELP.url, shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        assertTrue(webView.settings.domStorageEnabled)
        assertEquals("auth=$token", cookies.getCookie(shadowOf(webView).lastLoadedUrl))
        // The token cookie is scoped to the app's pages, so an unrelated page's cookies must not
        // contain it.
        RandomWebPage().url.let { assertFalse(cookies.getCookie(it).orEmpty().contains(token)) }
    }

    @Test
    fun loadingEndsOnlyAfterTheLanguageIsStored() {
        val webView = openHelp()
        val client = shadowOf(webView).webViewClient
        // The page start is simulated by hand, which should bring up the loading dialog.
        client.onPageStarted(webView, HulpAppWebPage.HELP.url, null)
        waitUntil { loading() }
        client.onPageFinished(webView, HulpAppWebPage.HELP.url)
        val language = Settings(prefs).webLanguage.value
        // On page finish, the fragment writes the stored web language into the page's
        // localStorage.
        assertEquals("window.localStorage.setItem('selectedLanguage', '$language');", shadowOf(webView).lastEvaluatedJavascript)
        // waitUntil { true } only lets pending work run. The dialog must stay until the script's
        // callback answers.
        waitUntil { true }
        assertTrue(loading())
        // Answering the script callback is what ends loading.
        shadowOf(webView).lastEvaluatedJavascriptCallback.onReceiveValue(null)
        waitUntil { !loading() }
    }

    @Test
    fun telLinksCallWhenAllowed() {
        val webView = openHelp()
        val client = shadowOf(webView).webViewClient
        // Ordinary web links are not intercepted.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://support-site.example/other")))

        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE)
        // A tel: link is always intercepted. Without the permission, it leads to a permission
        // request.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("tel:0612345678")))
        waitUntil { shadowOf(main).lastRequestedPermission != null }
        val asked = shadowOf(main).lastRequestedPermission
        // -1 is PackageManager.PERMISSION_DENIED, so the request is refused.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(-1))
        waitUntil { true }
        // Every started activity is drained, and none may be a direct call.
        while (shadowOf(main).peekNextStartedActivity() != null) {
            assertFalse(shadowOf(main).nextStartedActivity.action == Intent.ACTION_CALL)
        }

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        // With the permission already granted, the link starts ACTION_CALL with the same tel: URI.
        client.shouldOverrideUrlLoading(webView, request("tel:0612345678"))
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        val call = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals(Uri.parse("tel:0612345678"), call.data)
    }

    @Test
    fun backWalksHistoryUntilTheWebAppRoutesBack() {
        val webView = openHelp()
        // With two history entries, back steps within the WebView, and the web fragment stays
        // shown.
        shadowOf(webView).pushEntryToHistory(HulpAppWebPage.HELP.url)
        shadowOf(webView).pushEntryToHistory("https://support-site.example/help/next")
        main.onBackPressedDispatcher.onBackPressed()
        waitUntil { true }
        assertTrue(shown() is FullScreenWebViewFragment)

        // A console message that reports a route change is what makes back lead to HomeFragment.
        shadowOf(webView).webChromeClient.onConsoleMessage("route changed:/settings/home", 1, "app.js")
        waitUntil { shown() is HomeFragment }
    }

    @Test
    fun fileChooserAlwaysAnswersThePage() {
        val webView = openHelp()
        val answers = mutableListOf<List<Uri>?>()
        // Each answer is recorded as a list, or as null when the page gets none.
        val callback = ValueCallback<Array<Uri>?> { answers += it?.toList() }
        val chrome = shadowOf(webView).webChromeClient

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        chrome.onShowFileChooser(webView, callback, null)
        val picked = Uri.parse("content://media/external/images/1")
        // An OK result with data answers the page with that one picked URI.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
        assertEquals(listOf(picked), answers.last())

        chrome.onShowFileChooser(webView, callback, null)
        // Cancelling answers null, so the page is not left waiting.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertNull(answers.last())

        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        chrome.onShowFileChooser(webView, callback, null)
        val asked = shadowOf(main).lastRequestedPermission
        // When both permissions are refused, the page still gets a null answer. A size of three
        // shows that each of the three requests was answered exactly once.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(-1, -1))
        assertEquals(3, answers.size)
        assertNull(answers.last())
    }
}
