/*
 * Callback interface with a single hook, run when an action is rejected.
 */
package com.lantelio.tanzl.widget;

public interface ActionCallback {
    public void onRejected();
}
