/*
 * Declares an empty public class with no fields or methods.
 */
package com.raltelor.android;

public class DataBindingTriggerClass {
}
