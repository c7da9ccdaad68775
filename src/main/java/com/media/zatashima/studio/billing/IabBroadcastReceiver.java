/*
 * Hands each broadcast it receives to one listener, ignoring the intent's action and extras.
 */
package com.media.zatashima.studio.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {

  private final BroadcastListener listener;

  public IabBroadcastReceiver(BroadcastListener listener) {
    this.listener = listener;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // A null listener makes the receiver do nothing.
    if (listener != null) {
      listener.onBroadcastReceived();
    }
  }

  public interface BroadcastListener {
    void onBroadcastReceived();
  }
}
