/*
 * Three single-thread executors act as priority pools, and a background thread started at class
 * load moves queued tasks between them. Callers get a pool from one of the static getters and
 * submit through execute, which also wakes that thread through the shared lock. The thread reads
 * all three queue sizes and waits on the lock while every queue is empty. It then refills the
 * lower, middle and high pools in turn from the other pools' queue heads, pausing two seconds
 * after each step. A task taken with getFirstTask is resubmitted, so it runs on a different pool
 * than the one it was queued on.
 */
package com.chinamobile.contacts.im.mms2.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolMms {
    private ThreadPoolExecutor executor;
    private static final boolean Debug = false;
    private static ThreadPoolMms high = new ThreadPoolMms(1);
    private static ThreadPoolMms middle = new ThreadPoolMms(1);
    private static ThreadPoolMms lower = new ThreadPoolMms(1);
    static {
        new Work().start();
    }
    // Moves pending tasks from the other pools into any pool whose queue was empty.
    private static class Work extends Thread{

        @Override
        public void run() {
            int queueSize = 0;
            int queueMiddleSize = 0;
            int queueLowerSize = 0;
            while(true){
                 queueSize = high.getQueueSize();
                 queueLowerSize = lower.getQueueSize();
                 queueMiddleSize = middle.getQueueSize();
                if(queueSize != 0 || queueLowerSize != 0 || queueMiddleSize != 0);
                else{
                    // The sizes were read before waiting, so after a wakeup all three are still
                    // zero and every pool tries to pull from the other two. An empty poll yields
                    // null, which execute ignores.
                    try{
                        synchronized (lock){
                            lock.wait();
                        }
                    }catch (InterruptedException e){
                    }
                }
                // Each pass moves at most one task from each source. For example, if lower is
                // empty and high has two queued tasks, lower receives only the first of them.
                if(queueLowerSize == 0 ){
                    lower.execute(high.getFirstTask());
                    lower.execute(middle.getFirstTask());
                }
                try{
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }
                if(queueMiddleSize == 0 ){
                    middle.execute(lower.getFirstTask());
                    middle.execute(high.getFirstTask());
                }
                try{
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }
                if(queueSize == 0 ){
                    high.execute(lower.getFirstTask());
                    high.execute(middle.getFirstTask());
                }
                try{
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * This is the monitor the rebalancing thread waits on and execute notifies.
     */
    private static Object lock= new Object();

    private ThreadPoolMms(int threadcount){
        // With one core thread and an unbounded queue, extra tasks wait in the queue rather than
        // starting new threads, so the maximum size never takes effect.
        executor = new ThreadPoolExecutor(threadcount, Integer.MAX_VALUE,
                0L, TimeUnit.NANOSECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    public static ThreadPoolMms getOrCreateCacheMmsThread()
    {
        return middle;
    }
    public static ThreadPoolMms getOrCreateLower(){
        return lower;
    }
    public static ThreadPoolMms getOrCreateMmsThread()
    {
        return high;
    }
    /**
     * A null runnable is dropped without waking the rebalancing thread.
     */
    public void execute(final Runnable runnable) {
        if (runnable != null)
        {
            synchronized(lock){
                lock.notify();
            }
            executor.execute(runnable);
        }
    }
    /**
     * This removes the queue head, so the task will not run here unless it is resubmitted. It
     * returns null when the queue is empty.
     */
    public Runnable getFirstTask(){
        return executor.getQueue().poll();
    }

    public int getQueueSize(){
        return executor.getQueue().size() ;

    }

    /**
     * When fewer than count tasks are queued, it only prints a stack trace and still polls count
     * times. The surplus polls return null.
     */
    public void remove(int count){
        if(getQueueSize()<count){
            try {
                throw new IllegalAccessException("size > count ");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        for(int i = 0 ;i<count;i++){
            getFirstTask();
        }
    }
    public boolean remove(Runnable runnable){
        return executor.remove(runnable);
    }

    public void shutdown(){
        executor.shutdown();

    }
    public void shutdownNow(){
        executor.shutdownNow();
    }
}
