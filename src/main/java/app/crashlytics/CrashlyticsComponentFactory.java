/*
 * Builds the FirebaseCrashlytics component when the Firebase component container asks for it.
 * create takes the app, the installations API and deferred native and analytics providers from the
 * container. It wires them with file storage, a data collection arbiter and an ID manager into a
 * CrashlyticsCore, then reads package metadata into AppData. Settings loading, its continuation
 * and the core's background initialization are all queued on one single-thread startup executor,
 * while onPreExecute runs on the calling thread between them. If package info can't be read, null
 * is returned instead of a component.
 */
package app.crashlytics;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.CrashlyticsRegistrar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.DevelopmentPlatformProvider;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.common.AppData;
import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.common.DataCollectionArbiter;
import com.google.firebase.crashlytics.internal.common.ExecutorUtils;
import com.google.firebase.crashlytics.internal.common.IdManager;
import com.google.firebase.crashlytics.internal.network.HttpRequestFactory;
import com.google.firebase.crashlytics.internal.persistence.FileStore;
import com.google.firebase.crashlytics.internal.settings.SettingsController;
import com.google.firebase.inject.Deferred;
import com.google.firebase.installations.FirebaseInstallationsApi;

import java.util.Objects;
import java.util.concurrent.ExecutorService;

public final class CrashlyticsComponentFactory implements ComponentFactory
{
    public final CrashlyticsRegistrar registrar;

    public CrashlyticsComponentFactory(CrashlyticsRegistrar registrar)
    {
        this.registrar = registrar;
    }

    @Override
    public final Object create(ComponentContainer container)
    {
        // Only checks that the registrar was supplied; it is not otherwise used here.
        Objects.requireNonNull(this.registrar);

        FirebaseApp app = container.get(FirebaseApp.class);
        // Native and analytics dependencies are taken as Deferred so Crashlytics can start before
        // those components are available; the proxies built below bridge to them once they arrive.
        Deferred<CrashlyticsNativeComponent> deferredNative = container.getDeferred(CrashlyticsNativeComponent.class);
        Deferred<AnalyticsConnector> deferredAnalyticsConnector = container.getDeferred(AnalyticsConnector.class);
        FirebaseInstallationsApi firebaseInstallationsApi = container.get(FirebaseInstallationsApi.class);

        Context context = app.getApplicationContext();
        String packageName = context.getPackageName();
        Logger.getLogger().i("Initializing Firebase Crashlytics " + CrashlyticsCore.getVersion() + " for " + packageName);

        FileStore fileStore = new FileStore(context);
        DataCollectionArbiter arbiter = new DataCollectionArbiter(app);
        IdManager idManager = new IdManager(context, packageName, firebaseInstallationsApi, arbiter);
        CrashlyticsNativeComponentDeferredProxy nativeProxy = new CrashlyticsNativeComponentDeferredProxy(deferredNative);
        AnalyticsDeferredProxy analyticsProxy = new AnalyticsDeferredProxy(deferredAnalyticsConnector);

        // Separate single-thread executor handed to the core for crash handling, distinct from the
        // startup executor built below.
        ExecutorService crashHandlerExecutor = ExecutorUtils.buildSingleThreadExecutorService("Crashlytics Exception Handler");

        CrashlyticsCore core = new CrashlyticsCore(
            app,
            idManager,
            nativeProxy,
            arbiter,
            analyticsProxy.getDeferredBreadcrumbSource(),
            analyticsProxy.getAnalyticsEventLogger(),
            fileStore,
            crashHandlerExecutor
        );

        String appId = app.getOptions().getApplicationId();
        String mappingFileId = CommonUtils.getMappingFileId(context);
        Logger.getLogger().d("Mapping file ID is: " + mappingFileId);
        DevelopmentPlatformProvider devPlatformProvider = new DevelopmentPlatformProvider(context);

        AppData appData = null;

        try
        {
            // AppData.create reads package info; on NameNotFoundException the factory logs the
            // error and returns null instead of a Crashlytics instance.
            appData = AppData.create(context, idManager, appId, mappingFileId, devPlatformProvider);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Logger.getLogger().e("Error retrieving app package info.", e);
            return null;
        }

        Logger lg = Logger.getLogger();
        StringBuilder sb = new StringBuilder();
        sb.append("Installer package name is: ");
        String str = appData.installerPackageName;
        sb.append(str);

        lg.v(sb.toString());

        // Single-thread, so tasks queued here run one at a time in submission order.
        ExecutorService executor = ExecutorUtils.buildSingleThreadExecutorService("com.google.firebase.crashlytics.startup");

        SettingsController settingsController = SettingsController.create(
            context,
            appId,
            idManager,
            new HttpRequestFactory(),
            appData.versionCode,
            appData.versionName,
            fileStore,
            arbiter
        );

        // Loading is handed the startup executor, and its continuation is attached to run on that
        // same executor.
        settingsController.loadSettingsData(executor).continueWith(executor, new SettingsLoadContinuation());
        // onPreExecute runs on the calling thread; its boolean result decides whether
        // BackgroundInitTask actually starts background initialization.
        boolean onPreExecuteResult = core.onPreExecute(appData, settingsController);
        Tasks.call(executor, new BackgroundInitTask(onPreExecuteResult, core, settingsController));

        // The FirebaseCrashlytics wrapper is returned right away, while startup work may still be
        // pending on the executor.
        return new FirebaseCrashlytics(core);
    }
}
