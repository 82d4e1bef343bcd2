package com.telrario.entity;

/**
 * A new or edited receive address as sent to the server; same fields as MyAddressMsg.
 */
public class NewAddressMsg extends MyAddressMsg {

	/**
	 * Changing this breaks reading new addresses serialized before.
	 */
	private static final long serialVersionUID = 1L;
}
