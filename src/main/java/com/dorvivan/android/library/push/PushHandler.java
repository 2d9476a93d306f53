/*
 * Keeps one process-wide list of push observers and fans each incoming push event out to them.
 * Vendor receivers call the notify methods and sendBizMsg on the singleton. Each call walks the
 * list in registration order and invokes the matching PushObserver callback with the same
 * arguments. PushModule's register and unregister methods edit the same list.
 */
package com.dorvivan.android.library.push;

import android.content.Context;

import com.dorvivan.android.library.push.observer.PushObserver;
import com.dorvivan.android.library.push.util.EmptyUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushHandler {
    /**
     * A copy-on-write list lets dispatch iterate while other threads register or unregister,
     * without a ConcurrentModificationException.
     */
    private final List<PushObserver> pushObservers = new CopyOnWriteArrayList<>();

    private PushHandler() {
    }

    /**
     * The holder class defers creating the instance until getInstance is first called, and the
     * class loader makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final PushHandler INSTANCE = new PushHandler();
    }

    public static PushHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void registerObserver(PushObserver pushObserver) {
        // Skips an observer that is already present by equals, so one observer is not called twice
        // per event.
        if (!pushObservers.contains(pushObserver)) {
            pushObservers.add(pushObserver);
        }
    }

    public void notifyObserverMessageArrived(Context context, int pushType, String content) {
        if (!EmptyUtils.listIsEmpty(pushObservers)) {
            // An observer that throws stops delivery to the observers after it. Each event goes to
            // the observers registered when it started; one registered meanwhile gets the next.
            for (PushObserver pushObserver : pushObservers) {
                pushObserver.onNotificationMessageArrived(context, pushType, content);
            }
        }
    }

    public void notifyObserverMessageClicked(Context context, int pushType, String content) {
        if (!EmptyUtils.listIsEmpty(pushObservers)) {
            for (PushObserver pushObserver : pushObservers) {
                pushObserver.onNotificationMessageClicked(context, pushType, content);
            }
        }
    }

    public void sendBizMsg(int bizCode, Object dataObj) {
        if (!EmptyUtils.listIsEmpty(pushObservers)) {
            for (PushObserver pushObserver : pushObservers) {
                pushObserver.onBizMsgSend(bizCode, dataObj);
            }
        }
    }

    public void notifyObserverPassThroughMessage(Context context, int pushType, String content) {
        if (!EmptyUtils.listIsEmpty(pushObservers)) {
            for (PushObserver pushObserver : pushObservers) {
                pushObserver.onReceivePassThroughMessage(context, pushType, content);
            }
        }
    }

    public void unregisterObserver(PushObserver pushObserver) {
        pushObservers.remove(pushObserver);
    }
}
