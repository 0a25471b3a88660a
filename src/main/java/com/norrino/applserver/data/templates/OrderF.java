/*
 * Holds one order's values as strings: distance, run time, start and end addresses, charge, three
 * time values, start and destination coordinates, and five edarea slots. Every field is private
 * with a plain getter and setter. None has an initializer, so each getter returns null until its
 * setter runs, and nothing is parsed or checked.
 */
package com.norrino.applserver.data.templates;

public class OrderF {
    /**
     * The five edarea slots are independent; filling a later one does not require the earlier ones
     * to be set.
     */
    private String edarea;
    private String edarea2;
    private String edarea3;
    private String edarea4;
    private String edarea5;
    /**
     * Dis and the capitalized coordinate fields below are assigned without this, since each
     * setter's parameter differs from its field only in case.
     */
    private String Dis;
    private String runTime;
    private String startAddr;
    private String endAddr;
    /**
     * Charge is text, so any numeric check or currency formatting is up to the caller.
     */
    private String charge;

    private String waitTime;
    private String moveTime;
    private String finishTime;
    /**
     * Unlike the double coordinate fields in OrderDetail, these coordinates exist only as strings.
     */
    private String ConfX;
    private String ConfY;
    private String DestX;
    private String DestY;

    public String getEdarea() {
        return edarea;
    }

    public void setEdarea(String edarea) {
        this.edarea = edarea;
    }

    public String getEdarea2() {
        return edarea2;
    }

    public void setEdarea2(String edarea2) {
        this.edarea2 = edarea2;
    }

    public String getEdarea3() {
        return edarea3;
    }

    public void setEdarea3(String edarea3) {
        this.edarea3 = edarea3;
    }

    public String getEdarea4() {
        return edarea4;
    }

    public void setEdarea4(String edarea4) {
        this.edarea4 = edarea4;
    }

    public String getEdarea5() {
        return edarea5;
    }

    public void setEdarea5(String edarea5) {
        this.edarea5 = edarea5;
    }

    public String getDis() {
        return Dis;
    }

    public void setDis(String dis) {
        Dis = dis;
    }

    public String getRunTime() {
        return runTime;
    }

    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public String getMoveTime() {
        return moveTime;
    }

    public void setMoveTime(String moveTime) {
        this.moveTime = moveTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getConfX() {
        return ConfX;
    }

    public void setConfX(String confX) {
        ConfX = confX;
    }

    public String getConfY() {
        return ConfY;
    }

    public void setConfY(String confY) {
        ConfY = confY;
    }

    public String getDestX() {
        return DestX;
    }

    public void setDestX(String destX) {
        DestX = destX;
    }

    public String getDestY() {
        return DestY;
    }

    /**
     * Like every setter here, it overwrites the prior value, null included.
     */
    public void setDestY(String destY) {
        DestY = destY;
    }



}
