/*
 * Represents one table row as a line item, holding the row's cells as a list of Para along with a
 * header flag and a padding position.
 */
package com.raltelor.android.contentviewer;

import com.raltelor.android.reference.model.Para;

import java.util.ArrayList;

public class TableRowLineItem extends LineItem {
		public ArrayList<Para> tableColumns;
		public boolean isTableHeader;
		
		public int paddingPosition; 
		
		public TableRowLineItem(CrossLink linkInfo, ArrayList<Para> tableColumns, boolean isTableHeader, int paddingPosition, int originalParaStartPosition, boolean isStartOfOriginalPara, boolean isObservationTagChild, boolean isListItem)
		{
			// LineItem receives null as its second argument, and the row's cell content is kept in
			// tableColumns, stored by reference.
			super(linkInfo, null, originalParaStartPosition, isStartOfOriginalPara, isObservationTagChild, isListItem);
			this.tableColumns = tableColumns;
			this.isTableHeader = isTableHeader;
			this.paddingPosition = paddingPosition;
		}
	}
