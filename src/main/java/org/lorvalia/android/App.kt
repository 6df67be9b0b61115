package org.lorvalia.android

import android.app.Application
import android.arch.lifecycle.ProcessLifecycleOwner
import com.evernote.android.job.JobManager
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.lorvalia.android.blockingDialogs.maintenance.MaintenanceActivity
import org.lorvalia.android.blockingDialogs.playService.PlayServiceActivity
import org.lorvalia.android.common.UnsupportedVersionActivity
import org.lorvalia.android.common.extension.isReleaseBuild
import org.lorvalia.android.common.repository.store.AppState
import org.lorvalia.android.common.repository.store.StateRelay
import org.lorvalia.android.di.AppComponent
import org.lorvalia.android.di.AppComponentImpl
import org.lorvalia.android.di.AppModule
import org.lorvalia.android.di.koinModules
import org.lorvalia.android.job.NotificationJobCreator
import org.lorvalia.android.logging.ActivityLifecycleLogger
import org.lorvalia.android.logging.CrashlyticsTree
import org.lorvalia.android.settings.account.data.LogoutManager
import timber.log.Timber

/**
 * The application. It builds the app-wide component in onCreate; screens, services and receivers
 * reach it as `(application as App).component`. Open, so that a test can subclass it and set
 * preferences (the server URL, for one) before the component is built.
 */
open class App : Application() {

    /**
     * Set by App_MembersInjector through component.inject(this) in onCreate.
     */
    @Inject lateinit var eventManager: StateRelay
    @Inject lateinit var appLifecycleObserver: AppLifecycleObserver
    @Inject lateinit var logoutInteractor: LogoutManager
    @Inject lateinit var jobCreator: NotificationJobCreator

    lateinit var component: AppComponent
        private set

    fun component(): AppComponent = component

    override fun onCreate() {
        super.onCreate()
        if (isReleaseBuild()) {
            Timber.plant(CrashlyticsTree())
        } else {
            Timber.plant(Timber.DebugTree())
        }
        registerActivityLifecycleCallbacks(ActivityLifecycleLogger())

        component = AppComponentImpl.builder()
                .appModule(AppModule(this))
                .build()
        component.inject(this)

        JobManager.create(this).addJobCreator(jobCreator)
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)
        // A process makes one Koin context; stopping a previous one lets an App be created again
        // in the same process, as test runners do.
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(koinModules(component))
        }
        component.getApptimizeSetup().subscribe({}, { Timber.e(it, "Apptimize setup failed") })

        observeAppState()
    }

    /**
     * States that take the user out of whatever screen is showing: a signed-out session, an
     * outdated app, a backend under maintenance, missing Play services.
     */
    private fun observeAppState() {
        eventManager.observe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state ->
                    when (state) {
                        // Emitted by ErrorMapper for an unauthenticated user.
                        AppState.Offline -> {
                            logoutInteractor.logout()
                            EntryActivity.start(this)
                        }
                        // Emitted by ErrorMapper for an outdated app version.
                        AppState.Loading -> UnsupportedVersionActivity.start(this)
                        is AppState.UnderMaintenance -> MaintenanceActivity.start(this, state.error)
                        is AppState.PlayStoreNotAvailable -> PlayServiceActivity.start(this, state.resultCode)
                        else -> {
                        }
                    }
                }
    }
}
