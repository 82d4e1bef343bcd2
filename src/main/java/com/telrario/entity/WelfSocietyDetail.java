/*
 * Declares an empty class with no fields or methods.
 */
package com.telrario.entity;

public class WelfSocietyDetail {
	
}
