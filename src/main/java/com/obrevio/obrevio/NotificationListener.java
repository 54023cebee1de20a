/*
 * Declares one callback, stopNotification, for implementers that can be told to stop notifying.
 */
package com.obrevio.obrevio;

public interface NotificationListener {
    void stopNotification();
}
