package nl.zalnefen.hulpapp.data.local

/**
 * Implementation of [WebPage] that describes all known [WebPage]s that live on the app's own website
 *
 * @param[suffix] the part of the url that comes after the site's base url
 */
enum class HulpAppWebPage(suffix: String) : WebPage {
    HELP("help/home"),
    INFORMATION("information"),
    REGISTER("register"),
    FORGOT_PW("forgot-password"),
    EMERGENCY("help/emergency"),
    ABOUT("settings/about"),
    POWERED_BY("settings/sponsors");

    override val url: String = "$URL_PREFIX$suffix"
}
