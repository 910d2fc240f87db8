/*
 * An empty class with only a no-argument constructor and no state.
 */
package com.raltelor.android.activity.drugs;

public class DrugMonographInteraction {	

	public DrugMonographInteraction() {

	}
}
