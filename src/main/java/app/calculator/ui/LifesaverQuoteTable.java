/*
 * Fills the Lifesaver quote dialog page. It sets the title and bonus note, then reads every row of
 * the calculator's bonus table from bonusDatabase and turns each one into a three-column row of
 * year, year bonus and cumulative bonus. The rows go into a new TableLayout, stored on the
 * calculator as quoteBonusTable, which then replaces whatever bonusRowsLayout held. With no bonus
 * rows the layout is left as inflated, and the cursor is closed on both paths.
 */
package app.calculator.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.renlavia.prumobiv2ug.LifesaverCalculator;
import com.renlavia.prumobiv2ug.R;

import app.pdf.document.page.DialogPage;

public class LifesaverQuoteTable extends DialogPage {
    public final LifesaverCalculator calculator;

    /**
     * Range lint is suppressed for getColumnIndex; the columns year, yearbonus and cumulativebonus
     * must exist in the bonus table for the reads below.
     */
    @SuppressLint("Range")
    @Override
    public void initView(View view) {

        // A fresh table is built on every call and set on the calculator before any rows are
        // added.
        calculator.quoteBonusTable = new TableLayout(calculator);
        calculator.quoteBonusTable.setLayoutParams(new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView quoteNameTextView = view.findViewById(R.id.quote_name_txt_view);

        TextView bonusNoteText = view.findViewById(R.id.bonusratetxt_1);
        LinearLayout bonusRowsLayout = view.findViewById(R.id.bonusviewrows_1);

        quoteNameTextView.setText(R.string.pru_livesaver_quote);

        bonusNoteText.setText(R.string.bonusnotetxt2_1);

        Cursor bonusCursor = calculator.bonusDatabase.queryAllRows(calculator.bonusTableName);

        // An empty result adds nothing, so quoteBonusTable stays an empty table that is never
        // attached.
        if (bonusCursor.getCount() == 0) {

        } else {

            calculator.clearRows(calculator.quoteBonusTable);
            bonusRowsLayout.requestLayout();

            bonusCursor.moveToFirst();
            // The inner loop runs the cursor to its end on the first pass. Later passes of this
            // loop find it after the last row and add nothing, so each database row gives exactly
            // one table row.
            for (int i = 0; i < bonusCursor.getColumnCount(); i++) {

                while (!bonusCursor.isAfterLast()) {

                    String year = bonusCursor.getString(bonusCursor.getColumnIndex("year"));
                    double yearBonusAmount = bonusCursor.getDouble(bonusCursor.getColumnIndex("yearbonus"));
                    double cumulativeBonusAmount = bonusCursor.getDouble(bonusCursor.getColumnIndex("cumulativebonus"));

                    String yearBonus = calculator.formatAmount(yearBonusAmount);
                    String cumulativeBonus = calculator.formatAmount(cumulativeBonusAmount);

                    // One row: year, year bonus and cumulative bonus
                    TableRow row = new TableRow(calculator);
                    row.setLayoutParams(new TableRow.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    row.setGravity(Gravity.START);
                    // Zero widths with weights 0.25, 0.35 and 0.4 against a weight sum of 1.0
                    // split the row width; for example, a 400 px row gives columns of 100, 140 and
                    // 160 px.
                    row.setWeightSum(1.0f);

                    TableRow.LayoutParams yearParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.25f);
                    // Each cell has a 2 px bottom margin, which spaces the rows apart.
                    yearParams.setMargins(0, 0, 0, 2);
                    TableRow.LayoutParams yearBonusParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.35f);
                    yearBonusParams.setMargins(0, 0, 0, 2);
                    TableRow.LayoutParams cumulativeParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.4f);
                    cumulativeParams.setMargins(0, 0, 0, 2);

                    TextView yearView = new TextView(calculator);
                    yearView.setLayoutParams(yearParams);
                    yearView.setTextSize(10.0f);
                    yearView.setGravity(Gravity.START);
                    yearView.setText(year);
                    yearView.setTextColor(calculator.getResources().getColor(R.color.black));

                    TextView yearBonusView = new TextView(calculator);
                    yearBonusView.setLayoutParams(yearBonusParams);
                    yearBonusView.setTextSize(10.0f);
                    yearBonusView.setGravity(Gravity.START);
                    yearBonusView.setText(yearBonus);
                    yearBonusView.setTextColor(calculator.getResources().getColor(R.color.black));

                    TextView cumulativeView = new TextView(calculator);
                    cumulativeView.setLayoutParams(cumulativeParams);
                    cumulativeView.setTextSize(10.0f);
                    // Only the cumulative bonus is end-aligned; the year and year bonus cells are
                    // start-aligned.
                    cumulativeView.setGravity(Gravity.END);
                    cumulativeView.setText(cumulativeBonus);
                    cumulativeView.setTextColor(calculator.getResources().getColor(R.color.black));

                    row.addView(yearView);
                    row.addView(yearBonusView);
                    row.addView(cumulativeView);
                    calculator.quoteBonusTable.addView(row);
                    bonusCursor.moveToNext();
                }
            }

            // Removing the existing children first leaves the layout holding just this one table.
            bonusRowsLayout.removeAllViews();
            bonusRowsLayout.addView(calculator.quoteBonusTable);

        }
        bonusCursor.close();


    }

    /**
     * The context and layoutId go to DialogPage. The calculator supplies the database, the table
     * name, the amount formatter and the field that receives the table.
     */
    public LifesaverQuoteTable(LifesaverCalculator calculator, Context context, int layoutId) {
        super(context, layoutId);
        this.calculator = calculator;

    }
}
