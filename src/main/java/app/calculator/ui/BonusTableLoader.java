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

/**
 * Rebuilds the bonus table from the database into the calculator's layout.
 */
public class BonusTableLoader extends app.pdf.document.page.DialogPage {

    public final EdusaveCalculator calculator;

    public BonusTableLoader(EdusaveCalculator calculator, Context context, int id) {
        super(context, id);
        this.calculator = calculator;
    }

    /**
     * The lint check is suppressed because getColumnIndex can return -1. The columns year,
     * yearbonus and cumulativebonus must exist, or the reads fail.
     */
    @SuppressLint("Range")
    @Override
    public void initView(View view) {
        // A new table is made on every call, replacing any earlier one held in quoteBonusTable.
        calculator.quoteBonusTable = new TableLayout(calculator);
        calculator.quoteBonusTable.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        TextView quoteName = (TextView) view.findViewById(R.id.quote_name_txt_view);
        TextView bnote1 = (TextView) view.findViewById(R.id.bonusratetxt_1);
        LinearLayout tableViewRows = (LinearLayout) view.findViewById(R.id.bonusviewrows_1);
        LinearLayout tableViewRows1 = (LinearLayout) view.findViewById(R.id.bonusviewrows_2);

        quoteName.setText(R.string.pru_edusave_quote);
        bnote1.setText(R.string.bonusnotetxt2_1);

        Cursor cursor = calculator.dbHelper.queryAllRows(calculator.bonusTableName);
        // With no rows, the table already on screen is left as it is.
        if (cursor.getCount() != 0) {
            calculator.clearTableRows(calculator.quoteBonusTable);
            tableViewRows.requestLayout();
            cursor.moveToFirst();
            // The inner loop drains the cursor while i is 0, adding the rows in year order.
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                while (!cursor.isAfterLast()) {
                    String year = cursor.getString(cursor.getColumnIndex("year"));
                    double yearbonus = cursor.getDouble(cursor.getColumnIndex("yearbonus"));
                    double cbonus = cursor.getDouble(cursor.getColumnIndex("cumulativebonus"));
                    TableLayout tableLayout = calculator.quoteBonusTable;
                    String yb = calculator.formatAmount(yearbonus);
                    String cb = calculator.formatAmount(cbonus);
                    TableRow tableRow = new TableRow(calculator);
                    tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tableRow.setGravity(Gravity.START);
                    // The weights 0.25 + 0.35 + 0.4 add up to this sum of 1. Zero widths let the
                    // weights split the row.
                    tableRow.setWeightSum(1);
                    TableRow.LayoutParams tableTvParam = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.25f);
                    tableTvParam.setMargins(0, 0, 0, 2);
                    TableRow.LayoutParams tableTvParam1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.35f);
                    tableTvParam1.setMargins(0, 0, 0, 2);
                    TableRow.LayoutParams tableTvParam2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.4f);
                    tableTvParam2.setMargins(0, 0, 0, 2);
                    TextView tv = new TextView(calculator);
                    tv.setLayoutParams(tableTvParam);
                    tv.setTextSize(10);
                    tv.setGravity(Gravity.START);
                    tv.setText(year);
                    tv.setTextColor(calculator.getResources().getColor(R.color.black));

                    TextView tv1 = new TextView(calculator);
                    tv1.setLayoutParams(tableTvParam1);
                    tv1.setTextSize(10);
                    tv1.setGravity(Gravity.START);
                    tv1.setText(yb);
                    tv1.setTextColor(calculator.getResources().getColor(R.color.black));

                    TextView tv2 = new TextView(calculator);
                    tv2.setLayoutParams(tableTvParam2);
                    tv2.setTextSize(10);
                    tv2.setGravity(Gravity.END);
                    tv2.setText(cb);
                    tv2.setTextColor(calculator.getResources().getColor(R.color.black));

                    tableRow.addView(tv);
                    tableRow.addView(tv1);
                    tableRow.addView(tv2);
                    tableLayout.addView(tableRow);
                    cursor.moveToNext();
                }
            }
            // Removing old children first keeps only the latest table shown.
            tableViewRows.removeAllViews();
            tableViewRows.addView(calculator.quoteBonusTable);
        }
        cursor.close();
    }


}
