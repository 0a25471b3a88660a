/*
 * Keeps one TCP connection to the socket host and exchanges framed request/reply messages over it.
 * sendData opens the connection through connect when none is open, writes the request, then
 * receiveData reads a 4-byte header and the body it announces. Any I/O failure closes everything
 * through endCon, sets result to 8 and returns the localized error text as bytes, so callers must
 * check result before using the bytes.
 */
package com.norrino.applserver.comunity;

import android.content.Context;
import android.util.Log;

import com.norrino.admin.Intro;
import com.norrino.applserver.data.Data;
import com.norrino.applserver.language.LangData;
import com.norrino.applserver.language.LangText;
import com.norrino.applserver.util.ModelUtil;
import com.norrino.applserver.util.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class DataIO {
    private static DataIO _instance;
    private byte[] data;
    private DataInputStream input;
    private int length;
    private DataOutputStream output;
    /**
     * 0 means success, 8 is set by this class on any connection, send or read failure, and any
     * other value is the server's code from the reply header.
     */
    public int result;
    public final int HEADER_LEN = 33;
    /**
     * Math.random()*3 lies in [0,3), so the cast adds 0, 1 or 2 and PORT stays 19996, 19997 or
     * 19998 for the life of the instance.
     */
    private int PORT = 19996;
    private Socket sock = null;
    private boolean isConnect = false;
    private byte[] header = new byte[4];
    private int connCnt = 0;
    Context m_Context;
    private Util util;

    private DataIO(Context context) {
        m_Context = context;
        util = new Util();

        // Spread clients over one of three consecutive ports
        PORT += (int)(Math.random()*3);
    }

    /**
     * The Context passed by the first caller is kept, and later ones are ignored.
     */
    public static DataIO getInstance(Context context) {
        if (_instance == null) {
            _instance = new DataIO(context);
        }
        return _instance;
    }

    /**
     * An open connection is reused. connCnt is reset only on success, so only the call that raises
     * it to exactly 10 gives up without dialling, and from the 11th failure on it dials again.
     * Every catch branch returns false, so flag and model never change the outcome.
     */
    public boolean connect(String ip, int port, int flag) {
        if (!isConnect) {
            sock = new Socket();
            try {
                connCnt++;
                if (connCnt == 10) {
                    return false;
                }
                SocketAddress sockAddr = new InetSocketAddress(ip, port);
                // Waits at most 3000 ms before throwing into the catch.
                sock.connect(sockAddr, 3000);
                connCnt = 0;
                output = new DataOutputStream(sock.getOutputStream());
                input = new DataInputStream(sock.getInputStream());
                this.isConnect = true;
            } catch (Exception e) {
                if (ModelUtil.Model.equals("A1")) {
                    if (flag == 0) {
                        return false;
                    } else if (flag != 1) {
                        return false;
                    }
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Synchronized so a request and its reply are not interleaved with another call on the shared
     * streams and result field. The connection stays open after a good reply.
     */
    public synchronized byte[] sendData(byte[] sdata) {
        String sIP;
        Data.isLoding = true;
        if (ModelUtil.Model.equals("A1")) {
            sIP = Intro.SOCKET_HOST;
        } else {
            sIP = Intro.SOCKET_HOST;
        }
        Log.d("접속서버", "(" + sIP + "," + PORT + ")");
        if (connect(sIP, PORT, 0)) {
            try {
                this.output.write(sdata);
                this.output.flush();
            } catch (IOException e) {
                endCon();
                this.result = 8;
                Data.isLoding = false;

                ModelUtil.StopLoading();

                return LangText.txt_err[1][LangData.LANG_TYPE].getBytes();
            }
            return receiveData();
        }
        endCon();
        this.result = 8;
        Data.isLoding = false;

        ModelUtil.StopLoading();

        return LangText.txt_err[1][LangData.LANG_TYPE].getBytes();
    }

    public byte[] receiveData() {
        int i = 0;
        // readByte throws EOFException once the server closes, which is handled as a failure.
        while (i < this.header.length) {
            try {
                this.header[i] = input.readByte();
                i++;
            } catch (IOException e) {
                e.printStackTrace();
                this.result = 8;
                endCon();

                Data.isLoding = false;

                ModelUtil.StopLoading();

                return LangText.txt_err[1][LangData.LANG_TYPE].getBytes();
            }
        }
        // Header: 2-byte body length followed by a 2-digit result code
        this.length = this.util.parseShort(this.header, 0);
        if (this.length < 0) {
            this.result = 8;
            endCon();

            Data.isLoding = false;

            ModelUtil.StopLoading();

            return LangText.txt_err[1][LangData.LANG_TYPE].getBytes();
        }
        // Bytes 2-3 are read as decimal text, so "00" gives 0. Non-digit bytes make parseInt
        // throw, and that is not caught here.
        this.result = Integer.parseInt(new String(this.header, 2, 2));
        // A zero length gives an empty body.
        this.data = new byte[this.length];
        for(i = 0; i < this.length; i++) {
            try {
                this.data[i] = this.input.readByte();
            } catch (IOException e) {
                e.printStackTrace();
                this.result = 8;
                endCon();

                Data.isLoding = false;

                ModelUtil.StopLoading();

                return LangText.txt_err[1][LangData.LANG_TYPE].getBytes();
            }
        }
        Data.isLoding = false;

        ModelUtil.StopLoading();

        return this.data;
    }

    /**
     * Closes output, input, then socket, ignoring errors, and nulls each field only if its close
     * succeeds. Clearing isConnect makes the next connect open a new socket.
     */
    public void endCon() {
        this.isConnect = false;
        Data.isLoding = false;
        if (this.output != null) {
            try {
                this.output.close();
                this.output = null;
            } catch (Exception e) {
            }
        }
        if (this.input != null) {
            try {
                this.input.close();
                this.input = null;
            } catch (Exception e) {
            }
        }
        if (this.sock != null) {
            try {
                this.sock.close();
                this.sock = null;
            } catch (Exception e) {
            }
        }
    }
}
