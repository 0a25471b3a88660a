package com.norrino.applserver.comunity;

import android.content.Context;
import android.util.Log;

import com.norrino.admin.Intro;
import com.norrino.applserver.data.Data;
import com.norrino.applserver.data.UserData;
import com.norrino.applserver.language.LangData;
import com.norrino.applserver.language.LangText;
import com.norrino.applserver.util.Util;

import java.util.Vector;

/**
 * Builds request packets, sends them through DataIO and stores the reply fields in UserData. Reply
 * fields are separated by byte 3.
 */
public class Maneger {
    private static Maneger _instance;
    private byte[] _paketHeader;
    private final byte GB = 3;
    UserData userData;
    Util util;
    public DataIO io;

    private Maneger(Context context) {
        this.userData = UserData.getInstance();
        this.util = new Util();
        this.io = DataIO.getInstance(context);
    }

    /**
     * Only the first call's Context reaches DataIO.
     */
    public static Maneger getInstance(Context context) {
        if (_instance == null) {
            _instance = new Maneger(context);
        }
        return _instance;
    }

    /**
     * The request has no body. The reply is read strictly by position, so its field order must
     * match the reads below.
     */
    public int C7001_login() {
        boolean flagTrue = true;
        boolean flagFalse = false;
        int i;
        Vector<String> v = new Vector<>();
        byte[] data = this.io.sendData(makePacket("7001", v));
        if (this.io.result == 0) {
            String[] resultString = Util.byteArreyToStringArray(data, 0, data.length, (byte) 3);
            Log.e("disp", UserData.getInstance().phone);
            for (i = 0; i < resultString.length; i++) {}
            int pos = 0;
            UserData userData = this.userData;
            int pos1 = pos + 1;
            userData.m_ATTEND_FLAG = resultString[pos];
            int pos2 = pos1 + 1;
            Data.MESSAGE = resultString[pos1];
            UserData userData1 = this.userData;
            int pos3 = pos2 + 1;
            userData1.m_NOTICE_VIEW = resultString[pos2];
            int pos4 = pos3 + 1;
            // The list that follows has SiDoCount entries. The count must leave at least one field
            // after the list for the GU count. For example, with 30 fields and the list starting
            // at index 4, the count can be at most 25.
            int SiDoCount = Integer.parseInt(resultString[pos3]);
            if (SiDoCount < 0 || SiDoCount >= resultString.length - pos4) {
                this.io.result = 8;
                Data.MESSAGE = LangText.txt_err[1][LangData.LANG_TYPE];
                return this.io.result;
            }
            this.userData.m_SIDO_DATA = new String[SiDoCount];
            for (i = 0; i < SiDoCount; i++) {
                String[] strArr = this.userData.m_SIDO_DATA;
                int pos5 = pos4 + 1;
                strArr[i] = resultString[pos4];
                pos4 = pos5;
            }
            UserData userData2 = this.userData;
            int pos5 = pos4 + 1;
            userData2.m_GU_COUNT = Integer.parseInt(resultString[pos4]);
            if (this.userData.m_GU_COUNT < 0) {
                this.io.result = 8;
                Data.MESSAGE = LangText.txt_err[1][LangData.LANG_TYPE];
                return this.io.result;
            }
            // Pickup areas take the SiDo entries by index. Slots past the end of that list and
            // every GU area start as "".
            this.userData.c_GuArea = new String[this.userData.m_GU_COUNT];
            this.userData.c_PickupArea = new String[this.userData.m_GU_COUNT];
            for (i = 0; i < this.userData.m_GU_COUNT; i++) {
                if (this.userData.m_SIDO_DATA.length > i) {
                    this.userData.c_PickupArea[i] = this.userData.m_SIDO_DATA[i];
                } else {
                    this.userData.c_PickupArea[i] = "";
                }
                this.userData.c_GuArea[i] = "";
            }
            // Skip one field
            pos5++;
            UserData userData3 = this.userData;
            int pos6 = pos5 + 1;
            userData3.m_PICKUP_YN = resultString[pos5].equals("y");
            UserData userData4 = this.userData;
            int pos7 = pos6 + 1;
            userData4.m_GU_OR_DONG = Integer.parseInt(resultString[pos6]);
            // The parsed value is replaced by 2. The parse still runs, so a non-numeric field
            // still throws NumberFormatException.
            this.userData.m_GU_OR_DONG = 2;
            UserData userData5 = this.userData;
            int pos8 = pos7 + 1;
            userData5.m_CANCEL_TIME = Integer.parseInt(resultString[pos7]);
            UserData userData6 = this.userData;
            int pos9 = pos8 + 1;
            userData6.m_ORDER_AUTO = resultString[pos8].equals("y");
            UserData userData7 = this.userData;
            int pos10 = pos9 + 1;
            userData7.m_ORDER_REFUSAL = resultString[pos9].equals("y");
            // The field at pos10 is never read, and the order type is fixed to 1.
            int pos11 = pos10 + 1;
            this.userData.c_ORDER_TYPE = 1;
            UserData userData8 = this.userData;
            int pos12 = pos11 + 1;
            userData8.m_MONEY = resultString[pos11];
            UserData userData9 = this.userData;
            int pos13 = pos12 + 1;
            userData9.m_ORDER_AUTO_TYPE = Integer.parseInt(resultString[pos12]);
            UserData userData10 = this.userData;
            int pos14 = pos13 + 1;
            userData10.m_Bank = resultString[pos13];
            UserData userData11 = this.userData;
            int pos15 = pos14 + 1;
            userData11.m_Url = resultString[pos14];
            UserData userData12 = this.userData;
            int pos16 = pos15 + 1;
            userData12.m_Ver = resultString[pos15];
            UserData userData13 = this.userData;
            int pos17 = pos16 + 1;
            userData13.m_GPS = !resultString[pos16].equals("y") ? flagFalse : flagTrue;
            // A locally enabled GPS setting survives only when the server allows GPS.
            this.userData.c_GPS = this.userData.m_GPS ? this.userData.c_GPS : flagFalse;
            UserData userData14 = this.userData;
            int pos18 = pos17 + 1;
            userData14.MAP_BR_X = Util.toDouble(resultString[pos17]);
            UserData userData15 = this.userData;
            int pos19 = pos18 + 1;
            userData15.MAP_BR_Y = Util.toDouble(resultString[pos18]);
            UserData userData16 = this.userData;
            int pos20 = pos19 + 1;
            userData16.m_UnionPayYn = resultString[pos19];
        } else {
            // On failure the body is the server's message, or the local error text from DataIO.
            Data.MESSAGE = this.util.getEncoding(data);
        }
        return this.io.result;
    }

    /**
     * Reads seven text fields in order and stores them unparsed.
     */
    public int C7111_order_dong() {
        Vector<String> v = new Vector<>();
        Log.e("disp", "=============================================================");
        byte[] data = this.io.sendData(makePacket("7111", v));
        if (this.io.result == 0) {
            int pos = 0;
            String[] dataString = Util.byteArreyToStringArray(data, 0, data.length, (byte) 3);
            UserData userData = this.userData;
            int pos1 = pos + 1;
            userData.m_KangJeBeacha = dataString[pos];
            UserData userData2 = this.userData;
            int pos2 = pos1 + 1;
            userData2.m_NewOrderCount = dataString[pos1];
            UserData userData3 = this.userData;
            int pos3 = pos2 + 1;
            userData3.m_NewOrderUID = dataString[pos2];
            UserData userData4 = this.userData;
            int pos4 = pos3 + 1;
            userData4.m_BeachaCount = dataString[pos3];
            UserData userData5 = this.userData;
            int pos5 = pos4 + 1;
            userData5.m_BeachaUID = dataString[pos4];
            UserData userData6 = this.userData;
            int pos6 = pos5 + 1;
            userData6.m_BeachaCancelCount = dataString[pos5];
            UserData userData7 = this.userData;
            int pos7 = pos6 + 1;
            userData7.m_ETCOrderCount = dataString[pos6];
        } else {
            Data.MESSAGE = this.util.getEncoding(data);
        }
        return this.io.result;
    }

    /**
     * Reads seven numeric counts in order. A non-numeric field throws NumberFormatException.
     */
    public int C7112_order_dong() {
        Vector<String> v = new Vector<>();
        Log.e("disp", "=============================================================");
        byte[] data = this.io.sendData(makePacket("7112", v));
        if (this.io.result == 0) {
            int pos = 0;
            String[] dataString = Util.byteArreyToStringArray(data, 0, data.length, (byte) 3);
            UserData userData = this.userData;
            int pos1 = pos + 1;
            userData.m_AdminNewOrderCount = Integer.parseInt(dataString[pos]);
            UserData userData2 = this.userData;
            int pos2 = pos1 + 1;
            userData2.m_AdminBeachaCount = Integer.parseInt(dataString[pos1]);
            UserData userData3 = this.userData;
            int pos3 = pos2 + 1;
            userData3.m_AdminEndCount = Integer.parseInt(dataString[pos2]);
            UserData userData4 = this.userData;
            int pos4 = pos3 + 1;
            userData4.m_AdminCancelCount = Integer.parseInt(dataString[pos3]);
            UserData userData5 = this.userData;
            int pos5 = pos4 + 1;
            userData5.m_AdminFastStateCount = Integer.parseInt(dataString[pos4]);
            UserData userData6 = this.userData;
            int pos6 = pos5 + 1;
            userData6.m_AdminDelayStateCount = Integer.parseInt(dataString[pos5]);
            UserData userData7 = this.userData;
            int pos7 = pos6 + 1;
            userData7.m_AdminETCOrderCount = Integer.parseInt(dataString[pos6]);
        } else {
            Data.MESSAGE = this.util.getEncoding(data);
        }
        return this.io.result;
    }

    public int C9999_log(String msg) {
        Vector<String> v = new Vector<>();
        byte[] bMsg = msg.getBytes();
        // Sends at most the first 2000 bytes of the default-charset encoding. For example, a
        // 2500-byte message sends bytes 0-1999.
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
     * The 33-byte header is built once and cached, so later changes to LOGIN_ID or SEMI_VERSION
     * are not picked up. The service code must encode to at least 4 bytes.
     */
    private byte[] makePacket(String service) {
        byte[] byBuf;
        if (this._paketHeader == null) {
            this._paketHeader = new byte[(this.io.HEADER_LEN)];
            int nPos = 3;
            this._paketHeader[2] = 1;
            String hpNumber = Intro.LOGIN_ID;
            int i = hpNumber.length();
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
            for (int nIndex = 0; nIndex < PhoneLength; nIndex++) {
                byte[] bArr = this._paketHeader;
                int nPos2 = nPos + 1;
                bArr[nPos] = byBuf[nIndex];
                nPos = nPos2;
            }
            // Bytes 23-24 hold the fixed "A1" marker.
            byBuf = "A1".getBytes();
            for (int nIndex2 = 0; nIndex2 < byBuf.length; nIndex2++) {
                byte[] bArr2 = this._paketHeader;
                int nPos3 = nPos + 1;
                bArr2[nPos] = byBuf[nIndex2];
                nPos = nPos3;
            }
            // Byte 25 takes only the first character of the version's decimal text, e.g. 12 gives
            // '1'. Byte 26 is 0.
            byte[] byShort = (userData.SEMI_VERSION + "").getBytes();
            byte[] bArr3 = this._paketHeader;
            int nPos4 = nPos + 1;
            bArr3[nPos] = byShort[0];
            byte[] bArr4 = this._paketHeader;
            nPos = nPos4 + 1;
            bArr4[nPos4] = 0;
        }
        byBuf = service.getBytes();
        // Bytes 27-30 hold the four-byte service code.
        this._paketHeader[27] = byBuf[0];
        this._paketHeader[28] = byBuf[1];
        this._paketHeader[29] = byBuf[2];
        this._paketHeader[30] = byBuf[3];
        this._paketHeader[31] = 0;
        this._paketHeader[32] = 0;
        // Bytes 0-2 are cleared on every call because the caller writes the body length into the
        // shared cached array at offset 1.
        this._paketHeader[2] = 0;
        this._paketHeader[0] = 0;
        this._paketHeader[1] = 0;
        return this._paketHeader;
    }

    /**
     * Joins the fields with byte 3 and writes the body length into the header at offset 1. The
     * header and body are copied into a new array, so the cached header is never sent directly.
     */
    private byte[] makePacket(String service, String[] data) {
        byte[] header = makePacket(service);
        byte[] dataByte = this.util.stringArrayToByteArray(data, (byte) 3);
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
