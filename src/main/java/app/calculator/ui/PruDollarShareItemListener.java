package app.calculator.ui;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renlavia.prumobiv2ug.PruDollarCalculator;

import app.model.AppItem;

/**
 * Shares the quote through the app picked from the chooser list.
 */
public class PruDollarShareItemListener implements AdapterView.OnItemClickListener {
    public final PruDollarCalculator calculator;
    public final ListView listView;
    public final Intent intent;

    public PruDollarShareItemListener(PruDollarCalculator calculator, ListView listView, Intent intent) {
        this.calculator = calculator;
        this.listView = listView;
        this.intent = intent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AppItem item = (AppItem) adapterView.getItemAtPosition(position);
        String appName = item.name;
        String packageName = item.packageName;

        // The position indexes both the adapter and calculator.shareTargets, so both lists must stay
        // in the same order.
        ResolveInfo chosen = calculator.shareTargets.get(position);
        // Gmail and WhatsApp get the quote as a PDF, every other app as an image
        if (chosen.activityInfo.packageName.equals("com.google.android.gm") || chosen.activityInfo.packageName.equals("com.whatsapp")) {
            listView.setAdapter(null);
            // The adapter is detached before sharing in both branches. The target is chosen from
            // the ResolveInfo, but the item's package and name are what get passed on.
            calculator.shareHelper.shareDocument(calculator.dialog, calculator.quoteFileName, "PDF", intent, packageName, appName);
        } else {
            listView.setAdapter(null);
            calculator.shareHelper.shareDocument(calculator.dialog, calculator.quoteFileName, "IMG", intent, packageName, appName);
        }

    }
}
