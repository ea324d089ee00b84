/*
 * Runs a surrender-value calculator screen that reads policy details, validates them, computes a
 * paid-up value and surrender amount, and lets agents turn the result into a shareable PDF. On a
 * tap of the calculate button, onClick resets every result field and then runs validateInputs,
 * validateTerm and checkMinimumPremium in that order. It then compounds a yearly bonus, derives
 * the paid-up and surrender values and fills the output card. The share path re-validates, asks
 * for a document name in the reused dialog, and exposes generatePdf, shareQuote and the public
 * fields to the listener classes that receive this activity.
 */
package com.renlavia.prumobiv2ug;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.account.AppConstants;
import app.calculator.ui.SurrenderClearListener;
import app.calculator.ui.SurrenderDatePickerListener;
import app.calculator.ui.SurrenderResetListener;
import app.calculator.ui.DocNameListener;
import app.calculator.ui.SurrenderDismissClickListener;
import app.calculator.ui.SurrenderSummaryView;
import app.calculator.ui.SurrenderPdfCallback;
import app.calculator.ui.SurrenderShareItemClickListener;
import app.calculator.ui.SurrenderCancelClickListener;
import app.calculator.ui.SurrenderSDateModeListener;
import app.calculator.ui.SurrenderPMonthsModeListener;
import app.calculator.ui.InceptionDatePickerListener;
import app.model.AppItem;
import app.pdf.document.ShareDialog;
import app.ui.AppListAdapter;
import share.PdfShareHelper;

/**
 * Handles the calculate and share buttons itself, telling them apart by object identity rather
 * than by view id.
 */
public class SurrenderCalculator extends AppCompatActivity implements View.OnClickListener{

    public TextView policyTypeLabel, welcomeText, calculateButton, policyMonthsText,
            paidMonthsText, monthlyPremiumText, sumAssuredView,bonusText,paidUpText,
            surrenderAmountText;

    public ImageView shareDialogCloseButton;

    /**
     * surrenderMode is never assigned in this class: an empty value means no mode was chosen,
     * "SDate" (any case) selects the date mode, and any other non-empty value selects the
     * months-paid mode.
     */
    public String inceptionDateText = "", surrenderDateText= "", surrenderMode = "", premiumsPaidText = "",
            termText, sumAssuredText, premiumText, premiumMonthsText,docName = "",
            currency = "UGX", policyType = "", docFileName = "";

    public EditText inceptionDateInput, termInput, sumAssuredInput, premiumInput,
            premiumsPaidInput, surrenderDateInput, premiumMonthsInput;

    public RadioButton surrenderDateRadio, surrenderMonthsRadio;

    public LinearLayout surrenderDateLayout, surrenderMonthsLayout;

    public ImageButton clearInceptionDateButton, clearSurrenderDateButton;
    public CardView outputCard;
    public FloatingActionButton shareButton;

    public Dialog dialog;

    public List<ResolveInfo> shareTargets;
    public List<AppItem> shareAppItems;

    public PdfShareHelper shareHelper;

    /**
     * minimumPremium starts at 100000 in UGX and is lowered by validateTerm for the USD-priced
     * type; the remaining-term fields are filled by computeRemainingTerm.
     */
    public int termYears=0, paidMonths=0, policyMonths=0,remainingYears=0, remainingMonths=0, minimumSurrenderMonths = 0,
            minimumPremium = 100000;

    /**
     * The result fields hold the last calculation and are zeroed at the start of each one, which
     * is what later blocks sharing after a failed calculation.
     */
    public double sumAssured = 0, monthlyPremium = 0, totalPremiumsPaid, totalPremiumsDue,
            premiumsPaidAmount, paidUpValue, surrenderValue, bonusEarned = 0, excessPaid = 0,
            surrenderAmount = 0;

    public File pdfDirectory;

    /**
     * Holds each compounded yearly bonus under keys "bonus_1", "bonus_2" and so on, filled only
     * when more than one full year is paid.
     */
    public HashMap<String, Double> bonusByYear;

    /**
     * Shared by both date listeners, so picking one date moves this calendar to that date.
     */
    public Calendar calendar;



    /**
     * This method calculates surrender value or opens the dialog to share it
     * @param v -view clicked
     */
    @Override
    public void onClick(View v) {
        if(v == calculateButton){
            //reset values and calculate from scratch
            totalPremiumsPaid = 0;
            policyMonths = 0;
            totalPremiumsDue = 0;
            premiumsPaidAmount = 0;
            paidUpValue = 0;
            bonusEarned = 0;
            surrenderValue = 0;
            excessPaid = 0;
            surrenderAmount = 0;
            //hide card before calculation
            outputCard.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);

            // policyType is copied from AppConstants.productLabel in onCreate; when it is empty,
            // no term limits, bonus rate or title can be chosen.
            if(policyType.isEmpty()){
                showError("Error! Something wrong happened. Please restart surrender calculator");
                return;
            }

            // Order matters: validateInputs parses termYears, sumAssured, monthlyPremium and
            // paidMonths, and validateTerm may switch the minimum premium and currency that
            // checkMinimumPremium then checks. Short-circuiting stops at the first failure, so
            // only one error toast shows.
            if(!validateInputs() || !validateTerm() || !checkMinimumPremium()){
                return;
            }

            // Example: a 10-year term at 100,000 a month gives 120 policy months and 12,000,000
            // due in total.
            policyMonths = 12*termYears;
            totalPremiumsDue = policyMonths*monthlyPremium;

            // With 40 paid months at 100,000 this is 4,000,000; more paid than the sum assured is
            // rejected.
            totalPremiumsPaid = paidMonths*monthlyPremium;
            if (totalPremiumsPaid > sumAssured){
                showError("Wrong Sum Assured!");
                return;
            }
            // The optional total actually paid; text that does not parse counts as 0, which means
            // no excess is added.
            if(!premiumsPaidText.isEmpty()){
                try { premiumsPaidAmount = Double.parseDouble(premiumsPaidText); } catch (NumberFormatException e) { premiumsPaidAmount = 0; }
            }

            //calculate bonus
            bonusEarned = 0;
            if(paidMonths > 0 && sumAssured > 0) {
                double rate = .035;// for pru lifeSaver +pru eduSave
                if (policyType.toLowerCase().equals("pru dollar")) {
                    rate = .0185;//for pru dollar
                }
                // Integer division: 35 paid months count as 2 completed years and 23 months as 1.
                int completedYears = paidMonths / 12;
                // With at most one completed year, the bonus is one year's rate on the sum
                // assured, even when fewer than 12 months are paid; for example, 10,000,000 at
                // 0.035 gives 350,000.
                bonusEarned = sumAssured * rate;
                if(completedYears > 1) {
                    bonusEarned = 0;
                    bonusByYear.clear();
                    double bonus,totalBonus = 0;
                    // Each later year earns the rate on the sum assured plus all earlier bonus.
                    // Example: 10,000,000 at 0.035 over 3 years gives 350,000, then 362,250, then
                    // 374,928.75, which totals 1,087,178.75.
                    for (int i = 0; i < completedYears; i++) {
                        if(i+1 == 1){
                            // Each year is rounded to two decimals.
                            bonus = Double.parseDouble(String.format(Locale.US, "%.2f", sumAssured * rate));
                        }else {
                            // Locale.US keeps a dot as the decimal separator, so parseDouble can
                            // read the formatted text back on any device locale.
                            bonus = Double.parseDouble(String.format(Locale.US, "%.2f", (sumAssured + totalBonus) * rate));
                        }
                        totalBonus += bonus;
                        bonusByYear.put("bonus_"+(i+1), bonus);
                    }
                    // Rounds the total to whole units, so the example above becomes 1,087,179.
                    bonusEarned = Math.round(totalBonus);
                }
            }
            // Paid-up value = sum assured × premiums paid / (premiums due + bonus). Example:
            // 10,000,000 × 4,000,000 / (12,000,000 + 1,087,179) is about 3,056,430.
            paidUpValue = sumAssured * totalPremiumsPaid/(totalPremiumsDue + bonusEarned);
            // Scales the paid-up value by a fixed factor of about 0.8026, so about 3,056,430
            // becomes about 2,453,180.
            surrenderValue = paidUpValue * 0.8026282008514650D;
            if(premiumsPaidAmount > 0){
                // This is negative when the entered total is below the computed premiums, and it
                // then lowers the surrender amount.
                excessPaid = premiumsPaidAmount - totalPremiumsPaid;
            }
            surrenderAmount = surrenderValue + excessPaid;
            //show output card
            outputCard.setVisibility(View.VISIBLE);
            policyMonthsText.setText(String.valueOf(policyMonths));
            paidMonthsText.setText(String.valueOf(paidMonths));
            monthlyPremiumText.setText(formatMoney(monthlyPremium));
            sumAssuredView.setText(formatMoney(sumAssured));
            bonusText.setText(formatMoney(bonusEarned));
            // The paid-up value and surrender amount are rounded to whole units before formatting,
            // so they show ".00".
            paidUpText.setText(formatMoney(Math.round(paidUpValue)));
            surrenderAmountText.setText(formatMoney(Math.round(surrenderAmount)));
            shareButton.setVisibility(View.VISIBLE);

        }else{
            // Share path: it re-validates because fields may have been edited since the last
            // calculation.
            if(v == shareButton){
                //validate inputs first
                if(validateInputs() && validateTerm() && checkMinimumPremium()){
                    // Both values are zeroed at the start of every calculation, so a calculation
                    // that failed validation leaves them at 0 and blocks sharing.
                    if(paidUpValue > 0 && surrenderAmount > 0){
                        // The same Dialog instance is reused; setting new content here replaces
                        // whatever the share list or an earlier prompt put in it.
                        dialog.setContentView(R.layout.showprogresbar);
                        EditText docNameInput = dialog.findViewById(R.id.my_quote_name);
                        TextView cancelRenameButton = dialog.findViewById(R.id.renameCancel);
                        TextView renameOk = dialog.findViewById(R.id.renameOk);
                        //click listeners
                        renameOk.setOnClickListener(new DocNameListener(this,docNameInput));
                        cancelRenameButton.setOnClickListener(new SurrenderDismissClickListener(this));
                        // Makes the window background transparent and stretches the dialog to full
                        // width with wrap-content height.
                        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        // Touches outside the dialog do not close it; only its buttons do.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }else{
                        showError("An error occurred! Please re-calculate");
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surrender_calculator);
        // One dialog serves both the document-name prompt and the app-choice list.
        dialog = new Dialog(this);
        shareAppItems = new ArrayList<>();
        shareHelper = new PdfShareHelper(this);
        // policyType and docFileName both come from AppConstants.productLabel, and policyType
        // drives term limits, minimums, the bonus rate and the PDF title.
        bonusByYear = new HashMap<>();
        calendar = Calendar.getInstance();
        //get policy type
        docFileName = policyType = AppConstants.productLabel;

        //assign views
        policyTypeLabel = findViewById(R.id.spolicytype);
        welcomeText = findViewById(R.id.welcometxt);

        inceptionDateInput = findViewById(R.id.sidate);
        clearInceptionDateButton = findViewById(R.id.clear_sidate);

        termInput = findViewById(R.id.spterm);
        sumAssuredInput = findViewById(R.id.ssumtotal);
        premiumInput = findViewById(R.id.smpremium);
        surrenderDateRadio = findViewById(R.id.sdateRbtn);
        surrenderMonthsRadio = findViewById(R.id.smonthsRbtn);

        surrenderDateLayout = findViewById(R.id.surrenderview1);
        surrenderDateInput = findViewById(R.id.sdateval);
        clearSurrenderDateButton = findViewById(R.id.clear_sdateval);

        surrenderMonthsLayout = findViewById(R.id.surrenderview2);
        premiumMonthsInput = findViewById(R.id.spremiummonths);
        premiumsPaidInput = findViewById(R.id.sttpremiumspaid);

        calculateButton = findViewById(R.id.calculate_surrender);

        //output views
        outputCard =  findViewById(R.id.soutput_views);
        policyMonthsText =  findViewById(R.id.sptmonths);
        paidMonthsText =  findViewById(R.id.spaidmonths);
        monthlyPremiumText =  findViewById(R.id.smonthly_premium);
        sumAssuredView =  findViewById(R.id.satotal_value);
        bonusText =  findViewById(R.id.sbns_earned);
        paidUpText =  findViewById(R.id.spaidup_val);
        surrenderAmountText =  findViewById(R.id.surrender_amnt);
        shareButton =  findViewById(R.id.surrendersharebtn);

        //date listeners
        inceptionDateInput.setOnClickListener(new InceptionDatePickerListener(this));
        // Each clear button gets its own listener, separate from the picker listener on the
        // matching date field.
        clearInceptionDateButton.setOnClickListener(new SurrenderClearListener(this));
        surrenderDateInput.setOnClickListener(new SurrenderDatePickerListener(this));
        clearSurrenderDateButton.setOnClickListener(new SurrenderResetListener(this));

        //others
        surrenderDateRadio.setOnCheckedChangeListener(new SurrenderSDateModeListener(this));
        // The two radio listeners switch between the date and months-paid input layouts.
        surrenderMonthsRadio.setOnCheckedChangeListener(new SurrenderPMonthsModeListener(this));

        //set data
        policyTypeLabel.setText(policyType);
        welcomeText.setText("Welcome, "+AppConstants.clientName);

        calculateButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        //sharing is for agents only
        if(!AppConstants.userRole.equals("Agent")){
            // Hidden at start for any role other than exactly "Agent".
            shareButton.hide();
        }
    }

    /**
     * This method allows user to pick inception date of policy
     */
   public DatePickerDialog.OnDateSetListener inceptionDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // monthOfYear is zero-based, which matches Calendar.MONTH, so no offset is needed.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Two-digit years are used here and are parsed back with the same pattern in
            // validateInputs.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy", Locale.US);
            inceptionDateInput.setText(sdf.format(calendar.getTime()));
        }
    };

    /**
     * This method allows user to pick surrender date
     */
    public DatePickerDialog.OnDateSetListener surrenderDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker v, int year, int monthOfYear,
                              int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy", Locale.US);
            // Writes the same "dd/MM/yy" form as the inception field, so both dates parse alike.
            surrenderDateInput.setText(sdf.format(calendar.getTime()));
        }
    };

    /**
     * this method gets input from textboxes before validation
     * @return boolean
     */
    public final boolean validateInputs(){

        //get dates, term, sum assured, monthly premium and paid months for validation
        inceptionDateText = inceptionDateInput.getText().toString();
        // All fields are read on each call, including those of the mode not in use.
        termText= termInput.getText().toString();
        sumAssuredText= sumAssuredInput.getText().toString();
        premiumText= premiumInput.getText().toString();

        surrenderDateText = surrenderDateInput.getText().toString();
        premiumMonthsText = premiumMonthsInput.getText().toString();
        premiumsPaidText = premiumsPaidInput.getText().toString();

        // Reset so a months value from an earlier call cannot carry over when the new input fails.
        paidMonths = 0;
        String message;

        // Only checks that the field is present; its date format is parsed only in the date mode.
        if (inceptionDateText.isEmpty()) {
            showError("Inception Date Required!");
            return false;
        }
        if (!termText.isEmpty()) {
            // Text that is not a number (a lone ".", or too many digits) counts as 0 and gives the
            // field's message. The same applies to the other parses below.
            try { termYears = Integer.parseInt(termText); } catch (NumberFormatException e) { termYears = 0; }
            if (termYears <= 0) {
                showError("Policy Term (Years) Required!");
                return false;
            }
        }else{
            showError("Policy Term (Years) Required!");
            return false;
        }
        if (!sumAssuredText.isEmpty()) {
            // Any value that is zero, negative or not a number gives the same "Required" message.
            try { sumAssured = Double.parseDouble(sumAssuredText); } catch (NumberFormatException e) { sumAssured = 0; }
            if (sumAssured <= 0) {
                showError("Sum Assured Required!");
                return false;
            }
        }else{
            showError("Sum Assured Required!");
            return false;
        }
        if (!premiumText.isEmpty()) {
            try { monthlyPremium = Double.parseDouble(premiumText); } catch (NumberFormatException e) { monthlyPremium = 0; }
            if (monthlyPremium <= 0) {
                showError("Monthly Premium Required!");
                return false;
            }
        }else{
            showError("Monthly Premium Required!");
            return false;
        }
        // message collects the single error for the mode branch; an empty string means success.
        if(!surrenderMode.isEmpty()){
            if(surrenderMode.equalsIgnoreCase("SDate")){
                //validate surrender date is not empty
                if (surrenderDateText.isEmpty()) {
                    showError("Surrender date Required!");
                    return false;
                }
                //validate surrender date is after inception date
                String startDate = inceptionDateText;
                String endDate = surrenderDateText;
                if(!endDate.isEmpty() && !startDate.isEmpty()){
                    try {
                        paidMonths = 0;
                        // The date text is parsed with a two-digit year, which SimpleDateFormat
                        // resolves to within 80 years before and 20 years after the current date.
                        Date inceptionDate = new SimpleDateFormat("dd/MM/yy").parse(startDate);
                        Date surrenderDate = new SimpleDateFormat("dd/MM/yy").parse(endDate);

                        // The inception date must be strictly earlier; equal or later dates give
                        // "Wrong Inception Date!".
                        if(inceptionDate != null && inceptionDate.compareTo(surrenderDate) < 0) {
                            //kept when both dates fall in the same month
                            message = "Wrong Dates!";
                            if (surrenderDate == null) {
                                paidMonths = 0;
                            }else{
                                //get number of months
                                Calendar startCalendar = Calendar.getInstance();
                                startCalendar.setTime(inceptionDate);
                                int syear = startCalendar.get(Calendar.YEAR);
                                int smonth = startCalendar.get(Calendar.MONTH);

                                // Counts months from year zero. Months are compared as calendar
                                // boundaries, and days are ignored: 15/03/18 to 10/05/21 gives
                                // (2021×12+4) − (2018×12+2) = 38.
                                int inceptionMonths = (syear * 12) + smonth;

                                Calendar endCalendar = Calendar.getInstance();
                                endCalendar.setTime(surrenderDate);
                                int eyear = endCalendar.get(Calendar.YEAR);
                                int emonth = endCalendar.get(Calendar.MONTH);

                                int surrenderMonths = (eyear * 12) + emonth;

                                // A date pair in the same month yields 0 here, so the earlier
                                // "Wrong Dates!" message stays.
                                paidMonths =  Math.abs(inceptionMonths - surrenderMonths);
                            }
                            if(paidMonths > 0) {
                                // Returns an empty string when the months lie between the minimum
                                // and the term length.
                                message = validateSurrenderMonths(paidMonths);
                            }
                        }else{
                            message = "Wrong Inception Date!";
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        message = "An error occured! Please try again";
                    }
                }else{
                    message = "Inception & surrender dates Required!";
                }
                // Runs whether or not the dates were valid; with 0 paid months it leaves both
                // remaining values at 0.
                computeRemainingTerm(termYears,paidMonths);
            }else{ //use premium months
                if (!premiumMonthsText.isEmpty()) {
                    // Text that does not parse counts as 0 and gives the "Required" message.
                    try { paidMonths = Integer.parseInt(premiumMonthsText); } catch (NumberFormatException e) { paidMonths = 0; }
                    if (paidMonths > 0) {
                        //paid months must be at least 36 months for lifesaver and eduSave
                        //24 months for pru dollar
                        message = validateSurrenderMonths(paidMonths);
                        // Fills remainingYears and remainingMonths from the entered months, even
                        // when the months check failed.
                        computeRemainingTerm(termYears,paidMonths);
                    }else{
                        message = "Premium paid for (months) Required!";
                    }
                }else{
                    message = "Premium paid for (months) Required!";
                }
            }
        }else{
            // Neither radio mode has been chosen yet.
            message = "Select surrender value to use";
        }

        if (message.isEmpty()) {
            return true;
        }
        showError(message);
        return false;
    }

    /**
     * This method checks whether
     * user has entered minimum premium
     * for each policy type
     * @return boolean
     */
    public final boolean checkMinimumPremium(){
        // Depends on validateTerm having run first, because that may have changed minimumPremium
        // and currency. A premium of 0 or less returns false without a toast.
        boolean check = false;
            if(monthlyPremium > 0){
                if(monthlyPremium < minimumPremium){
                    // Example: the USD type with a premium of 99 reports "Minimum premium for …
                    // Policy is 100 USD".
                    showError("Minimum premium for "+policyType+" Policy is "+ (minimumPremium) +" "+currency);
                }else{
                    check = true;
                }
            }

        return check;
    }

    //show an error message when validation fails
    public final void showError(String message){
        // Shows the message as bold red text in a long toast.
        Toast.makeText(this,Html.fromHtml("<font color='#d52b1e'><b>"+ message +"</b></font>"), Toast.LENGTH_LONG).show();
    }

    //returns an error message, or an empty string when the paid months are valid
    public final String validateSurrenderMonths(int months){
        // Also stores the chosen minimum in minimumSurrenderMonths as a side effect.
        String msg = "";
        if(months > 0){
            if(termYears > 0){
                minimumSurrenderMonths = 36;
                if(policyType.equalsIgnoreCase("Pru Dollar")){
                    // The USD-priced type needs 24 months; every other type needs 36.
                    minimumSurrenderMonths = 24;
                }
                // The term check runs before the minimum check: a 10-year term with 121 months
                // fails here because the limit is 120.
                if((termYears*12) < months){
                    msg = "Premium paid for (months) cannot be more than policy term";
                    return msg;
                }
                if(months < minimumSurrenderMonths){
                    msg = "Minimum surrender months for "+policyType+" Policy is "+minimumSurrenderMonths+" months.";
                    return msg;
                }
            }else{
                msg = "Policy Term (Years) Required!";
            }
        }else{
            msg = "Premium paid for months required!";
        }
        return msg;
    }

    /**
     * This method checks whether user entered a valid policy term
     * @return boolean
     */
    public final boolean validateTerm(){
        // Without a type match, min and max stay 0, so any positive term fails with a maximum of 0
        // years.
        int min = 0, max = 0;
        boolean check = false;
        if(termYears > 0) {
            String type = policyType.toLowerCase();

            if (type.equals("pru dollar")) {
                min = 8;
                max = 15;
                // This changes the fields that checkMinimumPremium and its message read, and
                // nothing here sets them back.
                minimumPremium = 100;
                currency = "USD";
            } else if (type.equalsIgnoreCase("pru eduSave")) {
                min = 5;
                max = 20;
            }else if (type.equalsIgnoreCase("pru lifeSaver")) {
                min = 10;
                max = 25;
            }


            // The bounds are inclusive: a term equal to min or max passes.
            if (termYears < min) {
                showError("Minimum term for " + policyType + " Policy is " + min + " years.");
            } else if (termYears > max) {
                showError("Maximum term for " + policyType + " Policy is " + max + " years.");
            } else {
                check = true;
            }
        }
        return check;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the call on to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This method computes the remaining term as whole years and months
     * @param coverageYears -years
     * @param monthsPaid -paid months
     */
    public final void computeRemainingTerm(int coverageYears, int monthsPaid){
        // Both results are cleared first, so a paid count of zero or more than the term leaves 0
        // years and 0 months.
        remainingYears = 0;
        remainingMonths = 0;
        int totalYearsInMonths = 12 * coverageYears;
        if(coverageYears > 0 && monthsPaid > 0){
            if(totalYearsInMonths > monthsPaid){
                // Example: a 10-year term with 38 months paid leaves 82 months.
                remainingMonths = totalYearsInMonths - monthsPaid;
                if(remainingMonths < 12){
                    //less than a year left: only remainder months
                }else{
                    // Exactly 12 remaining months is reported as one year and zero months.
                    if(remainingMonths == 12){
                        remainingYears = 1;
                        remainingMonths = 0;
                    }else{
                        // 82 / 12 = 6.833, giving 6 years; round(0.833 × 12) = 10 months. Rounding
                        // recovers the whole remainder that floating point may blur.
                        double exactYears =  remainingMonths / 12d;
                        remainingYears = (int) exactYears;
                        remainingMonths = (int) Math.round((exactYears - remainingYears) * 12);
                    }
                }
            }
        }
    }

    /**
     * This method formats money
     * @param value double
     * @return to string
     */
    public final String formatMoney(double value){
        // Adds grouping separators and two decimals using the default locale: 2453180 becomes
        // "2,453,180.00".
        return String.format("%,.2f",value);
    }

    /**
     * This method generates a surrender pdf quote
     * with the given document name
     */
    public final void generatePdf(String fileName){
        SurrenderSummaryView surrenderView = new SurrenderSummaryView(this,this,R.layout.surrender_layout);
        // Marks the summary view for PDF output.
        surrenderView.printable = true;
        File directory = null;
        try {
            // Files go under the app's internal files directory.
            directory = new File(getFilesDir(), "PruMobiFiles");
            if (!directory.exists()){
                // Creates only the last directory level. If that fails, the error is only logged
                // and the path is still used.
                directory.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("getInternalStorageDir", "Failed");
        }
        pdfDirectory = directory;

        // Any policy type not matched below keeps this default title.
        int titleRes = R.string.pru_lifesaver;

        if(policyType.equalsIgnoreCase("pru dollar")){
            titleRes = R.string.pru_dollar;
        }
        if(policyType.equalsIgnoreCase("pru eduSave")){
            titleRes = R.string.pru_edusave;
        }

        //add the page, set up the document and create it
        ShareDialog document = new ShareDialog(this);
        // If the document is not prepared yet, the page is queued in pendingPages instead of being
        // added now.
        if (document.prepared) {
            document.addPage(surrenderView);
        } else {
            document.pendingPages.add(surrenderView);
        }
        document.orientation = ShareDialog.PageOrientation.PORTRAIT;
        document.message = document.context.getString(R.string.surr_message);
        document.title = document.context.getString(titleRes);
        document.pageWidth = 1754;
        document.pageHeight = 1240;
        document.outputDirectory = pdfDirectory;
        document.fileName = fileName;
        // The callback receives this activity, so the finished file can be handled here.
        document.callback = new SurrenderPdfCallback(this);
        // Settings must all be assigned before this call starts generation.
        document.generate(this);

    }

    /**
     * This method builds its own dialog with the
     * list of apps to share a pdf file with.
     * It loads various apps that can handle a pdf shared file
     * into an arraylist for options(name, package and icon)
     * with an optional text (message)
     */
    public static void shareQuote(SurrenderCalculator ctx, boolean withText, String text){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Matches apps that accept a shared PDF; the optional text travels as EXTRA_TEXT.
        shareIntent.setType("application/pdf");

        if (withText) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        }

        // Flag 0 lists every matching activity with no filtering.
        ctx.shareTargets = ctx.getPackageManager().queryIntentActivities(shareIntent, 0);

        // Cleared so that repeated calls do not list an app twice.
        ctx.shareAppItems.clear();

        for(int i = 0; i<ctx.shareTargets.size(); i++){
            ResolveInfo info = ctx.shareTargets.get(i);
            Drawable icon = info.loadIcon(ctx.getPackageManager());
            String appName = info.loadLabel(ctx.getPackageManager()).toString();
            String appPackage = info.activityInfo.packageName;
            // Each entry keeps the label, package name and icon that the list adapter shows.
            AppItem appItem = new AppItem(appName,appPackage, icon);
            ctx.shareAppItems.add(appItem);
        }
        // Replaces the content of the shared dialog, including any naming prompt still shown.
        ctx.dialog.setContentView(R.layout.share_apps_list);
        ctx.shareDialogCloseButton = ctx.dialog.findViewById(R.id.hidedialogshare);
        ListView shareAppsListView = ctx.dialog.findViewById(R.id.availalable_shareapps);
        shareAppsListView.setAdapter(new AppListAdapter(ctx,ctx.shareAppItems));
        //set listener for each app
        shareAppsListView.setOnItemClickListener(new SurrenderShareItemClickListener(ctx,shareAppsListView,shareIntent));
        //hides dialog when cancel button is clicked
        ctx.shareDialogCloseButton.setOnClickListener(new SurrenderCancelClickListener(ctx,shareAppsListView));
        Objects.requireNonNull(ctx.dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // As with the naming prompt, only the close button dismisses the list.
        ctx.dialog.setCanceledOnTouchOutside(false);
        ctx.dialog.show();
    }

    public static String reformatDate(SurrenderCalculator calculator,String dateText){
        String newDate = null;
        // Empty or unparsable input returns null instead of a date.
        if(!dateText.isEmpty()){
            try {
                Date date = new SimpleDateFormat("dd/MM/yy").parse(dateText);
                // Example: "05/03/21" becomes "05-03-2021".
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                newDate = sdf.format(Objects.requireNonNull(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return newDate;
    }

    public static void hideKeyboard(SurrenderCalculator ctx){
        // The service lookup may return null, which is checked before use.
        InputMethodManager imm = (InputMethodManager)ctx.getSystemService(INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = ctx.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(ctx);
        }
        if (imm != null) {
            // Flag 0 hides the keyboard unconditionally for the window that owns the focused view.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
