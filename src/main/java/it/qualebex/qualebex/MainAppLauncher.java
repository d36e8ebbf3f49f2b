/*
 * Sets up the process once in onCreate: time-zone rules, Firebase, the consent library, the
 * session, app info, analytics and a Glide URL loader. The application also registers itself as a
 * consent listener, so the analytics instance is rebuilt each time consent changes. The web
 * analytics object and the DMP bridge are created on first request and then kept for the life of
 * the application object.
 */
package it.qualebex.qualebex;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.threeten.bp.zone.ZoneRulesInitializer;

import java.io.InputStream;

import com.gartetro.iab.GartetroCMP;
import com.gartetro.iab.GartetroCMPChangeListener;
import com.gartetro.iab.GartetroCMPConfig;

import app.timezone.TzdbZoneRulesInitializer;
import it.qualebex.network.rest.RewrittenUrlLoader;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.service.DMPJSInterface;
import it.qualebex.qualebex.ui.utils.AppInfo;
import it.qualebex.qualebex.utils.QualeBexSession;

public class MainAppLauncher extends Application implements GartetroCMPChangeListener {

    /**
     * These are static, so they belong to the process rather than to this object. showFeedWizard
     * is only read and written through the static accessors below.
     */
    private static boolean zoneRulesReady;
    private static boolean showFeedWizard;

    private QualeBexWebAnalytics analytics;
    private DMPJSInterface dmp;

    public static boolean isShowFeedWizard() {
        return showFeedWizard;
    }

    public static void setShowFeedWizard(boolean show) {
        showFeedWizard = show;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // ThreeTen zone rules from the app's assets (the rules can be set once per process)
        if (!zoneRulesReady) {
            ZoneRulesInitializer.setInitializer(new TzdbZoneRulesInitializer(this, "org/threeten/bp/TZDB.dat"));
            zoneRulesReady = true;
        }

        // Firebase (push): the options google-services.json would give; one FirebaseApp per process
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId("1:100000000000:android:0000000000000000")
                    .setGcmSenderId("100000000000")
                    .setProjectId("qualebex")
                    .setApiKey("AIzaSyQualeBexStandInKey00000000000000")
                    .build());
        }

        // Consent is set up before the analytics instance is created. The change listener is
        // registered only after that first creation, so createInstance runs once at launch and
        // again on every later consent change.
        GartetroCMP.initialize(this, GartetroCMPConfig.builder().gdprEnabled(true).jsonFile("gartetro_cmp.json").build());
        QualeBexSession.getInstance(this).onAppStart(this);
        new AppInfo(this).onAppLaunch(this);
        QualeBexAnalytics.createInstance(this);
        GartetroCMP.registerChangeListener(this);
        // Replaces every registered GlideUrl to InputStream loader with RewrittenUrlLoader, so all
        // URL image loads through Glide go through it.
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new RewrittenUrlLoader.Factory());
    }

    // le analytics seguono il consenso appena cambia
    @Override
    public void onConsentChanged() {
        QualeBexAnalytics.createInstance(this);
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public QualeBexWebAnalytics getAnalytics() {
        if (analytics == null)
            analytics = new QualeBexWebAnalytics(this);
        return analytics;
    }

    /**
     * Building the bridge creates a WebView and loads the DMP page, so this only happens when
     * something first asks for it.
     */
    public DMPJSInterface getDMP() {
        if (dmp == null)
            dmp = new DMPJSInterface(this);
        return dmp;
    }
}
