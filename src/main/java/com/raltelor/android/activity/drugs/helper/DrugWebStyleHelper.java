/*
 * Supplies the inline CSS style block that DrugSectionActivity puts in the head of its generated
 * page. getCSSForDrugContent builds the same text on each call, with rules for body, h1, h2, h6
 * and ul.
 */
package com.raltelor.android.activity.drugs.helper;

/**
 * Helper Class containing static content for use in multiple methods and classes
 *
 */
public class DrugWebStyleHelper {

	/**
	 * Method encapsulates the CSS rules used in the webview to format the HTML
	 * injected therein
	 * 
	 * @return the style block
	 */
	public static String getCSSForDrugContent() {
		// Every rule sets zero margins, so headings, items and hr separators stack without gaps.
		// Spacing comes only from padding.
		StringBuilder sb = new StringBuilder();
		
		sb.append("<style>\n");
		sb.append("body\n{\n");
			sb.append("    font-family: Helvetica, Sans-Serif;\n");
			sb.append("    font-size:16px;\n");
			sb.append("    margin: 0 0 0 0;\n");
		sb.append("}\n");
		sb.append("h1\n{\n");
			sb.append("    font-weight:normal;\n");
			sb.append("    font-size:18px;\n");
			sb.append("    text-align:left;\n");
			// h1 section titles appear as a shaded 18px band, set apart from the white h2
			// subsection headings.
			sb.append("    background-color:#DBECF4;\n");
			sb.append("    padding: 5px 5px 5px 5px;\n");
			sb.append("    margin: 0px 0px 0px 0px;\n");
		sb.append("}\n");

		sb.append("h2\n{\n");
		sb.append("    font-weight:normal;\n");
		sb.append("    font-size:16px;\n");
		sb.append("    font-style:bold;\n");
		sb.append("    text-align:left;\n");
		sb.append("    background-color:#FFF;\n");
		sb.append("    padding: 5px 5px 5px 10px;\n");
		sb.append("    margin: 0px 0px 0px 0px;\n");
		sb.append("}\n");
		sb.append("h6\n{\n");
			// h6 marks untitled items and ul marks titled items; ul has a 25px left padding, so
			// titled items are indented further than h6 items (10px).
			sb.append("\tfont-family: Helvetica, Sans-Serif;");
			sb.append("   font-size:16px;\n");
			sb.append("   font-weight:normal;\n");
			sb.append("   padding: 7px 5px 5px 10px;\n");
			sb.append("   margin: 0px 0px 0px 0px;\n");
			sb.append("   }\n");
		sb.append("ul\n{\n");
			sb.append("\tfont-family: Helvetica, Sans-Serif;");
			sb.append("   font-size:16px;\n");
			sb.append("   font-weight:normal;\n");
			sb.append("   padding: 5px 5px 5px 25px;\n");
			sb.append("   margin: 0px 0px 0px 0px;\n");
			sb.append("   }\n");
		sb.append("</style>");

		return sb.toString();
	}
}
