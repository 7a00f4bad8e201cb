/*
 * Runs four base-library jobs in one Robolectric test and prints what each leaves behind. It maps
 * a DataSnapshot tree to Article models, posts an answer into a StatefulLiveData, shows a
 * BasicDialogBuilder dialog in a StartUpActivity, and forwards a Timber line to Crashlytics. The
 * steps share no state, and the two whose results arrive later are read only after waitUntil.
 */
package nl.zalnefen.hulpapp

import com.crashlytics.android.Crashlytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.PropertyName
import nl.zalnefen.android.base.data.answer.answers
import nl.zalnefen.android.base.firebase.mapper.Mapper
import nl.zalnefen.android.base.firebase.mapper.api.FirebaseKey
import nl.zalnefen.android.base.firebase.mapper.api.PropertyDefault
import nl.zalnefen.android.base.timber.TimberCrashlyticsTree
import nl.zalnefen.android.base.ui.dialog.basicdialog.BasicDialogBuilder
import nl.zalnefen.android.base.ui.livedata.StatefulLiveData
import nl.zalnefen.android.base.ui.livedata.postTo
import nl.zalnefen.hulpapp.ui.startup.StartUpActivity
import org.junit.Test
import org.robolectric.Robolectric
import timber.log.Timber

/** A caller of the base library's jobs that the app itself does not reach. Run: see the README. */
class LibraryExample : AppTestBase() {

    class Article {
        @set:FirebaseKey var id: String? = null
        @set:PropertyName("title") var title: String? = null
        /**
         * Child a1 sets likes to 3; a2 has no likes child, which is the case where
         * PropertyDefault.Int supplies 0 to the setter instead of leaving the -1 initializer.
         */
        @set:[PropertyName("likes") PropertyDefault.Int(0)] var likes: Int = -1
    }

    @Test
    fun run() {
        // Firebase data mapping: a snapshot tree becomes models.
        val articles = DataSnapshot("/articles", mapOf("a1" to mapOf("title" to "Hello", "likes" to 3L), "a2" to mapOf("title" to "Bye")))
        Mapper.listOf(Article::class.java).apply(articles).forEach { println("article ${it.id}: ${it.title}, ${it.likes} likes") }

        // Answers posted as states.
        val state = StatefulLiveData<Int, Exception>()
        // The answer reaches the LiveData after postTo returns rather than during it, so the state
        // is polled before it is read.
        answers<Int, Exception> { success(42) }.postTo(state)
        waitUntil { state.value != null }
        println("state: ${state.value!!.javaClass.simpleName}")

        // A basic dialog built from parts.
        val activity = Robolectric.buildActivity(StartUpActivity::class.java).setup().get()
        BasicDialogBuilder(activity).addTitle("Example").addBody("Built by BasicDialogBuilder")
            .addFullWidthButton("OK") { it.dismiss() }.build().show(activity.supportFragmentManager, "example")
        // DialogFragment.show commits its fragment transaction asynchronously, so the tag lookup
        // below comes after this wait rather than straight after show.
        waitUntil { true }
        println("dialog shown: ${activity.supportFragmentManager.findFragmentByTag("example") != null}")

        // Timber logs forwarded to Crashlytics.
        Timber.plant(TimberCrashlyticsTree.create())
        Timber.tag("Example").i("done")
        println("crashlytics: ${Crashlytics.getLoggedLines().last()}")
    }
}
