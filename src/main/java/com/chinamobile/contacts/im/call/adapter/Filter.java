package com.chinamobile.contacts.im.call.adapter;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * Filters an adapter's data on a worker thread and publishes the result on the main thread; a
 * newer request replaces one that has not started yet. A Delayer can hold a request back before
 * it runs.
 */
public abstract class Filter {
    private static final int FILTER_TOKEN = 0xD0D0F00D;
    private static Handler sWorker;
    private final Handler mResultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Object[] request = (Object[]) msg.obj;
            publishResults((CharSequence) request[0], (FilterResults) request[1]);
        }
    };
    private Delayer mDelayer;
    private boolean no2update;

    /** Tells how long a request waits before it is run. */
    public interface Delayer {
        long getPostingDelay(CharSequence constraint);
    }

    /** Result of one filter pass: the values and how many there are. */
    public static class FilterResults {
        public Object values;
        public int count;
    }

    private static synchronized Handler worker() {
        if (sWorker == null) {
            HandlerThread thread = new HandlerThread("Filter");
            thread.start();
            sWorker = new Handler(thread.getLooper());
        }
        return sWorker;
    }

    public void setDelayer(Delayer delayer) {
        mDelayer = delayer;
    }

    public final void filter(final CharSequence constraint) {
        final CharSequence frozen = constraint == null ? null : constraint.toString();
        Handler worker = worker();
        worker.removeCallbacksAndMessages(this);
        Runnable run = new Runnable() {
            public void run() {
                FilterResults results;
                try {
                    results = performFiltering(frozen);
                } catch (Exception e) {
                    e.printStackTrace();
                    results = new FilterResults();
                }
                mResultHandler.obtainMessage(FILTER_TOKEN, new Object[] { frozen, results }).sendToTarget();
            }
        };
        long delay = mDelayer == null ? 0 : mDelayer.getPostingDelay(frozen);
        worker.postAtTime(run, this, android.os.SystemClock.uptimeMillis() + delay);
    }

    public boolean isNo2update() {
        return no2update;
    }

    public void setNo2update(boolean no2update) {
        this.no2update = no2update;
    }

    protected abstract FilterResults performFiltering(CharSequence constraint);

    protected abstract void publishResults(CharSequence constraint, FilterResults results);
}
