/*
 * Singleton event bus over one serialized PublishSubject: post and postWithCode push events into
 * it, and each subscription filters the shared stream by event class, or by CodeEvent code plus
 * payload class. Subscriptions made through the subscriber-taking methods store their Disposable
 * in a CompositeDisposable keyed by that subscriber, so one unregister call ends all of them. Only
 * live subscribers see posted events, because nothing is replayed. The exception is postSticky,
 * which also keeps the latest event of each exact class so a later subscribeSticky gets it at
 * once.
 */
package com.elbevik.app.sst.common.event;

import android.util.Log;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import com.elbevik.app.sst.common.event.model.CodeEvent;
import com.elbevik.app.sst.common.rxbus.SubscribeConsumer;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 基于RxJava的事件总线
 * <p>
 * 用法：
 * 1. 直接调用 {@link RxBus#getInstance()} 获取实例对象
 * 2. 注册 & 注销
 * {@link RxBus#subscribeLogged(Object, int, ThreadMode, Class, ResultCallback2)}
 * {@link RxBus#subscribeWithDefaults(Object, int, ThreadMode, Class, ResultCallback2, ResultCallback2)}
 * {@link RxBus#subscribeWithScheduler(Object, int, ThreadMode, ThreadMode, Class, ResultCallback2, ResultCallback2)}
 * {@link RxBus#unregister(Object)}
 * 注：一般对应于Activity或Fragment的生命周期，在onCreate注册，在onDestroy注销
 * 3. 发送事件
 * {@link RxBus#post(Object)}
 * {@link RxBus#postWithCode(int, Object)}
 * {@link RxBus#postSticky(Object)}
 * 4. 移除粘性事件
 * {@link RxBus#removeSticky(Object, Class)}
 */
public class RxBus {

    /**
     * Log tag for the default error callbacks in subscribeLogged and subscribeSticky.
     */
    public static final String TAG = "RxBus_Log";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built bus.
     */
    private static volatile RxBus instance;

    /**
     * Key is the subscriber's class name followed by its hashCode. The value collects every
     * Disposable registered for that subscriber until unregister disposes them together.
     */
    private ConcurrentHashMap<String, CompositeDisposable> disposables = new ConcurrentHashMap<>();
    /**
     * Holds one event per exact runtime class. A second postSticky of the same class overwrites
     * the first, and a subclass event is stored under its own class, not under its parent.
     */
    private ConcurrentHashMap<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    //Subject既是Observable又是Observer，作为事件总线
    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    private RxBus() {
    }

    /**
     * The first null check skips the lock once the bus exists. The second check, made inside the
     * lock, stops two threads that both saw null from creating two buses.
     */
    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * 创建一个被观察者
     *
     * @param eventType 事件类型
     * @param <T>
     * @return
     */
    public synchronized <T> Flowable<T> toObservable(Class<T> eventType) {
        //过滤指定类型的事件
        return subject.toFlowable(BackpressureStrategy.BUFFER)
                .ofType(eventType);
    }

    /**
     * Only events sent through postWithCode reach this stream, and a plain post never does. For
     * example, postWithCode(5, true) is delivered to toCodeObservable(5, Boolean.class), but not
     * to (6, Boolean.class) or (5, String.class). BUFFER keeps every event queued for a slow
     * subscriber instead of dropping it.
     */
    public synchronized <T> Flowable<T> toCodeObservable(final int code, final Class<T> type) {
        return subject.toFlowable(BackpressureStrategy.BUFFER)
                .ofType(CodeEvent.class)
                .filter(new Predicate<CodeEvent>() {
                    @Override
                    public boolean test(CodeEvent codeEvent) throws Exception {
                        // The isInstance test drops a null payload or one of another class, so the
                        // unchecked cast in map and the later cast(type) cannot fail.
                        return codeEvent.getCode() == code && type.isInstance(codeEvent.getObj());
                    }
                })
                .map(new Function<CodeEvent, T>() {
                    @Override
                    public T apply(CodeEvent codeEvent) throws Exception {
                        return (T) codeEvent.getObj();
                    }
                })
                .cast(type);
    }

    /**
     * 根据传递的threadMode来获取对应的Scheduler
     *
     * @param threadMode {@link ThreadMode}
     * @return {@link Scheduler}
     */
    private synchronized Scheduler getScheduler(ThreadMode threadMode) {
        // CURRENT_THREAD maps to trampoline. TRAMPOLINE has no case of its own, so it falls to
        // default and throws IllegalStateException. A null mode also throws, which is why
        // subscribe replaces nulls first.
        switch (threadMode) {
            case NEW_THREAD:
                return Schedulers.newThread();
            case CURRENT_THREAD:
                return Schedulers.trampoline();
            case MAIN:
                return AndroidSchedulers.mainThread();
            case IO:
                return Schedulers.io();
            case COMPUTATION:
                return Schedulers.computation();
            case SINGLE:
                return Schedulers.single();
            default:
                throw new IllegalStateException("Unknown thread mode: " + threadMode);
        }
    }

    /**
     * 订阅，subThreadMode默认为{@link ThreadMode#IO}，obsThreadMode默认为{@link ThreadMode#MAIN}，code为-1时只按类型过滤
     */
    public synchronized <T> Disposable subscribe(int code, Class<T> eventType, ThreadMode subThreadMode
            , ThreadMode obsThreadMode, final ResultCallback2<T> onNext, final ResultCallback2<Throwable> onError) {
        // Null thread modes become IO for subscribing and MAIN for delivery, so callers can pass
        // null for either one.
        if (subThreadMode == null) {
            subThreadMode = ThreadMode.IO;
        }
        if (obsThreadMode == null) {
            obsThreadMode = ThreadMode.MAIN;
        }
        Flowable<T> observable;
        // Only -1 selects filtering by type alone. Any other value, including other negative
        // numbers, selects the CodeEvent stream and matches codes exactly.
        if (code == -1) {
            observable = toObservable(eventType);
        } else {
            observable = toCodeObservable(code, eventType);
        }
        // The returned Disposable is the only handle that ends this subscription. The subject is
        // hot, so subscribeOn only moves where the subscription is set up, and observeOn decides
        // which thread runs onNext and onError.
        return observable.subscribeOn(getScheduler(subThreadMode))
                //该方法指定下面订阅发生回调在什么调度器上执行的
                .observeOn(getScheduler(obsThreadMode))
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T t) throws Exception {
                        // If onNext throws, RxJava cancels this subscription and passes the
                        // exception to onError. From then on, no further events reach this
                        // callback.
                        onNext.accept(t);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError.accept(throwable);
                    }
                });
    }

    /**
     * 添加订阅者
     *
     * @param subscriber  订阅者
     * @param disposables rxJava的Disposable
     */
    public synchronized void addSubscription(Object subscriber, Disposable disposables) {
        // unregister rebuilds this same key, so it must receive the same subscriber object. Two
        // objects of one class with equal hashCode share a key and are unregistered together.
        String key = subscriber.getClass().getName() + subscriber.hashCode();
        // Adds to the subscriber's existing composite, or else creates one, so several
        // subscriptions from one screen all end on a single unregister.
        if (this.disposables.containsKey(key)) {
            this.disposables.get(key).add(disposables);
        } else {
            CompositeDisposable compositeDisposable = new CompositeDisposable();
            compositeDisposable.add(disposables);
            this.disposables.put(key, compositeDisposable);
        }
    }

    /**
     * 订阅，subThreadMode和obsThreadMode都可指定
     */
    public synchronized <T> void subscribeWithScheduler(
            Object subscriber,
            int code,
            ThreadMode subThreadMode,
            ThreadMode obsThreadMode,
            Class<T> eventType,
            final ResultCallback2<T> onNext,
            final ResultCallback2<Throwable> onError) {
        // subscribe runs first and returns the Disposable, which is then filed under the
        // subscriber.
        addSubscription(
                subscriber,
                subscribe(
                        code,
                        eventType,
                        subThreadMode,
                        obsThreadMode,
                        onNext,
                        onError));
    }

    /**
     * 订阅，subThreadMode默认为{@link ThreadMode#IO}
     */
    public synchronized <T> void subscribeWithDefaults(
            Object subscriber,
            int code,
            ThreadMode obsThreadMode,
            Class<T> eventType,
            final ResultCallback2<T> onNext,
            final ResultCallback2<Throwable> onError) {
        // The null subscribe mode is turned into IO inside subscribe.
        subscribeWithScheduler(
                subscriber,
                code,
                null, //subThreadMode使用默认值
                obsThreadMode,
                eventType,
                onNext,
                onError);
    }

    /**
     * The older screens' form of {@link #subscribeLogged}: the consumer gets each event of the
     * code and type on the given thread; {@link #unRegister} ends it.
     */
    public <T> void register(Object subscriber, int code, ThreadMode threadMode, Class<T> eventType,
                             final SubscribeConsumer<T> consumer) {
        // Adapts SubscribeConsumer to ResultCallback2. Errors therefore go to the default logging
        // handler of subscribeLogged, and subscribing happens on IO.
        subscribeLogged(subscriber, code, threadMode, eventType, new ResultCallback2<T>() {
            @Override
            public void accept(T t) throws Exception {
                consumer.acceptData(t);
            }
        });
    }

    /**
     * Same as unregister: disposes every subscription filed under this subscriber.
     */
    public void unRegister(Object subscriber) {
        unregister(subscriber);
    }

    /**
     * 订阅，subThreadMode默认为{@link ThreadMode#IO}，错误默认为日志打印
     */
    public synchronized <T> void subscribeLogged(
            Object subscriber,
            int code,
            ThreadMode obsThreadMode,
            Class<T> eventType,
            final ResultCallback2<T> onNext) {
        // Errors are only logged. After the first error the subscription is over, even though its
        // Disposable stays in the map until unregister.
        subscribeWithDefaults(
                subscriber,
                code,
                obsThreadMode,
                eventType,
                onNext,
                new ResultCallback2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "rxbus error " + throwable.toString());
                    }
                });
    }

    /**
     * 发送事件
     *
     * @param event
     */
    public synchronized <T> void post(T event) {
        // Reaches only subscriptions that already exist. An event posted before a subscriber
        // registers is lost unless it is sent with postSticky.
        subject.onNext(event);
    }

    public synchronized <T> void postWithCode(int code, T event) {
        // The payload is wrapped, so subscribers filtering by the payload's own class do not
        // receive it. Only code-based subscriptions, or ones filtering for CodeEvent itself, see
        // it.
        subject.onNext(new CodeEvent<T>(code, event));
    }

    /**
     * 注销订阅
     *
     * @param object 订阅者
     */
    public synchronized void unregister(Object object) {
        // Disposes the composite before dropping the key, so every subscription stops receiving
        // events. An unknown subscriber does nothing.
        if (disposables != null) {
            String key = object.getClass().getName() + object.hashCode();
            if (disposables.containsKey(key)) {
                if (disposables.get(key) != null) {
                    disposables.get(key).dispose();
                }
                disposables.remove(key);
            }
        }
    }

    /**
     * 发送粘性事件
     *
     * @param event 事件，具体的事件结构，一般为外部类的 public static class内部类
     * @param <T>   事件类型
     */
    public <T> void postSticky(T event) {
        //Stick this event
        stickyEvents.put(event.getClass(), event);
        //Post the event
        post(event);
    }

    /**
     * 粘性事件的订阅，注意一般为注册时使用
     *
     * @param subscriber 订阅者
     * @param eventType  事件类型{@link T}的class
     * @param onNext     消息响应
     * @param <T>        事件类型
     */
    public synchronized <T> void subscribeSticky(Object subscriber, Class<T> eventType
            , final ResultCallback2<T> onNext) {
        // No schedulers are applied. Live events arrive on the thread that posts them, and the
        // stored sticky event arrives on the thread calling this method.
        Observable<T> observable = observeSticky(eventType);
        //接收事件
        addSubscription(
                subscriber,
                observable.subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T t) throws Exception {
                        onNext.accept(t);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "rxbus error " + throwable.toString());
                    }
                }));
    }

    /**
     * 获得指定类型事件的可观察序列
     *
     * @param eventType 事件种类
     * @param <T>       事件类型
     * @return 可观察的事件序列
     */
    private <T> Observable<T> observeSticky(final Class<T> eventType) {
        // The stored event is looked up by exact class, while ofType also passes live subclass
        // events. A supertype lookup therefore replays nothing but still receives live subclass
        // posts.
        Observable<T> observable = subject.ofType(eventType);
        // Read once, now. A sticky event posted later reaches this subscription only as a live
        // event.
        final Object event = stickyEvents.get(eventType);
        if (event == null) {
            return observable;
        }
        //合并已保存的粘性事件
        Observable<T> onSubscribe = Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                emitter.onNext(eventType.cast(event));
            }
        });
        // mergeWith subscribes to the live subject first and then to the stored-event source, so
        // the stored event is delivered immediately during subscription.
        return observable.mergeWith(onSubscribe);
    }

    /**
     * 删除指定的事件的粘性事件流
     *
     * @param subscriber 订阅者，和subscribeSticky成对使用
     * @param eventType  具体事件的Class
     * @param <T>        具体的事件类型
     * @return 被删除的事件
     */
    public <T> T removeSticky(Object subscriber, Class<T> eventType) {
        // Ends all of the subscriber's subscriptions, not only sticky ones, before dropping the
        // stored event. Returns null when no event of that class was stored.
        unregister(subscriber);
        return eventType.cast(stickyEvents.remove(eventType));
    }


}
