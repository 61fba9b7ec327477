/*
 * Declares a FileProvider subclass that adds nothing to FileProvider's behavior.
 */
package com.ixdevel.mwsdk;

import android.support.v4.content.FileProvider;

public class CHMWFileProvider extends FileProvider {

}
