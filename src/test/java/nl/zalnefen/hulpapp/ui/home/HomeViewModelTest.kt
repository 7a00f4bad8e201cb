/*
 * Checks the language parts of home: fetching the list and storing the web language, the fallback
 * of SupportedLanguage.byCode, and LanguageUtils.setLocaleLanguage. The fetch tests run through
 * the app's HomeViewModel against the stub server, which one test stops first, and read results
 * back from Settings.
 */
package nl.zalnefen.hulpapp.ui.home

import java.util.Locale
import nl.zalnefen.hulpapp.AppTestBase
import nl.zalnefen.hulpapp.data.local.Settings
import nl.zalnefen.hulpapp.ui.widget.spinner.chooselanguage.SupportedLanguage
import nl.zalnefen.hulpapp.util.LanguageUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class HomeViewModelTest : AppTestBase() {

    /**
     * A new Settings over prefs on each access, so every read goes through stored preferences.
     */
    private val settings get() = Settings(prefs)

    @Test
    fun webLanguageIsTheFetchedEntryWithThePreferredWebId() {
        // Turkish is preferred, so the fetched entry whose id matches Turkish's web id must be
        // stored.
        settings.preferredLanguageCode.value = SupportedLanguage.TURKISH
        app.knownViewModels.homeViewModel.get().fetchLanguages()
        waitUntil { settings.webLanguage.value.isNotEmpty() }
        // The whole entry is stored as its JSON text, not only its id.
        assertEquals("""{"id":3,"name":"Türkçe","image":"flags/tr.png"}""", settings.webLanguage.value)
    }

    @Test
    fun failedFetchLeavesListAndWebLanguageAsTheyWere() {
        settings.webLanguage.value = "previous"
        api.stop()
        val vm = app.knownViewModels.homeViewModel.get()
        vm.fetchLanguages()
        // The fetch fails in the background; the sleep gives it time to finish before the checks.
        Thread.sleep(500)
        waitUntil { true }
        // A failed fetch posts nothing, so the list stays null and the earlier web language is
        // kept.
        assertNull(vm.languagesLiveData.value)
        assertEquals("previous", settings.webLanguage.value)
    }

    @Test
    fun byCodeFallsBackToEnglishForUnknownCodes() {
        assertEquals(SupportedLanguage.TURKISH, SupportedLanguage.byCode("tr"))
        // Codes are matched case-sensitively: "NL" finds nothing and falls back to English, as
        // does the empty string.
        assertEquals(SupportedLanguage.ENGLISH, SupportedLanguage.byCode("NL"))
        assertEquals(SupportedLanguage.ENGLISH, SupportedLanguage.byCode(""))
    }

    @Test
    fun unknownLanguageCodeLeavesTheLocaleAlone() {
        val before = app.resources.configuration.locales[0]
        // An unknown code must not change the app's locale.
        LanguageUtils.setLocaleLanguage(app, "xx-unknown")
        assertEquals(before, app.resources.configuration.locales[0])
        LanguageUtils.setLocaleLanguage(app, "nl")
        assertEquals("nl", app.resources.configuration.locales[0].language)
        // A known code changes both the resource configuration and the JVM default locale.
        assertEquals("nl", Locale.getDefault().language)
    }
}
