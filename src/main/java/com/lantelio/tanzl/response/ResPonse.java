/*
 * Generic serializable holder for one reply: five int fields, a text field and a typed payload,
 * all set by the constructor and each read or replaced through its own getter and setter, with no
 * checks or derived values.
 */
package com.lantelio.tanzl.response;

import java.io.Serializable;

public class ResPonse<T> implements Serializable {
    private static final long serialVersionUID = -33918445865663374L;
    /**
     * Arguments go in the order seq, ec, res_info, type, time, total_num, result, which differs
     * from the field order; every slot but res_info and result is an int, so a swapped argument
     * still compiles.
     */
    public ResPonse(int seq, int ec, String res_info, int type, int time, int total_num, T result) {
        this.seq = seq;
        this.ec = ec;
        this.res_info = res_info;
        this.type = type;
        this.time = time;
        this.result = result;
        this.total_num = total_num;
    }

    public int getEc() {
        return ec;
    }

    public String getRes_info() {
        return res_info;
    }

    public T getResult() {
        return result;
    }

    public int getSeq() {
        return seq;
    }

    public int getTime() {
        return time;
    }

    public int getTotal_num() {
        return total_num;
    }

    public int getType() {
        return type;
    }

    public void setEc(int ec) {
        this.ec = ec;
    }

    public void setRes_info(String res_info) {
        this.res_info = res_info;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int ec;
    private String res_info;
    private int seq;
    private int total_num;
    private int time;
    private int type;
    private T result;
}
