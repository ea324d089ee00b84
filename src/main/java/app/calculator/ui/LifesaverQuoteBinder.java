/*
 * Fills a Pru LifeSaver quotation page from several sources: the client name from AppConstants,
 * age, term, maturity date and money formatting from the calculator, and the payment amount from
 * AppPrefs. Bonus, total-benefit and death-benefit figures are copied as the calculator's own text
 * views display them. The constructor's amount is shown as both sum assured and maturity amount,
 * while contact and agentName only build the "Quote By" line.
 */
package app.calculator.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.renlavia.prumobiv2ug.LifesaverCalculator;
import com.renlavia.prumobiv2ug.R;

import app.account.AppConstants;
import app.net.AppPrefs;
import app.pdf.document.page.DialogPage;

import java.util.Calendar;
import java.util.Date;

public class LifesaverQuoteBinder extends DialogPage {
    public final LifesaverCalculator calculator;
    /**
     * Shown twice on the page: as the sum assured and as the maturity amount.
     */
    public final double amount;
    /**
     * contact may be null; it is then left out of the "Quote By" line.
     */
    public final String contact, agentName;

    public LifesaverQuoteBinder(LifesaverCalculator calculator, Context context, int resourceId, double amount, String contact, String agentName) {
        super(context, resourceId);
        this.calculator = calculator;
        this.amount = amount;
        this.contact = contact;
        this.agentName = agentName;
    }

    @Override
    public void initView(View v) {
        TextView agentNameView = v.findViewById(R.id.lifesaveragentname1);
        TextView welcome = v.findViewById(R.id.lifesaver_welcometxt1);
        TextView dollarProposalDateView = v.findViewById(R.id.lifesaverproposaldate1);
        TextView dollarCNameView = v.findViewById(R.id.dollarcnameview1);
        TextView dollarCAgeView = v.findViewById(R.id.dollarcageview1);
        TextView dollarCPlanTermView = v.findViewById(R.id.dollarcplantermview1);
        TextView sumAssuredView = v.findViewById(R.id.dollarcsavalueview1);
        TextView paymentMode = v.findViewById(R.id.paymode1);
        TextView payAmount = v.findViewById(R.id.lifesaverpayamounttxt1);
        TextView maturityDate = v.findViewById(R.id.lifesavedmaturitydate1);
        TextView maturityAmount = v.findViewById(R.id.lifesavedmaturityamount1);
        TextView bonusesAmount = v.findViewById(R.id.lifesavedbonusesamount1);
        TextView totalBenefits = v.findViewById(R.id.lifesavedtotalbenefitsamount1);
        TextView deathBenefit = v.findViewById(R.id.lifesavetotaldeathbenefit1);
        TextView bnote = v.findViewById(R.id.lsaver_bnote);
        TextView footer = v.findViewById(R.id.footer_txt1);

        // Read once when the page is bound, so the proposal date is the binding time.
        Date date = Calendar.getInstance().getTime();
        // BOLD_ITALIC is applied over the footer's current typeface; its text stays as the layout
        // sets it.
        footer.setTypeface(footer.getTypeface(), Typeface.BOLD_ITALIC);
        String greeting = "Dear " + AppConstants.clientName + ", the following is a quotation for Pru LifeSaver based on our conversation. Feel free to contact me if you have any questions and I look forward to serving you.";
        welcome.setText(greeting);
        dollarProposalDateView.setText("Proposal Generated on :  " + LifesaverCalculator.formatDate(calculator, date));
        dollarCNameView.setText(AppConstants.clientName);
        dollarCAgeView.setText(calculator.getAge() + " Years");
        dollarCPlanTermView.setText(calculator.getTerm() + " Years");
        sumAssuredView.setText(calculator.formatAmount(amount));
        // The maturity date comes from the same term shown in the plan-term field.
        maturityDate.setText(calculator.getMaturityDate(calculator.getTerm()));
        maturityAmount.setText(calculator.formatAmount(amount));
        // These three values are copied from the calculator's text views as they stand at binding
        // time, not recomputed here.
        bonusesAmount.setText(calculator.bonusesAmountText.getText());
        totalBenefits.setText(calculator.totalBenefitsText.getText());
        deathBenefit.setText(calculator.deathBenefitText.getText());
        paymentMode.setText(calculator.paymentMode);
        // The payment amount is rounded to the nearest whole number before formatting, e.g. 1234.5
        // becomes 1235 and 1234.4 becomes 1234.
        payAmount.setText(calculator.formatAmount(Math.round(AppPrefs.paymentAmount)));
        bnote.setText(R.string.bonusnote1_1);

        String text = "";
        // With a contact the line reads "Quote By : A, Contact : C"; without one, "Quote By : A".
        if (contact != null) {
            text = "Quote By : " + agentName + ", Contact : " + contact;
        } else {
            text = "Quote By : " + agentName;
        }
        agentNameView.setText(text);
    }
}
