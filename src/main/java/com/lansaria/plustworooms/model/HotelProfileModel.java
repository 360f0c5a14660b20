/*
 * Holds an int hpimg, a String hpname and a boolean status, each with a plain getter and setter
 * and no other logic.
 */
package com.lansaria.plustworooms.model;

public class HotelProfileModel {

    private int hpimg;
    private String hpname;
    private boolean status;

    public int getHpimg() {
        return hpimg;
    }

    public void setHpimg(int hpimg) {
        this.hpimg = hpimg;
    }

    public String getHpname() {
        return hpname;
    }

    public void setHpname(String hpname) {
        this.hpname = hpname;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
