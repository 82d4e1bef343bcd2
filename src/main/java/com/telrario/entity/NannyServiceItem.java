/*
 * Holds one priced service item as plain state: two int keys, a name, a low and a high unit price,
 * an id, a creation date string and a comment. Each is read and written through its own getter and
 * setter, with no checks and no derived values.
 */
package com.telrario.entity;

public class NannyServiceItem {
    private int compno;
    private int	villageno;
    private String	itemname;
    /**
     * The two prices are independent doubles, and nothing here keeps unitPriceBottom at or below
     * unitPriceTop.
     */
    private double unitPriceBottom;
    private double unitPriceTop;
    private int sid;
    /**
     * Kept as text exactly as set; no date parsing or format check happens here.
     */
    private String createdDt;
    private String comment;

    public int getCompno() {
        return compno;
    }

    public void setCompno(int compno) {
        this.compno = compno;
    }

    public int getVillageno() {
        return villageno;
    }

    public void setVillageno(int villageno) {
        this.villageno = villageno;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public double getUnitPriceBottom() {
        return unitPriceBottom;
    }

    public void setUnitPriceBottom(double unitPriceBottom) {
        this.unitPriceBottom = unitPriceBottom;
    }

    public double getUnitPriceTop() {
        return unitPriceTop;
    }

    public void setUnitPriceTop(double unitPriceTop) {
        this.unitPriceTop = unitPriceTop;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getCreatedDt() {
        return createdDt;
    }

    public void setCreatedDt(String createdDt) {
        this.createdDt = createdDt;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

}
