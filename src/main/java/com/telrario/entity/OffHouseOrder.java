/*
 * Carries a single long key, stored in sid but exposed as the property id through getId and setId.
 */
package com.telrario.entity;

public class OffHouseOrder {
	private long sid;

	public long getId() {
		return sid;
	}

	public void setId(long id) {
		this.sid = id;
	}
	
	
}
