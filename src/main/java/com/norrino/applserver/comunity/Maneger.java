/*
 * Builds binary requests, sends them through the shared DataIO and stores parsed replies in
 * UserData and Data. Each Cxxxx method passes a service code and a Vector of fields to makePacket,
 * which joins the fields with the GB byte and puts a 33-byte header in front. After sendData,
 * io.result 0 means the body is split on GB and read field by field, and any other value means the
 * body is error text decoded into Data.MESSAGE. The header is built once, so the login id and
 * model are fixed at the first request.
 */
package com.norrino.applserver.comunity;

import android.content.Context;
import android.util.Log;

import com.norrino.admin.Intro;
import com.norrino.applserver.data.Data;
import com.norrino.applserver.data.UserData;
import com.norrino.applserver.language.LangData;
import com.norrino.applserver.language.LangText;
import com.norrino.applserver.util.ModelUtil;
import com.norrino.applserver.util.Util;

import java.util.Vector;

public class Maneger {
    private static Maneger _instance;
    /**
     * Shared by every request and filled on the first makePacket call. After that only its service
     * and length bytes change.
     */
    private byte[] _paketHeader;
    /**
     * Byte value 3, used both to join request fields and to split reply bodies.
     */
    private final byte GB = 3;
    UserData userData;
    Util util;
    public DataIO io;

    private Maneger(Context context) {
        this.userData = UserData.getInstance();
        this.util = new Util();
        this.io = DataIO.getInstance(context);
    }

    public static Maneger getInstance(Context context) {
        if (_instance == null) {
            _instance = new Maneger(context);
        }
        return _instance;
    }

    /**
     * Sends an empty 7001 request and fills UserData from the reply in a fixed field order. It
     * returns io.result, which is set to 8 here when a count is out of range.
     */
    public int C7001_login() {
        int i;
        Vector<String> v = new Vector<>();
        byte[] data = this.io.sendData(makePacket("7001", v));
        if (this.io.result == 0) {
            String[] resultString = Util.byteArreyToStringArray(data, 0, data.length, GB);
            Log.e("disp", UserData.getInstance().phone);
            int pos = 0;
            this.userData.m_ATTEND_FLAG = resultString[pos++];
            Data.MESSAGE = resultString[pos++];
            this.userData.m_NOTICE_VIEW = resultString[pos++];
            int SiDoCount = Integer.parseInt(resultString[pos++]);
            // The count must leave room for its entries plus the GU count. Example: 20 fields with
            // pos 4 allows at most 15 entries, leaving index 19 for the GU count.
            if (SiDoCount < 0 || SiDoCount >= resultString.length - pos) {
                this.io.result = 8;
                Data.MESSAGE = LangText.txt_err[1][LangData.LANG_TYPE];
                return this.io.result;
            }
            this.userData.m_SIDO_DATA = new String[SiDoCount];
            for (i = 0; i < SiDoCount; i++) {
                this.userData.m_SIDO_DATA[i] = resultString[pos++];
            }
            this.userData.m_GU_COUNT = Integer.parseInt(resultString[pos++]);
            // Only a negative GU count is rejected, with no bound against the remaining fields.
            if (this.userData.m_GU_COUNT < 0) {
                this.io.result = 8;
                Data.MESSAGE = LangText.txt_err[1][LangData.LANG_TYPE];
                return this.io.result;
            }
            this.userData.c_GuArea = new String[this.userData.m_GU_COUNT];
            this.userData.c_PickupArea = new String[this.userData.m_GU_COUNT];
            // Example: 3 sido entries and a GU count of 5 give pickup areas [s0, s1, s2, "", ""].
            for (i = 0; i < this.userData.m_GU_COUNT; i++) {
                if (this.userData.m_SIDO_DATA.length > i) {
                    this.userData.c_PickupArea[i] = this.userData.m_SIDO_DATA[i];
                } else {
                    this.userData.c_PickupArea[i] = "";
                }
                this.userData.c_GuArea[i] = "";
            }
            // Skip one field
            pos++;
            this.userData.m_PICKUP_YN = resultString[pos++].equals("y");
            this.userData.m_GU_OR_DONG = Integer.parseInt(resultString[pos++]);
            // The parse still consumes the field and needs it numeric before the value is replaced
            // with 2.
            this.userData.m_GU_OR_DONG = 2;
            this.userData.m_CANCEL_TIME = Integer.parseInt(resultString[pos++]);
            this.userData.m_ORDER_AUTO = resultString[pos++].equals("y");
            this.userData.m_ORDER_REFUSAL = resultString[pos++].equals("y");
            // The next field is never read, and the order type is fixed to 1.
            pos++;
            this.userData.c_ORDER_TYPE = 1;
            this.userData.m_MONEY = resultString[pos++];
            this.userData.m_ORDER_AUTO_TYPE = Integer.parseInt(resultString[pos++]);
            this.userData.m_Bank = resultString[pos++];
            this.userData.m_Url = resultString[pos++];
            this.userData.m_Ver = resultString[pos++];
            this.userData.m_GPS = resultString[pos++].equals("y");
            // The local GPS setting survives only when the server sends "y", and otherwise it is
            // turned off.
            this.userData.c_GPS = this.userData.m_GPS ? this.userData.c_GPS : false;
            this.userData.MAP_BR_X = Util.toDouble(resultString[pos++]);
            this.userData.MAP_BR_Y = Util.toDouble(resultString[pos++]);
            this.userData.m_UnionPayYn = resultString[pos];
        } else {
            // data is either the server's error body or DataIO's localized error bytes.
            Data.MESSAGE = this.util.getEncoding(data);
        }
        return this.io.result;
    }

    public int C7111_order_dong() {
        Vector<String> v = new Vector<>();
        Log.e("disp", "=============================================================");
        byte[] data = this.io.sendData(makePacket("7111", v));
        if (this.io.result == 0) {
            int pos = 0;
            String[] dataString = Util.byteArreyToStringArray(data, 0, data.length, GB);
            this.userData.m_KangJeBeacha = dataString[pos++];
            this.userData.m_NewOrderCount = dataString[pos++];
            this.userData.m_NewOrderUID = dataString[pos++];
            this.userData.m_BeachaCount = dataString[pos++];
            this.userData.m_BeachaUID = dataString[pos++];
            this.userData.m_BeachaCancelCount = dataString[pos++];
            this.userData.m_ETCOrderCount = dataString[pos];
        } else {
            Data.MESSAGE = this.util.getEncoding(data);
        }
        return this.io.result;
    }

    /**
     * Each of the seven counters must be decimal text or parseInt throws.
     */
    public int C7112_order_dong() {
        Vector<String> v = new Vector<>();
        Log.e("disp", "=============================================================");
        byte[] data = this.io.sendData(makePacket("7112", v));
        if (this.io.result == 0) {
            int pos = 0;
            String[] dataString = Util.byteArreyToStringArray(data, 0, data.length, GB);
            this.userData.m_AdminNewOrderCount = Integer.parseInt(dataString[pos++]);
            this.userData.m_AdminBeachaCount = Integer.parseInt(dataString[pos++]);
            this.userData.m_AdminEndCount = Integer.parseInt(dataString[pos++]);
            this.userData.m_AdminCancelCount = Integer.parseInt(dataString[pos++]);
            this.userData.m_AdminFastStateCount = Integer.parseInt(dataString[pos++]);
            this.userData.m_AdminDelayStateCount = Integer.parseInt(dataString[pos++]);
            this.userData.m_AdminETCOrderCount = Integer.parseInt(dataString[pos]);
        } else {
            Data.MESSAGE = this.util.getEncoding(data);
        }
        return this.io.result;
    }

    public int C9999_log(String msg) {
        Vector<String> v = new Vector<>();
        byte[] bMsg = msg.getBytes();
        // Example: a 2500-byte message sends bytes 0-1999, and a multibyte character cut at the
        // boundary decodes as a replacement character.
        v.addElement(new String(bMsg, 0, bMsg.length <= 2000 ? bMsg.length : 2000));
        byte[] data = this.io.sendData(makePacket("9999", v));
        if (this.io.result == 0) {
            Data.MESSAGE = this.util.getEncoding(data);
        } else {
            Data.MESSAGE = this.util.getEncoding(data);
        }
        return this.io.result;
    }

    public void endConnection() {
        this.io.endCon();
    }

    /**
     * Returns the shared header itself, not a copy, and the service must give at least four bytes.
     */
    private byte[] makePacket(String service) {
        byte[] byBuf;
        if (this._paketHeader == null) {
            this._paketHeader = new byte[(this.io.HEADER_LEN)];
            int nPos = 3;
            this._paketHeader[2] = 1;
            String hpNumber = Intro.LOGIN_ID;
            int i = hpNumber.length();
            // As a side effect, Data.MESSAGE receives the unpadded login id.
            Data.MESSAGE = hpNumber;
            int PhoneLength = 20;
            // Left-pad the login id with spaces to the fixed field width
            if (i < PhoneLength) {
                while (i < PhoneLength) {
                    hpNumber = " " + hpNumber;
                    i++;
                }
            }
            byBuf = hpNumber.getBytes();
            // Example: a 12-character id gets 8 leading spaces. Only 20 bytes are copied, so a
            // longer id is cut after its 20th byte.
            for (int nIndex = 0; nIndex < PhoneLength; nIndex++) {
                this._paketHeader[nPos++] = byBuf[nIndex];
            }
            // Bytes 23-24 hold the model code, "A1".
            byBuf = ModelUtil.Model.getBytes();
            for (int nIndex = 0; nIndex < byBuf.length; nIndex++) {
                this._paketHeader[nPos++] = byBuf[nIndex];
            }
            // Only the first byte of the version's decimal text is sent, right after the model.
            // With a two-byte model that is byte 25, and byte 26 is zeroed.
            byte[] byShort = (userData.SEMI_VERSION + "").getBytes();
            this._paketHeader[nPos++] = byShort[0];
            this._paketHeader[nPos] = 0;
        }
        byBuf = service.getBytes();
        // Bytes 27-30 take the service code, e.g. "7001".
        this._paketHeader[27] = byBuf[0];
        this._paketHeader[28] = byBuf[1];
        this._paketHeader[29] = byBuf[2];
        this._paketHeader[30] = byBuf[3];
        this._paketHeader[31] = 0;
        this._paketHeader[32] = 0;
        // Bytes 0-2 are cleared on every call because the shared header still holds the previous
        // request's length, and this also clears the 1 set at byte 2 on the first build.
        this._paketHeader[2] = 0;
        this._paketHeader[0] = 0;
        this._paketHeader[1] = 0;
        return this._paketHeader;
    }

    private byte[] makePacket(String service, String[] data) {
        byte[] header = makePacket(service);
        byte[] dataByte = this.util.stringArrayToByteArray(data, GB);
        // The body length is written into the shared header from offset 1, then the header is
        // copied, so later requests cannot alter this packet. Example: a 10-byte body gives a
        // 43-byte packet.
        this.util.setShort(dataByte.length, header, 1);
        byte[] b = new byte[(header.length + dataByte.length)];
        System.arraycopy(header, 0, b, 0, header.length);
        System.arraycopy(dataByte, 0, b, header.length, dataByte.length);
        return b;
    }

    private byte[] makePacket(String service, Vector<String> data) {
        String[] stringData = Util.convertVectorToStringArray(data);
        return makePacket(service, stringData);
    }
}
