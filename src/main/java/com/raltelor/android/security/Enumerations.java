/*
 * Names the user states that the security code distinguishes.
 */
package com.raltelor.android.security;

public class Enumerations {
	public enum UserState {
		NotFound, MedpulseUser, RaltelorUser, TEST
	}
}
