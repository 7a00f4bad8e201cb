/*
 * Robolectric tests of the base library's view, intent, image, system-service, LiveData,
 * preference and answer helpers, one behaviour group per test. Each test asserts on what a helper
 * leaves in views, intents, bitmaps or LiveData. The private helpers supply the application
 * context, a fresh resumed activity, a way to run queued main-looper work, and a bounded wait for
 * a Single that delivers on the main thread. Tests share nothing beyond the application, apart
 * from the preference test's two instances that use the same name.
 */
package nl.zalnefen.android.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.text.style.StyleSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import java.io.ByteArrayInputStream
import java.io.File
import kotlinx.coroutines.runBlocking
import nl.zalnefen.android.base.data.answer.Answer
import nl.zalnefen.android.base.data.answer.answers
import nl.zalnefen.android.base.data.answer.answersOptionally
import nl.zalnefen.android.base.data.answer.answersUnit
import nl.zalnefen.android.base.preferences.LiveSharedPreferences
import nl.zalnefen.android.base.preferences.property.booleanProperty
import nl.zalnefen.android.base.preferences.property.floatProperty
import nl.zalnefen.android.base.preferences.property.intProperty
import nl.zalnefen.android.base.preferences.property.longProperty
import nl.zalnefen.android.base.preferences.property.stringProperty
import nl.zalnefen.android.base.preferences.property.stringSetProperty
import nl.zalnefen.android.base.rx.toDeferred
import nl.zalnefen.android.base.ui.Toolbar
import nl.zalnefen.android.base.ui.extensions.launchActivity
import nl.zalnefen.android.base.ui.extensions.launchActivityForResult
import nl.zalnefen.android.base.ui.livedata.State
import nl.zalnefen.android.base.ui.livedata.StatefulLiveData
import nl.zalnefen.android.base.ui.livedata.postTo
import nl.zalnefen.android.base.ui.livedata.unique
import nl.zalnefen.android.base.ui.utils.HtmlUtils
import nl.zalnefen.android.base.ui.utils.KeyboardUtils
import nl.zalnefen.android.base.ui.utils.NetworkUtils
import nl.zalnefen.android.base.ui.utils.StatusBarUtils
import nl.zalnefen.android.base.ui.view.debounceClicks
import nl.zalnefen.android.base.util.EmailIntentBuilder
import nl.zalnefen.android.base.util.ImageHelper
import nl.zalnefen.hulpapp.AppTestBase
import nl.zalnefen.hulpapp.ui.menu.MainActivity
import nl.zalnefen.hulpapp.ui.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

class BaseHelpersTest : AppTestBase() {

    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Each call builds a new FragmentActivity and runs it through setup, so it is created, started
     * and resumed before use.
     */
    private fun activity(): FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * Runs the tasks queued on the main looper, so values posted from elsewhere reach their
     * observers before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The value of a Single that delivers on the main thread. */
    private fun <T : Any> onMain(single: Single<T>): T {
        val observer = single.test()
        val end = System.currentTimeMillis() + 10_000
        // The loop polls in 10 ms steps, idling the looper each time, until a value or an error
        // arrives or 10 seconds pass. The return line then fails on an error or on a timeout,
        // because single() needs exactly one value.
        while (observer.valueCount() == 0 && observer.errorCount() == 0 && System.currentTimeMillis() < end) { idle(); Thread.sleep(10) }
        return observer.assertNoErrors().values().single()
    }

    @Test
    fun toolbarShowsItsTitleInTheTitleView() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.titleView, "@id/dialog_basic_title_view").build()
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val toolbar = Toolbar(activity, attrs)
        val titleView = TextView(activity).apply { id = R.id.dialog_basic_title_view }
        toolbar.addView(titleView)
        // The title is set before onFinishInflate, which the test calls by reflection because it
        // is protected. The first assertion shows an early title is carried over to the title
        // view, and the second shows a later title goes straight to it.
        toolbar.title = "Early"
        View::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(toolbar)
        assertEquals("Early", titleView.text.toString())
        toolbar.title = "Later"
        assertEquals("Later", titleView.text.toString())
    }

    @Test
    fun debounceClicksPassesTheFirstClickOfEachWindow() {
        val view = View(context)
        // Both clicks happen immediately one after the other, so they fall in one window and only
        // the first is emitted.
        val clicks = view.debounceClicks().test()
        view.performClick()
        view.performClick()
        clicks.assertValueCount(1)
    }

    @Test
    fun emailIntentBuilderWritesAMailtoIntent() {
        val intent = EmailIntentBuilder.create().to("a@b.example").cc("c@d.example").subject("Hi there").body("Text").build()
        assertEquals(android.content.Intent.ACTION_SENDTO, intent.action)
        // The data string is decoded before comparing, so the spaces in the subject show as plain
        // spaces.
        assertEquals("mailto:a@b.example?cc=c@d.example&subject=Hi there&body=Text", android.net.Uri.decode(intent.dataString))
        // Building with no fields set throws, and runCatching turns that into a failure result.
        assertTrue(runCatching { EmailIntentBuilder.create().build() }.isFailure)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun imageHelperAppliesTheExifOrientation() {
        val file = File(context.getExternalFilesDir(null), "Pictures/photo.jpg").apply { parentFile!!.mkdirs() }
        file.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        ExifInterface(file).apply { setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString()); saveAttributes() }
        val helper = ImageHelper(context)

        val decoded = onMain(helper.decodeBitmapWithFixedOrientation(ByteArrayInputStream(file.readBytes())))
        // The file is 40 wide and 20 tall and tagged ROTATE_90, so decoding must return 20 by 40
        // for the EXIF tag to count as applied.
        assertEquals(20 to 40, decoded.width to decoded.height)
        // The same file is decoded through a file URI and through a content URI from the
        // FileProvider authority, so both URI routes are checked.
        for (uri in listOf(Uri.fromFile(file), FileProvider.getUriForFile(context, "nl.zalnefen.hulpapp.fileprovider", file))) {
            val fromUri = onMain(helper.decodeBitmapWithFixedOrientation(uri))
            assertEquals(20 to 40, fromUri.width to fromUri.height)
        }

        val rotated = onMain(helper.rotatedCopyOf(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), 180))
        // A 180 degree turn keeps the 40 by 20 shape; a 90 degree turn would swap the two sides.
        assertEquals(40 to 20, rotated.width to rotated.height)
    }

    @Test
    fun keyboardNetworkHtmlAndStatusBarUtils() {
        val activity = activity()
        val field = EditText(activity).also { activity.setContentView(it) }
        // The shadow input method manager records soft-input visibility, so the show and hide
        // calls can be checked without a real keyboard.
        val keyboard = shadowOf(activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        KeyboardUtils.showKeyboard(field)
        assertTrue(keyboard.isSoftInputVisible)
        KeyboardUtils.hideKeyboard(activity)
        assertFalse(keyboard.isSoftInputVisible)

        assertTrue(NetworkUtils.isNetworkAvailable(context))
        // Clearing the active network info makes isNetworkAvailable report false.
        shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        assertFalse(NetworkUtils.isNetworkAvailable(context))

        val html = HtmlUtils.stringToHtml("<b>bold</b> text")
        assertEquals("bold text", html.toString())
        // The tags are dropped from the text, and one bold StyleSpan covers indices 0 to 4, the
        // word bold.
        assertEquals(Typeface.BOLD, html.getSpans(0, 4, StyleSpan::class.java).single().style)

        StatusBarUtils.setStatusBarColor(activity, nl.zalnefen.hulpapp.R.color.purple, true)
        assertEquals(activity.getColor(nl.zalnefen.hulpapp.R.color.purple), activity.window.statusBarColor)
        @Suppress("DEPRECATION")
        assertEquals(0, activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    }

    @Test
    fun launchActivityHelpers() {
        val activity = activity()
        activity.launchActivity<MainActivity> { putString("from", "test") }
        // Robolectric records each started intent, so the test reads back the component and the
        // extra that the block put on it.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals("test", started.getStringExtra("from"))
        activity.launchActivityForResult<SettingsActivity>(7)
        assertEquals(7, shadowOf(activity).nextStartedActivityForResult.requestCode)
    }

    @Test
    fun rxToCoroutinesAndUniqueLiveData() = runBlocking {
        // toDeferred awaits the Rx source: a Single yields its value, an empty Maybe yields null,
        // and a failing Completable rethrows its error.
        assertEquals(1, Single.just(1).toDeferred())
        assertNull(Maybe.empty<Int>().toDeferred())
        assertTrue(runCatching { Completable.error(IllegalStateException()).toDeferred() }.exceptionOrNull() is IllegalStateException)

        val source = MutableLiveData<Int>()
        val seen = mutableListOf<Int>()
        source.unique().observeForever { seen += it }
        // unique drops any value equal to the one before it, so 1, 1, 2, 2, 1 reaches the observer
        // as 1, 2, 1.
        listOf(1, 1, 2, 2, 1).forEach { source.value = it }
        assertEquals(listOf(1, 2, 1), seen)

        val unique = source.unique()
        val observer = Observer<Int> { seen += it }
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        unique.observe(screen.get(), observer)
        screen.destroy()
        unique.observe(activity(), observer)
        source.value = 5
        // The fresh unique view delivers the current value 1 when first observed. After the
        // activity is destroyed, the same observer is attached to a new activity and gets 1 again.
        // Setting 5 then reaches both this view and the forever observer above, which adds 1, 1,
        // 5, 5 after the first three.
        assertEquals(listOf(1, 2, 1, 1, 1, 5, 5), seen)
    }

    @Test
    fun sharedPreferencePropertiesStoreAndPublish() {
        val prefs = object : LiveSharedPreferences(context, "helpers") {}
        val count = prefs.intProperty("count")
        val seen = mutableListOf<Int>()
        count.asLiveData().observeForever { seen += it }
        count.value = 3
        idle()
        // The stored value 0 arrives as soon as the observer is added, and the write of 3 is seen
        // only after the looper is idled.
        assertEquals(listOf(0, 3), seen)

        val visits = prefs.intProperty("visits")
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        visits.asLiveData().observe(screen.get()) { seen += it }
        screen.pause().stop().start().resume()
        visits.value = 4
        idle()
        // The visits value 0 is delivered once; stopping and restarting the activity does not
        // deliver it again, so only 4 follows.
        assertEquals(listOf(0, 3, 0, 4), seen)

        prefs.longProperty("long").value = 5L
        prefs.floatProperty("float").value = 1.5f
        prefs.booleanProperty("bool").value = true
        prefs.stringProperty("string").value = "s"
        prefs.stringSetProperty("set").value = setOf("a", "b")
        // A second instance under the same name reads back each value the first one wrote, so the
        // writes go to the shared preferences and not only to the property objects.
        val reread = object : LiveSharedPreferences(context, "helpers") {}
        assertEquals(3, reread.intProperty("count").value)
        assertEquals(5L, reread.longProperty("long").value)
        assertEquals(1.5f, reread.floatProperty("float").value)
        assertTrue(reread.booleanProperty("bool").value)
        assertEquals("s", reread.stringProperty("string").value)
        assertEquals(setOf("a", "b"), reread.stringSetProperty("set").value)
    }

    @Test
    fun answerBuildersAndPostTo() {
        val states = StatefulLiveData<Int, String>()
        answers<Int, String> { success(1) }.postTo(states)
        idle()
        assertEquals(1, (states.value as State.Success).data)
        answers<Int, String> { error("e") }.postTo(states)
        idle()
        assertEquals(listOf("e"), (states.value as State.Error).errors)
        answersOptionally<Int, String> { success(null) }.postTo(states)
        idle()
        // postTo turns a success into State.Success, an error into State.Error with the error in
        // its list, and an optional success of null into State.Empty. Each result needs idle
        // before it is visible.
        assertTrue(states.value is State.Empty)

        val values = MutableLiveData<Int>()
        val errors = mutableListOf<String>()
        answersOptionally<Int, String> { success(2) }.postTo(values, { errors += it })
        answers<Int, String> { error("bad") }.postTo(values) { errors += it }
        idle()
        assertEquals(2, values.value)
        // With a plain MutableLiveData, a success sets the value and an error goes only to the
        // callback, so values keeps 2 after the failing answer.
        assertEquals(listOf("bad"), errors)

        val units = StatefulLiveData<Unit, String>()
        answersUnit<String> { success() }.postTo(units)
        idle()
        assertTrue(units.value is State.Success)
        // An errored answersUnit is checked by its type alone, without posting it anywhere.
        assertTrue(answersUnit<String> { error("x") } is Answer.Unit.Error)
    }
}
