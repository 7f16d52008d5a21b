package com.saima.library.utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs work off the main thread and hands its result back on the main thread.
 */
public class RxJavaUtil {

    public interface OnRxAndroidListener<T> {
        /** Runs on a background thread. */
        T create();

        /** Runs on the main thread with the result of {@link #create()}; not called for null. */
        void onNext(T t);

        /** Runs on the main thread when {@link #create()} throws. */
        void onError(Throwable e);
    }

    public static <T> void executeAsyncTask(final OnRxAndroidListener<T> listener) {
        Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                T t = listener.create();
                // RxJava 2 refuses null items, so a null result is skipped and the stream just
                // completes.
                if (t != null) {
                    emitter.onNext(t);
                }
                // Completion has no callback, so a null result reaches neither onNext nor onError.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T t) throws Exception {
                        listener.onNext(t);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Also receives exceptions thrown by the listener's own onNext, since the
                        // subscriber routes them here.
                        listener.onError(throwable);
                    }
                });
    }
}
