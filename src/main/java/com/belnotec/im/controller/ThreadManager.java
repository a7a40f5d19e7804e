/*
 * Builds one Handler per looper-owning HandlerType from a fixed descriptor table when the class is
 * first loaded. Each Handler is backed by its own started HandlerThreadEx, whose OS priority and
 * daemon flag come from the descriptor. getHandler indexes handlerMap by the enum ordinal.
 * UI_THREAD_HANDLER owns no looper, so its slot is null. The static initializers depend on source
 * order, because the descriptor table must exist before the static block fills handlerMap. quit
 * stops every non-main looper, after which the stored handlers remain but no longer run messages.
 */
package com.belnotec.im.controller;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

/**
 *         Creates one Handler per HandlerType; descriptors that own a looper
 *         get their own HandlerThread with the configured OS priority and
 *         daemon flag.
 */

public class ThreadManager {
        
        /**
         * Immutable per-type settings. ownsLooper decides whether a thread is created, and
         * normal_os_priority and isDaemon configure that thread.
         */
        private static class HandlerDescriptor {
                public final int priority;
                /**
                 * OS priorities use the Linux nice scale, from -20 (most urgent) to 19 (least),
                 * with 0 as the default. Process.THREAD_PRIORITY_BACKGROUND is 10.
                 */
                public final int normal_os_priority, incall_os_priority;
                public final HandlerType handlerType;
                public final String handlerName;
                public final boolean ownsLooper;
                public final boolean isDaemon;

                HandlerDescriptor(HandlerType handlerType, int priority, int normalOsPriority,
                                int inCallOsPriority, String handlerName,
                                boolean ownsLooper, boolean isDaemon) {
                        this.handlerType = handlerType;
                        this.priority = priority;
                        this.handlerName = handlerName;
                        this.ownsLooper = ownsLooper;
                        this.isDaemon = isDaemon;
                        normal_os_priority = normalOsPriority;
                        incall_os_priority = inCallOsPriority;
                }

                /**
                 * Leaves ownsLooper false and both OS priorities at 0, so no thread is started for
                 * such a type and its handlerMap slot stays null.
                 */
                HandlerDescriptor(HandlerType handlerType, int priority, String handlerName) {
                        this(handlerType, priority, 0, 0, handlerName, false,
                                        false);
                }
        }

        private static class HandlerThreadEx extends HandlerThread {

                private final ThreadManager.HandlerDescriptor descriptorRef;

                public HandlerThreadEx(HandlerDescriptor descriptor) {
                        // The descriptor's normal priority is also handed to HandlerThread, which
                        // applies it when its run starts.
                        super(descriptor.handlerName, descriptor.normal_os_priority);
                        descriptorRef = descriptor;
                }

                public final ThreadManager.HandlerDescriptor getDescriptor() {
                        return descriptorRef;
                }

                /**
                 * Holds -1 until run starts on the new thread. It is volatile so that other
                 * threads calling getTID see the value the worker wrote.
                 */
                private volatile int threadId = -1;

                public final int getTID() {
                        return threadId;
                }

                @Override
                protected void onLooperPrepared() {
                        super.onLooperPrepared();
                }

                @Override
                public void run() {
                        // Process.myTid must run on the thread itself, which is why the id is
                        // taken here and not in the constructor. Setting the priority by that id
                        // applies normal_os_priority before the looper starts.
                        threadId = Process.myTid();
                        Process.setThreadPriority(threadId,
                                        descriptorRef.normal_os_priority);
                        super.run();
                }

                @Override
                public void start() {
                        // Thread.setDaemon must come before start, because a started thread throws
                        // IllegalThreadStateException. A daemon thread does not keep the JVM alive
                        // on its own.
                        setDaemon(descriptorRef.isDaemon);
                        super.start();
                }
        }

        /*
         * The order matters: ordinal() is used as the index into handlerMap.
         */
        public static enum HandlerType {
                /**
                 * The nine constants match the nine descriptors below, so every ordinal fits
                 * handlerMap. A new constant without a descriptor would push getHandler's lookup
                 * out of range.
                 */
                UI_THREAD_HANDLER, SERVICE_DISPATCHER, CONTACTS_HANDLER, MESSAGES_HANDLER, IN_CALL_TASKS, IDLE_TASKS, LOW_PRIORITY, COMMON_DB_HANDLER, PROCESS_DB_HANDLER
        };

        /**
         * Always true, so CONTACTS_HANDLER and MESSAGES_HANDLER start at OS priority 0 rather than
         * -1.
         */
        private final static boolean USE_OS_PRIORITY_TUNEUP = true;

        /*
         * Known handlers can be defined and described here
         */
        private static final ThreadManager.HandlerDescriptor[] handlerDescriptors = {
                        new ThreadManager.HandlerDescriptor(
                                        HandlerType.UI_THREAD_HANDLER, 5,
                                        "ThreadManager::UIHandler"),
                        new ThreadManager.HandlerDescriptor(
                                        HandlerType.SERVICE_DISPATCHER,
                                        5,
                                        -1,
                                        1,
                                        "ThreadManager::serviceDispatcherHandler",
                                        true, true),
                        new ThreadManager.HandlerDescriptor(
                                        HandlerType.CONTACTS_HANDLER,
                                        5,
                                        USE_OS_PRIORITY_TUNEUP ? 0 : -1,
                                        Process.THREAD_PRIORITY_BACKGROUND,
                                        "ThreadManager::contactsHandler", true,
                                        true),
                        new ThreadManager.HandlerDescriptor(
                                        HandlerType.MESSAGES_HANDLER,
                                        5,
                                        USE_OS_PRIORITY_TUNEUP ? 0 : -1,
                                        Process.THREAD_PRIORITY_BACKGROUND,
                                        "ThreadManager::messagesHandler", true,
                                        true),

                        new ThreadManager.HandlerDescriptor(
                                        HandlerType.IN_CALL_TASKS,
                                        5,
                                        19,
                                        Process.THREAD_PRIORITY_BACKGROUND,
                                        "ThreadManager::inCallTasksHandler",
                                        true, true),
                        new ThreadManager.HandlerDescriptor(
                                        HandlerType.IDLE_TASKS,
                                        5,
                                        1,
                                        19,
                                        "ThreadManager::idleTasksHandler",
                                        true, true),
                        new ThreadManager.HandlerDescriptor(
                                        HandlerType.LOW_PRIORITY,
                                        1,
                                        19,
                                        19,
                                        "ThreadManager::lowPriorityHandler",
                                        true, true),

                        new ThreadManager.HandlerDescriptor(
                                        HandlerType.COMMON_DB_HANDLER, 5,
                                        1,
                                        Process.THREAD_PRIORITY_BACKGROUND,
                                        "ThreadManager::AsyncQueryWorker", true,
                                        true),
                        new ThreadManager.HandlerDescriptor(
                                        HandlerType.PROCESS_DB_HANDLER, 5,
                                        1,
                                        Process.THREAD_PRIORITY_BACKGROUND,
                                        "ThreadManager::AsyncQueryDelegate",
                                        true, true)
        };

        /**
         * Sized by the descriptor count and indexed by ordinal, which works only while every
         * ordinal is below that count.
         */
        private static final Handler[] handlerMap = new Handler[handlerDescriptors.length];
        
        private static final ThreadManager instance;

        static {
                // Runs after handlerDescriptors is set, because static initializers execute in
                // source order. Each createHandlerThread call for a looper-owning type starts a
                // thread and waits for its looper, so loading the class starts eight threads.
                for (final HandlerDescriptor evt : handlerDescriptors) {
                        handlerMap[evt.handlerType.ordinal()] = createHandlerThread(evt.handlerType);
                }
                instance = new ThreadManager();
        }

        private static Handler createHandlerThread(HandlerType handlerType) {
                HandlerDescriptor relDesc = null;
                // Linear search for the first descriptor of this type. A type with no descriptor,
                // or one without ownsLooper, returns null.
                for (HandlerDescriptor desc : handlerDescriptors) {
                        if (desc.handlerType == handlerType) {
                                relDesc = desc;
                                break;
                        }
                }
                Handler retHandler = null;
                if (relDesc != null && relDesc.ownsLooper == true) {
                        HandlerThread thread = new HandlerThreadEx(relDesc);
                        thread.start();
                        // HandlerThread.getLooper blocks until the new thread has prepared its
                        // looper, so the Handler does not wrap a null looper while the thread is
                        // alive.
                        Looper looper = thread.getLooper();
                        retHandler = new Handler(looper);
                }
                return retHandler;
        }

        public static Handler getHandler(HandlerType handlerType) {
                Handler handler = null;
                try {
                        // An out-of-range ordinal or a null handlerType throws here and is caught,
                        // so the caller gets null, the same as for a type without its own looper.
                        handler = handlerMap[handlerType.ordinal()];
                } catch (Exception e) {
                        // Should never happen
                        e.printStackTrace();
                }
                return handler;
        }

        /**
         * The instance holds no state, and handlers are reached through the static methods.
         */
        public static final ThreadManager getInstance() {
                return instance;
        }

        public static void quit() {
                // The main looper is skipped because quitting it throws IllegalStateException.
                for (Handler handler : handlerMap) {
                        if (handler != null) {
                                // Only for those which actually have looper
                                if (null != handler.getLooper()
                                                && Looper.getMainLooper() != handler
                                                                .getLooper()) {
                                        // Looper.quit drops pending messages. The handlers stay in
                                        // handlerMap, and later posts to them return false instead
                                        // of running.
                                        handler.getLooper().quit();
                                }
                        }
                }
        }

}
