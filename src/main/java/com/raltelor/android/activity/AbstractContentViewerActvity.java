package com.raltelor.android.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.raltelor.android.R;
import com.raltelor.android.activity.interactions.InteractionsMainActivity;
import com.raltelor.android.db.model.Drug;
import com.raltelor.android.drugs.model.DrugFindHelper;
import com.raltelor.android.util.StringUtil;

/**
 * Base of the older screens that show one piece of content: its menu (share, save) and the share of its title,
 * teaser and link. Written from its callers.
 */
public abstract class AbstractContentViewerActvity extends AbstractBreadcrumbNavigableActivity {

    /** The content's web address, shared with it. */
    protected abstract String getContentLink();

    /** The content's teaser, put before the link in the shared text. */
    protected abstract String getContentTeaserForEmail();

    protected abstract String getContentTitle();

    /** The content's menu (0: none). */
    protected abstract int getMenuItemsLayout();

    /** True when the content's title is the screen's title. */
    protected abstract boolean isContentTitleDisplayed();

    /** Saves the content, or removes it from the saved content. */
    protected abstract void saveContent();

    /** The drug the content is about, for the interaction checker; null for other content. */
    public Drug getDrugForInteraction() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isContentTitleDisplayed() && getContentTitle() != null) {
            setTitle(getContentTitle());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getMenuItemsLayout() != 0) {
            getMenuInflater().inflate(getMenuItemsLayout(), menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (onContentMenuItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Handles the content's menu items: share, save, find and adding the drug to the interaction checker. */
    protected boolean onContentMenuItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_share) {
            shareContent();
        } else if (id == R.id.action_save) {
            saveContent();
        } else if (id == R.id.action_find && this instanceof DrugFindHelper.DrugFindMenuClickListener) {
            ((DrugFindHelper.DrugFindMenuClickListener) this).onFindMenuItemClicked();
        } else if (id == R.id.action_add_to_interactions && getDrugForInteraction() != null) {
            startActivity(new Intent(this, InteractionsMainActivity.class).putExtra("drug", getDrugForInteraction()));
        } else {
            return false;
        }
        return true;
    }

    /** Offers the content's title, teaser and link to the apps that share text. */
    public void shareContent() {
        String teaser = getContentTeaserForEmail();
        String text = (StringUtil.isNotEmpty(teaser) ? teaser + "\n\n" : "") + getContentLink();
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, getContentTitle())
                .putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(share, getString(R.string.drug_share_via)));
    }

    /** Shows the icons of [popup]'s items. */
    protected void showIcon(PopupMenu popup) {
        popup.setForceShowIcon(true);
    }

    /** A content menu shown as a popup (the "more" menu): its items act as the screen's menu items. */
    public static class SharePopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {

        private final AbstractContentViewerActvity activity;

        public SharePopupMenuItemListener(AbstractContentViewerActvity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            return activity.onContentMenuItemSelected(item);
        }
    }
}
