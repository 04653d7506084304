package com.belmevik.library.helper;

/**
 * Implemented by the host application to receive library events.
 */
public interface EventLogger {
    void subscribeToChannel(String channel);
}
