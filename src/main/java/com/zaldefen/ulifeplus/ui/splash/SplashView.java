/*
 * Callbacks the splash presenter uses to drive the splash activity.
 */
package com.zaldefen.ulifeplus.ui.splash;

interface SplashView {
    void saveVersionCode();

    void showUserButtons();

    void showUserButtonsAfterError(int responseCode);
}
