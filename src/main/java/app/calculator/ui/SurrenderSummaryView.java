/*
 * Fills the surrender summary dialog page from values the calculator already holds. It builds a
 * remaining-term phrase from remainingYears and remainingMonths, a greeting naming the client, a
 * currency line, reformatted inception and surrender dates, and money figures passed through
 * formatMoney. Nothing is computed here beyond the wording, so all values must be set on the
 * calculator before initView runs.
 */
package app.calculator.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renlavia.prumobiv2ug.R;
import com.renlavia.prumobiv2ug.SurrenderCalculator;

import app.account.AppConstants;
import app.pdf.document.page.DialogPage;

public class SurrenderSummaryView extends DialogPage {
    public final SurrenderCalculator calculator;

    public SurrenderSummaryView(SurrenderCalculator calculator, Context context, int layoutId) {
        super(context, layoutId);
        this.calculator = calculator;
    }

    @Override
    public void initView(View view) {
        TextView welcomeText = view.findViewById(R.id.surr_welcometxt);
        TextView currencyText = view.findViewById(R.id.surrender_amnt_currency);
        TextView clientNameText = view.findViewById(R.id.surr_cnameview);
        TextView policyTypeShow = view.findViewById(R.id.surr_policytype);
        TextView inceptionDateShow = view.findViewById(R.id.surr_doinceptnview);
        TextView totalTermShow = view.findViewById(R.id.surr_cplantermview);
        TextView surrenderDateShow = view.findViewById(R.id.surr_canceldtview);
        TextView premiumShow = view.findViewById(R.id.surr_premiumamntview);
        TextView remainingTermView = view.findViewById(R.id.surr_remtermview);
        TextView sumAssuredShow = view.findViewById(R.id.surr_samntview);
        TextView bonusEarnedText = view.findViewById(R.id.surr_bonus_earned);
        TextView premiumText = view.findViewById(R.id.surr_monthly_premium);
        TextView grossExpensesText = view.findViewById(R.id.surr_exp_gross);
        TextView premiumPaidText = view.findViewById(R.id.surr_prem_paid);
        TextView paidUpValueText = view.findViewById(R.id.surr_paidup_premium);
        TextView surrenderValueText = view.findViewById(R.id.surr_amount);
        TextView refundableText = view.findViewById(R.id.surr_refundable_premium);
        TextView surrenderAmountText = view.findViewById(R.id.surr_payable_amnt);

        // The unit word is empty when the count is not positive, singular for exactly 1 and plural
        // above 1; for example, 1 gives "Year" and 3 gives "Years".
        String yearText = "";
        if (calculator.remainingYears > 0) {
            if (calculator.remainingYears > 1) {
                yearText = "Years";
            } else {
                yearText = "Year";
            }
        }

        String monthText = "";
        if (calculator.remainingMonths > 0) {
            if (calculator.remainingMonths > 1) {
                // Month words stay lower case while year words are capitalised, e.g. "3 Years and
                // 2 months".
                monthText = "months";
            } else {
                monthText = "month";
            }
        }

        String totalText = "";
        // When both counts are zero the phrase stays empty, so the remaining term shows blank.
        if (calculator.remainingYears == 0 && calculator.remainingMonths == 0) {

        } else {
            if (calculator.remainingYears > 0 && calculator.remainingMonths > 0) {
                // For example, 2 years and 5 months give "2 Years and 5 months", 1 year and 0
                // months give "1 Year", and 0 years and 3 months give "3 months".
                totalText = (calculator.remainingYears + " " + yearText + " and " + calculator.remainingMonths + " " + monthText);
            } else if (calculator.remainingYears > 0 && calculator.remainingMonths <= 0) {
                totalText = (calculator.remainingYears + " " + yearText);
            } else {
                totalText = (calculator.remainingMonths + " " + monthText);
            }
        }

        String clientName = AppConstants.clientName;

        // TextUtils.isEmpty treats null and "" alike, so a missing client name reads "Client" in
        // both the greeting and the name field.
        if (TextUtils.isEmpty(clientName)) {
            clientName = "Client";
        }

        String welcomeStr = "Dear " + clientName + ", the following is the surrender value calculation for your " + calculator.policyType + " Policy. Feel free to contact me if you have any questions and I look forward to serving you.";

        // The currency is shown as held, after "All Amounts in ".
        String currencyStr = "All Amounts in " + calculator.currency;

        welcomeText.setText(welcomeStr);
        currencyText.setText(currencyStr);
        clientNameText.setText(clientName);
        // The inception and surrender dates are reformatted for display. The raw text stays on the
        // calculator.
        inceptionDateShow.setText(SurrenderCalculator.reformatDate(calculator, calculator.inceptionDateText));
        surrenderDateShow.setText(SurrenderCalculator.reformatDate(calculator, calculator.surrenderDateText));
        remainingTermView.setText(totalText);

        policyTypeShow.setText(calculator.policyType);
        // termYears is joined to " Years" without formatting, e.g. 10 gives "10 Years".
        totalTermShow.setText(calculator.termYears + " Years");
        // Both premiumShow and premiumText show monthlyPremium.
        premiumShow.setText(calculator.formatMoney(calculator.monthlyPremium));
        sumAssuredShow.setText(calculator.formatMoney(calculator.sumAssured));
        bonusEarnedText.setText(calculator.formatMoney(calculator.bonusEarned));
        premiumText.setText(calculator.formatMoney(calculator.monthlyPremium));
        // The gross expenses view shows totalPremiumsDue, and the refundable view below shows
        // excessPaid.
        grossExpensesText.setText(calculator.formatMoney(calculator.totalPremiumsDue));
        premiumPaidText.setText(calculator.formatMoney(calculator.totalPremiumsPaid));
        paidUpValueText.setText(calculator.formatMoney(calculator.paidUpValue));
        surrenderValueText.setText(calculator.formatMoney(calculator.surrenderValue));
        refundableText.setText(calculator.formatMoney(calculator.excessPaid));
        surrenderAmountText.setText(calculator.formatMoney(calculator.surrenderAmount));


    }
}
