/*
 * Runs a task on the calling thread and then blocks that thread until at least the minimum time
 * has passed since the start. For example, a 500 ms minimum with a 120 ms task sleeps about 380
 * ms.
 */
package com.weldeno.util;

public class DelayTask {
    private long minDuration;       //最小执行时间
    private long startTime;         //起始时间

    public DelayTask(long duration){
        this.minDuration = duration;
    }

    public void runWithMinDuration(Runnable task){
        startTime = System.currentTimeMillis();
        if(task != null){
            task.run();
        }
        sleepRemainder();
    }

    private void sleepRemainder(){
        long executeTime = System.currentTimeMillis() - startTime;
        if(executeTime <= minDuration){
            sleepQuietly(minDuration - executeTime);
        }
    }

    private void sleepQuietly(long interval){
        // An interrupt ends the sleep early, and the method then returns normally.
        try {
            Thread.sleep(interval);
        } catch (InterruptedException e){}
    }
}
