/*
 * Holds one recycled list row's status, nickname and avatar views for InviteUserAdapter, together
 * with the dialog that owns it.
 */
package com.weldeno.moduel.dialog;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    /**
     * 状态
     */
    TextView titleView;
    /**
     * 昵称
     */
    TextView nicknameView;
    /**
     * 头像
     */
    ImageView avatarView;

    final InviteListDialog2 owner;

    ViewHolder(InviteListDialog2 owner) {
        this.owner = owner;
    }


}
