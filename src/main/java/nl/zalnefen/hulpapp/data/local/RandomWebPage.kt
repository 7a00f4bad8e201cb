package nl.zalnefen.hulpapp.data.local

/**
 * A [WebPage] implementation that randomly picks a url from a list of
 * unrelated mainstream news sites.
 */
class RandomWebPage : WebPage {

    private val possibleRandomPages = listOf(
        "https://www.nos.nl/",
        "https://www.nu.nl/"
    )

    override val url: String
        get() = possibleRandomPages.random()
}
