/*
 * Callback for the non-Wi-Fi alert choice: keep playing, or stop video.
 */
package cn.teldero.livesdk.home.view.controller;

public interface ConnChangeAlertCallback {

    void onKeepPlaying();

    void onStopPlayVideo();
}
