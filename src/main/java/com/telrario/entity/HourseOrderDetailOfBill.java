package com.telrario.entity;

/**
 * One bill line of a house order; same fields as MyHourWorkerOrderBillMsg.
 */
public class HourseOrderDetailOfBill extends MyHourWorkerOrderBillMsg {

	/**
	 * Changing this value makes earlier serialized bill lines unreadable.
	 */
	private static final long serialVersionUID = 1L;
}
