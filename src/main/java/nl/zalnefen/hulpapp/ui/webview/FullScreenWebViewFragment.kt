/*
 * Shows one WebPage in a full-screen web view. newInstance stores the page as a serializable
 * argument, and the base class reads url and webViewInstance, which resolve that argument and the
 * layout's web view on demand.
 */
package nl.zalnefen.hulpapp.ui.webview

import android.os.Bundle
import android.webkit.WebView
import nl.zalnefen.hulpapp.R
import nl.zalnefen.hulpapp.data.local.WebPage
import nl.zalnefen.hulpapp.ui.base.BaseWebViewFragment

/**
 * Fragment that shows the [WebPage] passed as argument in a full-screen web view.
 */
class FullScreenWebViewFragment : BaseWebViewFragment(R.layout.fragment_standard_web) {

    /**
     * Lazy so the arguments are read only when first needed; requireArguments throws if none were
     * attached, and the cast fails if the key is missing.
     */
    private val page: WebPage by lazy {
        requireArguments().getSerializable(KEY_EXTRA_WEB_PAGE) as WebPage
    }

    override val url: String
        get() = page.url

    /**
     * Looked up on every access; requireView throws when the fragment has no view.
     */
    override val webViewInstance: WebView?
        get() = requireView().findViewById(R.id.webView)

    companion object {

        const val KEY_EXTRA_WEB_PAGE = "extra_webpage"

        fun newInstance(page: WebPage): FullScreenWebViewFragment {
            val args = Bundle()
            args.putSerializable(KEY_EXTRA_WEB_PAGE, page)
            val fragment = FullScreenWebViewFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
