/*
 * A line item for a table that passes null as the second super argument and keeps the table's id
 * in tableId.
 */
package com.raltelor.android.contentviewer;

public class TableLineItem extends LineItem{
	
    public String tableId;

    public TableLineItem(CrossLink crossLink, String tableId, int subsectionDepth, boolean isSectionHeader, boolean isSubsectionHeader, boolean isListSubItem){
        super(crossLink, null, subsectionDepth, isSectionHeader, isSubsectionHeader, isListSubItem);
        this.tableId = tableId;
    }
}
