/*
 * Collapses an HTTP result into one integer: success becomes 200 and failure passes its own code.
 * The callback must not be null, because it is used without a check.
 */
package com.weldeno.moduel.payment;

import org.json.JSONObject;

import com.weldeno.core.ValueCallback2;
import com.weldeno.http.HttpCallback;

final class PayStatusCallback implements HttpCallback<JSONObject> {
  final ValueCallback2 callback;

  PayStatusCallback(ValueCallback2 pCallback) {
    callback = pCallback;
  }

  @Override
  public void onSuccess(JSONObject response) {
    callback.accept(200);
  }

  @Override
  public void onFailure(int code, String error) {
    callback.accept(code);
  }
}
