package com.telrario.entity;

/**
 * One bill line of a repair order; same fields as MyHourWorkerOrderBillMsg.
 */
public class RepairOrderBillMsg extends MyHourWorkerOrderBillMsg {

	/**
	 * Changing this breaks reading repair bill lines serialized before.
	 */
	private static final long serialVersionUID = 1L;
}
