package cn.com.meldarix.android.module.log;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A task whose call() runs off the main thread once execute() starts it. An exception thrown by
 * call() is logged to logcat only, so a failing log write cannot log again.
 */
public abstract class SafeAsyncTask<ResultT> implements Callable<ResultT> {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public void execute() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    call();
                } catch (Exception e) {
                    Log.e("SafeAsyncTask", "call failed", e);
                }
            }
        });
    }
}
