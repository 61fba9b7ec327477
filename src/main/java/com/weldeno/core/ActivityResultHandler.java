/*
 * Contract for receiving an activity's result intent and codes and returning a boolean.
 */
package com.weldeno.core;

import android.app.Activity;
import android.content.Intent;

public interface ActivityResultHandler {

    boolean handleActivityResult(Activity activity, Intent data, int requestCode, int resultCode);
}
