/*
 * Keeps one AccountAdapter reference and the message text, icon and arrow views for a single row.
 */
package com.weldeno.moduel.login;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final AccountAdapter parent;
    TextView messageView;
    ImageView iconView;
    ImageView arrowView;

    ViewHolder(AccountAdapter parent) {
        this.parent = parent;
    }
}
