/*
 * Handles the back key for a MsgPushDialog by dismissing it without the flag set, reporting a
 * promote-close stat when an item is present, and resuming the shared ReportQueue.
 */
package com.weldeno.moduel.msgpush;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.weldeno.moduel.dialog.StatReporter;
import com.weldeno.moduel.push.ui.ReportQueue;

class BackKeyListener implements DialogInterface.OnKeyListener{
	
	final MsgPushDialog owner;
	
	BackKeyListener(MsgPushDialog owner){
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// Only the first key-down acts; repeats and the key-up fall through unconsumed.
			if(event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0){
				owner.dismiss(false);
				if(owner.item != null){
					StatReporter.reportPromoteClose(owner.item.logId);
				}
				ReportQueue.getInstance().onResume();
				return true;
			}
		}
		return false;
	}
	
}
