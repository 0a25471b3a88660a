/*
 * Holds a sequence string and a name string through plain setters and getters, without validation;
 * both stay null until set.
 */
package com.norrino.applserver.data.templates;

public class Dong
{
    private String sDongSeq;
    private String sDongName;

    public void setDongSeq(String seq){
        this.sDongSeq = seq;
    }

    public String getDongSeq(){
        return this.sDongSeq;
    }

    public void setDongName(String name){
        this.sDongName = name;
    }

    public String getDongName(){
        return this.sDongName;
    }
}
