/*
 * Fills the Pru Dollar quotation page in sections: greeting and plan labels, client age and term,
 * sum assured and maturity figures, a three-date bonus schedule, the ndb section, the payment
 * line, fixed rate and disclaimer texts, and the "Quote By" line. Dates and money come from the
 * calculator's formatters, and the payment amount and sum assured come from AppPrefs. Most bonus
 * and total figures are copied as the calculator's text views currently show them, so the page
 * mirrors what those views hold when initView runs.
 */
package app.calculator.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renlavia.prumobiv2ug.PruDollarCalculator;
import com.renlavia.prumobiv2ug.R;

import app.account.AppConstants;
import app.net.AppPrefs;
import app.pdf.document.page.DialogPage;

import java.util.Calendar;
import java.util.Date;

public class PruDollarQuoteBinder extends DialogPage {
    public final PruDollarCalculator calculator;
    /**
     * Shown as both the sum assured and the maturity amount.
     */
    public final double amount;
    /**
     * contact may be null; it is then dropped from the "Quote By" line.
     */
    public final String contact, agentName;

    public PruDollarQuoteBinder(PruDollarCalculator calculator, Context context, int resourceId, double amount, String contact, String agentName) {
        super(context, resourceId);
        this.calculator = calculator;
        this.amount = amount;
        this.contact = contact;
        this.agentName = agentName;
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void initView(View v) {
        TextView greetingView = v.findViewById(R.id.plan_name1);
        TextView planNameCurrency = v.findViewById(R.id.plan_name_currency1);
        TextView agentNameView = v.findViewById(R.id.dollaragentname1);
        TextView dollarProposalDateView = v.findViewById(R.id.dollarproposaldate1);
        TextView planTypeView = v.findViewById(R.id.plantype1);
        TextView dollarCNameView = v.findViewById(R.id.dollarcnameview1);
        TextView dollarCAgeView = v.findViewById(R.id.dollarcageview1);
        TextView dollarCPlanTermView = v.findViewById(R.id.dollarcplantermview1);
        TextView sumAssuredView = v.findViewById(R.id.dollarcsavalueview1);
        TextView paymentMode = v.findViewById(R.id.paymode1);
        TextView payAmount = v.findViewById(R.id.dollarpayamounttxt1);
        TextView maturityDate = v.findViewById(R.id.dmaturitydate1);
        TextView maturityAmount = v.findViewById(R.id.dmaturityamount1);
        TextView bonusesAmount = v.findViewById(R.id.dbonusesamount1);
        TextView totalBenefits = v.findViewById(R.id.dtotalbenefitsamount1);
        TextView date1 = v.findViewById(R.id.ddate1);
        TextView amount1 = v.findViewById(R.id.damount1);
        TextView date2 = v.findViewById(R.id.ddate2);
        TextView amount2 = v.findViewById(R.id.damount2);
        TextView date3 = v.findViewById(R.id.ddate3);
        TextView amount3 = v.findViewById(R.id.damount3);
        TextView ndbamount = v.findViewById(R.id.dndbamount1);
        TextView tmaturityamount = v.findViewById(R.id.dtmaturitybenefit1);
        TextView ndbtotalamount = v.findViewById(R.id.ndbtotalamount1);
        TextView bonusrate = v.findViewById(R.id.bonuspercentagerate1);
        TextView bonusdisclaimer = v.findViewById(R.id.bonus_disclaimertxt1);
        TextView disclaimer1 = v.findViewById(R.id.disclaimer1);
        TextView disclaimer2 = v.findViewById(R.id.disclaimer2);

        // Taken once at binding, so the proposal date is when the page was filled.
        Date date = Calendar.getInstance().getTime();
        String greeting ="Dear "+ AppConstants.clientName + ", the following is a quotation for Pru Dollar based on our conversation. Feel free to contact me if you have any questions and I look forward to serving you.";
        greetingView.setText(greeting);
        planNameCurrency.setText(R.string.all_amounts_in_usd);
        planTypeView.setText(R.string.pru_dollar);
        dollarProposalDateView.setText("Proposal Generated on :  " + PruDollarCalculator.formatDate(calculator, date));
        dollarCNameView.setText(AppConstants.clientName);
        dollarCAgeView.setText(calculator.getAge() + " Years");
        dollarCPlanTermView.setText(calculator.getTerm() + " Years");
        // Sum assured and maturity amount both display the constructor's amount.
        sumAssuredView.setText(calculator.formatMoney(amount));
        maturityDate.setText(calculator.formatMaturityDate(calculator.getTerm()));
        maturityAmount.setText(calculator.formatMoney(amount));
        // Bonus and total values are copied from the calculator's views as displayed, not
        // recomputed.
        bonusesAmount.setText(calculator.bonusesAmountText.getText());
        totalBenefits.setText(calculator.totalBenefitsText.getText());
        //bonuses Section
        date1.setText(calculator.formatMaturityDate(calculator.getTerm()));
        amount1.setText(calculator.amount1Text.getText());
        date2.setText(calculator.formatMaturityDate(calculator.getTerm() + 1));
        amount2.setText(calculator.amount2Text.getText());
        date3.setText(calculator.formatMaturityDate(calculator.getTerm() + 2));
        amount3.setText(calculator.amount3Text.getText());
        //ndb benefits section
        ndbamount.setText(calculator.formatMoney(AppPrefs.sumAssured / 2.0));
        // Both ndb totals come from the calculator's views as they stand.
        tmaturityamount.setText(calculator.tMaturityText.getText());
        ndbtotalamount.setText(calculator.ndbTotalText.getText());
        //others
        paymentMode.setText(calculator.paymentMode);
        // The payment amount is rounded to a whole number before formatting, e.g. 99.5 becomes
        // 100.
        payAmount.setText(calculator.formatMoney(Math.round(AppPrefs.paymentAmount)));
        bonusrate.setText(R.string._2_p_a);
        bonusdisclaimer.setText(R.string.bonusnote);
        disclaimer1.setText(R.string.disclaimer1_dollar);
        disclaimer2.setText(R.string.disclaimer2_dollar);
        String text = "";
        // With a contact the line reads "Quote By : A, Contact : C"; without one, just "Quote By :
        // A".
        if (contact != null) {
            text = "Quote By : " + agentName + ", Contact : " + contact;
        } else {
            text = "Quote By : " + agentName;
        }
        agentNameView.setText(text);
    }
}
