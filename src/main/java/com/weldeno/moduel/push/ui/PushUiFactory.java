/*
 * Creates the popup for a push type: 2 gives MsgPushView, 1 PicPushView, anything else null.
 */
package com.weldeno.moduel.push.ui;

public class PushUiFactory {
    public static PushUi create(int type) {
        if (type == 2) {
            return new MsgPushView();
        }
        if (type == 1) {
            return new PicPushView();
        }
        return null;
    }
}
