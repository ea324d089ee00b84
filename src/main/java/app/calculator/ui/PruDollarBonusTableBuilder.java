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

/**
 * Builds the Pru Dollar bonus table from the database table named by calculator.bonusesTableName
 * and puts it in the bonus rows layout.
 */
public class PruDollarBonusTableBuilder extends DialogPage {
    public final PruDollarCalculator calculator;

    public PruDollarBonusTableBuilder(PruDollarCalculator calculator, Context context, int resourceId) {
        super(context, resourceId);
        this.calculator = calculator;
    }

    /**
     * A fresh TableLayout replaces calculator.spareTable on every call. Range is suppressed
     * because getColumnIndex can return -1, so the columns year, yearbonus and cumulativebonus
     * must exist in the table.
     */
    @Override
    @SuppressLint("Range")
    public void initView(View v) {
        calculator.spareTable = new TableLayout(calculator);
        calculator.spareTable.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        TextView mTitle = v.findViewById(R.id.quote_name_txt_view);
        TextView mContent = v.findViewById(R.id.bonusratetxt_1);
        LinearLayout dLayout = v.findViewById(R.id.bonusviewrows_1);
        mTitle.setText(R.string.pru_dollar_quote);
        mContent.setText(R.string.bonusnotetxt);
        String tableName = calculator.bonusesTableName;
        Cursor res = calculator.bonusDatabase.queryAllRows(tableName);
        // With an empty result nothing is cleared or added, and the layout keeps its previous
        // content.
        if (res.getCount() != 0) {
        calculator.clearTableRows(calculator.spareTable);
        dLayout.requestLayout();
        res.moveToFirst();
        int j = 0;
        while (j < res.getColumnCount()) {
        // one row per year: year, bonus for that year, cumulative bonus
        while (!res.isAfterLast()) {
        String year = res.getString(res.getColumnIndex("year"));
        double yearbonus = res.getDouble(res.getColumnIndex("yearbonus"));
        double cumulbonus = res.getDouble(res.getColumnIndex("cumulativebonus"));
        TableLayout tableSpare = calculator.spareTable;
        String yearBonus = calculator.formatMoney(yearbonus);
        String cLYearBonus = calculator.formatMoney(cumulbonus);
        TableRow tableRow = new TableRow(calculator);
        LinearLayout.LayoutParams rowParams = new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        tableRow.setLayoutParams(rowParams);
        tableRow.setGravity(Gravity.START);
        // Weights 0.25, 0.35 and 0.40 add up to this weight sum of 1.0. With zero widths the
        // weights alone split the row, so changing one means changing the others.
        tableRow.setWeightSum(1.0f);
        TableRow.LayoutParams row1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, .25f);
        row1.setMargins(0, 0, 0, 2);
        TableRow.LayoutParams row2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.35f);
        row2.setMargins(0, 0, 0, 2);
        TableRow.LayoutParams row3 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.40f);
        row3.setMargins(0, 0, 0, 2);
        TextView mcol1 = new TextView(calculator);
        mcol1.setLayoutParams(row1);
        // setTextSize with a bare number uses scaled pixels.
        mcol1.setTextSize(10);
        mcol1.setGravity(Gravity.START);
        mcol1.setText(year);
        mcol1.setTextColor(calculator.getResources().getColor(R.color.black));
        TextView mcol2 = new TextView(calculator);
        mcol2.setLayoutParams(row2);
        mcol2.setTextSize(10);
        mcol2.setGravity(Gravity.START);
        mcol2.setText(yearBonus);
        mcol2.setTextColor(calculator.getResources().getColor(R.color.black));
        TextView mcol3 = new TextView(calculator);
        mcol3.setLayoutParams(row3);
        mcol3.setTextSize(10);
        mcol3.setGravity(Gravity.START);
        mcol3.setText(cLYearBonus);
        mcol3.setTextColor(calculator.getResources().getColor(R.color.black));
        tableRow.addView(mcol1);
        tableRow.addView(mcol2);
        tableRow.addView(mcol3);
        tableSpare.addView(tableRow);
        res.moveToNext();
        }
        ++j;
        }
        // Old children are removed first so that the layout holds only the new table.
        dLayout.removeAllViews();
        dLayout.addView(calculator.spareTable);
        }
        res.close();
    }
}
