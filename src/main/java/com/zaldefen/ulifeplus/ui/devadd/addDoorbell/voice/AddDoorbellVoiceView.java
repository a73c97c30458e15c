/*
 * Callbacks the voice pairing presenter uses to drive the activity's progress screen.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell.voice;

interface AddDoorbellVoiceView {


    void onTimeout();

    void onBindResult(boolean isSuccess);

    void onScanStarted();

    void onConnecting();
}
