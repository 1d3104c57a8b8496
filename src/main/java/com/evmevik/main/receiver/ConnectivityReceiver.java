/*
 * Turns system connectivity-change and GPS-change broadcasts into calls on the
 * ConnectivityListener passed to the constructor. For a connectivity change it reads the current
 * mobile and wifi state and reports connected or disconnected. For a GPS change it asks
 * LocationManager whether the gps provider is on. Each broadcast leads to at most one callback,
 * chosen from the live system state rather than from the intent's extras.
 */
package com.evmevik.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityReceiver extends BroadcastReceiver
{
  private ConnectivityListener listener;

  public ConnectivityReceiver(ConnectivityListener listener) {
    this.listener = listener;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
      ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
      // The network counts as connected if mobile or wifi is, and other network types are not
      // checked.
      NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

      // devices without mobile or wifi hardware return null here
      if ((gprs == null || !gprs.isConnected()) && (wifi == null || !wifi.isConnected()))
        this.listener.onNetworkDisconnected();
      else {
        this.listener.onNetworkConnected();
      }
    }

    if (action.equals("android.location.GPS_ENABLED_CHANGE")) {
      LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
      // "gps" is the name of LocationManager's GPS provider. The state is read fresh each time, so
      // a repeated broadcast repeats the same callback.
      if (!locationManager.isProviderEnabled("gps"))
        this.listener.onGpsDisabled();
      else
        this.listener.onGpsEnabled();
    }
  }
}
