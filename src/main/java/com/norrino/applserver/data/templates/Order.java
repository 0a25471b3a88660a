/*
 * Carries one order's values as a mutable bean. Each private field has a setter and getter that
 * store and return the value unchanged, and the public Type field is read and written directly.
 * Most string fields start as empty strings, the distance starts as "-1", and the timestamp, sabun
 * and coordinate fields start null. Nothing is parsed or checked, so numbers, dates and
 * coordinates all travel as text chosen by the caller.
 */
package com.norrino.applserver.data.templates;

public class Order
{
    /**
     * Public and without accessors, so callers read and assign it directly; it starts at 0.
     */
    public int Type = 0;
    /**
     * Fields initialized to "" let their getters return an empty string instead of null before any
     * setter runs.
     */
    private String sConfslip = "";
    private String sMake = "";
    private String sStartArea = ""; // 출발지
    private String sEndArea = ""; // 도착지
    private String sInfo = "";
    /**
     * Starts as the text "-1" rather than empty; setDistance replaces it with whatever string is
     * passed, null included.
     */
    private String sDistance = "-1";
    private String sMoney = "";
    private String sStatus = "";
    /**
     * Reads false until setPType is called.
     */
    private boolean bPType;
    /**
     * Has no initializer, like the fields down to sDestY, so each returns null until set; no date
     * format is enforced.
     */
    private String sWaitDate; // 대기일시
    private String sMoveDate; // 배차일시
    private String sFiniDate; // 완료일시
    private String sWkSabun; // 기사사번
    /**
     * Coordinates are held as strings and are never converted to numbers here.
     */
    private String sConfX; // 출발지x
    private String sConfY;
    private String sDestX; // 도착지x
    private String sDestY;
    /**
     * Its setter assigns without this because the parameter startDong differs from the field only
     * in case.
     */
    private String StartDong = "";
    /**
     * Starts at 0 when unset; no unit is fixed by this class.
     */
    private int elapsed_time;


    public int getElapsed_time() {
        return elapsed_time;
    }

    public void setElapsed_time(int elapsed_time) {
        this.elapsed_time = elapsed_time;
    }

    public String getStartDong() {
        return StartDong;
    }

    public void setStartDong(String startDong) {
        StartDong = startDong;
    }



    public void setConfslip(String slip){
        this.sConfslip = slip;
    }

    public String getConfslip(){
        return this.sConfslip;
    }

    public void setMake(String make){
        this.sMake = make;
    }

    public String getMake(){
        return this.sMake;
    }

    public void setStartArea(String area){
        this.sStartArea = area;
    }

    public String getStartArea(){
        return this.sStartArea;
    }

    public void setEndArea(String area){
        this.sEndArea = area;
    }

    public String getEndArea(){
        return this.sEndArea;
    }

    public void setInfo(String info){
        this.sInfo = info;
    }

    public String getInfo(){
        return this.sInfo;
    }

    public void setDistance(String dis){
        this.sDistance = dis;
    }

    public String getDistance(){
        return this.sDistance;
    }

    public void setMoney(String money){
        this.sMoney = money;
    }

    public String getMoney(){
        return this.sMoney;
    }

    public void setStatus(String stat){
        this.sStatus = stat;
    }

    public String getStatus(){
        return this.sStatus;
    }

    public void setPType(boolean type){
        this.bPType = type;
    }

    public boolean getPType(){
        return this.bPType;
    }

    public void setWaitDate(String wdate){
        this.sWaitDate = wdate;
    }

    public String getWaitDate(){
        return this.sWaitDate;
    }

    public void setMoveDate(String mdate){
        this.sMoveDate = mdate;
    }

    public String getMoveDate(){
        return this.sMoveDate;
    }

    public void setFiniDate(String fdate){
        this.sFiniDate = fdate;
    }

    public String getFiniDate(){
        return this.sFiniDate;
    }

    public void setWkSabun(String sabun){
        this.sWkSabun = sabun;
    }

    public String getWkSabun(){
        return this.sWkSabun;
    }

    public void setConfX(String confx){
        this.sConfX = confx;
    }

    public String getConfX(){
        return this.sConfX;
    }

    public void setConfY(String confy){
        this.sConfY = confy;
    }

    public String getConfY(){
        return this.sConfY;
    }

    public void setDestX(String destx){
        this.sDestX = destx;
    }

    public String getDestX(){
        return this.sDestX;
    }

    public void setDestY(String desty){
        this.sDestY = desty;
    }

    public String getDestY(){
        return this.sDestY;
    }

}
