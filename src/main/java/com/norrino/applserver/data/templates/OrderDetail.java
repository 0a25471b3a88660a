/*
 * Holds the detailed record of one order as a mutable bean. Each private field is set and read
 * through an accessor that stores and returns the value as given, while the public Type field is
 * used directly. No field has an initializer, so strings start null, doubles 0.0, the boolean
 * false and Type 0. Start and destination coordinates exist both as strings and as doubles, and
 * setting one form never updates the other. Some fields repeat those of Order, such as the slip,
 * status, money, PType and Type, but neither class references the other.
 */
package com.norrino.applserver.data.templates;

public class OrderDetail
{
    /**
     * Fields down to bPType carry a type prefix that their accessors drop, so getConfslip reads
     * sConfslip; the later fields share their accessor's spelling.
     */
    private String sConfslip;
    private String sCustTel;
    private String sUserName;
    private String sUserInfo;
    private String sUserType;
    private String sWkArea;
    private String sStatus;
    private String sMoney;
    private String sBrTel;
    private String sBrName;
    private String sCmpName;
    private String sPenalPrice;
    private String sPenalTime;
    private String sCancelYN;
    private boolean bPType;
    /**
     * Public and without accessors, so callers assign it directly; it starts at 0 because no
     * initializer is given.
     */
    public int Type;
    /**
     * Separate from pickup_wk_sabun below; each has its own accessor, and setting one leaves the
     * other unchanged.
     */
    private String wkSabun;
    /**
     * The start and dest groups of si, gu, dong, detail and bunji are independent strings; nothing
     * here joins them into one address.
     */
    private String start_si;
    private String start_gu;
    private String start_dong;
    /**
     * String coordinates; conf_x2, conf_y2, dest_x2 and dest_y2 hold doubles under parallel names,
     * and no accessor converts between the two forms. A caller that fills only one set leaves the
     * other null or 0.0.
     */
    private String conf_x;
    private String conf_y;
    private String start_detail;
    private String dest_si;
    private String dest_gu;
    private String dest_dong;
    private String dest_x;
    private String dest_y;
    private String dest_detail;
    /**
     * memo and custTel2 are plain strings with no length or format check.
     */
    private String memo;
    private String custTel2;
    /**
     * wkName and wkName2 are separate fields; neither setter touches the other.
     */
    private String wkName;
    private String wkName2;
    private String start_bunji;
    private String dest_bunji;
    /**
     * Defaults to 0.0 until set, which a reader cannot tell apart from a coordinate deliberately
     * set to zero.
     */
    private double conf_x2;
    private double conf_y2;
    private double dest_x2;
    private double dest_y2;
    /**
     * picture_yn, picture2_yn and sCancelYN are strings, so any text, null included, is accepted;
     * no set of allowed values is enforced.
     */
    private String picture_yn;
    private String pickup_wk_sabun;
    /**
     * Pickup coordinates exist only as doubles, with no string twin, and default to 0.0.
     */
    private double pickup_wk_mapx;
    private double pickup_wk_mapy;
    private String picture2_yn;
    /**
     * multiCnt and multiWkCallCnt are strings, so any numeric use requires the caller to parse
     * them.
     */
    private String multiCnt;
    private String multiWkCallCnt;
    private String wk_phone;
    /**
     * Kept as a string like the other time values; no format is checked.
     */
    private String baecha_time;


    public String getBaecha_time() {
        return baecha_time;
    }

    public void setBaecha_time(String baecha_time) {
        this.baecha_time = baecha_time;
    }

    public String getWk_phone() {
        return wk_phone;
    }

    public void setWk_phone(String wk_phone) {
        this.wk_phone = wk_phone;
    }

    public String getMultiWkCallCnt() {
        return multiWkCallCnt;
    }

    public void setMultiWkCallCnt(String multiWkCallCnt) {
        this.multiWkCallCnt = multiWkCallCnt;
    }

    public String getMultiCnt() {
        return multiCnt;
    }

    public void setMultiCnt(String multiCnt) {
        this.multiCnt = multiCnt;
    }

    public String getPicture2_yn() {
        return picture2_yn;
    }

    public void setPicture2_yn(String picture2_yn) {
        this.picture2_yn = picture2_yn;
    }

    public String getWkSabun() {
        return wkSabun;
    }

    public void setWkSabun(String wkSabun) {
        this.wkSabun = wkSabun;
    }

    public double getPickup_wk_mapx() {
        return pickup_wk_mapx;
    }

    public void setPickup_wk_mapx(double pickup_wk_mapx) {
        this.pickup_wk_mapx = pickup_wk_mapx;
    }

    public double getPickup_wk_mapy() {
        return pickup_wk_mapy;
    }

    public void setPickup_wk_mapy(double pickup_wk_mapy) {
        this.pickup_wk_mapy = pickup_wk_mapy;
    }

    public String getPickup_wk_sabun() {
        return pickup_wk_sabun;
    }

    public void setPickup_wk_sabun(String pickup_wk_sabun) {
        this.pickup_wk_sabun = pickup_wk_sabun;
    }

    public String getPicture_yn() {
        return picture_yn;
    }

    public void setPicture_yn(String picture_yn) {
        this.picture_yn = picture_yn;
    }

    /**
     * Returns 0.0 when setConf_x2 was never called, whatever conf_x holds.
     */
    public double getConf_x2() {
        return conf_x2;
    }

    public void setConf_x2(double conf_x2) {
        this.conf_x2 = conf_x2;
    }

    public double getConf_y2() {
        return conf_y2;
    }

    public void setConf_y2(double conf_y2) {
        this.conf_y2 = conf_y2;
    }

    public double getDest_x2() {
        return dest_x2;
    }

    public void setDest_x2(double dest_x2) {
        this.dest_x2 = dest_x2;
    }

    public double getDest_y2() {
        return dest_y2;
    }

    public void setDest_y2(double dest_y2) {
        this.dest_y2 = dest_y2;
    }

    public String getStart_bunji() {
        return start_bunji;
    }

    public void setStart_bunji(String start_bunji) {
        this.start_bunji = start_bunji;
    }

    public String getDest_bunji() {
        return dest_bunji;
    }

    public void setDest_bunji(String dest_bunji) {
        this.dest_bunji = dest_bunji;
    }

    public String getWkName() {
        return wkName;
    }

    public void setWkName(String wkName) {
        this.wkName = wkName;
    }

    public String getWkName2() {
        return wkName2;
    }

    public void setWkName2(String wkName2) {
        this.wkName2 = wkName2;
    }

    public String getStart_si() {
        return start_si;
    }

    public void setStart_si(String start_si) {
        this.start_si = start_si;
    }

    public String getStart_gu() {
        return start_gu;
    }

    public void setStart_gu(String start_gu) {
        this.start_gu = start_gu;
    }

    public String getStart_dong() {
        return start_dong;
    }

    public void setStart_dong(String start_dong) {
        this.start_dong = start_dong;
    }

    public String getStart_detail() {
        return start_detail;
    }

    public void setStart_detail(String start_detail) {
        this.start_detail = start_detail;
    }

    public String getDest_si() {
        return dest_si;
    }

    public void setDest_si(String dest_si) {
        this.dest_si = dest_si;
    }

    public String getDest_gu() {
        return dest_gu;
    }

    public void setDest_gu(String dest_gu) {
        this.dest_gu = dest_gu;
    }

    public String getDest_dong() {
        return dest_dong;
    }

    public void setDest_dong(String dest_dong) {
        this.dest_dong = dest_dong;
    }

    public String getDest_detail() {
        return dest_detail;
    }

    public void setDest_detail(String dest_detail) {
        this.dest_detail = dest_detail;
    }

    public String getCustTel2() {
        return custTel2;
    }

    public void setCustTel2(String custTel2) {
        this.custTel2 = custTel2;
    }

    /**
     * Returns only the string form; the double form is read through getDest_x2.
     */
    public String getDest_x() {
        return dest_x;
    }

    public void setDest_x(String dest_x) {
        this.dest_x = dest_x;
    }

    public String getDest_y() {
        return dest_y;
    }

    public void setDest_y(String dest_y) {
        this.dest_y = dest_y;
    }

    public String getConf_x() {
        return conf_x;
    }

    public void setConf_x(String conf_x) {
        this.conf_x = conf_x;
    }

    public String getConf_y() {
        return conf_y;
    }

    public void setConf_y(String conf_y) {
        this.conf_y = conf_y;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setConfslip(String slip){
        this.sConfslip = slip;
    }

    public String getConfslip(){
        return this.sConfslip;
    }

    public void setCustTel(String tel){
        this.sCustTel = tel;
    }

    public String getCustTel(){
        return this.sCustTel;
    }

    public void setUserName(String name){
        this.sUserName = name;
    }

    public String getUserName(){
        return this.sUserName;
    }

    public void setUserInfo(String info){
        this.sUserInfo = info;
    }

    public String getUserInfo(){
        return this.sUserInfo;
    }

    public void setUserType(String type){
        this.sUserType = type;
    }

    public String getUserType(){
        return this.sUserType;
    }

    public void setWkArea(String area){
        this.sWkArea = area;
    }

    public String getWkArea(){
        return this.sWkArea;
    }

    public void setStatus(String status){
        this.sStatus = status;
    }

    public String getStatus(){
        return this.sStatus;
    }

    public void setMoney(String money){
        this.sMoney = money;
    }

    public String getMoney(){
        return this.sMoney;
    }

    public void setBrTel(String tel){
        this.sBrTel = tel;
    }

    public String getBrTel(){
        return this.sBrTel;
    }

    public void setBrName(String name){
        this.sBrName = name;
    }

    public String getBrName(){
        return this.sBrName;
    }

    public void setCmpName(String name){
        this.sCmpName = name;
    }

    public String getCmpName(){
        return this.sCmpName;
    }

    /**
     * Price and time arrive as strings; nothing here parses or validates them.
     */
    public void setPenalPrice(String price){
        this.sPenalPrice = price;
    }

    public String getPenalPrice(){
        return this.sPenalPrice;
    }

    public void setPenalTime(String time){
        this.sPenalTime = time;
    }

    public String getPenalTime(){
        return this.sPenalTime;
    }


    public void setCancelYN(String can){
        this.sCancelYN = can;
    }

    public String getCancelYN(){
        return this.sCancelYN;
    }

    /**
     * Reads false when never set.
     */
    public void setPType(boolean type){
        this.bPType = type;
    }

    public boolean getPType(){
        return this.bPType;
    }
}
