/*
 * Holds one fee line: a name, a subtotal, an actual subtotal and a compensation factor, each a
 * plain field with its own accessors.
 */
package com.telrario.entity;

public class PropertyPayProject {
    private String formuName;
    private double subtotalFee;
    /**
     * Set independently of subtotalFee and compensationFactor; this class never computes one from
     * the others.
     */
    private double subtotalFeeActual;
    /**
     * A double that reads 0.0 until set.
     */
    private double compensationFactor;
    
    
    public String getFormuName() {
        return formuName;
    }
    public void setFormuName(String formuName) {
        this.formuName = formuName;
    }
    public double getSubtotalFee() {
        return subtotalFee;
    }
    public void setSubtotalFee(double subtotalFee) {
        this.subtotalFee = subtotalFee;
    }
    public double getSubtotalFeeActual() {
        return subtotalFeeActual;
    }
    public void setSubtotalFeeActual(double subtotalFeeActual) {
        this.subtotalFeeActual = subtotalFeeActual;
    }
    public double getCompensationFactor() {
        return compensationFactor;
    }
    public void setCompensationFactor(double compensationFactor) {
        this.compensationFactor = compensationFactor;
    }

	
    
}
