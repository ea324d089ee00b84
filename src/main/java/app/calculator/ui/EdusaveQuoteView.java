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

/**
 * Fills the Edusave quote layout.
 */
public class EdusaveQuoteView extends app.pdf.document.page.DialogPage {
    public final EdusaveCalculator calculator;
    public final double amount;
    public final String agentName;
    public final String proposerName;

    public EdusaveQuoteView(EdusaveCalculator calculator, Context context, int id, double amount, String agentName, String proposerName) {
        super(context, id);
        this.calculator = calculator;
        this.amount = amount;
        this.agentName = agentName;
        this.proposerName = proposerName;
    }

    /**
     * Several values are copied from the calculator's result views, so those must already be
     * filled. All ids must exist in the inflated view.
     */
    @Override
    public void initView(View view) {
        TextView pname = (TextView) view.findViewById(R.id.plan_name1);
        TextView pnamecurrency = (TextView) view.findViewById(R.id.plan_name_currency1);
        TextView dollaragent = (TextView) view.findViewById(R.id.dollaragentname1);
        TextView dollarproposaldate = (TextView) view.findViewById(R.id.dollarproposaldate1);
        TextView ptype = (TextView) view.findViewById(R.id.plantype1);
        TextView dcname = (TextView) view.findViewById(R.id.dollarcnameview1);
        TextView dcage = (TextView) view.findViewById(R.id.dollarcageview1);
        TextView dcterm = (TextView) view.findViewById(R.id.dollarcplantermview1);
        TextView dcsavalue = (TextView) view.findViewById(R.id.dollarcsavalueview1);
        TextView pmode = (TextView) view.findViewById(R.id.paymode1);
        TextView dpamount = (TextView) view.findViewById(R.id.dollarpayamounttxt1);
        TextView dmaturitydate = (TextView) view.findViewById(R.id.dmaturitydate1);
        TextView dmatamnt = (TextView) view.findViewById(R.id.dmaturityamount1);
        TextView dbonusamount = (TextView) view.findViewById(R.id.dbonusesamount1);
        TextView dtotalbamount = (TextView) view.findViewById(R.id.dtotalbenefitsamount1);
        TextView d_dd1 = (TextView) view.findViewById(R.id.ddate1);
        TextView d_da1 = (TextView) view.findViewById(R.id.damount1);
        TextView d_dd2 = (TextView) view.findViewById(R.id.ddate2);
        TextView d_da2 = (TextView) view.findViewById(R.id.damount2);
        TextView d_dd3 = (TextView) view.findViewById(R.id.ddate3);
        TextView d_da3 = (TextView) view.findViewById(R.id.damount3);
        TextView d_ndbamount = (TextView) view.findViewById(R.id.dndbamount1);
        TextView d_tmaturitybenefit = (TextView) view.findViewById(R.id.dtmaturitybenefit1);
        TextView d_ndbtotalamount = (TextView) view.findViewById(R.id.ndbtotalamount1);
        TextView bpr = (TextView) view.findViewById(R.id.bonuspercentagerate1);
        TextView bdt = (TextView) view.findViewById(R.id.bonus_disclaimertxt1);

        Date date = Calendar.getInstance().getTime();
        // The greeting and customer name use AppConstants.clientName, not proposerName.
        String name = "Dear " + AppConstants.clientName + ", the following is a " +
                "quotation for Pru Edusave based on our conversation. Feel free to contact me if you have any questions and I look forward to serving you.";
        pname.setText(name);
        pnamecurrency.setText(R.string.all_amounts_in_ushs);
        ptype.setText(R.string.pru_edusave);
        // Stamped with the current time when the view is filled, not when the quote was
        // calculated.
        String sa = "Proposal Generated on :  " + calculator.formatDate(date);
        dollarproposaldate.setText(sa);
        dcname.setText(AppConstants.clientName);
        // Throws NumberFormatException if the age field is empty or not a whole number.
        int ages = Integer.parseInt(calculator.ageValue.getText().toString());
        dcage.setText(ages + " Years");
        int syears = calculator.getTerm();
        String sy = syears + " Years";
        dcterm.setText(sy);
        // The sum assured and the maturity amount both show the same amount.
        dcsavalue.setText(calculator.formatAmount(amount));
        dmaturitydate.setText(calculator.formatMaturityDate(calculator.getTerm()));
        dmatamnt.setText(calculator.formatAmount(amount));
        dbonusamount.setText(calculator.bonusesAmountView.getText());
        dtotalbamount.setText(calculator.totalBenefitsView.getText());
        // The three payout rows are dated at term, term + 1 and term + 2 years, paired with
        // amount1View to amount3View.
        d_dd1.setText(calculator.formatMaturityDate(calculator.getTerm()));
        d_da1.setText(calculator.amount1View.getText());
        d_dd2.setText(calculator.formatMaturityDate(calculator.getTerm() + 1));
        d_da2.setText(calculator.amount2View.getText());
        d_dd3.setText(calculator.formatMaturityDate(calculator.getTerm() + 2));
        d_da3.setText(calculator.amount3View.getText());
        // Half the premium total, e.g. 1,000,000 shows 500,000.
        d_ndbamount.setText(calculator.formatAmount(AppPrefs.sumAssured / 2.0));
        d_tmaturitybenefit.setText(calculator.maturityBenefitView.getText());
        d_ndbtotalamount.setText(calculator.ndbTotalView.getText());
        pmode.setText(calculator.paymentMode);
        // Rounded to the nearest whole unit first, e.g. 12345.6 becomes 12346.
        dpamount.setText(calculator.formatAmount((double) Math.round(AppPrefs.paymentAmount)));
        bpr.setText(R.string._3_5_p_a);
        bdt.setText(R.string.bonusnote1_1);

        String name_s;
        // The contact part appears only when agentName is non-null. A null proposerName prints as
        // "null".
        if (agentName != null) {
            name_s = "Quote By : " + proposerName + ", Contact : " + agentName;
        } else {
            name_s = "Quote By : " + proposerName;
        }
        dollaragent.setText(name_s);

    }
}
