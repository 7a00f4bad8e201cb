/*
 * Provides the application instance as both Application and Context, and builds encrypted
 * SharedPreferences from that context; the included modules add the network and feedback bindings
 * to the same graph.
 */
package nl.zalnefen.hulpapp.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import dagger.Module
import dagger.Provides
import nl.zalnefen.hulpapp.App
import nl.zalnefen.hulpapp.ui.FeedbackModule

@Module(
    includes = [
        NetworkModule::class,
        FeedbackModule::class
    ]
)
class AppModule(app: App) {

    private val application: Application = app

    @Provides
    fun provideApplication() = application

    @Provides
    fun provideContext(): Context = application

    /**
     * This method is unscoped, so each injection builds a MasterKey and a new
     * EncryptedSharedPreferences object over the same named file. Keys use deterministic
     * AES256-SIV, so a given key name always maps to the same stored entry, while values use
     * AES256-GCM.
     */
    @Provides
    fun provideSharedPreferences(context: Context): SharedPreferences {
        val masterKey: MasterKey = MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        return EncryptedSharedPreferences.create(
            context,
            "secret_shared_prefs",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }
}
