package nl.zalnefen.hulpapp

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import nl.zalnefen.android.base.ui.livedata.State
import nl.zalnefen.hulpapp.data.net.Api
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.concurrent.TimeUnit
import android.content.SharedPreferences
import nl.zalnefen.hulpapp.di.AppModule
import nl.zalnefen.hulpapp.di.NetworkModule
import nl.zalnefen.hulpapp.testing.ApiStandIn
import nl.zalnefen.hulpapp.testing.FakeAndroidKeyStore
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The host's parts for every app test: the keystore stand-in, and the API stand-in on this
 * machine with the app pointed at it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    lateinit var api: ApiStandIn

    val app: App get() = RuntimeEnvironment.getApplication() as App

    /** The app's own (encrypted) preferences, as its AppModule opens them. */
    val prefs: SharedPreferences get() = AppModule(app).provideSharedPreferences(app)

    @Before
    fun startHost() {
        FakeAndroidKeyStore.install()
        api = ApiStandIn(ApiStandIn.DEFAULT_DATA, 0)
        System.setProperty(NetworkModule.API_BASE_URL_PROPERTY, api.baseUrl)
        // Library singletons outlive each test's application: FileProvider's roots and the local
        // broadcast manager with the receivers of earlier tests.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun stopHost() {
        api.stop()
        servers.forEach { it.stop(0) }
    }

    /** The app's Api as NetworkModule sets it up, talking to [baseUrl]. */
    fun apiAt(baseUrl: String): Api {
        val module = NetworkModule()
        val client = module.provideOkHttpClient(module.provideOkHttpCache(app))
        return module.providesApi(module.provideRetrofit(module.providesJson(), client, baseUrl))
    }

    /** A server on this machine that answers every request with [status] and [body]; its base URL. */
    fun answering(status: Int, body: String): String {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
            exchange.close()
        }
        server.start()
        servers += server
        return "http://127.0.0.1:${server.address.port}/api/"
    }

    private val servers = mutableListOf<HttpServer>()

    /** Logs in through the app's LoginViewModel and waits until it reports success. */
    fun logIn(userName: String, password: String, remember: Boolean) {
        val login = app.knownViewModels.loginViewModel.get()
        login.login(userName, password, remember)
        waitUntil { login.loginAttempt.value is State.Success }
    }

    /** Runs the main looper, moving the clock on, until [condition] holds (at most 10 s of real time). */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("condition not met in time")
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Starts the activity that [intent] names, as Android would, and brings it to resumed. */
    @Suppress("UNCHECKED_CAST")
    fun <A : Activity> launch(intent: Intent): ActivityController<A> =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).setup()

    /** The next activity that [from] started, started in turn. */
    fun <A : Activity> followStart(from: Activity): ActivityController<A> {
        var next: Intent? = null
        waitUntil { shadowOf(from).nextStartedActivity?.also { next = it } != null }
        return launch(next!!)
    }

    /** The launcher activity from the manifest, started the way the launcher starts it. */
    fun <A : Activity> launchApp(): ActivityController<A> =
        launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
}
