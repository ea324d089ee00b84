/*
 * Builds the Pru Dollar quote's bonus page. It sets the heading and note texts, reads every row of
 * the calculator's bonus table through bonusDatabase, and turns each row into a three-column
 * TableRow of year, that year's bonus and cumulative bonus, with both amounts passed through
 * formatMoney. The finished table is stored on calculator.quoteBonusTable and becomes the only
 * child of the bonus rows layout. When the query returns no rows, the layout keeps whatever it
 * held and the new table stays empty.
 */
package app.calculator.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.renlavia.prumobiv2ug.PruDollarCalculator;
import com.renlavia.prumobiv2ug.R;

import app.pdf.document.page.DialogPage;

public class PruDollarBonusTableBuilder extends DialogPage {
    public final PruDollarCalculator calculator;

    public PruDollarBonusTableBuilder(PruDollarCalculator calculator, Context context, int resourceId) {
        super(context, resourceId);
        this.calculator = calculator;
    }

    /**
     * A fresh TableLayout replaces calculator.quoteBonusTable on every call. Range is suppressed
     * because getColumnIndex can return -1, so the columns year, yearbonus and cumulativebonus
     * must exist in the table.
     */
    @Override
    @SuppressLint("Range")
    public void initView(View v) {
        calculator.quoteBonusTable = new TableLayout(calculator);
        calculator.quoteBonusTable.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        TextView quoteNameText = v.findViewById(R.id.quote_name_txt_view);
        TextView bonusNoteText = v.findViewById(R.id.bonusratetxt_1);
        LinearLayout bonusRowsLayout = v.findViewById(R.id.bonusviewrows_1);
        quoteNameText.setText(R.string.pru_dollar_quote);
        bonusNoteText.setText(R.string.bonusnotetxt);
        Cursor cursor = calculator.bonusDatabase.queryAllRows(calculator.bonusesTableName);
        // With an empty result everything up to the cursor close is skipped, so the layout is not
        // touched.
        if (cursor.getCount() != 0) {
        calculator.clearTableRows(calculator.quoteBonusTable);
        bonusRowsLayout.requestLayout();
        cursor.moveToFirst();
        // The outer loop runs once per cursor column, but the inner loop reaches the end of the
        // cursor on its first pass, so later passes add no rows; e.g. with 3 columns the rows are
        // added once and j ends at 3.
        int j = 0;
        while (j < cursor.getColumnCount()) {
        // one row per year: year, bonus for that year, cumulative bonus
        while (!cursor.isAfterLast()) {
        String year = cursor.getString(cursor.getColumnIndex("year"));
        double yearBonusAmount = cursor.getDouble(cursor.getColumnIndex("yearbonus"));
        double cumulativeBonusAmount = cursor.getDouble(cursor.getColumnIndex("cumulativebonus"));
        String yearBonus = calculator.formatMoney(yearBonusAmount);
        String cumulativeBonus = calculator.formatMoney(cumulativeBonusAmount);
        // Rows and cells use the calculator as their Context.
        TableRow tableRow = new TableRow(calculator);
        tableRow.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        tableRow.setGravity(Gravity.START);
        // A zero width with weights 0.25, 0.35 and 0.40 makes the columns share the row's
        // weightSum of 1.0: a quarter for the year, 35% for the yearly bonus and 40% for the
        // cumulative bonus.
        tableRow.setWeightSum(1.0f);
        TableRow.LayoutParams yearParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, .25f);
        // setMargins takes pixels, so each cell gets a 2-pixel bottom gap between rows.
        yearParams.setMargins(0, 0, 0, 2);
        TableRow.LayoutParams yearBonusParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.35f);
        yearBonusParams.setMargins(0, 0, 0, 2);
        TableRow.LayoutParams cumulativeParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.40f);
        cumulativeParams.setMargins(0, 0, 0, 2);
        TextView yearView = new TextView(calculator);
        yearView.setLayoutParams(yearParams);
        // setTextSize with a bare number uses scaled pixels, so the cells use 10sp text.
        yearView.setTextSize(10);
        yearView.setGravity(Gravity.START);
        yearView.setText(year);
        yearView.setTextColor(calculator.getResources().getColor(R.color.black));
        TextView yearBonusView = new TextView(calculator);
        yearBonusView.setLayoutParams(yearBonusParams);
        yearBonusView.setTextSize(10);
        yearBonusView.setGravity(Gravity.START);
        yearBonusView.setText(yearBonus);
        yearBonusView.setTextColor(calculator.getResources().getColor(R.color.black));
        TextView cumulativeView = new TextView(calculator);
        cumulativeView.setLayoutParams(cumulativeParams);
        cumulativeView.setTextSize(10);
        cumulativeView.setGravity(Gravity.START);
        cumulativeView.setText(cumulativeBonus);
        cumulativeView.setTextColor(calculator.getResources().getColor(R.color.black));
        tableRow.addView(yearView);
        tableRow.addView(yearBonusView);
        tableRow.addView(cumulativeView);
        calculator.quoteBonusTable.addView(tableRow);
        // Advancing here is what ends the inner loop after the last row.
        cursor.moveToNext();
        }
        ++j;
        }
        // Removing the old children first keeps repeated calls from stacking tables in the layout.
        bonusRowsLayout.removeAllViews();
        bonusRowsLayout.addView(calculator.quoteBonusTable);
        }
        // Reached whether or not rows were found, so the cursor is closed on both paths.
        cursor.close();
    }
}
