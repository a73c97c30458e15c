package com.zaldefen.ulifeplus.util;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;

public final class RxUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The main thread as a scheduler. */
    private static final Scheduler mainThread = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            MAIN.post(command);
        }
    });

    /** Subscribes on the io scheduler and delivers on the main thread. Raw, so it fits any element type. */
    @SuppressWarnings("rawtypes")
    public static final ObservableTransformer ioToMain = new ObservableTransformer() {
        @Override
        public ObservableSource apply(Observable upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(mainThread);
        }
    };

    private RxUtil() {
    }
}
