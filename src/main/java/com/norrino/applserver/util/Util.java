/*
 * Helpers for lenient number parsing, treating null, an empty string and the text "null" as
 * absent, packing string arrays into UTF-8 byte streams split by a separator byte and back,
 * reshaping a flat array into fixed-width rows, and formatting phone numbers, dates, decimals and
 * status labels. Several methods are instance methods and need a Util object. Status labels come
 * from LangText tables chosen by LangData.LANG_TYPE, and getEncoding's result depends on the
 * shared DataIO instance's result field at call time.
 */
package com.norrino.applserver.util;

import com.norrino.applserver.comunity.DataIO;
import com.norrino.applserver.language.LangData;
import com.norrino.applserver.language.LangText;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Vector;

public class Util {

	public static int toInteger(String num) {

		int ret = 0;
		// Null, empty and unparseable input all give 0, so "12a" returns 0 just as null does.
		if (num != null && !num.equals("")) {
			try {
				ret = Integer.parseInt(num);
			} catch (Exception e) {
			}
		}
		return ret;
	}

	public static double toDouble(String num) {

		double ret = 0.0;
		if (num != null && !num.equals("")) {
			try {
				ret = Double.parseDouble(num);
			} catch (Exception e) {
			}
		}
		return ret;
	}

    /**
     * 원하는 변수값이 null 일때 대체할 변수값을 리턴한다.
     */
    public static String getNvl(String msg, String reMsg) {
        // The literal text "null" counts as absent too, so getNvl("null", "-") returns "-".
        return msg == null || msg.equals("") || msg.equals("null") ? reMsg : msg;
    }

    /**
     * 변수값이 null 인지 검사한다.
     */
    public static boolean isNull(String msg) {
        return msg == null || msg.equals("") || msg.equals("null");
    }


	public static String[] convertVectorToStringArray(Vector<String> data){
		String[] stringArray = new String[data.size()];
		
		for(int i=0; i<stringArray.length; i++){
			stringArray[i] = data.elementAt(i);
		}
		
		return stringArray;
	}
	
	public void setShort(int s, byte[] dest, int offset) {
		// Writes the low 16 bits big-endian: 0x1234 puts 0x12 at offset and 0x34 at offset+1;
		// higher bits are dropped.
		dest[offset+1] = (byte)(s & 0xff);
		dest[offset  ] = (byte)((s >>> 8) & 0xff);
	}
	
	public int parseShort(byte[] src, int offset) {
		// Reads the two bytes as an unsigned big-endian value in 0 to 65535, masking each to avoid
		// sign extension.
		return (((src[offset  ] & 0xff) << 8) | 
					 ((src[offset+1] & 0xff)     ));
	}
	
	public byte[] stringArrayToByteArray(String[] data, byte gubun){
		ByteArrayOutputStream by = new ByteArrayOutputStream();
		try{
			// Every element, the last included, is followed by the separator, so {"a","b"} with
			// separator 3 becomes 'a',3,'b',3.
			for(int i=0; i<data.length; i++){
					by.write(data[i].getBytes("UTF-8"));

				by.write(gubun);
			}

			return by.toByteArray();

		}catch(IOException e){

		}finally{
			try{by.close();}catch(Exception e){}
		}

		// Reached only after an IOException, in which case the caller gets null.
		return null;
	}

	public static String[] byteArreyToStringArray(byte[] data, int off, int length, byte gubun){
		byte[] realData = new byte[length];

		// Works on a copy of the slice from off for length bytes, so indexes below are relative to
		// off.
		System.arraycopy(data, off, realData, 0, length);

		Vector<String> temp = new Vector<String>();

		int pos = 0;
		for(int i=0; i<realData.length; i++){
			// Each separator ends one element; two adjacent separators yield an empty string.
			if(realData[i] == gubun){
                String sTmp = "";
                if (gubun == 3) {
                    try { sTmp = new String(realData, pos, (i - pos), "UTF-8"); } catch (UnsupportedEncodingException e) { }

				}else{
                    try { sTmp = new String(realData, pos, (i - pos), "UTF-8"); } catch (UnsupportedEncodingException e) { }
				}

				temp.addElement(sTmp);

				pos = i + 1;
			}
		}

		// Text after the last separator is added as a final element, while a trailing separator
		// adds nothing, so both 'a',3,'b',3 and 'a',3,'b' give {"a","b"}.
		if(length > pos){
            try {
                temp.addElement(new String(realData, pos, (length - pos), "UTF-8"));

            } catch (UnsupportedEncodingException e) {
                temp.addElement("");
            }
		}

		return convertVectorToStringArray(temp);
	}

	public String[][] stringArrayToDoubleStringArray(String[] data, int start, int width){
		// start is 1-based and the row count rounds up: 7 items, start 2 and width 3 give
		// (7-1+2)/3 = 2 rows; unfilled cells in the last row stay null.
		String[][] returnData = new String[(data.length - (start-1) + width - 1)/width][width];

		int hPos = 0;
		int wPos = 0;
		for(int i=start-1; i<data.length; i++){
			returnData[hPos][wPos] = data[i];
			wPos++;
			if(wPos == width){
				hPos++;
				wPos = 0;
			}
		}
		
		return returnData;
	}


	/**
	 * 소수점 앞의 정수 부분을 숫자로 변환한다.
	 */
	public static int distance(String sTmp) {
		// Keeps only the text before the first dot, so "12.7" gives 12 and ".5" gives 0 through
		// toInteger.
		int pos =  sTmp.indexOf(".");
		String str;

		if(pos!=-1){
			str = sTmp.substring(0, pos).trim();
		}
		else{
			str = sTmp.trim();
		}

		return toInteger(str);
	}



	/**
	 * 검색 패턴 문자열 바꾸기
	 */
	public static String replaceAll(String msg, String regex, String replacement)
	{
		// Matches literal text, not a regular expression. The search goes on after each
		// replacement, so text that the replacement brings in is not searched again.
		int pos = msg.indexOf(regex);
		while(pos != -1)
		{
			msg = msg.substring(0, pos) + replacement + msg.substring(pos + regex.length(), msg.length());
			pos = msg.indexOf(regex, pos + replacement.length());
		}

		return msg;
	}




	public String getEncoding(byte[] data)
	{

		String sText = "";
		try {
			// 결과 코드가 8이 아니면 마지막 바이트를 제외한다.
			if(DataIO.getInstance(null).result != 8) {
				sText = new String(data, 0, data.length - 1, "UTF-8");
			}
			else {
				sText = new String(data, 0, data.length, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
		}

		return sText;
	}


	public static String getPhoneNumberFormat(String phone) {

		int len = phone.length();

		String sRet = "";
		// Nine digits split 2-3-4 ("021234567" gives "02-123-4567") and ten digits split 3-3-4.
		if(len==9) {
            sRet += phone.substring(0,2) + "-" + phone.substring(2,5) + "-" + phone.substring(5,9);
        }else if(len==10){
            sRet += phone.substring(0,3) + "-" + phone.substring(3,6) + "-" + phone.substring(6, 10);
        }else {

			if(len>4) {

				// Other lengths above 4 are grouped from the right in fours, so "01012345678"
				// becomes "010-1234-5678"; any other length of 4 or less returns an empty string.
				for (int i = 0; i < len; i++) {

					String sChar = phone.substring(len-1 - i, len - i);

					if (i % 4 == 0 && i != 0) {

						sRet = sChar + "-" + sRet;
					} else {

						sRet = sChar + sRet;
					}

				}
			}
		}

        return sRet;
	}

    public static String getDateFormat(String date) {

		String temp = date;
		int len = temp.length();		
		// Only an 8-character string is split as 4-2-2, so "12345678" becomes "1234-56-78"; any
		// other length is returned unchanged.
		if(len==8){
			temp = temp.substring(0,4) + "-" + temp.substring(4,6) + "-" + temp.substring(6, 8);
		}
		return temp;

	}

	public static String getDoubleFormat(double f, String format) {

		// The pattern is a DecimalFormat pattern, so "0.00" turns 3.14159 into "3.14".
		DecimalFormat df = new DecimalFormat(format);

		String sRet = df.format(f);
		return sRet;
	}

	public static String getConfStatus(String status) {
		int nStatus = 0;
		String sStatus = "";
		// Unparseable input leaves nStatus at 0 and so maps to the first label.
		try {nStatus = Integer.parseInt(status);}catch (Exception e){}

		switch (nStatus) {
			case 0:sStatus = (LangText.txt_status[0][LangData.LANG_TYPE]); break;
			case 1:sStatus = (LangText.txt_status[1][LangData.LANG_TYPE]); break;
			case 2:sStatus = (LangText.txt_status[2][LangData.LANG_TYPE]); break;
			case 3:sStatus = (LangText.txt_status[3][LangData.LANG_TYPE]); break;
			case 4:sStatus = (LangText.txt_status[4][LangData.LANG_TYPE]); break;
			case 5:sStatus = (LangText.txt_status[5][LangData.LANG_TYPE]); break;
			// Codes 0 to 5 map to rows 0 to 5 and code 8 maps to row 6; any other code returns an
			// empty string.
			case 8:sStatus = (LangText.txt_status[6][LangData.LANG_TYPE]); break;
		}

		return sStatus;
	}


}
