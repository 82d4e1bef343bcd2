package com.telrario.entity;

/**
 * One bill line of a nanny or escort order; same fields as MyHourWorkerOrderBillMsg.
 */
public class NannyBillMsg extends MyHourWorkerOrderBillMsg {

	/**
	 * Changing this breaks reading nanny bill lines serialized before.
	 */
	private static final long serialVersionUID = 1L;
}
