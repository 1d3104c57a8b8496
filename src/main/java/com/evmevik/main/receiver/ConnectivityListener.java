/*
 * Callbacks for network connectivity and GPS provider state changes, called by a broadcast
 * receiver.
 */
package com.evmevik.main.receiver;

public abstract interface ConnectivityListener
{
  public abstract void onNetworkConnected();

  public abstract void onNetworkDisconnected();

  public abstract void onGpsEnabled();

  public abstract void onGpsDisabled();
}
