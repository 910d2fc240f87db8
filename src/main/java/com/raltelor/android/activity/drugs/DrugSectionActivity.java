/*
 * Builds an HTML page from drug monograph sections passed in the launching intent and shows it in
 * a WebView, under a header with the drug name and section title. onCreate reads the extras
 * "drugName", "sectionTitle", "section" (a list of DrugMonographSection) and "sectionId". It wraps
 * the style block from DrugWebStyleHelper and the rendered sections in html/body tags, and for
 * section id 6 adds fixed pregnancy category definitions through addPregnancyCategories. The
 * options menu is handed to RaltelorMenu.
 */
package com.raltelor.android.activity.drugs;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltelor.android.RaltelorHeader;
import com.raltelor.android.RaltelorMenu;
import com.raltelor.android.R;
import com.raltelor.android.activity.drugs.helper.DrugWebStyleHelper;
import com.raltelor.android.drugs.model.DrugMonographSection;
import com.raltelor.android.util.Util;

import java.util.List;

public class DrugSectionActivity extends RaltelorHeader {

    private TextView drugNameTextView;
    private TextView sectionHeaderTextView;
    private String mDrugName;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.generic_webview);

        super.onCreate(savedInstanceState);
        // state is used only for the "sectionTitle" key check; the other extras are read again
        // through getIntent().getExtras().
        Bundle state = getIntent().getExtras();
        mDrugName = getIntent().getExtras().getString("drugName");
        ProgressBar pb = (ProgressBar) findViewById(R.id.progress);
        // The progress bar is hidden at once because the page is built from a local string, not
        // fetched.
        pb.setVisibility(ProgressBar.GONE);
        // Only the cast to List is checked at runtime; a wrong element type would fail later,
        // inside the loop.
        @SuppressWarnings("unchecked")
        List<DrugMonographSection> sections = (List<DrugMonographSection>) getIntent().getExtras().get("section");

        drugNameTextView = (TextView) findViewById(R.id.headerTextView);
        drugNameTextView.setText(mDrugName);

        // If the key is absent, sectionTitle stays null and the section header shows no text.
        String sectionTitle = null;
        if (state != null) {
            if (state.containsKey("sectionTitle")) {
                sectionTitle = getIntent().getExtras().getString("sectionTitle");
            }
        }
        sectionHeaderTextView = (TextView) findViewById(R.id.sectionHeaderTextView);
        sectionHeaderTextView.setText(sectionTitle);
        Integer sectionId = (Integer) getIntent().getExtras().get("sectionId");

        StringBuilder sb = new StringBuilder();
        sb.append("<html>");
        sb.append("<head>");
        sb.append(DrugWebStyleHelper.getCSSForDrugContent());
        sb.append("</head><body>");

        // With no section list, id 3 gets "No Drug Interactions" and any other id gets "No
        // Content"; control still reaches the id 6 check below.
        if (sections == null && sectionId == 3) {
            sb.append("No Drug Interactions");
        } else if (sections == null) {
            sb.append("No Content");
        } else {
            // j counts sections, so a section without a title gets an hr separator unless it is
            // the first.
            int j = 0;
            for (DrugMonographSection s : sections) {

                if (s.getTitle() != null && !s.getTitle().equals("")) {
                    sb.append("<h1>");
                    sb.append(s.getTitle());
                    sb.append("</h1>");
                } else if (j != 0) {
                    sb.append("<hr>");
                }

                // Subsection titles line up with subsection items by index i; titles and items are
                // appended as raw HTML, so markup in them is rendered.
                List<String> title = s.getSubSectionTitle();
                int i = 0;
                int size = s.getListItems2().size();
                for (DrugMonographSection.subSection listItem : s.getSubSectionItems()) {
                    // Example with titles ["Dosing", "", "a"]: item 0 becomes an h2 "Dosing"
                    // heading followed by a ul; item 1 becomes an hr and then an h6; item 2 ("a")
                    // gets only a ul, with no heading and no hr.
                    if (title != null && title.get(i) != null && !title.get(i).equals("")) {
                        if (!title.get(i).equals("a")) {
                            if (i != 0) {
                                sb.append("<hr>");
                            }
                            sb.append("<h2><b>");
                            sb.append(title.get(i));
                            sb.append("</b></h2>");

                        }
                        sb.append("<ul>");
                        sb.append(listItem.item);
                        sb.append("</ul>");

                    } else {
                        // An untitled item is split from the item before it by an hr, except when
                        // it is the section's first item.
                        if (i != 0) {
                            sb.append("<hr>");
                        }
                        sb.append("<h6>");
                        sb.append(listItem.item);
                        sb.append("</h6>");
                    }
                    ++i;
                }
                j++;
            }
        }

        // Section id 6 always gets the definitions, whether or not a section list was passed.
        if (sectionId == 6) {
            addPregnancyCategories(sb);
        }
        sb.append("</body></html>");

        final WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setUserAgentString(Util.addUserAgent(webView, this));
        // Relative URLs in the page resolve against "/"; the history URL is null.
        webView.loadDataWithBaseURL("/", sb.toString(), "text/html", "utf-8", null);
    }

    /**
     * Appends an h1 heading and then six h6 entries, A, B, C, D, X and NA, with an hr between each
     * pair. The entries use the h6 and hr styling of the section content.
     */
    private void addPregnancyCategories(StringBuilder sb) {

        sb.append("<h1>Pregnancy Category Definitions</h1>");

        sb.append("<h6>");
        sb.append("A:  Generally acceptable. Controlled studies in pregnant women show no evidence of fetal risk.</li>");
        sb.append("</h6>");

        sb.append("<hr>");

        sb.append("<h6>");
        sb.append("B:  May be acceptable. Either animal studies show no risk but human studies not available or animal studies showed minor risks and human studies done and showed no risk.</li>");
        sb.append("</h6>");

        sb.append("<hr>");

        sb.append("<h6>");
        sb.append("C:  Use with caution if benefits outweigh risks. Animal studies show risk and human studies not available or neither animal nor human studies done.</li>");
        sb.append("</h6>");

        sb.append("<hr>");

        sb.append("<h6>");
        sb.append("D:  Use in LIFE-THREATENING emergencies when no safer drug available. Positive evidence of human fetal risk.</li>");
        sb.append("</h6>");

        sb.append("<hr>");

        sb.append("<h6>");
        sb.append("X:  Do not use in pregnancy. Risks involved outweigh potential benefits.  Safer alternatives exist.</li>");
        sb.append("</h6>");

        sb.append("<hr>");

        sb.append("<h6>");
        sb.append("NA:  Information not available.</li>");
        sb.append("</h6>");

    }

    /**
     * Menu creation and item selection are both handled by RaltelorMenu's static methods.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return RaltelorMenu.onCreateOptionsMenu(this, menu, false, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return RaltelorMenu.onOptionsItemSelected(this, item);
    }
}
