/*
 * Holds one app-wide Boolean flag, pluviometri, fixed at false.
 */
package com.garlelio.amapsottopassi;

public class Costanti {
	
	public static final Boolean pluviometri = false;

}
