/*
 * Computes and shows a policy quote. The user sets an entry age (18 to 60) and a term (5 to 20
 * years) with seek bars or step buttons, picks a payment frequency, and types either a sum assured
 * or a premium. calculatePremium looks up a monthly rate for that age and term in the edusave.csv
 * asset, derives the other figure, checks the minimum payment for the frequency and stores the
 * quote in static AppPrefs fields. updateResults reads those fields back, rebuilds a compounding
 * yearly bonus table through DatabaseHelper and fills the maturity and payout views. Any age or
 * term change goes through recalculate, which re-runs the calculation from whichever amount field
 * holds text. Agents can share the quote as a two-page PDF, and onActivityResult then logs it
 * through DataManager.
 */
package com.renlavia.prumobiv2ug;

import app.account.AppConstants;
import app.account.DataManager;
import app.calculator.ui.BonusTableLoader;
import app.calculator.ui.EdusaveAnnualModeListener;
import app.calculator.ui.EdusaveDismissListener;
import app.calculator.ui.EdusaveMonitorListener;
import app.calculator.ui.EdusaveMonthlyModeListener;
import app.calculator.ui.EdusaveQuarterlyModeListener;
import app.calculator.ui.EdusaveQuoteDismissListener;
import app.calculator.ui.EdusaveQuoteNameListener;
import app.calculator.ui.EdusaveQuoteView;
import app.calculator.ui.EdusaveSemiAnnualModeListener;
import app.calculator.ui.PdfCallback;
import app.calculator.ui.SessionActivity;
import app.calculator.ui.ShareItemClickListener;
import app.database.DatabaseHelper;
import app.model.AppItem;
import app.net.AppPrefs;
import app.ui.AppListAdapter;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import share.PdfShareHelper;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Acts as its own click listener for the age and term step buttons, the two section toggles and
 * the share button. The radio buttons get separate listener objects, each of which receives this
 * activity.
 */
public class EdusaveCalculator extends SessionActivity implements View.OnClickListener{

    public TextView welcomeText, selectedSumAssuredView, termValue, errorMessageView, errorHintView, ageValue, date1View, amount1View, date2View, amount2View, date3View, amount3View;
    public TextView totalPremiumView, discountView, netPremiumView, bonusesAmountView, totalBenefitsView, maturityDateView, maturityAmountView, paymentHeader, ndbAmountView, maturityBenefitView, ndbTotalView;
    public TextView benefitsToggle, bonusesToggle;
    public EditText sumAssuredInput, premiumInput;
    public ImageButton ageMinusButton, agePlusButton, termMinusButton, termPlusButton;
    public FloatingActionButton shareButton;
    public TableLayout bonusTable, quoteBonusTable;
    public LinearLayout paymentsLayout, benefitsLayout, bonusesLayout, bonusTableRowsLayout;
    public RadioButton monthlyRadio, quarterlyRadio, semiAnnualRadio, annualRadio;
    public SeekBar ageSeekBar, termSeekBar;

    public Toolbar toolbar;

    /**
     * Age and term bounds are in years, and step is the value of one seek bar unit. currentAge and
     * currentTerm start at the minimums, and the step buttons clamp them to the bounds.
     */
    public int step = 1, minAge = 18, maxAge = 60, minTerm = 5, maxTerm = 20, currentAge = minAge, currentTerm = minTerm;
    /**
     * monthlyRate holds the rate found by the last calculatePremium call, or 0.0 when no row
     * matched. units is the sum assured derived from a premium entry. The three discount fields
     * are set only on the premium-entry path.
     */
    public double monthlyRate, units, quarterlyDiscount, semiAnnualDiscount, annualDiscount;
    /**
     * paymentMode is compared with "Monthly", "Quarterly" and "Semi-Annual". Any other value,
     * "Annual" included, takes the annual branches in calculatePremium. It must be non-null before
     * any calculation. bonusTableName names the database table that updateResults rewrites.
     */
    public String paymentMode, coverAction, premiumMessage, bonusTableName = "pruedusavebonuses", quoteFileName = "Pru_Edusave", quoteName = "";

    public DatabaseHelper dbHelper;
    public List<String[]> csvRows;

    public Dialog dialog;

    public ImageView closeDialogButton;

    public List<AppItem> shareAppList;

    public List<ResolveInfo> shareTargets;

    public PdfShareHelper shareHelper;

    public DataManager analytics;

    public File quoteDirectory;

    /**
     * The tier factors divide large monthly premiums in applyTierFactor. The frequency factors
     * multiply the gross premium on the sum-assured path: a quarterly 750,000 nets 750,000 × 0.975
     * = 731,250. The premium fields cache the last result for each frequency.
     */
    public Double mediumTierFactor = 0.95, highTierFactor = 0.9, quarterlyFactor = 0.975, semiAnnualFactor = 0.96, annualFactor = 0.935, monthlyPremium = 0.0, monthlyNetPremium = 0.0, quarterlyPremium = 0.0, quarterlyNetPremium = 0.0, semiAnnualPremium = 0.0, semiAnnualNetPremium = 0.0, annualPremium = 0.0, annualNetPremium = 0.0;

    /**
     * Wires up the views and listeners, selects the monthly frequency, makes sure the bonus table
     * exists and sizes the seek bars. Only users whose role is "Agent" have the opening logged;
     * every other role loses the share button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edusave_calculator);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        dbHelper = new DatabaseHelper(this);
        dialog = new Dialog(this);
        shareAppList = new ArrayList<>();
        shareHelper = new PdfShareHelper(this);
        csvRows = new ArrayList<>();
        // The bonus table is built in code rather than inflated. updateResults places it inside
        // bonusTableRowsLayout after filling it.
        bonusTable = new TableLayout(this);
        bonusTable.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        welcomeText = findViewById(R.id.welcometxt);
        ageValue = findViewById(R.id.edusavepagevalue);
        ageMinusButton = findViewById(R.id.edusaveminus_one_age);
        ageSeekBar = findViewById(R.id.edusaveageseekbar);
        agePlusButton = findViewById(R.id.edusaveplus_one_age);
        termValue = findViewById(R.id.edusavetermvalue);
        termMinusButton = findViewById(R.id.edusaveminus_one_term);
        termSeekBar = findViewById(R.id.edusavetermseeekbar);
        termPlusButton = findViewById(R.id.edusaveplus_one_term);
        sumAssuredInput = findViewById(R.id.edusavesaamount);
        premiumInput = findViewById(R.id.edusavempremiumamount);
        errorMessageView = findViewById(R.id.edusaveerrormessagetxt);
        errorHintView = findViewById(R.id.edusaveerrormessagetxt2);
        monthlyRadio = findViewById(R.id.monthlyfreq);
        quarterlyRadio = findViewById(R.id.quarterlyfreq);
        semiAnnualRadio = findViewById(R.id.semifreq);
        annualRadio = findViewById(R.id.annualfreq);
        paymentsLayout = findViewById(R.id.edusavepaymentsview);
        paymentHeader = findViewById(R.id.paymodehere);
        totalPremiumView = findViewById(R.id.paymodetotalpremium);
        selectedSumAssuredView = findViewById(R.id.selectedpaymodesa);
        discountView = findViewById(R.id.paymodetotaldiscount);
        netPremiumView = findViewById(R.id.paymodenetpremium);
        bonusesToggle = findViewById(R.id.openedusavebonusestxt);
        bonusesLayout = findViewById(R.id.openedusavebonuseslayout);
        bonusTableRowsLayout = findViewById(R.id.displaybonusestablerows);
        maturityDateView = findViewById(R.id.maturitydate);
        maturityAmountView = findViewById(R.id.maturityamount);
        bonusesAmountView = findViewById(R.id.bonusesamount);
        totalBenefitsView = findViewById(R.id.totalbenefitsamount);
        date1View = findViewById(R.id.date1);
        amount1View = findViewById(R.id.amount1);
        date2View = findViewById(R.id.date2);
        amount2View = findViewById(R.id.amount2);
        date3View = findViewById(R.id.date3);
        amount3View = findViewById(R.id.amount3);
        ndbAmountView = findViewById(R.id.ndbamount);
        maturityBenefitView = findViewById(R.id.tmaturitybenefit);
        ndbTotalView = findViewById(R.id.ndbtotalamount);
        // Both inputs share one watcher, which tells them apart by comparing the changed Editable
        // with each field's current text.
        sumAssuredInput.addTextChangedListener(amountWatcher);
        premiumInput.addTextChangedListener(amountWatcher);
        benefitsToggle = findViewById(R.id.openedusavebenefitstxt);
        benefitsLayout = findViewById(R.id.openedusavebenefitslayout);
        shareButton = findViewById(R.id.edusavesharebtn);

        ageMinusButton.setOnClickListener(this);
        agePlusButton.setOnClickListener(this);
        termMinusButton.setOnClickListener(this);
        termPlusButton.setOnClickListener(this);
        bonusesToggle.setOnClickListener(this);
        benefitsToggle.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        monthlyRadio.setOnCheckedChangeListener(new EdusaveMonthlyModeListener(this));
        quarterlyRadio.setOnCheckedChangeListener(new EdusaveQuarterlyModeListener(this));
        semiAnnualRadio.setOnCheckedChangeListener(new EdusaveSemiAnnualModeListener(this));
        annualRadio.setOnCheckedChangeListener(new EdusaveAnnualModeListener(this));

        welcomeText.setText(new StringBuilder().append("Welcome, ").append(AppConstants.clientName).toString());

        // This is checked after the radio listeners are attached, so the monthly listener runs
        // once at start-up.
        monthlyRadio.setChecked(true);

        // updateResults writes the yearly bonuses into this table, so the table must exist before
        // the first result is shown.
        if(!dbHelper.tableExists(bonusTableName)){
            dbHelper.createBonusTable(bonusTableName);
        }
        // There is one seek bar step per year: ages 18 to 60 give 42 steps and terms 5 to 20 give
        // 15. Progress p maps to min + p × step, for the term as well.
        ageSeekBar.setMax((maxAge - minAge) / step);
        termSeekBar.setMax((maxTerm - minTerm) / step);
        ageValue.setText(String.valueOf(minAge));
        termValue.setText(String.valueOf(minTerm));
        ageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 10 gives age 18 + 10 = 28. The label is set before recalculate because
                // calculatePremium reads the age back from ageValue.
                currentAge = (progress * step) + minAge;
                ageValue.setText(String.valueOf(currentAge));
                recalculate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        termSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // calculatePremium and updateResults read the term through getTerm, which parses
                // termValue, so the label must be updated before recalculate runs.
                currentTerm = (progress * step) + minTerm;
                termValue.setText(String.valueOf(currentTerm));
                recalculate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        analytics = new DataManager(EdusaveCalculator.this);
        // The share button is hidden here for every role except "Agent", and updateResults shows
        // it again only for agents.
        if(AppConstants.userRole.equals("Agent")){
            analytics.saveUserAction("Calculator","PruEdusave","Opened Pru Edusave Calculator","","","","");
        }else {
            shareButton.hide();
        }
    }

    @Override
    public void onClick(View v) {
        // Each step button moves the value one year, clamps it to the bounds, syncs the label and
        // seek bar, then recalculates from whichever amount field holds a value.
        switch (v.getId()){
            case R.id.edusaveminus_one_age:
                currentAge -= 1;
                if(currentAge < minAge){
                    currentAge = minAge;
                }
                ageValue.setText(String.valueOf(currentAge));
                // setProgress fires onProgressChanged when the value changes, which sets the same
                // age and also calls recalculate. At the lower bound the progress is already 0, so
                // only the direct call runs.
                ageSeekBar.setProgress(currentAge - minAge);
                recalculate();
                break;
            case R.id.edusaveplus_one_age:
                currentAge += 1;
                if(currentAge > maxAge){
                    currentAge = maxAge;
                }
                ageValue.setText(String.valueOf(currentAge));
                ageSeekBar.setProgress((currentAge - minAge) / step);
                recalculate();
                break;
            case R.id.edusaveminus_one_term:
                currentTerm -= 1;
                if(currentTerm < minTerm){
                    currentTerm = minTerm;
                }
                termValue.setText(String.valueOf(currentTerm));
                termSeekBar.setProgress(currentTerm - minTerm);
                recalculate();
                break;
            case R.id.edusaveplus_one_term:
                currentTerm += 1;
                if(currentTerm > maxTerm){
                    currentTerm = maxTerm;
                }
                termValue.setText(String.valueOf(currentTerm));
                termSeekBar.setProgress((currentTerm - minTerm) / step);
                recalculate();
                break;

            // Opens a dialog that asks for a quote name. Its OK listener receives the name field
            // and this activity, and Cancel gets a dismiss listener. showShareChooser reuses the
            // same dialog object with another layout.
            case R.id.edusavesharebtn:

                dialog.setContentView(R.layout.showprogresbar);
                EditText quoteNameInput = dialog.findViewById(R.id.my_quote_name);
                TextView cancelQuoteName = dialog.findViewById(R.id.renameCancel);
                TextView okQuoteName = dialog.findViewById(R.id.renameOk);
                okQuoteName.setOnClickListener(new EdusaveQuoteNameListener(this,quoteNameInput));
                cancelQuoteName.setOnClickListener(new EdusaveDismissListener(this));
                // The transparent background lets the layout's own shape show, and the width
                // matches the screen. Touching outside the dialog does not close it.
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                break;

            case R.id.openedusavebonusestxt:
                toggleSection(bonusesLayout, bonusesToggle);
                break;

            case R.id.openedusavebenefitstxt:
                toggleSection(benefitsLayout, benefitsToggle);
                break;
        }
    }

    /**
     * Turns an entered amount into a quote. calculationType 1 treats amount as the payment for the
     * selected frequency and derives the sum assured; any other value treats amount as the sum
     * assured and derives the payment. Both paths need a rate row for the current age and term.
     * Without one, only a toast is shown and the earlier result views are not cleared.
     */
    public final void calculatePremium(double amount, int calculationType){
        // Hidden on every run, and the error lines are reset, so the screen shows only the outcome
        // of this call.
        benefitsLayout.setVisibility(View.GONE);
        errorMessageView.setVisibility(View.GONE);
        errorHintView.setVisibility(View.GONE);
        // Age and term are parsed from the labels, not from currentAge and currentTerm; the seek
        // bar and button handlers keep the two in step.
        int age = Integer.parseInt(ageValue.getText().toString());
        int term = getTerm();
        // This local rate stays 0.0 when the asset can't be read or no row matches, and 0.0 is the
        // not-found signal checked below.
        double monthlyRate = 0.0;
        // GET MONTHLY RATE FROM THE CSV
        String rateLine;
        // get input stream for csv file from assets folder
        try (InputStream inputStream = getAssets().open("edusave.csv")) {

            // create bufferReader
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            List<String[]> csvList = new ArrayList<>();
            // to skip the first line which contains the headers
            reader.readLine();

            // Each row is split on commas with no quote handling, so no field may contain a comma.
            while((rateLine = reader.readLine())!=null){
                // split each data element using the commas as a delimeter, add every element into an array which forms the entire line then add the array line into an ArrayList
                csvList.add(rateLine.split(","));
            }
            csvRows = csvList;
            // Columns 0, 1 and 2 are age, term and monthly rate, and the first row that matches
            // both age and term wins. A row whose first three fields aren't numbers throws, since
            // only IOException is caught here.
            for(int position=0; position < csvRows.size(); position++){
                int rateLineAge = Integer.parseInt(csvRows.get(position)[0]);
                int rateLineTerm = Integer.parseInt(csvRows.get(position)[1]);
                double rate = Double.parseDouble(csvRows.get(position)[2]);
                if(rateLineAge == age && rateLineTerm == term){
                    monthlyRate = rate;
                    Log.i("EdusaveCalculator", "Monthly Rate - " + monthlyRate);
                    break;
                }
            }
        }
        catch (IOException e){
            // Catch if error occurs
            e.printStackTrace();
            // On a read failure the message appears in a red toast and the rate stays 0.0, so the
            // not-found toast further down follows it.
            Log.i("EdusaveCalculator", e.getMessage());
            Toast.makeText(getApplicationContext(), Html.fromHtml(new StringBuilder().append("<font color='#d52b1e'><b> Error! ").append(e.getMessage()).append("</b></font>").toString()), Toast.LENGTH_LONG).show();
        }
        this.monthlyRate = monthlyRate;
        // An exact comparison with 0.0 is the lookup test, so a CSV rate of 0 would read as not
        // found.
        if(this.monthlyRate != 0.0){
            if(calculationType == 1){
                // INPUT WAS BASED ON MONTHLY PREMIUM
                // CHECK IF AMOUNT MEETS MINIMUM REQUIREMENT OF THE SELECTED FREQUENCY AND APPLYING THE NECESSARY DEDUCTIONS OR DISCOUNTS
                if(paymentMode.equals("Monthly")){
                    // Monthly premium entry: units = premium × 10000 / rate, with no tier factor.
                    // A premium of 200,000 at a rate of 500 gives 4,000,000. The net premium
                    // subtracts calculateDeduction, so 300,000 nets 285,000.
                    if(amount < 100000.0) {
                        showMinimumError("Monthly", amount, 100000.0);
                        return;
                    }

                    units = (amount * 10000.0) / this.monthlyRate;
                    monthlyNetPremium = amount - calculateDeduction(amount);
                    AppPrefs.netPremium = monthlyNetPremium;
                }else if (paymentMode.equals("Quarterly")) {
                    if(amount < 300000.0) {
                        showMinimumError("Quarterly", amount, 300000.0);
                        return;
                    }
                    // Quarterly: a 2.5% discount on the entered amount, and the sum assured is
                    // based on a third of it after the tier factor. Entering 900,000 gives a
                    // discount of 22,500, a net of 877,500 and a monthly equivalent of 300,000,
                    // which applyTierFactor raises to 315,789.
                    quarterlyDiscount = amount * 0.025;
                    quarterlyNetPremium = amount - quarterlyDiscount;
                    units = (applyTierFactor(amount / 3) * 10000.0) / this.monthlyRate;
                    AppPrefs.netPremium = quarterlyNetPremium;

                }else if(paymentMode.equals("Semi-Annual")) {
                    if(amount < 600000.0) {
                        showMinimumError("Semi-Annual", amount, 600000.0);
                        return;
                    }

                    // Semi-annual: a 4% discount, and the monthly equivalent is a sixth. Entering
                    // 600,000 gives a discount of 24,000, a net of 576,000 and a monthly
                    // equivalent of 100,000, which the tier factor leaves unchanged.
                    semiAnnualDiscount = amount * 0.04;
                    semiAnnualNetPremium = amount - semiAnnualDiscount;
                    units = (applyTierFactor(amount / 6) * 10000.0) / this.monthlyRate;
                    AppPrefs.netPremium = semiAnnualNetPremium;

                }else{

                    if(amount < 1200000.0){
                        showMinimumError("Annual", amount, 1200000.0);
                        return;
                    }

                    // Annual, and any unmatched mode: a 6.5% discount, and the monthly equivalent
                    // is a twelfth. Entering 1,200,000 gives a discount of 78,000, a net of
                    // 1,122,000 and a monthly equivalent of 100,000.
                    annualDiscount = amount * 0.065;
                    annualNetPremium = amount - annualDiscount;
                    units = (applyTierFactor(amount / 12) * 10000.0) / this.monthlyRate;
                    AppPrefs.netPremium = annualNetPremium;
                }
                // The argument order is premium, then sum assured. The computed units become
                // AppPrefs.sumAssured, the figure the bonus table and maturity amounts are built
                // on.
                displayResult(amount, units);
            }else {
                // INPUT WAS BASED ON SUM ASSURED
                resetErrorState();
                // Sum-assured entry: monthly premium = rate × sum assured / 10000, the inverse of
                // the premium path. A sum assured of 5,000,000 at rate 500 gives 250,000 a month.
                monthlyPremium = (this.monthlyRate * amount) / 10000.0;
                boolean minimumAmountMet = false;
                double minimumAmount = 0.0;
                double paymentAmount = 0.0;
                String modeName = "Monthly";

                // Each branch scales the monthly premium to the frequency, applies that
                // frequency's factor or deduction to get the net premium, and sets its minimum. At
                // 250,000 a month, quarterly comes to 750,000 against a 300,000 minimum and nets
                // 731,250.
                if (paymentMode.equals("Monthly")) {
                    paymentAmount = monthlyPremium;
                    // The monthly net uses the tiered deduction rather than a flat factor. At
                    // 250,000 the deduction is 0.
                    monthlyNetPremium = paymentAmount - calculateDeduction(paymentAmount);
                    AppPrefs.netPremium = monthlyNetPremium;
                    minimumAmountMet = paymentAmount >= 100000.0;
                    minimumAmount = 100000.0;
                } else if (paymentMode.equals("Quarterly")) {
                    paymentAmount = 3 * monthlyPremium;
                    quarterlyPremium = paymentAmount;
                    quarterlyNetPremium = 3 * monthlyPremium * quarterlyFactor;
                    AppPrefs.netPremium = quarterlyNetPremium;
                    minimumAmountMet = paymentAmount >= 300000.0;
                    minimumAmount = 300000.0;
                    modeName = "Quarterly";
                } else if (paymentMode.equals("Semi-Annual")) {
                    paymentAmount = 6 * monthlyPremium;
                    semiAnnualPremium = paymentAmount;
                    semiAnnualNetPremium = 6 * monthlyPremium * semiAnnualFactor;
                    AppPrefs.netPremium = semiAnnualNetPremium;
                    minimumAmountMet = paymentAmount >= 600000.0;
                    minimumAmount = 600000.0;
                    modeName = "Semi-Annual";
                } else {
                    paymentAmount = 12 * monthlyPremium;
                    annualPremium = paymentAmount;
                    annualNetPremium = 12 * monthlyPremium * annualFactor;
                    AppPrefs.netPremium = annualNetPremium;
                    minimumAmountMet = paymentAmount >= 1200000.0;
                    minimumAmount = 1200000.0;
                    modeName = "Annual";
                }

                // On failure the payment breakdown is hidden and cleared. On success the entered
                // sum assured becomes AppPrefs.sumAssured.
                if (!minimumAmountMet) {
                    // Same wording as showMinimumError but with the computed payment, for example
                    // "Monthly Premium of 50,000.00 UGX is less than the Minimum Monthly Premium
                    // Amount of 100,000.00 UGX".
                    premiumMessage = new StringBuilder().append(modeName).append(" Premium of ").append(formatAmount(paymentAmount)).append(" UGX is less than the Minimum ").append(modeName).append(" Premium Amount of ").append(formatAmount(minimumAmount)).append(" UGX").toString();
                    coverAction = "increase";
                    errorMessageView.setVisibility(View.VISIBLE);
                    errorMessageView.setText(premiumMessage);
                    errorHintView.setVisibility(View.VISIBLE);
                    // Both sides are the same literal, so the increasing-cover hint is the one
                    // shown.
                    if("increase".equals("increase")){
                        errorHintView.setText(R.string.consider_increasing_the_cover);
                    }else {
                        errorHintView.setText(R.string.consider_reducing_the_cover);
                    }

                    // Hides and blanks the breakdown so a previous valid quote does not stay on
                    // screen next to the error.
                    paymentsLayout.setVisibility(View.GONE);
                    clearResults();
                }else {
                    resetErrorState();
                    AppPrefs.sumAssured = amount;
                    AppPrefs.paymentAmount = paymentAmount;
                    updateResults();
                }
            }
        }else {
            // This toast appears both when no row matches and after a read failure.
            Toast.makeText(getApplicationContext(),"Premium Rates Not Found!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Two decimals with the default locale's grouping separator: 1234567.5 becomes "1,234,567.50"
     * in an English locale.
     */
    public final String formatAmount(double amount){
        return String.format("%,.2f", amount);
    }

    /**
     * Unchecks all three given radio buttons; each one that was checked fires its own change
     * listener.
     */
    public static void clearFrequencyChecks(EdusaveCalculator calculator, RadioButton first, RadioButton second, RadioButton third){
        first.setChecked(false);
        second.setChecked(false);
        third.setChecked(false);
    }

    /**
     * Parses the term label, which the seek bar and step buttons keep between 5 and 20.
     */
    public int getTerm(){
        return Integer.parseInt(termValue.getText().toString());
    }

    /**
     * Acts only after a change. An empty field returns at once, which is why clearing the other
     * field below doesn't start a second calculation.
     */
    public TextWatcher amountWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            if(s == null || String.valueOf(s).equalsIgnoreCase("")){
                return;
            }
            errorMessageView.setVisibility(View.GONE);
            errorHintView.setVisibility(View.GONE);
            // The watcher gets no view reference, so the changed Editable's hash is compared with
            // each field's current text to find which field was edited.
            if(sumAssuredInput.getText().hashCode() == s.hashCode()){
                // Sum Assured has been entered
                String amountText = String.valueOf(s);
                // Clearing the premium field fires this watcher again with empty text, which
                // returns at the top. The previous quote in AppPrefs is then zeroed, and sharing
                // stays hidden until updateResults shows it again.
                premiumInput.setText("");
                // reset the previously calculated quote
                AppPrefs.sumAssured = 0.0;
                AppPrefs.paymentAmount = 0.0;
                AppPrefs.netPremium = 0.0;
                shareButton.hide();
                errorMessageView.setText("");
                // The leading "0" reads a lone decimal point, as typed first, as 0.
                double amount = Double.parseDouble("0" + amountText);
                calculatePremium(amount, 2);
                // Detaching and re-attaching leaves the same single watcher on the field.
                sumAssuredInput.removeTextChangedListener(amountWatcher);
                sumAssuredInput.addTextChangedListener(amountWatcher);
            } else if (premiumInput.getText().hashCode() == s.hashCode()) {
                // Premium has been entered
                String amountText = String.valueOf(s);
                sumAssuredInput.setText("");
                // reset the previously calculated quote
                AppPrefs.sumAssured = 0.0;
                AppPrefs.paymentAmount = 0.0;
                AppPrefs.netPremium = 0.0;
                shareButton.hide();
                double amount = Double.parseDouble("0" + amountText);
                // Premium entries below 100,000 stop here with a generic minimum message, whatever
                // the frequency. Higher amounts still face the per-frequency minimums in
                // calculatePremium, so 200,000 entered as quarterly fails the 300,000 check.
                if(amount < 100000.0) {
                    errorMessageView.setVisibility(View.VISIBLE);
                    errorMessageView.setText(R.string.minimum_premium);
                    paymentsLayout.setVisibility(View.GONE);
                    clearResults();
                }else {
                    errorMessageView.setVisibility(View.GONE);
                    errorMessageView.setText("");
                    calculatePremium(amount, 1);
                    premiumInput.removeTextChangedListener(amountWatcher);
                    premiumInput.addTextChangedListener(amountWatcher);
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
            // Hides the error lines as soon as editing starts, before the text changes.
            errorMessageView.setVisibility(View.GONE);
            errorHintView.setVisibility(View.GONE);
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

        }
    };

    /**
     * AppPrefs.sumAssured receives the sum assured and AppPrefs.paymentAmount the premium, so
     * callers must pass them in this order.
     */
    public final void displayResult(double premium, double sumAssured){
        resetErrorState();
        paymentsLayout.setVisibility(View.VISIBLE);
        AppPrefs.sumAssured = sumAssured;
        AppPrefs.paymentAmount = premium;
        // updateResults reads both values back from AppPrefs, together with AppPrefs.netPremium,
        // which the caller sets beforehand.
        updateResults();
    }

    /**
     * Renders the quote held in AppPrefs: the payment breakdown, the share prompt, a year-by-year
     * bonus table and the maturity figures. It reads paymentAmount, netPremium and sumAssured, so
     * callers must set all three first.
     */
    @SuppressLint("RestrictedApi")
    public final void updateResults(){
        paymentHeader.setText(new StringBuilder().append(paymentMode).append("  Payment").toString());
        totalPremiumView.setText(formatAmount(AppPrefs.paymentAmount));
        // The discount shown is gross minus net, so a quarterly 750,000 netting 731,250 shows
        // 18,750. The net premium and sum assured are rounded to whole units before formatting.
        discountView.setText(formatAmount(AppPrefs.paymentAmount - AppPrefs.netPremium));
        netPremiumView.setText(formatAmount(Math.round(AppPrefs.netPremium)));
        selectedSumAssuredView.setText(formatAmount(Math.round(AppPrefs.sumAssured)));
        // quoteSumAssured, quotePayment and quoteBenefit are what onActivityResult records in the quote
        // history, so they must be set before a quote is shared.
        AppConstants.quoteSumAssured = AppPrefs.sumAssured;
        AppConstants.quotePayment = AppPrefs.paymentAmount;
        // Only agents see the share button. A tap-target prompt points at it for ten seconds while
        // the "state" value in the pruedusave_monitor preferences is 0. EdusaveMonitorListener
        // follows the prompt's state changes.
        if(AppConstants.userRole.equals("Agent")){
            shareButton.show();
            SharedPreferences preferences = this.getSharedPreferences("pruedusave_monitor", Context.MODE_PRIVATE);
            if(preferences.getInt("state", 0) == 0){
                uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions builder = new MaterialTapTargetPrompt.Builder(this);
                builder.setTarget(R.id.edusavesharebtn);
                builder.setPrimaryText("Share Quote");
                builder.setSecondaryText("Tap the share button to share");
                builder.setBackButtonDismissEnabled(false);
                builder.setPromptStateChangeListener(new EdusaveMonitorListener(this));
                builder.showFor(10000L);
            }
        }
        // The stored bonus rows are wiped on every render, so the database table holds only the
        // current quote's years.
        if(dbHelper.getRowCount(bonusTableName)!= 0){
            dbHelper.clearTable(bonusTableName);
        }
        if(getTerm() > 0){
            clearTableRows(bonusTable);
            bonusTableRowsLayout.requestLayout();
            int i = 0;
            // Bonuses compound at 3.5% a year on the sum assured plus all earlier bonuses. For a
            // sum assured of 1,000,000, year 1 gives 35,000; year 2 gives 0.035 × 1,035,000 =
            // 36,225, for a cumulative 71,225.
            while(i < getTerm()){
                double lastBonus, cumBonus, yearBonus;
                String yearTitle = new StringBuilder().append("Year ").append(i + 1).toString();
                if((i + 1) == 1){
                    yearBonus = 0.035 * AppPrefs.sumAssured;
                    cumBonus = yearBonus;
                    dbHelper.insertBonus(bonusTableName, yearTitle, yearBonus, cumBonus);
                }else{
                    // The previous cumulative bonus is read back from the database rather than
                    // kept in a local variable, so each year must be inserted before the next is
                    // computed.
                    lastBonus = dbHelper.getLastCumulativeBonus(bonusTableName);
                    yearBonus = 0.035 * (AppPrefs.sumAssured + lastBonus);
                    cumBonus = lastBonus + yearBonus;
                    dbHelper.insertBonus(bonusTableName, yearTitle, yearBonus, cumBonus);
                }
                // Each displayed row is read back from the last inserted database row. If the
                // query finds nothing, the row shows Error in both amount columns.
                Cursor lastRowCursor = dbHelper.queryLastRow(bonusTableName);
                if(lastRowCursor.getCount() != 0){
                    lastRowCursor.moveToFirst();
                    yearTitle = lastRowCursor.getString(lastRowCursor.getColumnIndex("year"));
                    yearBonus = lastRowCursor.getDouble(lastRowCursor.getColumnIndex("yearbonus"));
                    cumBonus = lastRowCursor.getDouble(lastRowCursor.getColumnIndex("cumulativebonus"));
                    // Position i inserts the row at index i of bonusTable.
                    addBonusRow(yearTitle, formatAmount(yearBonus), formatAmount(cumBonus), i);
                }else{
                    addBonusRow(yearTitle, "Error", "Error", i);
                }
                lastRowCursor.close();
                i++;
            }
            bonusTableRowsLayout.removeAllViews(); //remove everything, then add again to avoid duplicate rows
            bonusTableRowsLayout.addView(bonusTable);
            // The last row's cumulative bonus feeds every maturity figure. With a sum assured of
            // 1,000,000 and total bonuses of 400,000, the benefit is 1,400,000. It is paid as
            // three amounts of 466,666.67, dated term, term + 1 and term + 2 years from today, and
            // the last total is 500,000 + 1,400,000 = 1,900,000.
            Cursor lastBonusCursor = dbHelper.queryLastRow(bonusTableName);
            if(lastBonusCursor.getCount() != 0){
                lastBonusCursor.moveToFirst();
                double cumBonus = lastBonusCursor.getDouble(lastBonusCursor.getColumnIndex("cumulativebonus"));
                double totalMaturityAmount = cumBonus + AppPrefs.sumAssured;
                maturityDateView.setText(formatMaturityDate(getTerm()));
                maturityAmountView.setText(formatAmount(AppPrefs.sumAssured));
                bonusesAmountView.setText(formatAmount(cumBonus));
                totalBenefitsView.setText(formatAmount(AppPrefs.sumAssured + cumBonus));
                // onActivityResult records quoteBenefit in the quote history.
                AppConstants.quoteBenefit = cumBonus + AppPrefs.sumAssured;
                date1View.setText(formatMaturityDate(getTerm()));
                amount1View.setText(formatAmount(totalMaturityAmount / 3));
                date2View.setText(formatMaturityDate(getTerm() + 1));
                amount2View.setText(formatAmount(totalMaturityAmount / 3));
                date3View.setText(formatMaturityDate(getTerm() + 2));
                amount3View.setText(formatAmount(totalMaturityAmount / 3));
                ndbAmountView.setText(formatAmount(AppPrefs.sumAssured / 2));
                maturityBenefitView.setText(formatAmount(cumBonus + AppPrefs.sumAssured));
                ndbTotalView.setText(formatAmount((AppPrefs.sumAssured /2) + AppPrefs.sumAssured + cumBonus));
            }
            lastBonusCursor.close();
        }
    }

    /**
     * Adds the given number of years to the current date and time, so the dates depend on the day
     * the quote is made. The day and month names follow the default locale, and Feb 29 rolls to
     * Feb 28 in a non-leap target year.
     */
    public final String formatMaturityDate(int years){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, years);
        Date maturityDate = calendar.getTime();
        return new SimpleDateFormat("EEE, MMM d, yyyy").format(maturityDate);
    }

    /**
     * Uses the same pattern as formatMaturityDate, applied to a given date.
     */
    public String formatDate(Date date){
        return new SimpleDateFormat("EEE, MMM d, yyyy").format(date);
    }

    /**
     * Logs a shared quote, for agents only. A cancelled result is logged whatever the request
     * code, a successful one only for request code 1. Both log the same user action and a
     * quote-history entry built from the AppConstants values.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_CANCELED){
            if(!AppConstants.userRole.equals("Agent")){
                return;
            }
            // Save User Action
            analytics.saveUserAction("Calculator", "PruEdusave","Generated a Pru Edusave Quote",AppConstants.sharedFileName, AppConstants.newClientContacts, AppConstants.shareAppName, AppConstants.sharePackageName);
            // Save QuoteHistory
            analytics.saveQuoteHistory(AppConstants.quoteSumAssured, AppConstants.quotePayment, AppConstants.quoteBenefit);
            return;
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if(!AppConstants.userRole.equals("Agent")){
                    return;
                }
                // Save User Action
                analytics.saveUserAction("Calculator", "PruEdusave","Generated a Pru Edusave Quote",AppConstants.sharedFileName, AppConstants.newClientContacts, AppConstants.shareAppName, AppConstants.sharePackageName);
                // Save QuoteHistory
                analytics.saveQuoteHistory(AppConstants.quoteSumAssured, AppConstants.quotePayment, AppConstants.quoteBenefit);
            }
        }
    }

    /**
     * The first quote page takes the sum assured from AppPrefs.sumAssured rounded to a whole
     * number, so updateResults must have run for the current quote.
     */
    public final void showQuotePdf(String fileName){
        // The agent's name and phone come from the share helper and are printed on the first page.
        String agentName = shareHelper.getContactDetail("name");
        String agentNumber = shareHelper.getContactDetail("phone");
        double amount = Math.round(AppPrefs.sumAssured);

        // The first page renders the quote layout with the rounded sum assured, and the second
        // renders the bonus table layout.
        app.pdf.document.page.DialogPage firstPage = new EdusaveQuoteView(this, this, R.layout.quote_layout_one, amount, agentNumber, agentName);
        app.pdf.document.page.DialogPage secondPage = new BonusTableLoader(this, this, R.layout.bonus_layout_one);
        firstPage.printable = true;
        secondPage.printable = true;

        quoteDirectory = analytics.getInternalStorageDir();
        app.pdf.document.ShareDialog document = new app.pdf.document.ShareDialog(this);
        // Each page is added at once if the document is already prepared, and otherwise queued in
        // pendingPages.
        if(document.prepared){
            document.addPage(firstPage);
        }else {
            document.pendingPages.add(firstPage);
        }
        document.orientation= app.pdf.document.ShareDialog.PageOrientation.LANDSCAPE;
        if(document.prepared){
            document.addPage(secondPage);
        }else {
            document.pendingPages.add(secondPage);
        }
        document.orientation= app.pdf.document.ShareDialog.PageOrientation.LANDSCAPE;
        document.message=document.context.getString(R.string.message);
        document.title=document.context.getString(R.string.pru_edusave);
        // Page size in pixels, wider than tall to match the landscape orientation.
        document.pageWidth=1754;
        document.pageHeight=1240;
        document.outputDirectory=quoteDirectory;
        document.fileName=fileName;
        // Generation reports back through PdfCallback, which receives this activity.
        document.callback=new PdfCallback(this);
        document.generate(this);
    }

    /**
     * Re-runs the calculation after an age or term change, using whichever amount field is filled.
     * A filled premium with an empty sum assured runs the payment path, and the reverse runs the
     * sum-assured path. Both empty or both filled set hasInput to "No", and nothing is
     * recalculated. inputType keeps its old value on "No" but is read only when hasInput is "Yes".
     */
    public final void recalculate(){
        if(String.valueOf(premiumInput.getText()).equalsIgnoreCase("") && String.valueOf(sumAssuredInput.getText()).equalsIgnoreCase("")){
            AppPrefs.hasInput = "No";
        }else {
            if (String.valueOf(premiumInput.getText()).equalsIgnoreCase("") && !String.valueOf(sumAssuredInput.getText()).equalsIgnoreCase("")) {
                AppPrefs.hasInput = "Yes";
                AppPrefs.inputType = "Sum Assured";
                AppPrefs.inputValue = Double.parseDouble("0" + sumAssuredInput.getText());
            } else if (!String.valueOf(sumAssuredInput.getText()).equalsIgnoreCase("") || String.valueOf(premiumInput.getText()).equalsIgnoreCase("")) {
                AppPrefs.hasInput = "No";
            } else {
                AppPrefs.hasInput = "Yes";
                // Labelled monthly, but calculatePremium type 1 reads the amount as the payment
                // for the selected frequency.
                AppPrefs.inputType = "Monthly Premium";
                AppPrefs.inputValue = Double.parseDouble("0" + premiumInput.getText());
            }
        }
        if(!AppPrefs.hasInput.equals("No")){
            if(AppPrefs.inputType.equals("Sum Assured")){
                calculatePremium(AppPrefs.inputValue,2);
            }else {
                calculatePremium(AppPrefs.inputValue, 1);
            }
        }
    }

    /**
     * Maps a monthly premium equivalent to the premium used for units. Up to 250,000 it is
     * unchanged; up to 500,000 it is divided by 0.95, and above that by 0.9, then rounded. So
     * 300,000 becomes 315,789 and 600,000 becomes 666,667.
     */
    public final double applyTierFactor(double units){
        double premium = 0.0;
        if(units <= 250000.0){
            premium = units;
        }else{
            premium = units / (units <= 250000.0 || units > 500000.0 ? units > 500000.0 ? this.highTierFactor : this.mediumTierFactor : this.mediumTierFactor);
        }
        return Math.round(premium);
    }

    /**
     * Tiered deduction on a monthly premium: none up to 250,000, 5% up to 500,000 and 10% above.
     * 300,000 gives 15,000 and 600,000 gives 60,000. The rate applies to the whole amount, so
     * 500,000 gives 25,000 while 500,001 gives 50,000.10.
     */
    public final double calculateDeduction (double amount){
        if(amount <= 250000.0){
            return 0.0;
        }
        return amount * (amount <= 250000.0 || amount > 500000.0 ? amount > 500000.0 ? 0.10 : 0.05 : 0.05);
    }

    /**
     * Lists every activity that accepts ACTION_SEND with a PDF type and shows them in the shared
     * dialog. The list is cleared first so repeated calls don't pile up entries. The item click
     * listener gets the same intent, and text is added as EXTRA_TEXT only when withText is true.
     */
    public void showShareChooser(boolean withText, String text){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("application/pdf");
        if(withText){
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        }
        shareTargets = getPackageManager().queryIntentActivities(shareIntent, 0);
        shareAppList.clear();
        for(int i = 0; i < shareTargets.size(); i++){
            ResolveInfo resolveInfo =  shareTargets.get(i);
            Drawable icon = resolveInfo.loadIcon(getPackageManager());
            String appName = resolveInfo.loadLabel(getPackageManager()).toString();
            String packageName = resolveInfo.activityInfo.packageName;
            AppItem shareApp = new AppItem(appName, packageName, icon);
            shareAppList.add(shareApp);
        }
        dialog.setContentView(R.layout.share_apps_list);
        closeDialogButton = dialog.findViewById(R.id.hidedialogshare);
        ListView appList = dialog.findViewById(R.id.availalable_shareapps);
        appList.setAdapter(new AppListAdapter(this, shareAppList));
        appList.setOnItemClickListener(new ShareItemClickListener(this,appList,shareIntent));
        closeDialogButton.setOnClickListener(new EdusaveQuoteDismissListener(this, appList));

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Builds one three-cell row, with the year on the left and both amounts right-aligned, taking
     * 0.3, 0.3 and 0.4 of the row's width. position must not exceed the table's current child
     * count, or addView throws.
     */
    public final void addBonusRow(String year, String annualBonus, String cumulativeBonus, int position){
        TableRow row = new TableRow(this);
        row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        row.setGravity(Gravity.START);
        row.setWeightSum(1.0f);
        // Add the data as a TextView inside the Table Row
        TableRow.LayoutParams rowParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT,0.3f);
        TextView yearText = new TextView(this);
        yearText.setLayoutParams(rowParams);
        yearText.setTextSize(12);
        yearText.setGravity(Gravity.START);
        yearText.setText(year);
        yearText.setTextColor(getResources().getColor(R.color.black));
        yearText.setTypeface(Typeface.DEFAULT_BOLD);
        yearText.setPadding(0,3,0,3);

        TextView annualBonusText = new TextView(this);
        annualBonusText.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT,0.3f));
        annualBonusText.setTextSize(12);
        annualBonusText.setGravity(Gravity.END);
        annualBonusText.setText(annualBonus);
        annualBonusText.setTextColor(getResources().getColor(R.color.black));
        annualBonusText.setTypeface(Typeface.DEFAULT_BOLD);
        annualBonusText.setPadding(0,3,0,3);

        TableRow.LayoutParams cumulativeParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT,0.4f);
        TextView cumulativeBonusText = new TextView(this);
        cumulativeBonusText.setLayoutParams(cumulativeParams);
        cumulativeBonusText.setTextSize(12);
        cumulativeBonusText.setGravity(Gravity.END);
        cumulativeBonusText.setText(cumulativeBonus);
        cumulativeBonusText.setTextColor(getResources().getColor(R.color.black));
        cumulativeBonusText.setTypeface(Typeface.DEFAULT_BOLD);
        cumulativeBonusText.setPadding(0,3,5,3);
        // Add the TableRow to the TableLayout
        row.addView(yearText);
        row.addView(annualBonusText);
        row.addView(cumulativeBonusText);
        bonusTable.addView(row, position);
    }

    /**
     * Empties each TableRow child of its cells; the emptied rows remain in the table.
     */
    public final void clearTableRows(TableLayout table){
        int rowCount = table.getChildCount();
        for(int i = 0; i < rowCount; i++){
            View child = table.getChildAt(i);
            if(child instanceof TableRow){
                ((ViewGroup) child).removeAllViews();
            }
        }
    }

    /**
     * Shows the per-frequency minimum message for an entered premium, for example "Quarterly
     * Premium of 250,000.00 UGX is less than the Minimum Quarterly Premium Amount of 300,000.00
     * UGX", then hides and blanks the breakdown. The hint line becomes visible with whatever text
     * it already holds.
     */
    public final void showMinimumError(String period, double amount, double minPayment){
        errorMessageView.setVisibility(View.VISIBLE);
        errorHintView.setVisibility(View.VISIBLE);
        errorMessageView.setText(new StringBuilder().append(period).append(" Premium of ").append(formatAmount(amount)).append(" UGX is less than the Minimum ").append(period).append(" Premium Amount of ").append(formatAmount(minPayment)).append(" UGX").toString());
        paymentsLayout.setVisibility(View.GONE);
        clearResults();
    }

    /**
     * Blanks every result view except the bonus table, which updateResults rebuilds on its next
     * successful run.
     */
    public final void clearResults(){
        paymentHeader.setText("");
        totalPremiumView.setText("");
        selectedSumAssuredView.setText("");
        discountView.setText("");
        netPremiumView.setText("");
        maturityDateView.setText("");
        maturityAmountView.setText("");
        bonusesAmountView.setText("");
        totalBenefitsView.setText("");
        date1View.setText("");
        amount1View.setText("");
        date2View.setText("");
        amount2View.setText("");
        date3View.setText("");
        amount3View.setText("");
        ndbAmountView.setText("");
        maturityBenefitView.setText("");
        ndbTotalView.setText("");
    }

    /**
     * isShown is false when the section or any ancestor is hidden, so a section inside a hidden
     * parent is opened here. The arrow points down when the section is closed and up when it is
     * open.
     */
    public final void toggleSection(LinearLayout  layoutToToggle, TextView sectionToggle){
        Drawable arrowDown = getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp);
        Drawable arrowUp = getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp);
        if(layoutToToggle.isShown()){
            layoutToToggle.setVisibility(View.GONE);
            sectionToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);

        }else{
            layoutToToggle.setVisibility(View.VISIBLE);
            sectionToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowUp, null);
        }
    }

    /**
     * Hides and blanks both error lines and makes the payment breakdown visible again. The
     * sum-assured path of calculatePremium calls this before computing, then hides the breakdown
     * again if the minimum check fails.
     */
    public final void resetErrorState(){
        errorHintView.setVisibility(View.GONE);
        errorHintView.setText("");
        errorMessageView.setVisibility(View.GONE);
        errorMessageView.setText("");
        paymentsLayout.setVisibility(View.VISIBLE);
    }
}
