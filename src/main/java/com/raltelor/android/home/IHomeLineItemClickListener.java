/*
 * Callback for a click on a home line item, carrying no arguments.
 */
package com.raltelor.android.home;

public interface IHomeLineItemClickListener {
    public void onClick();
}
