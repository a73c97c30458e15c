/*
 * Callbacks for a TF playback screen: error dialogs, file ready and playing, playback finished or
 * failed, delete results, and supplying the player.
 */
package com.zaldefen.ulifeplus.ui.cloud.play;

import com.zaldefen.media.player.MediaPlayer2;

interface TFPlayView2 {
    void showErrorDialog(int textId);

    void onPlayFile(String filePath);

    void onPlayFinished();

    void onPlayError();

    void onFileReady(String filePath);

    MediaPlayer2 getPlayer();

    void onDeleteResult(boolean success);
}
