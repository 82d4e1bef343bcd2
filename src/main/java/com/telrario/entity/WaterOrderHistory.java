package com.telrario.entity;

/**
 * One status-history row of a water order; same fields as RepairOrderHistory.
 */
public class WaterOrderHistory extends RepairOrderHistory {
}
