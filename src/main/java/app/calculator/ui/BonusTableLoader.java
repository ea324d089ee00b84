/*
 * Fills a dialog page with a bonus table read from the calculator's database. initView creates a
 * new TableLayout and stores it in calculator.quoteBonusTable. It sets the quote title and note
 * texts, then reads every row of calculator.bonusTableName through calculator.dbHelper. Each
 * record becomes a three-column row of year, year bonus and cumulative bonus. The finished table
 * replaces whatever the bonusviewrows_1 container held, and stays reachable on the calculator
 * after initView returns.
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

import com.renlavia.prumobiv2ug.EdusaveCalculator;
import com.renlavia.prumobiv2ug.R;

public class BonusTableLoader extends app.pdf.document.page.DialogPage {

    public final EdusaveCalculator calculator;

    public BonusTableLoader(EdusaveCalculator calculator, Context context, int layoutId) {
        super(context, layoutId);
        this.calculator = calculator;
    }

    /**
     * Silences the lint warning that getColumnIndex may return -1; the code assumes the columns
     * year, yearbonus and cumulativebonus exist.
     */
    @SuppressLint("Range")
    @Override
    public void initView(View view) {
        // A new table is made on every call, replacing any earlier one held in quoteBonusTable.
        calculator.quoteBonusTable = new TableLayout(calculator);
        // The table fills the width of its parent and grows in height with the rows added below.
        calculator.quoteBonusTable.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        TextView quoteName = view.findViewById(R.id.quote_name_txt_view);
        TextView bonusNoteText = view.findViewById(R.id.bonusratetxt_1);
        LinearLayout tableViewRows = view.findViewById(R.id.bonusviewrows_1);

        quoteName.setText(R.string.pru_edusave_quote);
        bonusNoteText.setText(R.string.bonusnotetxt2_1);

        // With zero rows the branch is skipped: the container keeps its earlier content and the
        // new empty table is never shown, but the cursor is still closed after the branch.
        Cursor cursor = calculator.dbHelper.queryAllRows(calculator.bonusTableName);
        if (cursor.getCount() != 0) {
            calculator.clearTableRows(calculator.quoteBonusTable);
            tableViewRows.requestLayout();
            cursor.moveToFirst();
            // The inner loop drains the cursor while i is 0, adding the rows in year order.
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                while (!cursor.isAfterLast()) {
                    String year = cursor.getString(cursor.getColumnIndex("year"));
                    double yearBonusAmount = cursor.getDouble(cursor.getColumnIndex("yearbonus"));
                    double cumulativeBonusAmount = cursor.getDouble(cursor.getColumnIndex("cumulativebonus"));
                    String yearBonus = calculator.formatAmount(yearBonusAmount);
                    String cumulativeBonus = calculator.formatAmount(cumulativeBonusAmount);
                    TableRow tableRow = new TableRow(calculator);
                    tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tableRow.setGravity(Gravity.START);
                    // A weight sum of 1 lets the column weights below act as fractions of the row
                    // width.
                    tableRow.setWeightSum(1);
                    // Width 0 plus a weight splits the row 0.25, 0.35 and 0.4, which add up to 1,
                    // so the columns take 25%, 35% and 40% of the width; each cell also gets a
                    // 2-pixel bottom margin.
                    TableRow.LayoutParams yearParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.25f);
                    yearParams.setMargins(0, 0, 0, 2);
                    TableRow.LayoutParams yearBonusParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.35f);
                    yearBonusParams.setMargins(0, 0, 0, 2);
                    TableRow.LayoutParams cumulativeParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.4f);
                    cumulativeParams.setMargins(0, 0, 0, 2);
                    TextView yearView = new TextView(calculator);
                    yearView.setLayoutParams(yearParams);
                    // setTextSize with one argument takes scaled pixels, so all three cells use
                    // 10sp.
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
                    // Only the cumulative column is aligned to the end, so its amounts line up on
                    // the right while year and year bonus start at the left.
                    cumulativeView.setGravity(Gravity.END);
                    cumulativeView.setText(cumulativeBonus);
                    cumulativeView.setTextColor(calculator.getResources().getColor(R.color.black));

                    tableRow.addView(yearView);
                    tableRow.addView(yearBonusView);
                    tableRow.addView(cumulativeView);
                    calculator.quoteBonusTable.addView(tableRow);
                    cursor.moveToNext();
                }
            }
            // Clears the earlier table, if any, before adding the new one; the new table has no
            // parent yet, so addView accepts it.
            tableViewRows.removeAllViews();
            tableViewRows.addView(calculator.quoteBonusTable);
        }
        cursor.close();
    }


}
