/*
 * Carries a result status onto the main thread and passes it to HuabeiItem.handleResult.
 */
package com.weldeno.moduel.m.channel;

class HuabeiCallbackTask implements Runnable {
    private String resultText;

    public HuabeiCallbackTask(String resultText) {
        this.resultText = resultText;
    }

    @Override
    public void run() {
        HuabeiItem.handleResult(resultText);
    }
}
