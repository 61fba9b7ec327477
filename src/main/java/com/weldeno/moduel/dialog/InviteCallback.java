/*
 * Receives invite outcomes: a success page, a toggle selection, or an error code and message.
 */
package com.weldeno.moduel.dialog;

public interface InviteCallback {
    void onSuccess(String page);
    void onToggle(boolean selected);
    void onError(int code, String message);

}
