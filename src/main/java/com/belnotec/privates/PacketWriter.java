/*
 * A single writer thread drains a queue that sendPacket fills, and blocks in nextPacket while the
 * queue is empty. Packets with lord function 0 and sub function 2, 3 or 4 are written as a bare
 * header; all others are JSON, RC4-encrypted when logId is 1, prefixed by toHead(body length). An
 * outgoing message with lord function 1 and any sub function but 3 gets a 30-second Timer
 * registered in DfineAction.sendMessageMap before it is written. An IOException cancels that
 * timer, reports failure to the listener, may start a reconnect, and ends the thread. shutdown
 * sets done, wakes the waiting thread and closes the stream.
 */
package com.belnotec.privates;

import com.belnotec.DfineAction;
import com.belnotec.MainApplocation;
import com.belnotec.data_pack.DataPack;
import com.belnotec.tools.RC4;
import com.belnotec.util.CustomLog;
import com.belnotec.util.TcpUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

public class PacketWriter {

    private static String TAG = "ConnectionService";
    public static int pingCount = 0;
    private Thread writerThread;
    private Queue<DataPack> queue;
    private OutputStream writer;
    protected boolean done = false;
    private TcpConnection connection;


    public PacketWriter(TcpConnection c) {
        this.queue = new LinkedList<DataPack>();
        this.connection = c;
        done = false;

        this.writer = c.writer;

        writerThread = new Thread() {
            public void run() {
                // The thread passes itself in so that writePackets can check it is still the
                // thread stored in writerThread.
                writePackets(this);
            }
        };
        writerThread.setDaemon(true);
    }

    private void writePackets(Thread thisThread) {
        // The loop stops once done is set or once writerThread no longer refers to this thread.
        while (!done && (thisThread == writerThread)) {
            DataPack packet = nextPacket();
            // nextPacket returns null only after done is set, so this continue leads straight out
            // of the loop.
            if(packet == null){
                continue;
            }
            byte[] sendByte;
            try {
                // 心跳和握手确认包只发送包头
                if (packet.getLordFunction() == 0 &&
                        (packet.getTimeFunction() == 4 ||
                                packet.getTimeFunction() == 3 ||
                                packet.getTimeFunction() == 2)) {

                    // toHead(0) writes a header whose length field is zero, with no body after it.
                    sendByte = packet.toHead(0);
                    writer.write(sendByte);

                } else {		
                    String bodyString =packet.toJSON();
                    byte[] body;
                    if (packet.getLogId()==1) {
                        body = RC4.encry_RC4_byte(bodyString);
                    } else {
                        body = bodyString.getBytes();
                    }

                    // A null body drops the packet without writing anything.
                    if (body == null) {
                        continue;
                    }

                    byte[] head = packet.toHead(body.length);
                    int length = head.length + body.length;
                    sendByte = new byte[length];
                    System.arraycopy(head, 0, sendByte, 0, head.length);
                    System.arraycopy(body, 0, sendByte, head.length, body.length);
                    CustomLog.v(TAG, "SEND_HEAD:"+head+"; serialId = "+packet.serialId );
                    CustomLog.v(TAG, "SEND_BODY:"+bodyString );

                    // The timer is registered before the write, so the IOException handler below
                    // finds an entry to cancel.
                    if(packet.getLordFunction() == 1 && 
                            packet.getTimeFunction() != 3){//如果是主动发出的消息，需要定时器判断是否在30秒内得到响应
                        sendMessageIsTimeOut(packet);
                    }
                    writer.write(sendByte);
                }
                // One flush covers both the header-only and the header-plus-body branches.
                writer.flush();

            } catch (IOException e) {
                if(packet.getLordFunction() == 1 && 
                        packet.getTimeFunction() != 3){//如果是主动发出的消息，且消息异常
                    // The map is keyed by Timer, so the matching entry is found by scanning for
                    // the packet's serialId, and only the first match is removed.
                    Iterator<Timer> it = DfineAction.sendMessageMap.keySet().iterator();
                    while(it.hasNext()){
                        Timer timer = it.next();
                        int serialId = DfineAction.sendMessageMap.get(timer).serialId;
                        if(serialId == packet.serialId){
                            DfineAction.sendMessageMap.remove(timer);
                            timer.cancel();
                            break;
                        }
                    }
                    connection.getCallMessageListener().sendMessageResult(packet, false);
                }
                CustomLog.e(TAG, "PacketWriter 发送信息异常:"+e.getMessage());
                e.printStackTrace();
                String message = e.getMessage();
                // A reconnect is started only when the message text contains "Exception" or
                // "EPIPE"; any other IOException just ends the writer thread.
                if(message != null && (message.contains("Exception") || message.contains("EPIPE"))){
                    TcpUtil.reConnection(MainApplocation.getInstance().getApplicationContext(), null, 0);//连接有问题，重新连接
                }
                break;
            }
        }

        // Packets still queued when the loop ends are discarded without being sent.
        this.queue.clear();

        try {
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 判断消息发送是否成功
     * @param packet 发出去的消息，可以获取消息的序列号（serialId）
     */
	public void sendMessageIsTimeOut(final DataPack packet) {
		// Each message gets its own Timer, so each message has its own timer thread until the
		// timer is cancelled.
		final Timer callMessageTimer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// If the entry has already been removed, for example by the write-failure handler,
				// no result is reported and the timer just cancels itself.
				DataPack dataPack = DfineAction.sendMessageMap.get(callMessageTimer);
				if (dataPack != null && connection.getCallMessageListener() != null) {
					CustomLog.e(TAG, "超时30秒未收到响应，发送失败 serialId=" + dataPack.serialId);
					connection.getCallMessageListener().sendMessageResult(dataPack, true);
				}
				DfineAction.sendMessageMap.remove(callMessageTimer);
				callMessageTimer.cancel();
			}
		};
		// The delay is 1000 * 30 = 30 000 ms; the entry is added after scheduling, well before the
		// task can run.
		callMessageTimer.schedule(task, 1000 * 30);
		DfineAction.sendMessageMap.put(callMessageTimer, packet);
	}

    public void sendPacket(DataPack packet) {
        // Packets are ignored when they are null or when they arrive after shutdown.
        if(packet != null && !done){
            synchronized (queue) {
                this.queue.add(packet);
                queue.notifyAll();
            }
        }
    }

    public DataPack nextPacket() {
        DataPack packet = null;
        // This waits with no timeout; an interrupt is only logged, and only done together with the
        // notify from shutdown ends the wait loop.
        while (!done) {
            synchronized (queue) {
                packet = queue.poll();
                if (packet != null) {
                    break;
                }
                try {
                    queue.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return packet;
    }

    public void startup() {
        writerThread.start();
    }
    public void shutdown() {
        // done is set before notifyAll, so the woken writer returns null from nextPacket and
        // leaves its loop.
        done = true;
        synchronized (queue) {
            queue.notifyAll();
        }
        try {
            // The stream is closed here and again when writePackets finishes.
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
