package com.evmevik.main;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;

import com.baidu.mapapi.BMapManager;
import com.evmevik.main.data.CityData;
import com.evmevik.main.data.UserAccountData;
import com.evmevik.main.receiver.ConnectivityListener;
import com.evmevik.main.receiver.ConnectivityReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * The app object: the signed-in user, the located and chosen cities, and the screen size, shared by
 * every screen.
 */
public class DaijiaApp extends Application implements ConnectivityListener {
    private static DaijiaApp instance;

    public int userId;
    public String userToken;
    public String userMobile;
    public String userCity;
    public String userName;
    /** The account the server last sent: pay type, coupons, cars and invoice details. */
    public UserAccountData userInfo = new UserAccountData();

    /** The service city in use, and the one matched to the location. */
    public CityData cityInfo = new CityData();
    public CityData currentCity;
    public CityData locationCity;
    /** The located city's name (empty until a fix names it), street address and area code. */
    public String city = "";
    public String address;
    public String adcode;
    /** The located district (area within the city). */
    public String district;
    /** Drivers already called for the user's waiting order; the order screen asks before calling more. */
    public int pendingDriverCount;
    /** The booking notice the book-ahead screen shows under its form. */
    public String description;
    public double longitude;
    public double latitude;

    public int screenWidth;
    public int screenHeight;
    public float density;
    public String versionName = "1.0";
    public int buildVersion = 1;
    public boolean networkAvailable = true;
    public boolean isRunning;
    public boolean resolved;
    public BMapManager mapManager;

    private final List<Activity> activities = new ArrayList<Activity>();

    public static DaijiaApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
        // The screens show driver and shop pictures through the image loader, which needs its settings first.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
                com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
        IntentFilter changes = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        changes.addAction("android.location.GPS_ENABLED_CHANGE");
        registerReceiver(new ConnectivityReceiver(this), changes);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                activities.add(activity);
                isRunning = true;
            }

            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
                isRunning = !activities.isEmpty();
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }
        });
    }

    /** Network changes decide networkAvailable, which screens check before they send. */
    public void onNetworkConnected() {
        networkAvailable = true;
    }

    public void onNetworkDisconnected() {
        networkAvailable = false;
    }

    /** No screen reads the GPS state. */
    public void onGpsEnabled() {
    }

    public void onGpsDisabled() {
    }

    /** Closes every open screen and ends the process. */
    @Override
    public void onTerminate() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        super.onTerminate();
        Process.killProcess(Process.myPid());
    }
}
