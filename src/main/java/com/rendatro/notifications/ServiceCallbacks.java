/*
 * Declares one no-argument callback, doSomething, for implementers to supply.
 */
package com.rendatro.notifications;

public interface ServiceCallbacks {
    void doSomething();
}
