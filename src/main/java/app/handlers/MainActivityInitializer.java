/*
 * Runnable that brings Main_Activity's state in line with stored preferences and device services,
 * one step after another. It requests ad consent once, builds a high-accuracy location request and
 * starts updates if they have not started. It then reads traffic, voice, speed and unit settings
 * from the default preferences, and marker, map and zoom settings from "mysettings", writing
 * defaults back for keys that are missing. Last, it asks for location permission, sets up
 * text-to-speech and runs pending restart, sync and update work, each guarded by a flag that it
 * clears.
 */
package app.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;
import java.util.Locale;

import app.consent.ConsentErrorListener;
import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

public final class MainActivityInitializer implements Runnable {
    private final Main_Activity activity;

    public MainActivityInitializer(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.settings = activity.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // consentRequested is set before the request goes out, so later runs of this Runnable
        // never send a second consent request.
        if (!activity.consentRequested) {
            activity.consentRequested = true;
            ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
            builder.setTagForUnderAgeOfConsent(false);
            ConsentRequestParameters params = builder.build();
            activity.consentInformation = UserMessagingPlatform.getConsentInformation(activity);
            // The outcome of the consent update arrives later through ConsentUpdateListener or
            // ConsentErrorListener. The check below only uses what the SDK already knows at this
            // moment.
            activity.consentInformation.requestConsentInfoUpdate(activity, params,
                    new ConsentUpdateListener(activity),
                    new ConsentErrorListener(activity));

            // When consentInformation.canRequestAds() is already true here, ads are enabled,
            // initialised and loaded in this same pass.
            if (activity.consentInformation.canRequestAds()) {
                Log.d("llll", "Получили 2");
                activity.consentObtained = true;
                activity.adsAllowed = true;
                activity.initAds();
                activity.loadAds();
            }
        }

        // The client, callback and request are created on every run, replacing any left from an
        // earlier run.
        activity.fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        activity.locationCallback = new LocationUpdateCallback(activity);
        activity.locationRequest = new LocationRequest();
        activity.locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Interval of 1000 ms; the fastest interval follows it at a sixth unless it was set explicitly
        // Worked number: 1000 / 6.0 = 166.67, which the long cast truncates to 166 ms. The
        // explicit value set below then replaces it with 1000.
        activity.locationRequest.setInterval(1000L);
        // Explicit fastest interval of 1000 ms
        activity.locationRequest.setFastestInterval(1000L);
        ArrayList<LocationRequest> requests = new ArrayList<>();
        if (activity.locationRequest != null) {
            requests.add(activity.locationRequest);
        }

        // The settings request is built from a list that holds the one location request.
        activity.locationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).build();
        if (!activity.locationUpdatesStarted) {
            activity.startLocationUpdates();
        }

        // restart() runs before restartPending is cleared, so if it throws, the flag stays set for
        // the next run.
        if (activity.restartPending) {
            activity.restart();
            activity.restartPending = false;
        }

        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Both "ProbkiInfo" and "Voice" default to true when they have never been set.
        activity.trafficInfoEnabled = defaultPrefs.getBoolean("ProbkiInfo", true);
        if (activity.map != null) {
            // HideViewRunnable with mode 0 is posted to the UI thread only when the map exists.
            activity.runOnUiThread(new HideViewRunnable(0, activity));
        }

        activity.voiceEnabled = defaultPrefs.getBoolean("Voice", true);
        String setting;
        // With "PorogSkorosti" on, "RazmerSkorosti" is parsed as a float, so "60" gives 60.0F. An
        // empty string keeps the previous speedThreshold, and text that is not a number throws
        // NumberFormatException. With it off, the threshold is 0.0F.
        if (defaultPrefs.getBoolean("PorogSkorosti", false)) {
            setting = defaultPrefs.getString("RazmerSkorosti", "0");
            if (setting.length() > 0) {
                activity.speedThreshold = Float.parseFloat(setting);
            }
        } else {
            activity.speedThreshold = 0.0F;
        }

        activity.notificationsEnabled = defaultPrefs.getBoolean("Opoveshenie", true);
        // The unit setting is matched with contains: "1." (the default) follows the locale, "2."
        // forces km/h and "3." forces mph. A value containing none of them leaves useMiles and
        // speedUnit as they were. For example, the default on locale en_GB gives useMiles true and
        // the mph string.
        setting = defaultPrefs.getString("EdinicaIzmereniaSkorosti", "1.");
        if (setting.contains("1.")) {
            if (!Locale.getDefault().toString().equals("en_US") && !Locale.getDefault().toString().equals("en_GB")) {
                activity.useMiles = false;
                activity.speedUnit = activity.getResources().getString(R.string.kmh);
            } else {
                activity.useMiles = true;
                activity.speedUnit = activity.getResources().getString(R.string.mph);
            }
        } else if (setting.contains("2.")) {
            activity.useMiles = false;
            activity.speedUnit = activity.getResources().getString(R.string.kmh);
        } else if (setting.contains("3.")) {
            activity.useMiles = true;
            activity.speedUnit = activity.getResources().getString(R.string.mph);
        }

        activity.settings = activity.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // Each display flag is read when its key exists. A missing key means true, and it is
        // written back with saveBoolean so the next run finds it. The filter values set in these
        // missing-key branches are replaced by the flag-based block further down.
        if (activity.settings.contains("stac_markers")) {
            activity.showStaticMarkers = activity.settings.getBoolean("stac_markers", true);
        } else {
            activity.showStaticMarkers = true;
            activity.staticMarkerFilter = 19;
            activity.staticPostFilter = 9;
            activity.saveBoolean("stac_markers", true);
        }

        if (activity.settings.contains("stac_post")) {
            activity.showStaticPosts = activity.settings.getBoolean("stac_post", true);
        } else {
            activity.showStaticPosts = true;
            activity.staticPostFilter = 9;
            activity.saveBoolean("stac_post", true);
        }

        if (activity.settings.contains("mob_camera")) {
            activity.showMobileCameras = activity.settings.getBoolean("mob_camera", true);
        } else {
            activity.showMobileCameras = true;
            activity.mobileCameraFilter = 30;
            activity.saveBoolean("mob_camera", true);
        }

        if (activity.settings.contains("mob_dps")) {
            activity.showPolice = activity.settings.getBoolean("mob_dps", true);
        } else {
            activity.showPolice = true;
            activity.policeFilter = 40;
            activity.saveBoolean("mob_dps", true);
        }

        if (activity.settings.contains("mob_motobat")) {
            activity.showMotorPatrols = activity.settings.getBoolean("mob_motobat", true);
        } else {
            activity.showMotorPatrols = true;
            activity.motorPatrolFilter = 41;
            activity.saveBoolean("mob_motobat", true);
        }

        // The remaining four flags have no filter value of their own.
        if (activity.settings.contains("mob_dtp")) {
            activity.showAccidents = activity.settings.getBoolean("mob_dtp", true);
        } else {
            activity.showAccidents = true;
            activity.saveBoolean("mob_dtp", true);
        }

        if (activity.settings.contains("mob_vesi")) {
            activity.showWeighStations = activity.settings.getBoolean("mob_vesi", true);
        } else {
            activity.showWeighStations = true;
            activity.saveBoolean("mob_vesi", true);
        }

        if (activity.settings.contains("mob_remont")) {
            activity.showRoadworks = activity.settings.getBoolean("mob_remont", true);
        } else {
            activity.showRoadworks = true;
            activity.saveBoolean("mob_remont", true);
        }

        if (activity.settings.contains("mob_text")) {
            activity.showTextMessages = activity.settings.getBoolean("mob_text", true);
        } else {
            activity.showTextMessages = true;
            activity.saveBoolean("mob_text", true);
        }

        // Each filter is derived from its flag: a hidden category gets its fixed nonzero value and
        // a shown one gets 0. For example, showPolice false gives policeFilter 40, and true gives
        // 0. Hiding static markers sets both staticMarkerFilter and staticPostFilter.
        if (!activity.showStaticMarkers) {
            activity.staticMarkerFilter = 19;
            activity.staticPostFilter = 9;
        } else {
            activity.staticMarkerFilter = 0;
            activity.staticPostFilter = 0;
        }

        if (!activity.showMobileCameras) {
            activity.mobileCameraFilter = 30;
        } else {
            activity.mobileCameraFilter = 0;
        }

        if (!activity.showPolice) {
            activity.policeFilter = 40;
        } else {
            activity.policeFilter = 0;
        }

        if (!activity.showMotorPatrols) {
            activity.motorPatrolFilter = 41;
        } else {
            activity.motorPatrolFilter = 0;
        }

        // For these settings a missing key only writes the default (energysaveint 1, maptilt
        // false, rezhim 1, zoomlevel 13); the field keeps its current value in that case.
        if (activity.settings.contains("energysaveint")) {
            activity.energySaveMode = activity.settings.getInt("energysaveint", 1);
        } else {
            activity.saveInt(1, "energysaveint");
        }

        if (activity.settings.contains("maptilt")) {
            activity.mapTilt = activity.settings.getBoolean("maptilt", false);
        } else {
            activity.saveBoolean("maptilt", false);
        }

        if (activity.settings.contains("rezhim")) {
            activity.mapMode = activity.settings.getInt("rezhim", 1);
        } else {
            activity.saveInt(1, "rezhim");
        }

        if (activity.settings.contains("zoomlevel")) {
            activity.zoomLevel = activity.settings.getInt("zoomlevel", 13);
            // zoomLevelSaved becomes true only when a zoom level was already stored, not when the
            // default is written.
            activity.zoomLevelSaved = true;
        } else {
            activity.saveInt(13, "zoomlevel");
        }

        // The permission prompt is posted to the UI thread only when location permission is
        // missing and permissionRequested is false.
        if (!activity.hasLocationPermission() && !activity.permissionRequested) {
            activity.runOnUiThread(new PermissionRequestRunnable(0, activity));
        }

        if (activity.ttsPending) {
            // ttsPending is cleared first, so setup is tried once even if the engine is missing or
            // the activity is finishing.
            activity.ttsPending = false;
            if (!activity.isFinishing()) {
                PackageManager pm = activity.getPackageManager();

                // Text-to-speech is only set up when the Google TTS engine is installed
                boolean ttsInstalled = true;
                try {
                    pm.getPackageInfo("com.google.android.tts", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    ttsInstalled = false;
                }

                if (ttsInstalled) {
                    // TtsInitListener receives the engine's init result, and the package name pins
                    // the Google engine.
                    activity.textToSpeech = new TextToSpeech(activity, new TtsInitListener(activity), "com.google.android.tts");
                }
            }
        }

        if (activity.online) {
            // Sync waits for online to be true; while offline, syncPending stays set for a later
            // run. SyncTask starts before update(), and the flag is cleared last.
            if (activity.syncPending) {
                Main_Activity.SyncTask.start(activity.new SyncTask());
                activity.update();
                activity.syncPending = false;
            }
        }

        // When the app is online and both syncPending and updatePending are set, update() runs
        // twice in one pass.
        if (activity.updatePending) {
            activity.update();
            activity.updatePending = false;
        }
    }
}
