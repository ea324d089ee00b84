/*
 * Fills the Edusave quote page shown in a dialog. initView looks up the page's text views and sets
 * them from the constructor arguments, fields and input views on the EdusaveCalculator, shared
 * values in AppConstants and AppPrefs, and the current date. Several amounts are copied as text
 * from result views on the calculator rather than computed here. The page therefore shows whatever
 * those views hold when it is built. Maturity and payout dates come from
 * calculator.formatMaturityDate applied to the plan term.
 */
package app.calculator.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renlavia.prumobiv2ug.EdusaveCalculator;
import com.renlavia.prumobiv2ug.R;

import java.util.Calendar;
import java.util.Date;

import app.account.AppConstants;
import app.net.AppPrefs;

public class EdusaveQuoteView extends app.pdf.document.page.DialogPage {
    public final EdusaveCalculator calculator;
    /**
     * Shown both as the sum assured and as the maturity amount.
     */
    public final double amount;
    public final String contact;
    public final String agentName;

    public EdusaveQuoteView(EdusaveCalculator calculator, Context context, int layoutId, double amount, String contact, String agentName) {
        super(context, layoutId);
        this.calculator = calculator;
        this.amount = amount;
        this.contact = contact;
        this.agentName = agentName;
    }

    @Override
    public void initView(View view) {
        TextView greetingView = view.findViewById(R.id.plan_name1);
        TextView planNameCurrency = view.findViewById(R.id.plan_name_currency1);
        TextView agentNameView = view.findViewById(R.id.dollaragentname1);
        TextView dollarProposalDateView = view.findViewById(R.id.dollarproposaldate1);
        TextView planTypeView = view.findViewById(R.id.plantype1);
        TextView dollarCNameView = view.findViewById(R.id.dollarcnameview1);
        TextView dollarCAgeView = view.findViewById(R.id.dollarcageview1);
        TextView dollarCPlanTermView = view.findViewById(R.id.dollarcplantermview1);
        TextView sumAssuredView = view.findViewById(R.id.dollarcsavalueview1);
        TextView paymentMode = view.findViewById(R.id.paymode1);
        TextView payAmount = view.findViewById(R.id.dollarpayamounttxt1);
        TextView maturityDate = view.findViewById(R.id.dmaturitydate1);
        TextView maturityAmount = view.findViewById(R.id.dmaturityamount1);
        TextView bonusesAmount = view.findViewById(R.id.dbonusesamount1);
        TextView totalBenefits = view.findViewById(R.id.dtotalbenefitsamount1);
        TextView date1 = view.findViewById(R.id.ddate1);
        TextView amount1 = view.findViewById(R.id.damount1);
        TextView date2 = view.findViewById(R.id.ddate2);
        TextView amount2 = view.findViewById(R.id.damount2);
        TextView date3 = view.findViewById(R.id.ddate3);
        TextView amount3 = view.findViewById(R.id.damount3);
        TextView ndbamount = view.findViewById(R.id.dndbamount1);
        TextView tmaturityamount = view.findViewById(R.id.dtmaturitybenefit1);
        TextView ndbtotalamount = view.findViewById(R.id.ndbtotalamount1);
        TextView bonusrate = view.findViewById(R.id.bonuspercentagerate1);
        TextView bonusdisclaimer = view.findViewById(R.id.bonus_disclaimertxt1);

        // Taken from the device clock when the page is built and shown as the proposal date.
        Date date = Calendar.getInstance().getTime();
        // The greeting and customer name use AppConstants.clientName, not agentName.
        String greeting = "Dear " + AppConstants.clientName + ", the following is a " +
                "quotation for Pru Edusave based on our conversation. Feel free to contact me if you have any questions and I look forward to serving you.";
        greetingView.setText(greeting);
        planNameCurrency.setText(R.string.all_amounts_in_ushs);
        planTypeView.setText(R.string.pru_edusave);
        dollarProposalDateView.setText("Proposal Generated on :  " + calculator.formatDate(date));
        dollarCNameView.setText(AppConstants.clientName);
        // The age field must hold a whole number; an empty field or a value such as "30.5" makes
        // parseInt throw NumberFormatException.
        int age = Integer.parseInt(calculator.ageValue.getText().toString());
        dollarCAgeView.setText(age + " Years");
        dollarCPlanTermView.setText(calculator.getTerm() + " Years");
        sumAssuredView.setText(calculator.formatAmount(amount));
        maturityDate.setText(calculator.formatMaturityDate(calculator.getTerm()));
        maturityAmount.setText(calculator.formatAmount(amount));
        bonusesAmount.setText(calculator.bonusesAmountView.getText());
        totalBenefits.setText(calculator.totalBenefitsView.getText());
        // The three payout rows use term, term + 1 and term + 2 years, e.g. 10, 11 and 12 for a
        // 10-year term, paired with amount1View, amount2View and amount3View in turn.
        date1.setText(calculator.formatMaturityDate(calculator.getTerm()));
        amount1.setText(calculator.amount1View.getText());
        date2.setText(calculator.formatMaturityDate(calculator.getTerm() + 1));
        amount2.setText(calculator.amount2View.getText());
        date3.setText(calculator.formatMaturityDate(calculator.getTerm() + 2));
        amount3.setText(calculator.amount3View.getText());
        // Half the sum assured, e.g. 1,000,000 shows 500,000.
        ndbamount.setText(calculator.formatAmount(AppPrefs.sumAssured / 2.0));
        tmaturityamount.setText(calculator.maturityBenefitView.getText());
        ndbtotalamount.setText(calculator.ndbTotalView.getText());
        paymentMode.setText(calculator.paymentMode);
        // Math.round gives the nearest whole number as a long before formatting, e.g. 1234.5
        // becomes 1235 and 1234.4 becomes 1234.
        payAmount.setText(calculator.formatAmount(Math.round(AppPrefs.paymentAmount)));
        // The bonus rate is a fixed string resource, not derived from any figure on the page.
        bonusrate.setText(R.string._3_5_p_a);
        bonusdisclaimer.setText(R.string.bonusnote1_1);

        String text;
        // The contact part appears only when contact is non-null. A null agentName prints as
        // "null".
        if (contact != null) {
            // With agentName X and contact Y this reads "Quote By : X, Contact : Y".
            text = "Quote By : " + agentName + ", Contact : " + contact;
        } else {
            text = "Quote By : " + agentName;
        }
        agentNameView.setText(text);

    }
}
