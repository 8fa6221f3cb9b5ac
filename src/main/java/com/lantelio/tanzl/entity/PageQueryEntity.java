/*
 * Mutable query record with three constructors, each filling a different subset of serial_id, a
 * time range, paging values and a message-id range. Fields the chosen constructor skips keep Java
 * defaults, null for the times and 0 for the ints, and nothing checks that begin values precede
 * end values or that page_size is positive.
 */
package com.lantelio.tanzl.entity;

public class PageQueryEntity {
    public String serial_id;
    protected String begin_time;
    protected String end_time;
    protected int page;
    protected int page_size;
    private int begin_msg_id;
    private int end_msg_id;

    public PageQueryEntity() {

    }

    /**
     * Example: new PageQueryEntity(s, 10, 20) gives getBegin_msg_id() 10 and getEnd_msg_id() 20,
     * but getPage() and getPage_size() return 0 and both times are null.
     */
    public PageQueryEntity(String serial_id, int begin_msg_id, int end_msg_id) {
        this.serial_id = serial_id;
        this.begin_msg_id = begin_msg_id;
        this.end_msg_id = end_msg_id;
    }

    /**
     * Leaves begin_msg_id and end_msg_id at 0, which a reader cannot distinguish from an explicit
     * 0 id range.
     */
    public PageQueryEntity(String serial_id, String begin_time, String end_time,
                           int page, int page_size) {
        this.serial_id = serial_id;
        this.begin_time = begin_time;
        this.end_time = end_time;
        this.page = page;
        this.page_size = page_size;
    }

    /**
     * Sets all seven fields; use it when both the time window and the id range are needed.
     */
    public PageQueryEntity(String serial_id, String begin_time, String end_time,
                           int page, int page_size, int begin_msg_id, int end_msg_id) {
        this.serial_id = serial_id;
        this.begin_time = begin_time;
        this.end_time = end_time;
        this.page = page;
        this.page_size = page_size;
        this.begin_msg_id = begin_msg_id;
        this.end_msg_id = end_msg_id;
    }

    public int getBegin_msg_id() {
        return begin_msg_id;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public int getEnd_msg_id() {
        return end_msg_id;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getPage() {
        return page;
    }

    public int getPage_size() {
        return page_size;
    }

    public String getSerial_id() {
        return serial_id;
    }

    public void setBegin_msg_id(int begin_msg_id) {
        this.begin_msg_id = begin_msg_id;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public void setEnd_msg_id(int end_msg_id) {
        this.end_msg_id = end_msg_id;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setSerial_id(String serial_id) {
        this.serial_id = serial_id;
    }

}
