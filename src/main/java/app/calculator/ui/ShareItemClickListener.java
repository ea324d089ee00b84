/*
 * Item-click handler for the share-target list. It reads the tapped AppItem's name and package and
 * looks up the ResolveInfo at the same position in calculator.shareTargets. It then clears the
 * list's adapter and passes the quote file to shareHelper as "PDF" or "IMG", chosen by the
 * target's package.
 */
package app.calculator.ui;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renlavia.prumobiv2ug.EdusaveCalculator;

import app.model.AppItem;

public class ShareItemClickListener implements AdapterView.OnItemClickListener {
    public final EdusaveCalculator calculator;
    public final ListView listview;
    public final Intent shareIntent;

    public ShareItemClickListener(EdusaveCalculator calculator, ListView listview, Intent shareIntent) {
        this.calculator = calculator;
        this.listview = listview;
        this.shareIntent = shareIntent;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppItem item = (AppItem) parent.getItemAtPosition(position);
        String itemName = item.name;
        String itemPkg = item.packageName;
        // The list position indexes shareTargets directly, so that list must be in the same order
        // as the adapter's items, or get returns the wrong target or throws
        // IndexOutOfBoundsException.
        ResolveInfo resolveInfo = calculator.shareTargets.get(position);

        // Gmail and WhatsApp receive the PDF, every other target an image
        if (resolveInfo.activityInfo.packageName.equals("com.google.android.gm") ||
                resolveInfo.activityInfo.packageName.equals("com.whatsapp")) {

            // Both branches empty the list before sharing; only the type string passed to
            // shareDocument differs.
            listview.setAdapter(null);
            calculator.shareHelper.shareDocument(calculator.dialog, calculator.quoteFileName, "PDF", shareIntent, itemPkg, itemName);
        } else {
            listview.setAdapter(null);
            calculator.shareHelper.shareDocument(calculator.dialog, calculator.quoteFileName, "IMG", shareIntent, itemPkg, itemName);
        }

    }
}
