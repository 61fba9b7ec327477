package com.qq.gdt.action.recorder;

/**
 * 定时轮询(每 30s 由 RecorderHandler 调用): 上报缓冲中的行为和事件
 */
class RecordPoller {

    static void poll() {
        Recorder recorder = Recorder.getInstance();
        recorder.reportActions();
        recorder.reportEvents();
    }
}
