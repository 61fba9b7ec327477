/*
 * Carries an Alipay result status onto the main thread and passes it to AlipayItem.handleResult,
 * which reports it to the stored callback.
 */
package com.weldeno.moduel.m.channel;

class AlipayCallbackTask implements Runnable {
    private String resultText;

    public AlipayCallbackTask(String resultText) {
        this.resultText = resultText;
    }

    @Override
    public void run() {
        AlipayItem.handleResult(resultText);
    }
}
