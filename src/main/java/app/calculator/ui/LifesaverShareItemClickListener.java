/*
 * Handles a pick in the Lifesaver share list. It takes the app's name and package from the picked
 * AppItem, clears the list, and passes the quote file name, a format, the intent and the target
 * app to shareHelper.shareDocument.
 */
package app.calculator.ui;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renlavia.prumobiv2ug.LifesaverCalculator;

import app.model.AppItem;

public class LifesaverShareItemClickListener implements AdapterView.OnItemClickListener {
    public final LifesaverCalculator calculator;
    public final ListView listView;
    public final Intent intent;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The item's name and package decide where the quote goes; the ResolveInfo below is used
        // only to choose the format.
        AppItem appItem = (AppItem) adapterView.getItemAtPosition(position);
        String appName = appItem.name;
        String packageName = appItem.packageName;
        // The position indexes both the adapter and shareActivities, so the two lists must stay in
        // the same order.
        ResolveInfo resolveInfo = calculator.shareActivities.get(position);
        // The two listed package names receive the quote as "PDF", and every other app receives
        // "IMG". Both paths clear the list before sharing.
        if (resolveInfo.activityInfo.packageName.equals("com.google.android.gm") || resolveInfo.activityInfo.packageName.equals("com.whatsapp")) {
            listView.setAdapter(null);
            calculator.shareHelper.shareDocument(calculator.dialog, calculator.quoteFileName, "PDF", intent, packageName, appName);
            return;
        }
        listView.setAdapter(null);
        // quoteFileName is whatever the quote-name step last set on the calculator.
        calculator.shareHelper.shareDocument(calculator.dialog, calculator.quoteFileName, "IMG", intent, packageName, appName);
    }

    public LifesaverShareItemClickListener(LifesaverCalculator calculator, ListView listView, Intent intent) {
        this.calculator = calculator;
        this.listView = listView;
        this.intent = intent;
    }
}
