package app.calculator.ui;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renlavia.prumobiv2ug.SurrenderCalculator;

import app.model.AppItem;

public class SurrenderShareItemClickListener implements AdapterView.OnItemClickListener {
    public final SurrenderCalculator calculator;
    public final ListView listView;
    public final Intent intent;

    public SurrenderShareItemClickListener(SurrenderCalculator calculator, ListView listView, Intent intent) {
        this.calculator = calculator;
        this.listView = listView;
        this.intent = intent;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AppItem appItem = (AppItem) adapterView.getItemAtPosition(position);
        String appName = appItem.name;
        String packageName = appItem.packageName;
        // The position indexes both the adapter and shareTargets, so both lists must keep the same
        // order.
        ResolveInfo resolveInfo = calculator.shareTargets.get(position);
        if (resolveInfo.activityInfo.packageName.equals("com.google.android.gm") || resolveInfo.activityInfo.packageName.equals("com.whatsapp")) {

        } else {

        }
        // The list is emptied before sharing. Every target receives the document as "surr", named
        // by docFileName.
        listView.setAdapter(null);
        calculator.shareHelper.shareDocument(calculator.dialog, calculator.docFileName, "surr", intent, packageName, appName);
    }
}
