/*
 * A daemon thread reads frames from the connection's DataInputStream: an 8-byte header, then a
 * body whose size comes from the header. Each header starting with 0x10 becomes a ResponseResult
 * whose body is RC4-decrypted when logId is 1 and read as plain text otherwise, and which is then
 * dispatched through HandleResponseResult(connection). End of stream or any exception ends the
 * loop, and a reconnect follows unless shutdown set done first. startup must be called once after
 * construction, because the constructor only creates the thread.
 */
package com.belnotec.privates;

import com.belnotec.MainApplocation;
import com.belnotec.data_pack.ResponseResult;
import com.belnotec.tools.RC4;
import com.belnotec.util.CustomLog;
import com.belnotec.util.TcpUtil;

import java.io.DataInputStream;
import java.io.IOException;

public class PacketReader {

    private static final String TAG = "ConnectionService";

    private Thread readerThread;

    private DataInputStream reader;

    /**
     * Set by shutdown; it is checked before each frame, before dispatch and after the loop, to
     * tell a requested stop from a dropped link.
     */
    protected boolean done = false;

    private TcpConnection connection;

    public PacketReader(TcpConnection conn) {
        this.connection = conn;
        this.reader = conn.reader;
        readerThread = new Thread(mRunnable);
        // A daemon thread, so a blocked read does not keep the process alive.
        readerThread.setDaemon(true);
    }

    private Runnable mRunnable= new Runnable() {
        public void run() {
            CustomLog.v(TAG, "--------------START READER THREAD-----------------");
            while (!done) {
                try {
                    byte[] readByteArray = new byte[8];
                    // A single read may return fewer than 8 bytes, and -1 means the peer closed
                    // the stream.
                    int length = reader.read(readByteArray);
                    CustomLog.i(TAG, "read readerThread = "+readerThread.toString());
                    if (length == -1) {
                        break;
                    }
                    // For example, if read returned 3, readFully fills bytes 3 to 7 from the
                    // stream, so the header is always whole before parsing.
                    if (length > 0 && length < 8) {
                        reader.readFully(readByteArray, length, 8 - length);
                        length = 8;
                    }

                    if (length < 8) {
                        CustomLog.v(TAG, "reader.read length = "+length );
                        readByteArray = null;
                    } else if (readByteArray[0] == 0x10) {
                        ResponseResult cbPack = new ResponseResult();
                        cbPack.ver = 0x10;
                        cbPack.logId = readByteArray[1];
                        cbPack.lordFunction = readByteArray[2];
                        cbPack.timeFunction = readByteArray[3];
                        // This decodes a big-endian 16-bit value from bytes 4 and 5, with the low
                        // byte masked against sign extension; 0x01, 0x2C gives 256 + 44 = 300.
                        cbPack.serialId = (short)(((short)(readByteArray[4] << 8))
                                + ((short)(readByteArray[5] & 0x00ff)));
                        cbPack.length = (short)(((short)(readByteArray[6] << 8))
                                + ((short)(readByteArray[7] & 0x00ff)));

                        CustomLog.i(TAG, "read cbPack.length = "+cbPack.length );
                        // Lengths of 0x8000 and above come out negative as a short, so no body is
                        // read for them.
                        if (cbPack.length > 0) {
                            byte[] body = new byte[cbPack.length];
                            int resdLength = 0;
                            byte[] buf = new byte[1024];
                            int rl;
                            // The body is read in chunks of at most 1024 bytes; a -1 from read
                            // makes arraycopy throw, which ends the loop and triggers a reconnect.
                            while (resdLength < cbPack.length) {
                                int lastLength = cbPack.length - resdLength;
                                if (lastLength > 1024) {
                                    rl = reader.read(buf);
                                } else {
                                    rl = reader.read(buf, 0, lastLength);
                                }
                                System.arraycopy(buf, 0, body, resdLength, rl);
                                resdLength += rl;
                            }
                            try {
                                if (cbPack.logId==1) {
                                    cbPack.jsonBody = RC4.decry_RC4(body);
                                } else {
                                    // Non-encrypted bodies are decoded with the platform default
                                    // charset.
                                    cbPack.jsonBody = new String(body);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                CustomLog.v(TAG, "PacketReader RC4 解析:"+e.toString());
                            }
                        }
                        CustomLog.v(TAG, "READ_BODY:"+cbPack.jsonBody );

                        // This check runs again after the body read, so a frame finished during
                        // shutdown is not handed to the listener.
                        if (!done) {
                            cbPack.HandleResponseResult(connection);
                        }
                    } else {
                        // This drops whatever bytes are already buffered, in an attempt to realign
                        // on the next header.
                        reader.skip(reader.available());
                        readByteArray = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomLog.v(TAG, "PacketReader  消息操作有异常:"+e.toString());
                    break;
                }
            }
            CustomLog.e(TAG, "------done : "+done);
            // A reconnect runs only when the loop ended by itself, not after shutdown.
            if(!done){
                TcpUtil.reConnection(MainApplocation.getInstance().getApplicationContext(), null, 0);
            }
        }
    };


    public void startup() {
        readerThread.start();
    }

    public void shutdown() {
        // done is set before the stream closes, so the reader loop does not start a reconnect when
        // it exits.
        done = true;
        try {
            reader.close();
            // If close throws, the fields keep their values and the thread is not interrupted.
            reader = null;
            readerThread.interrupt();
            readerThread = null;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
