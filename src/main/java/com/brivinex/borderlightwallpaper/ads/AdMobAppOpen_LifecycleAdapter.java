/*
 * Routes process lifecycle events to AdMobAppOpen. Only ON_START reaches onStart, and calls
 * flagged onAny are ignored; when a logger is given, onStart runs only if the logger approves that
 * call.
 */
package com.brivinex.borderlightwallpaper.ads;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AdMobAppOpen_LifecycleAdapter implements GeneratedAdapter {
  final AdMobAppOpen mReceiver;

  AdMobAppOpen_LifecycleAdapter(AdMobAppOpen receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("onStart", 1)) {
        mReceiver.onStart();
      }
    }
  }
}
