/*
 * Adds a start time to BuryEvent so that finish or finishWithStage can fill in the end time, the
 * duration in milliseconds and the network before the event is formatted.
 */
package com.weldeno.moduel.bury;

/**
 * 带计时的埋点事件，耗时从创建时开始计算
 */
public class TimedBuryEvent extends BuryEvent {

    public long startTime;

    public TimedBuryEvent() {
        this.startTime = System.currentTimeMillis();
    }

    public TimedBuryEvent(int stage) {
        super();
        this.stage = stage;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * 计时结束，以传入的值作为流程阶段
     * @param stage 流程阶段值
     * @return 对象本身
     */
    public TimedBuryEvent finishWithStage(int stage) {
        this.stage = stage;
        this.endTime = System.currentTimeMillis();
        // Elapsed milliseconds since construction: a start of 1000 and an end of 1250 give 250.
        // Calling finish again still measures from the same start.
        this.duration = endTime - startTime;
        this.network = currentNetwork();
        return this;
    }

    /**
     * 计时结束，流程阶段值不改变
     * @return 对象本身
     */
    public TimedBuryEvent finish() {
        this.endTime = System.currentTimeMillis();
        this.duration = endTime - startTime;
        this.network = currentNetwork();
        return this;
    }
}
