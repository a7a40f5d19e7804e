/*
 * Schedules repeating or counted timers on a java.util.Timer and runs their handlers on this
 * controller's own worker loop, alongside the normal class-dispatched messages inherited from
 * AsynchController. setTimer draws a unique ID, registers the TimerHandler under it, records the
 * ControllerTimerTask and schedules it. Each firing builds a TimerRequest with the remaining count
 * and posts it to a separate timer queue, then signals the normal queue. run always drains timer
 * messages before taking normal ones. A counted timer drops its task entry on its last firing and
 * its handler after that last message is handled, while killTimer drops both at once.
 */
package com.ralrino.common.download.controller;

import android.util.Log;

import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer控制器
 */

public final class TimerController extends AsynchController {
    // -------------------控制器名字生成器--------------------
    private static int index = 0;

    // -------------------初始化--------------------
    public TimerController() {
        // The static counter is shared by both unnamed constructors, so successive unnamed
        // controllers are called TimerController0, TimerController1 and so on.
        super("TimerController" + (index++));
        create();
    }

    public TimerController(int threadnum) {
        super("TimerController" + (index++),threadnum);
        create();
    }
    
    public TimerController(String name) {
        super(name);
        create();
    }

    public TimerController(String name,int threadnum) {
        super(name,threadnum);
        create();
    }


    // -------------------时钟泛型参数，表示计时一直有效--------------------
    public int INFINITE = -1;

    // -------------------LOG标记--------------------
    private String TAG = "TimerController";

    // -------------------成员，定时器--------------------
    private Timer timer = new Timer();

    // -------------------成员，时钟调用请求表格--------------------
    private HashMap timerRequestMap = new HashMap();

    // -------------------成员，时钟表格--------------------
    private HashMap timerMap = new HashMap();

    // -------------------成员，时钟消息队列--------------------
    private MessageQueue timerMessageQueue = new MessageQueue();

    // -------------------成员，时钟ID种子--------------------
    private Object timerIdLock = new Object();
    /**
     * Starts at 0, so the first timer ID is built from seed 1; it is read and changed only under
     * timerIdLock.
     */
    private int timerIDSeed = 0;

    // -------------------销毁当前控制器，同时取消定时器--------------------
    public void destroy() {
        // Cancelling the Timer first discards every scheduled ControllerTimerTask, so no further
        // firings reach postTimerRequest once the controller is torn down.
        timer.cancel();
        super.destroy();
    }
    /**
     * 获取总消息队列长度
     * @return
     */
    public int getMessageQueueSize() {
        // Adds the two queues, e.g. 3 normal messages and 2 timer messages give 5.
        return this.messageQueue.getMessageSum() + this.timerMessageQueue.getMessageSum();
    }
    /**
     * 获取定时消息队列长度
     * @return
     */
    public int getTimeMessageQueueSize() {
        return this.timerMessageQueue.getMessageSum();
    }    
    /**
     * 获取普通消息队列长度
     * @return
     */
    public int getNormalMessageQueueSize() {
        return this.messageQueue.getMessageSum();
    }
    
    // 添加请求方法映射
    private void addTimerHandler(String name, TimerHandler handler) {

        // The table is reached from the caller's thread (setTimer, killTimer), the Timer thread
        // (postTimerRequest) and the run loop, hence the lock on every access.
        synchronized (timerRequestMap) {
            if (timerRequestMap.containsKey(name)) {
                Log.d(TAG, "TimerController内部错误，" + controllerName
                        + "已经有处理[" + name + "]消息的处理器");
            }
            // A duplicate name is only logged; put still replaces the earlier handler.
            timerRequestMap.put(name, handler);
        }
    }
    // 移除请求方法映射
    private void removeTimerHandler(String name) {

        synchronized (timerRequestMap) {
            timerRequestMap.remove(name);
        }
    }
    // 获取请求方法映射
    private TimerHandler getTimerHandler(String name) {

        synchronized (timerRequestMap) {
            // Returns null for an unknown or already removed timer ID, which every caller treats
            // as a reason to drop the message.
            TimerHandler handler = (TimerHandler) this.timerRequestMap.get(name);
            return handler;
        }
    }

    // ----------------添加时钟方法--------------------
    public String setTimer(int milliSeconds, int times, Object param,
            TimerHandler handler) {

        // 参数检查
        if (times == INFINITE || times > 0) {
            // 继续执行

        } else {
            // 参数无效
            Log.e(TAG, "调用" + getName() + "的setTimer的参数times无效");
            // times must be INFINITE (-1) or at least 1; 0 or any other negative is rejected
            // before an ID is drawn or a table is touched. A valid call registers the handler
            // before the task, then schedules once for times 1, otherwise at a fixed delay using
            // milliSeconds for both first run and period, e.g. times 3 with 500 fires at about
            // 500, 1000 and 1500 ms.
            throw new IllegalArgumentException("调用" + getName()
                    + "的setTimer的参数times无效");
        }

        // ID
        String timerID = getNewTimerID();

        // 时钟调用任务
        TimerTask task = new ControllerTimerTask(timerID, times, param);

        // 添加时钟处理器表格
        addTimerHandler(timerID, handler);

        // 添加时钟键值表格
        addTimerKey(timerID, (ControllerTimerTask) task);

        // 添加任务到定时计划
        if (1 == times)
            timer.schedule(task, milliSeconds);
        else
            timer.schedule(task, milliSeconds, milliSeconds);

        // 返回任务ID
        return timerID;
    }

    // -------------------删除一个时钟--------------------
    public void killTimer(String timerID) {

        // 移除时钟请求方法表格
        removeTimerHandler(timerID);
        // 移除时钟键值表格
        ControllerTimerTask task = removeTimerKey(timerID);
        // 取消任务
        if (task != null)
            task.cancel();
    }

    // -------------------添加时钟键值表格--------------------
    private void addTimerKey(String timerID, ControllerTimerTask task) {

        // Shared with the Timer thread, where a task removes itself on its last firing, and with
        // killTimer.
        synchronized (timerMap) {
            if (timerMap.containsKey(timerID)) {
                // On a duplicate ID the existing task stays in the table and the new one is not
                // recorded.
                Log.e(TAG, this.getName() + "已经有处理[" + timerID + "]时钟消息的处理器");
            } else {
                timerMap.put(timerID, task);
            }
        }
    }

    // -------------------删除时钟键值表格--------------------
    private ControllerTimerTask removeTimerKey(String timerID) {

        synchronized (timerMap) {
            // Returns null if the entry is already gone, from a last firing or an earlier kill;
            // killTimer then skips cancel.
            return (ControllerTimerTask) timerMap.remove(timerID);
        }
    }

    // -------------------获取种子ID--------------------
    private int getIdSeed() {

        synchronized (timerIdLock) {
            // Seeds run 1 up to Integer.MAX_VALUE - 1; the next call reaches MAX_VALUE, resets to
            // 0 and returns 0, then counting restarts at 1.
            timerIDSeed++;
            if (Integer.MAX_VALUE == timerIDSeed) {
                timerIDSeed = 0;
            }
            return timerIDSeed;
        }
    }

    // -------------------获取一个时钟消息ID--------------------
    private String getNewTimerID() {

        // 获取一个ID
        int id = getIdSeed();

        // 构造调用ID
        String timeID;
        // Keeps drawing a new seed while getExactHandler returns non-null for the built ID; the
        // clock is read again on each pass.
        while (true) {
            // The ID has the form seed-millis-timer, e.g. seed 5 at time 1000 gives
            // "5-1000-timer".
            timeID = new StringBuffer(64).append(id).append("-")
                    .append(System.currentTimeMillis()).append("-timer").toString();
            if (this.getExactHandler(timeID) == null) {
                break;
            } else {
                id = getIdSeed();
            }
        }
        return timeID;
    }

    // -------------------放置时钟消息--------------------
    private void postTimerRequest(TimerRequest request) {

        // 已退出则不再放置消息
        if (this.isExit()) {
            // 给出警告
            Log.d(TAG, controllerName + "已经destroy，对象不可用");
            // After exit, a firing is dropped with only a log line.
            return;
        }

        // Posting only while the handler is still registered means a timer killed just as its task
        // fires produces a log line instead of a queued message.
        if (this.getTimerHandler(request.getName()) != null) {
            this.timerMessageQueue.postMessage(request);
            // The run loop may be blocked in waitForNormalMessage on the normal queue, so the
            // signal goes there rather than to the timer queue.
            this.messageQueue.notifyMessage();
        } else {
            Log.e(TAG, controllerName + "没有消息[" + request.getName()
                    + "]的处理器");
        }
    }

    
    

    // -------------------控制器循环--------------------
    public void run() {

        // 循环处理消息
        while (!this.isExit) {
            // Timer messages take priority: while any are queued, normal messages wait.
            if (timerMessageQueue.getMessageSum() > 0) {
                // 提取消息
                TimerRequest request = (TimerRequest) timerMessageQueue
                        .waitForNormalMessage(1000);
                // The wait returns null when nothing arrives within 1000 ms.
                if (request != null) {
                    // 提取处理器
                    TimerHandler handler = this.getTimerHandler(request
                            .getName());
                    // A null handler means the timer was killed after the message was posted; the
                    // message is silently dropped.
                    if (handler != null) {
                        // 调用处理器
                        try {
                            // Exceptions from the handler are caught and logged so one failing
                            // timer does not stop the loop.
                            handler.process(request.getName(), request
                                    .getParam());
                        } catch (Exception e) {
                            Log.e(TAG, "控制器[" + this.getName() + "]" + "的时钟调用请求["
                                    + request.getName() + "]的处理器["
                                    + handler.toString() + "]时发生异常："
                                    + e.getMessage());
                        }
                    }
                    // 移除任务
                    if (request.getRemainTimes() != INFINITE
                            && request.getRemainTimes() == 0) {
                        // Removes the handler after the last message of a counted timer; e.g.
                        // times 2 posts remaining 1 then 0, and the handler goes after the second
                        // call. INFINITE messages carry -1 and never reach this.
                        this.removeTimerHandler(request.getName());
                    }
                }
            } else {
                // 提取消息
                Object request = messageQueue.waitForNormalMessage(1000);
                if (request != null) {
                    // 提取处理器
                    CHandler handler = this.getHandler(request.getClass());

                    if (handler != null) {
                        // 调用处理器
                        try {
                            handler.process(request);
                        } catch (Exception e) {
                            Log.e(TAG, "控制器[" + this.getName() + "]的调用请求["
                                    + request.getClass().getName() + "]的处理器["
                                    + handler.toString() + "]时发生异常："
                                    + e.getMessage());
                        }
                    } else {
                        // Requests with no handler for their class are logged and dropped.
                        Log.e(TAG, "控制器[" + this.getName() + "]的请求["
                                + request.getClass().getName() + "]没有相应的处理器");
                    }
                }
            }
        }
    }

    // -------------------时钟消息--------------------
    private final class TimerRequest {

        // -------成员，消息ID--------
		private String name;

        // -------成员，参数--------
        private Object param;

        // -------成员，剩余次数--------
        private int remainTimes;

        // -------成员，最后一次触发的时间--------
        private Date activeDate;

        // -------初始化--------
        public TimerRequest(String name, Object param, int remainTimes,
                Date activeDate) {

            this.name = name;
            this.param = param;
            // Snapshot of the count at this firing; -1 for an INFINITE timer.
            this.remainTimes = remainTimes;
            this.activeDate = activeDate;
        }

        // -------属性--------
        public String getName() {

            return this.name;

        }

        public Object getParam() {

            return this.param;

        }

        public int getRemainTimes() {

            return this.remainTimes;

        }

        public Date getActiveDate() {

            return this.activeDate;

        }
    }

    // -------------------时钟消息任务--------------------
    private final class ControllerTimerTask extends TimerTask {

        private String timerID;

        /**
         * The original count decides whether the task counts down at all.
         */
        private int times;

        /**
         * Decremented on the Timer thread each firing; only this task reads or writes it.
         */
        private int remainTimes;

        private Object param;

        // -------初始化--------
        public ControllerTimerTask(String timerID, int times, Object param) {

            this.timerID = timerID;
            this.times = times;
            this.param = param;
            this.remainTimes = times;

        }

        // -------任务到期方法--------
        public void run() {

            // 创建时钟消息
            TimerRequest request = null;

            if (times == INFINITE) {
                request = new TimerRequest(timerID, param, INFINITE,
                        new Date());
            } else {
                // For times 3 the firings post remaining counts 2, 1 and 0.
                remainTimes--;
                request = new TimerRequest(timerID, param,
                        remainTimes, new Date());
            }

            // 发送时钟消息给控制器
            postTimerRequest(request);

            // 移除键值表格，以及剩余次数为0的时候自取消掉定时任务
            if (times != INFINITE && remainTimes == 0) {
                // On the firing that reaches 0 the message has already been posted, so the handler
                // still runs once more; the task then drops its table entry and cancels itself to
                // stop the repeating schedule.
                removeTimerKey(timerID);
                this.cancel();
            }
        }
    }
}
