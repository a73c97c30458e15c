/*
 * Package-private callback with a single no-argument, no-result method, onNotificationUpdate.
 */
package com.zaldefen.ulifeplus.ui.notification;

interface NotificationCallback {
    void onNotificationUpdate();
}
