/*
 * Pairs one PropertyPayMsg in feeBillM with a list of PropertyPayProject entries in feeBillD. The
 * fields have package access, so code in the same package can bypass the accessors.
 */
package com.telrario.entity;

import java.util.ArrayList;

public class PropertyPayDetails {
	PropertyPayMsg  feeBillM;
	ArrayList<PropertyPayProject> feeBillD;
	
	public PropertyPayMsg getFeeBillM() {
		return feeBillM;
	}
	public void setFeeBillM(PropertyPayMsg feeBillM) {
		this.feeBillM = feeBillM;
	}
	public ArrayList<PropertyPayProject> getFeeBillD() {
		return feeBillD;
	}
	public void setFeeBillD(ArrayList<PropertyPayProject> feeBillD) {
		this.feeBillD = feeBillD;
	}

	
	
}
