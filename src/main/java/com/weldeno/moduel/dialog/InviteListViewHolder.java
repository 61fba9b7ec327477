/*
 * Holds one list row's name, count and avatar views so getView can reuse them without repeated
 * findViewById calls.
 */
package com.weldeno.moduel.dialog;

import android.widget.ImageView;
import android.widget.TextView;

class InviteListViewHolder {
    final InviteListDialog dialog;

    TextView nameView;
    TextView countView;

    ImageView avatarView;


    InviteListViewHolder(InviteListDialog dialog) {
        this.dialog = dialog;
    }
}
