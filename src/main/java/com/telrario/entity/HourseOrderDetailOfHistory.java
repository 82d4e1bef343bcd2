package com.telrario.entity;

/**
 * One status-history row of a house order; same fields as RepairOrderHistory.
 */
public class HourseOrderDetailOfHistory extends RepairOrderHistory {
}
