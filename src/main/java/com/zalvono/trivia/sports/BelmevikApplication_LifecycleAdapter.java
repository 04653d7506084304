/*
 * Routes process lifecycle events to a BelmevikApplication: ON_STOP calls onAppBackgrounded and
 * ON_START calls onAppForegrounded. Every other event, and any call with onAny true, does nothing.
 * When a MethodCallsLogger is passed, a call goes through only if approveCall allows that method
 * name with type 1; without a logger, calls always go through.
 */
package com.zalvono.trivia.sports;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BelmevikApplication_LifecycleAdapter implements GeneratedAdapter {
    final BelmevikApplication mReceiver;

    BelmevikApplication_LifecycleAdapter(BelmevikApplication receiver) {
        this.mReceiver = receiver;
    }

    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (!onAny) {
            if (event == Lifecycle.Event.ON_STOP) {
                if (!hasLogger || logger.approveCall("onAppBackgrounded", 1)) {
                    this.mReceiver.onAppBackgrounded();
                }

            } else if (event == Lifecycle.Event.ON_START) {
                if (!hasLogger || logger.approveCall("onAppForegrounded", 1)) {
                    this.mReceiver.onAppForegrounded();
                }

            }
        }
    }
}
