package com.renlavia.prumobiv2ug;

import app.net.AppPrefs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.view.WindowManager;
import android.widget.Button;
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

import app.model.AppItem;
import app.ui.AppListAdapter;
import app.account.AppConstants;
import app.account.DataManager;
import app.database.DatabaseHelper;
import share.PdfShareHelper;
import app.pdf.document.ShareDialog;
import app.pdf.document.page.DialogPage;

import app.calculator.ui.PruDollarDismissListener;
import app.calculator.ui.PruDollarQuoteBinder;
import app.calculator.ui.PruDollarBonusTableBuilder;
import app.calculator.ui.PruDollarPdfCallback;
import app.calculator.ui.PruDollarShareItemListener;
import app.calculator.ui.PruDollarDialogListener;
import app.calculator.ui.PruDollarMonthlyModeListener;
import app.calculator.ui.PruDollarQuarterlyModeListener;
import app.calculator.ui.PruDollarSemiAnnualModeListener;
import app.calculator.ui.PruDollarAnnualModeListener;
import app.calculator.ui.PruDollarMonitorCallback;
import app.calculator.ui.PruDollarQuoteNameClickListener;
import app.calculator.ui.SessionActivity;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions;

/**
 * The activity is the click listener for the four plus/minus buttons, both section toggles and the
 * share button, and onClick routes them by view id. Its fields are public, and several listener
 * and page classes take this activity in their constructors.
 */
public class PruDollarCalculator extends SessionActivity implements View.OnClickListener {

    /**
     * The logged file name, contacts and share app are read from AppConstants. The quote figures
     * are the values updateResultViews copied there for the last accepted result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancel logs the quote for agents on any request code, but a success logs it only for
        // request code 1.
        if (resultCode == RESULT_CANCELED) {
            // Handle Cancelled State
            if (AppConstants.userRole.equals("Agent")) {
                // For any role other than "Agent" both calls are skipped, so no quote history is
                // recorded from this activity.
                mAnalytics.saveUserAction("Calculator", "PruDollar","Generated a Pru Dollar Quote", AppConstants.sharedFileName, AppConstants.newClientContacts, AppConstants.shareAppName, AppConstants.sharePackageName);
                mAnalytics.saveQuoteHistory(AppConstants.quoteSumAssured, AppConstants.quotePayment, AppConstants.quoteBenefit);
            }
        }else if (resultCode == RESULT_OK){
            // Handle Successful Share Event
            if (requestCode == 1) {
                if (AppConstants.userRole.equals("Agent")) {
                    mAnalytics.saveUserAction("Calculator", "PruDollar","Generated a Pru Dollar Quote", AppConstants.sharedFileName, AppConstants.newClientContacts, AppConstants.shareAppName, AppConstants.sharePackageName);
                    mAnalytics.saveQuoteHistory(AppConstants.quoteSumAssured, AppConstants.quotePayment, AppConstants.quoteBenefit);
                }
            }
        }

    }

    /**
     * Age and term start at their minimums, matching the labels set in onCreate. The seek bar
     * ranges follow from these limits: 45 steps for age (65 minus 20) and 7 for term (15 minus 8),
     * each step worth 1.
     */
    public int age=20, term=8,minAge=20, maxAge=65, minTerm=8, maxTerm=15, stepSize=1;
    /**
     * These hold the results of the last calculation. quarterlyAmount, semiAnnualAmount and
     * annualAmount are written only on the sum-assured path, each for its own mode.
     */
    public double monthlyRate,requiredSumAssured,currentPremium,
            quarterlyAmount,semiAnnualAmount,annualAmount;
    /**
     * calculatePremium compares paymentMode with "Monthly", "Quarterly" and "Semi-Annual"; any
     * other value falls to the annual branch. bonusesTableName names the database table that is
     * emptied and refilled for every shown result.
     */
    public String paymentMode,bonusesTableName = "prudollarbonuses", quoteFileName = "Pru_Dollar";
    /**
     * lastError keeps the text of the most recent age and term error passed to showErrorDialog.
     */
    public String lastError, quoteName = "";
    public Toolbar toolbar;
    public TextView welcomeText, ageValue, termValue, errorText, errorHintText,
            maturityDateText, maturityAmountText, bonusesAmountText, totalBenefitsText,
            date1Text, amount1Text, date2Text, amount2Text,
            date3Text, amount3Text, ndbAmountText, tMaturityText, ndbTotalText,
            paymentModeText,paymentTotalText,sumAssuredText,
            bonusesToggle,benefitsToggle;
    public SeekBar ageSeekBar, termSeekBar;
    public ImageButton ageMinusButton, agePlusButton, termMinusButton, termPlusButton;
    public EditText sumAssuredInput, premiumInput;
    public RadioButton monthlyRadio,quarterlyRadio,semiAnnualRadio,annualRadio;
    public LinearLayout paymentsView,bonusesLayout,bonusRowsLayout,benefitsLayout;
    public DatabaseHelper bonusDatabase;
    public FloatingActionButton shareButton;
    public TableLayout quoteBonusTable,bonusTable;
    /**
     * Replaced on each calculation that passes the term check with every data row of the CSV. Each
     * entry holds the comma-split columns of one line.
     */
    public List<String[]> premiumRows;
    /**
     * Rate conversion factors. The annual rate is monthlyRate divided by monthlyFactor, and the
     * quarterly and semi-annual rates are their factor times that annual rate. With a monthly rate
     * of 10 per 1000, this gives about 117.65 annual, 59.41 semi-annual and 29.88 quarterly.
     */
    public double quarterlyFactor=0.254, semiAnnualFactor=0.505, monthlyFactor=0.085;
    /**
     * Each user of this dialog calls setContentView before showing it, so opening the error, name
     * or share view replaces whatever the dialog held before.
     */
    public Dialog dialog;
    public TextView errorMessageText;
    public ImageView dialogHideIcon;
    public Button closeErrorButton;
    /**
     * Set by showQuotePdf from mAnalytics just before the document is generated.
     */
    public File quoteDirectory;
    public DataManager mAnalytics;
    public PdfShareHelper shareHelper;
    /**
     * Both lists are rebuilt by showShareChooser. shareAppItems is cleared first, so entries do
     * not pile up across repeated shares.
     */
    public List<ResolveInfo> shareTargets;
    public List<AppItem> shareAppItems;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up the views and listeners and prepares the bonus table. The share button stays
        // visible only for the "Agent" role.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pru_dollar_calculator);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // These objects are created before any listener is attached, because the click, watcher
        // and seek bar code uses them.
        shareAppItems = new ArrayList<>();
        dialog = new Dialog(this);
        bonusDatabase = new DatabaseHelper(this);
        shareHelper = new PdfShareHelper(this);



        premiumRows = new ArrayList<>();

        // bonusTable is built in code rather than taken from the layout. updateResultViews fills
        // it and then places it inside bonusRowsLayout.
        bonusTable = new TableLayout(this);
        bonusTable.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        welcomeText = findViewById(R.id.welcometxt);
        ageValue = findViewById(R.id.prudollarpagevalue);
        ageMinusButton = findViewById(R.id.prudollarminus_one_age);
        ageSeekBar = findViewById(R.id.prudollarageseekbar);
        agePlusButton = findViewById(R.id.prudollarplus_one_age);
        termValue = findViewById(R.id.prudollartermvalue);
        termMinusButton = findViewById(R.id.prudollarminus_one_term);
        termSeekBar = findViewById(R.id.prudollartermseeekbar);
        termPlusButton = findViewById(R.id.prudollarplus_one_term);
        sumAssuredInput = findViewById(R.id.prudollarsaamount);
        premiumInput = findViewById(R.id.prudollarmpremiumamount);
        errorText = findViewById(R.id.dollarerrormessagetxt);
        errorHintText = findViewById(R.id.dollarerrormessagetxt2);
        paymentsView = findViewById(R.id.prudollarpaymentsview);
        maturityDateText = findViewById(R.id.maturitydate);
        maturityAmountText = findViewById(R.id.maturityamount);
        bonusesAmountText = findViewById(R.id.bonusesamount);
        totalBenefitsText = findViewById(R.id.totalbenefitsamount);
        date1Text = findViewById(R.id.date1);
        amount1Text = findViewById(R.id.amount1);
        date2Text = findViewById(R.id.date2);
        amount2Text = findViewById(R.id.amount2);
        date3Text = findViewById(R.id.date3);
        amount3Text = findViewById(R.id.amount3);
        ndbAmountText = findViewById(R.id.ndbamount);
        tMaturityText = findViewById(R.id.tmaturitybenefit);
        ndbTotalText = findViewById(R.id.ndbtotalamount);
        monthlyRadio = findViewById(R.id.monthlyfreq);
        quarterlyRadio = findViewById(R.id.quarterlyfreq);
        semiAnnualRadio = findViewById(R.id.semifreq);
        annualRadio = findViewById(R.id.annualfreq);
        paymentModeText = findViewById(R.id.paymodehere);
        paymentTotalText = findViewById(R.id.paymodetotalpremium);
        sumAssuredText = findViewById(R.id.selectedpaymodesa);

        // Both amount fields share one watcher, which works out in afterTextChanged which field
        // changed.
        sumAssuredInput.addTextChangedListener(amountWatcher);
        premiumInput.addTextChangedListener(amountWatcher);

        bonusesToggle = findViewById(R.id.opendollarbonusestxt);
        bonusesLayout = findViewById(R.id.opendollarbonuseslayout);
        bonusRowsLayout = findViewById(R.id.displaybonusestablerows);
        benefitsToggle = findViewById(R.id.opendollarbenefitstxt);
        benefitsLayout = findViewById(R.id.opendollarbenefitslayout);
        shareButton = findViewById(R.id.prudollarsharebtn);


        ageMinusButton.setOnClickListener(this);
        agePlusButton.setOnClickListener(this);
        termMinusButton.setOnClickListener(this);
        termPlusButton.setOnClickListener(this);
        bonusesToggle.setOnClickListener(this);
        benefitsToggle.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // Each payment mode radio button gets its own listener object, each holding this activity.
        monthlyRadio.setOnCheckedChangeListener(new PruDollarMonthlyModeListener(this));
        quarterlyRadio.setOnCheckedChangeListener(new PruDollarQuarterlyModeListener(this));
        semiAnnualRadio.setOnCheckedChangeListener(new PruDollarSemiAnnualModeListener(this));
        annualRadio.setOnCheckedChangeListener(new PruDollarAnnualModeListener(this));

        welcomeText.setText("Welcome, "+ AppConstants.clientName);

        // If the button was not already checked, checking it here fires its
        // PruDollarMonthlyModeListener, as CompoundButton reports every change of checked state.
        monthlyRadio.setChecked(true);

        // The table is created only on the first run; later launches find it and skip creation.
        if (!bonusDatabase.tableExists(bonusesTableName)) {
            bonusDatabase.createBonusTable(bonusesTableName);
        }

        // Progress maps to a value as the minimum plus progress times stepSize, so with a step of
        // 1 the maximum progress is 45 for age and 7 for term.
        ageSeekBar.setMax((maxAge-minAge)/stepSize);
        termSeekBar.setMax((maxTerm-minTerm)/stepSize);
        ageValue.setText(String.valueOf(minAge));
        termValue.setText(String.valueOf(minTerm));

        // This runs for user drags and also for the setProgress calls in onClick when the progress
        // actually changes. Either way it rewrites age and its label and recomputes. For example,
        // progress 10 gives age 30.
        ageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                age = minAge+progress*stepSize;
                ageValue.setText(String.valueOf(age));
                recalculate();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // This works the same way as the age bar. For example, progress 3 gives term 11.
        termSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                term = minTerm+progress*stepSize;
                termValue.setText(String.valueOf(term));
                recalculate();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        mAnalytics = new DataManager(this);

        // For other roles the share button starts hidden. updateResultViews shows it again only
        // for agents, and resetQuoteValues hides it for everyone.
        if (AppConstants.userRole.equals("Agent")){
            mAnalytics.saveUserAction("Calculator", "PruDollar","Opened Pru Dollar Calculator", "", "", "", "");
        }else {
            shareButton.hide();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.prudollarminus_one_age:
                age = age-1;
                if (age<minAge){
                    age=minAge;
                }
                ageValue.setText(String.valueOf(age));
                // When the progress changes, setProgress also triggers the seek bar listener,
                // which sets age from the same value and recomputes before the explicit call
                // below.
                ageSeekBar.setProgress(age - minAge);
                recalculate();
                break;

            case R.id.prudollarplus_one_age:
                age = age+1;
                if (age>maxAge){
                    age=maxAge;
                }
                ageValue.setText(String.valueOf(age));
                // This divides by stepSize like the seek bar maximum does; with a step of 1 it
                // equals the age minus minAge used on the minus branch.
                ageSeekBar.setProgress((age - minAge) / stepSize);
                recalculate();
                break;

            case R.id.prudollarminus_one_term:
                term = term-1;
                if (term<minTerm){
                    term=minTerm;
                }
                termValue.setText(String.valueOf(term));
                termSeekBar.setProgress(term - minTerm);
                recalculate();
                break;

            case R.id.prudollarplus_one_term:
                term = term+1;
                if (term>maxTerm){
                    term=maxTerm;
                }
                termValue.setText(String.valueOf(term));
                termSeekBar.setProgress((term - minTerm) / stepSize);
                recalculate();
                break;

            case R.id.opendollarbonusestxt:
                // Each toggle shows or hides its own section and flips its arrow icon; see
                // toggleSection.
                toggleSection(bonusesLayout,bonusesToggle);
                break;

            case R.id.opendollarbenefitstxt:
                toggleSection(benefitsLayout,benefitsToggle);
                break;

            case R.id.prudollarsharebtn:
                // Asks for a quote name in the shared dialog. The OK listener receives the input
                // field so it can read the typed name, and cancel uses the dismiss listener.
                dialog.setContentView(R.layout.showprogresbar);
                final EditText quoteNameInput = dialog.findViewById(R.id.my_quote_name);
                TextView cancelname = dialog.findViewById(R.id.renameCancel);
                TextView okname = dialog.findViewById(R.id.renameOk);

                okname.setOnClickListener(new PruDollarQuoteNameClickListener(this,quoteNameInput));

                cancelname.setOnClickListener(new PruDollarDismissListener(this));

                // requireNonNull makes a missing dialog window fail here. The transparent window
                // background means only the inflated layout is drawn.
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                // Touches outside the dialog do not dismiss it, so only the two buttons or the
                // back key close it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
        }
    }


    /**
     * The choice rests on isShown, which is also false when an ancestor is hidden; in that case
     * the section is set visible instead of gone. The arrow points up while open and down while
     * closed.
     */
    public final void toggleSection(LinearLayout detailedSection, TextView sectionToggle){
        Drawable dropDown = getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp);
        Drawable dropUp = getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp);

        if (detailedSection.isShown()){
            detailedSection.setVisibility(View.GONE);
            sectionToggle.setCompoundDrawablesWithIntrinsicBounds(null,null,dropDown,null);
        }else {
            detailedSection.setVisibility(View.VISIBLE);
            sectionToggle.setCompoundDrawablesWithIntrinsicBounds(null,null,dropUp,null);
        }
    }

    /**
     * Adds the term in years to the current date and time. The pattern gives an abbreviated
     * weekday and month, the day without a leading zero and a four-digit year, in the default
     * locale. updateResultViews also passes term plus 1 and plus 2 for the later payout dates.
     */
    public final String formatMaturityDate(int termInYears) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, termInYears);
        Date maturityDate = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d, yyyy");
        return sdf.format(maturityDate);
    }

    /**
     * Uses the same pattern as formatMaturityDate for any given date.
     */
    public static String formatDate(PruDollarCalculator calculator, Date date) {
        return new SimpleDateFormat("EEE, MMM d, yyyy").format(date);
    }

    /**
     * Unchecks monthly, quarterly and semi-annual. The annual button is not a parameter, so its
     * state is left unchanged.
     */
    public static void clearRadioButtons(PruDollarCalculator calculator, RadioButton monthlyButton, RadioButton quarterlyButton, RadioButton semiAnnualButton){
        monthlyButton.setChecked(false);
        quarterlyButton.setChecked(false);
        semiAnnualButton.setChecked(false);
    }

    /**
     * Runs after every age or term change. It reads both amount fields, records in AppPrefs which
     * one is in use and passes that value to calculatePremium, with type 2 for a sum assured and
     * type 1 for a premium.
     */
    public final void recalculate(){

        // Exactly one input must be filled for a calculation. If both are empty, or both are
        // filled, hasInput becomes "No" and nothing is computed. amountWatcher normally keeps
        // the two fields exclusive.
        if(!String.valueOf(premiumInput.getText()).equalsIgnoreCase("") || !String.valueOf(sumAssuredInput.getText()).equalsIgnoreCase("")){

            if (String.valueOf(premiumInput.getText()).equalsIgnoreCase("")&& !String.valueOf(sumAssuredInput.getText()).equalsIgnoreCase("")) {
                        /* Sum assured is valued
                        Premium is null
                        */
                double value = Double.parseDouble("0" + sumAssuredInput.getText());

                // These AppPrefs values are static state; the flag and type set here are read by
                // the block below in the same call.
                AppPrefs.hasInput = "Yes";
                AppPrefs.inputType ="Sum Assured";
                AppPrefs.inputValue = value;
            }else if (String.valueOf(sumAssuredInput.getText()).equalsIgnoreCase("") && !String.valueOf(premiumInput.getText()).equalsIgnoreCase("")){
                        /* Sum assured is null
                        Premium is valued
                        */
                double value = Double.parseDouble("0" + premiumInput.getText());
                AppPrefs.hasInput = "Yes";
                AppPrefs.inputType ="Monthly Premium";
                AppPrefs.inputValue = value;
            }else {
                // set both sum assured and premium to NO
                AppPrefs.hasInput = "No";
            }
        }else {
            // set both sum assured and premium to NO
            AppPrefs.hasInput = "No";
        }

        // Unlike the watcher, this path passes a premium straight to calculatePremium without the
        // 100 check; calculatePremium applies each mode's minimum itself.
        if (!AppPrefs.hasInput.equals("No")) {
            if (AppPrefs.inputType.equals("Sum Assured")) {
                // Sum Assured selected
                calculatePremium(AppPrefs.inputValue, 2);
            } else {
                // Monthly Premium selected
                calculatePremium(AppPrefs.inputValue, 1);
            }
        }
    }

    /**
     * Type 1 treats amount as the premium for the selected mode and derives the sum assured; any
     * other type treats amount as the sum assured and derives the premium. The age and term check
     * runs first, and a rejected term clears both inputs and all results.
     */
    public final void calculatePremium(double amount, int calculationType) {

        benefitsLayout.setVisibility(View.GONE);
        // These locals shadow the age and term fields. Both are read from the labels, not from the
        // fields.
        int age = 0, term = 0;
        boolean termAllowed = true;

        age = getAge();
        term = getTerm();

        // For ages 61 to 65, age plus term may not exceed 75. For example, 65+10, 64+11 and 61+14
        // all equal 75. Below 61 the term slider's maximum of 15 keeps within that.
        if (age == 65 && term > 10) {
            lastError = "Sorry! The maximum policy term for a Person of Age 65 is 10 Years";
            // Only the first matching age branch runs, so at most one error dialog appears per
            // call.
            showErrorDialog(lastError);
            termAllowed = false;
        } else if (age == 64 && term > 11) {
            lastError = "Sorry! The maximum policy term for a Person of Age 64 is 11 Years";
            showErrorDialog(lastError);
            termAllowed = false;
        } else if (age == 63 && term > 12) {
            lastError = "Sorry! The maximum policy term for a Person of Age 63 is 12 Years";
            showErrorDialog(lastError);
            termAllowed = false;
        } else if (age == 62 && term > 13) {
            lastError = "Sorry! The maximum policy term for a Person of Age 62 is 13 Years";
            showErrorDialog(lastError);
            termAllowed = false;
        } else if (age == 61 && term > 14) {
            lastError = "Sorry! The maximum policy term for a Person of Age 61 is 14 Years";
            showErrorDialog(lastError);
            termAllowed = false;
        }

        if(termAllowed){

            // Inline errors from an earlier result are hidden before the new one is computed.
            errorText.setVisibility(View.GONE);
            errorHintText.setVisibility(View.GONE);

            monthlyRate = 0;
            // These read the same labels as age and term above.
            int ageIn = getAge();
            int termIn = getTerm();

            List<String[]> rows = new ArrayList<>();

            // try-with-resources closes the asset stream whether reading succeeds or fails.
            try (InputStream mInput = getAssets().open("prudollar.csv")) {
                // Read from CSV, the first line is the header
                BufferedReader reader = new BufferedReader(new InputStreamReader(mInput));
                // This first readLine throws away the header row, so the loop starts at the first
                // data row.
                String line = reader.readLine();

                while ((line = reader.readLine()) != null) {
                    // The split is a plain comma split with no quote handling. Columns 0, 1 and 2
                    // are read below as age, term and monthly rate per 1000.
                    String[] premiumRow = line.split(",");
                    rows.add(premiumRow);
                }
                // The whole file is read again on every calculation; premiumRows always holds the
                // latest read.
                premiumRows = rows;

                for (int i = 0; i < premiumRows.size(); i++) {
                    int lifeAgeIn = Integer.parseInt(premiumRows.get(i)[0]);
                    int termInYears = Integer.parseInt(premiumRows.get(i)[1]); // year
                    double monthlyRatePer1000 = Double.parseDouble(premiumRows.get(i)[2]);

                    // The first row matching both age and term wins, and later rows are not
                    // checked. If none match, monthlyRate stays 0 and the toast at the end reports
                    // that no rates were found.
                    if (lifeAgeIn == ageIn && termInYears == termIn) {
                        monthlyRate = monthlyRatePer1000; //-------- ** retrieving the correct Rate from the CSV **
                        Log.i("PruDollarCalculator", "Monthly Rate - " + monthlyRate);
                        break;
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
                // Resetting to 0 sends the code to the no-rates branch after the error toast.
                monthlyRate = 0;
                // Show Toast
                Log.i("PruDollarCalculator", e.getMessage());
                // Html.fromHtml colours the toast text red and bolds it, and the exception message
                // is placed inside that markup.
                Toast.makeText(getApplicationContext(), Html.fromHtml("<font color='#d52b1e'><b> Error! " + e.getMessage() + "</b></font>"), Toast.LENGTH_LONG).show();
            }

            // A rate of 0 means no usable row, either because none matched or because the matching
            // row held 0.
            if(monthlyRate != 0) {
                double quarterlyRate = (quarterlyFactor * monthlyRate) / monthlyFactor;
                double semiAnnualRate = (semiAnnualFactor * monthlyRate) / monthlyFactor;
                double annualRate = monthlyRate / monthlyFactor;

                // Each mode has a minimum premium of 100 monthly, 300 quarterly, 600 semi-annual
                // or 1200 annual. Below it, showMinimumError hides the results. Otherwise the sum
                // assured is the premium times 1000 divided by the mode rate.
                if (calculationType == 1) {
                    // premium entered, the sum assured is derived
                    currentPremium = amount;
                    double requiredSA = 0.0;


                    if (paymentMode.equals("Monthly")) {
                        if (amount < 100) {
                            showMinimumError("Monthly", amount, 100);
                        } else {
                            // For example, a monthly premium of 200 at a rate of 10 gives a sum
                            // assured of 200 times 1000 divided by 10, which is 20000.
                            requiredSA = (amount * 1000) / monthlyRate;
                            requiredSumAssured = requiredSA;
                            applyQuote(amount, requiredSA);
                        }

                    } else if (paymentMode.equals("Quarterly")) {
                        if (amount < 300) {
                            showMinimumError("Quarterly", amount, 300);
                        } else {
                            requiredSA = (amount * 1000) / quarterlyRate;
                            requiredSumAssured = requiredSA;
                            applyQuote(amount, requiredSA);
                        }

                    } else if (paymentMode.equals("Semi-Annual")) {
                        if (amount < 600) {
                            showMinimumError("Semi-Annual", amount, 600);
                        } else {
                            requiredSA = (amount * 1000) / semiAnnualRate;
                            requiredSumAssured = requiredSA;
                            applyQuote(amount, requiredSA);
                        }

                    } else {
                        if (amount < 1200) {
                            showMinimumError("Annual", amount, 1200);
                        } else {
                            // For example, an annual premium of 1200 at an annual rate of about
                            // 117.65 (monthly rate 10) gives a sum assured of about 10200.
                            requiredSA = (amount * 1000) / annualRate;
                            requiredSumAssured = requiredSA;
                            applyQuote(amount, requiredSA);
                        }

                    }

                } else {
                    // sum assured entered, the premium is derived
                    errorHintText.setVisibility(View.GONE);
                    // Clearing the hint stops an old "consider increasing the cover" message from
                    // staying after a valid result.
                    errorHintText.setText("");

                    double premiumDue = 0.0;
                    boolean isOk = false;
                    double minAmount = 0.0;
                    String modeType = "Monthly";

                    if (paymentMode.equals("Monthly")) {
                        // The premium is the rate times the sum assured divided by 1000. At a rate
                        // of 10, a sum assured of 10000 gives exactly 100, which passes because
                        // the check below uses greater-or-equal.
                        premiumDue = (monthlyRate * amount) / 1000;
                        currentPremium = premiumDue;
                        if (currentPremium >= 100) {
                            isOk = true;
                            minAmount = 100.0;
                        }
                        // minAmount is set here whether or not the check passed, so the error
                        // message below always shows the mode's minimum.
                        modeType = "Monthly";
                        minAmount = 100.0;

                    } else if (paymentMode.equals("Quarterly")) {
                        premiumDue = (quarterlyRate * amount) / 1000;
                        quarterlyAmount = premiumDue;
                        currentPremium = premiumDue;
                        if (currentPremium >= 300) {
                            isOk = true;
                            minAmount = 300.0;
                        }
                        modeType = "Quarterly";
                        minAmount = 300.0;

                    } else if (paymentMode.equals("Semi-Annual")) {
                        premiumDue = (semiAnnualRate * amount) / 1000;
                        semiAnnualAmount = premiumDue;
                        currentPremium = premiumDue;
                        if (currentPremium >= 600) {
                            isOk = true;
                            minAmount = 600.0;
                        }
                        modeType = "Semi-Annual";
                        minAmount = 600.0;

                    } else {
                        premiumDue = (annualRate * amount) / 1000;
                        annualAmount = premiumDue;
                        currentPremium = premiumDue;
                        if (currentPremium >= 1200) {
                            isOk = true;
                            minAmount = 1200.0;
                        }
                        modeType = "Annual";
                        minAmount = 1200.0;
                    }

                    // isOk stays false when the derived premium is below the mode minimum. The
                    // message then shows both amounts with a hint, and the payment figures are
                    // hidden and cleared.
                    if (!isOk) {
                        errorText.setVisibility(View.VISIBLE);
                        // For example, a rate of 10 and a sum assured of 9000 give "Monthly
                        // Premium of 90.00 USD  is less than the Minimum Monthly Premium Amount of
                        // 100.00 USD".
                        errorText.setText(modeType + " Premium of " + formatMoney(currentPremium) + " USD  is less than the Minimum " + modeType + " Premium Amount of " + formatMoney(minAmount) + " USD");
                        errorHintText.setVisibility(View.VISIBLE);
                        errorHintText.setText(R.string.consider_increasing_the_cover);
                        paymentsView.setVisibility(View.GONE);
                        clearPaymentFields();
                    } else {
                        errorText.setVisibility(View.GONE);
                        errorHintText.setVisibility(View.GONE);
                        errorText.setText("");
                        errorHintText.setText("");
                        paymentsView.setVisibility(View.VISIBLE);
                        // Here sumAssured receives the sum assured and paymentAmount the full
                        // instalment for the selected mode. updateResultViews and the bonus table
                        // read them in that sense.
                        AppPrefs.sumAssured = amount;
                        AppPrefs.paymentAmount = premiumDue;
                        updateResultViews();
                    }
                }

            }else{
                // Shown when no rate was found, including right after the read-error toast.
                Toast.makeText(getApplicationContext(),"Premium Rates Not Found!",Toast.LENGTH_SHORT).show();
            }
        }else {
            // Clearing a field fires amountWatcher with empty text, which only hides the error and
            // payment views.
            if (!premiumInput.getText().toString().equalsIgnoreCase("")) {
                premiumInput.setText("");
            }

            if (!sumAssuredInput.getText().toString().equalsIgnoreCase("")) {
                sumAssuredInput.setText("");
            }

            paymentsView.setVisibility(View.GONE);
            clearPaymentFields();
            // The shared AppPrefs amounts are zeroed and the share button hidden, so no stale
            // quote can be shared.
            resetQuoteValues();
        }

    }

    @SuppressLint("RestrictedApi")
    public final void updateResultViews() {

        paymentModeText.setText(paymentMode + "  Payment");
        // Both figures are rounded to whole units before formatting, so 100.4 shows as 100.00.
        paymentTotalText.setText(formatMoney(Math.round(AppPrefs.paymentAmount)));
        sumAssuredText.setText(formatMoney(Math.round(AppPrefs.sumAssured)));

        // These copies are what onActivityResult saves in the quote history.
        AppConstants.quoteSumAssured = AppPrefs.sumAssured;
        AppConstants.quotePayment = AppPrefs.paymentAmount;

        if (AppConstants.userRole.equals("Agent")){
            shareButton.show();
            // The private preferences file "prudollar_monitor" is read with a default of 0 for
            // "state". The prompt therefore keeps appearing on each result until a non-zero value
            // is stored.
            SharedPreferences monitorProfile = getSharedPreferences("prudollar_monitor", Context.MODE_PRIVATE);

            // point at the share button while the monitor state is unset
            if (monitorProfile.getInt("state", 0) == 0) {
                // The builder is used through its PromptOptions type. The back key cannot dismiss
                // the prompt, and showFor limits it to 10000 milliseconds.
                PromptOptions sharePrompt = new MaterialTapTargetPrompt.Builder(this);
                sharePrompt.setTarget(R.id.prudollarsharebtn);
                sharePrompt.setPrimaryText("Share Quote");
                sharePrompt.setSecondaryText("Tap the share button to share");
                sharePrompt.setBackButtonDismissEnabled(false);
                sharePrompt.setPromptStateChangeListener(new PruDollarMonitorCallback(this));
                sharePrompt.showFor(10000L);
            }
        }

        Cursor mCursor;
        double mCumulativeBonus;

        // The table is emptied whenever it holds rows, so the only rows left in it are the ones
        // written in the loop below.
        int dbRowsCount = bonusDatabase.getRowCount(bonusesTableName);
        if(dbRowsCount!=0){
            bonusDatabase.clearTable(bonusesTableName);
        }

        if(getTerm()>0){
            clearTableRows(bonusTable);
            bonusRowsLayout.requestLayout();

            // Adds one row per policy year. The year 1 bonus is 1.85% of the sum assured. Each
            // later year's bonus is 1.85% of the sum assured plus the cumulative bonus read back
            // from the table. With 10000, year 1 gives 185.00 (cumulative 185.00) and year 2 gives
            // 188.42 (cumulative 373.42).
            for(int i=0;i<getTerm();i++){
                String mbonusYear = "Year "+ String.valueOf(i+1);
                double mbonusValue;
                double preAddBonus = 0;

                if((i+1)==1){
                    // year one bonus is value * rate%
                    mbonusValue = AppPrefs.sumAssured*0.0185;
                    mCumulativeBonus = mbonusValue;

                    bonusDatabase.insertBonus(bonusesTableName,mbonusYear,mbonusValue,mCumulativeBonus);

                }else {
                    preAddBonus = bonusDatabase.getLastCumulativeBonus(bonusesTableName);
                    mbonusValue = ((AppPrefs.sumAssured + preAddBonus) * 0.0185);
                    mCumulativeBonus = (preAddBonus + mbonusValue);
                    bonusDatabase.insertBonus(bonusesTableName,mbonusYear,mbonusValue,mCumulativeBonus);

                }


                // The row just inserted is read back for display. An empty cursor produces a row
                // of "Error" cells instead.
                mCursor =  bonusDatabase.queryLastRow(bonusesTableName);

                if(mCursor.getCount()!=0) {

                    mCursor.moveToFirst();
                    String yearValue = mCursor.getString(mCursor.getColumnIndex("year"));
                    Double yearBonus = mCursor.getDouble(mCursor.getColumnIndex("yearbonus"));
                    Double cBonus = mCursor.getDouble(mCursor.getColumnIndex("cumulativebonus"));

                    // Each row is inserted at index i of bonusTable, so the years appear in order.
                    addBonusRow(yearValue, formatMoney(yearBonus), formatMoney(cBonus), i);

                }else {
                    // database holds no data
                    addBonusRow(mbonusYear, "Error", "Error", i);

                }
                // A new cursor is opened on every pass, so each one is closed before the next year
                // begins.
                mCursor.close();

            }
            // A view can have only one parent. Emptying the layout first detaches bonusTable from
            // the previous call before it is added again.
            bonusRowsLayout.removeAllViews();
            bonusRowsLayout.addView(bonusTable);
            mCursor =  bonusDatabase.queryLastRow(bonusesTableName);

            if(mCursor.getCount()!=0){
                mCursor.moveToFirst();

                // The maturity benefit is the sum assured plus the final cumulative bonus.
                double bonusAtMaturity = mCursor.getDouble(mCursor.getColumnIndex("cumulativebonus"));
                double maturityBenefit = AppPrefs.sumAssured+bonusAtMaturity;


                maturityDateText.setText(formatMaturityDate(getTerm()));
                maturityAmountText.setText(formatMoney(AppPrefs.sumAssured));
                bonusesAmountText.setText(formatMoney(bonusAtMaturity));
                totalBenefitsText.setText(formatMoney(AppPrefs.sumAssured + bonusAtMaturity));

                AppConstants.quoteBenefit = AppPrefs.sumAssured + bonusAtMaturity;

                date1Text.setText(formatMaturityDate(getTerm()));
                // The benefit is split into three equal parts paid at term, term plus 1 and term
                // plus 2 years from today. A benefit of 12000, for example, shows three amounts of
                // 4,000.00.
                amount1Text.setText(formatMoney(maturityBenefit/3));
                date2Text.setText(formatMaturityDate(getTerm()+1));
                amount2Text.setText(formatMoney(maturityBenefit/3));
                date3Text.setText(formatMaturityDate(getTerm()+2));
                amount3Text.setText(formatMoney(maturityBenefit/3));
                // The death benefit amount shown is half the sum assured, and the total adds it to
                // the maturity benefit. With a sum assured of 10000 and 1500 in bonuses, this
                // gives 5,000.00 and 16,500.00.
                ndbAmountText.setText(formatMoney(AppPrefs.sumAssured/2));
                tMaturityText.setText(formatMoney(AppPrefs.sumAssured + bonusAtMaturity));
                ndbTotalText.setText(formatMoney(AppPrefs.sumAssured/2 + AppPrefs.sumAssured + bonusAtMaturity));


            }
            mCursor.close();
        }

    }

    /**
     * The three cells have zero width and weights of 0.3, 0.3 and 0.4 within a weight sum of 1, so
     * they split the row width in that ratio. viewPosn must lie between 0 and the table's current
     * child count, or addView throws.
     */
    public final void addBonusRow(String yearValue,String bonusgainedValue,String cumulativeBonusValue,int viewPosn){
        TableRow bonusRow = new TableRow(this);
        bonusRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        bonusRow.setGravity(Gravity.START);
        bonusRow.setWeightSum(1f);

        TextView col1 = new TextView(this);
        col1.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.3f));
        col1.setTextSize(12);
        col1.setGravity(Gravity.START);
        col1.setText(yearValue);
        col1.setTextColor(getResources().getColor(R.color.black));
        col1.setTypeface(Typeface.DEFAULT_BOLD);
        col1.setPadding(0,3,0,3);

        TextView col2 = new TextView(this);
        col2.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.3f));
        col2.setTextSize(12);
        col2.setGravity(Gravity.END);
        col2.setText(bonusgainedValue);
        col2.setTextColor(getResources().getColor(R.color.black));
        col2.setTypeface(Typeface.DEFAULT_BOLD);
        col2.setPadding(0,3,0,3);

        TextView col3 = new TextView(this);
        col3.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.4f));
        col3.setTextSize(12);
        col3.setGravity(Gravity.END);
        col3.setText(cumulativeBonusValue);
        col3.setTextColor(getResources().getColor(R.color.black));
        col3.setTypeface(Typeface.DEFAULT_BOLD);
        col3.setPadding(0,3,5,3);

        bonusRow.addView(col1);
        bonusRow.addView(col2);
        bonusRow.addView(col3);
        bonusTable.addView(bonusRow,viewPosn);
    }

    public final void clearPaymentFields(){
        paymentModeText.setText("");
        paymentTotalText.setText("");
        sumAssuredText.setText("");
    }

    public final void clearTableRows(TableLayout tableToClear){
        // Only TableRow children are emptied, by removing their cells; the rows themselves stay in
        // the table. The count is taken once, which holds because no child of the table is removed
        // here.
        int mCount = tableToClear.getChildCount();

        for (int i=0; i<mCount; i++){
            View mChild = tableToClear.getChildAt(i);
            if(mChild instanceof TableRow)
                ((ViewGroup) mChild).removeAllViews();
        }
    }

    public final String formatMoney(double number){
        // Uses the default locale with grouping and two decimals; in an English locale, 1234.5
        // becomes "1,234.50".
        return String.format("%,.2f", number);
    }

    /**
     * Used by the premium path. For example, it shows "Quarterly Premium of 250.00 USD  is less
     * than the Minimum Quarterly Premium Amount of 300.00 USD", then zeroes the quote and clears
     * the payment fields.
     */
    public final void showMinimumError(String modeName,double userValue, double minValue) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(modeName+" Premium of "+ formatMoney(userValue)+" USD" + "  is less than the " +
                "Minimum "+modeName+" Premium Amount of "+formatMoney(minValue)+" USD");
        paymentsView.setVisibility(View.GONE);
        resetQuoteValues();
        clearPaymentFields();
    }

    public int getAge() {
        // The label is only ever set from an int in this class, so the parse gets digits.
        // Calculations read the labels rather than the age and term fields.
        return Integer.parseInt(ageValue.getText().toString());
    }

    public int getTerm() {
        return Integer.parseInt(termValue.getText().toString());
    }

    @SuppressLint("RestrictedApi")
    public final void resetQuoteValues(){
        AppPrefs.sumAssured = 0;
        AppPrefs.paymentAmount = 0;
        shareButton.hide();
    }

    public final void applyQuote(double premium, double sumAssured){
        // Clears both inline errors and shows the payment view before storing the figures, because
        // updateResultViews only fills the views.
        errorHintText.setVisibility(View.GONE);
        errorHintText.setText("");
        errorText.setVisibility(View.GONE);
        errorText.setText("");
        paymentsView.setVisibility(View.VISIBLE);
        // premium is the entered premium and sumAssured the derived sum assured. They are stored
        // the same way as in the sum-assured path: AppPrefs.sumAssured holds the sum assured.
        AppPrefs.sumAssured = sumAssured;
        AppPrefs.paymentAmount = premium;
        updateResultViews();
    }

    public final void showErrorDialog(String message){
        // Replaces the shared dialog's content with the error layout. The close button and the
        // hide icon both dismiss it, while the back key still cancels it because only outside
        // touches are turned off.
        dialog.setContentView(R.layout.custom_dialog);

        dialogHideIcon = dialog.findViewById(R.id.hidedialog);
        errorMessageText = dialog.findViewById(R.id.errormessagetxt);
        closeErrorButton = dialog.findViewById(R.id.closeerrordialogbtn);

        errorMessageText.setText(message);

        closeErrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialogHideIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public final void showQuotePdf(String fileName){

        // The agent name and phone come from shareHelper, and the sum assured is rounded to a
        // whole number, before both are given to the quote page.
        String agentName = shareHelper.getContactDetail("name");
        String agentPhone = shareHelper.getContactDetail("phone");
        double requiredSA = Math.round(AppPrefs.sumAssured);

        DialogPage quotePage = new PruDollarQuoteBinder(PruDollarCalculator.this,this,R.layout.quote_layout_one,requiredSA,agentPhone,agentName);
        DialogPage bonusPage = new PruDollarBonusTableBuilder(PruDollarCalculator.this, this, R.layout.bonus_layout_one);

        // Both pages are marked printable before being handed to the document.
        quotePage.printable = true;
        bonusPage.printable = true;


        quoteDirectory = mAnalytics.getInternalStorageDir();
        ShareDialog document = new ShareDialog(this);
        // pages are queued until the document is prepared
        if (document.prepared) {
            document.addPage(quotePage);
        } else {
            document.pendingPages.add(quotePage);
        }
        document.orientation = ShareDialog.PageOrientation.LANDSCAPE;
        if (document.prepared) {
            document.addPage(bonusPage);
        } else {
            document.pendingPages.add(bonusPage);
        }
        document.orientation = ShareDialog.PageOrientation.LANDSCAPE;
        document.message = document.context.getString(R.string.message);
        document.title = document.context.getString(R.string.pru_dollar);
        // The width is larger than the height, matching the landscape orientation set above.
        document.pageWidth = 1754;
        document.pageHeight = 1240;
        document.outputDirectory = quoteDirectory;
        document.fileName = fileName;
        // PruDollarPdfCallback is given this activity so it can act once generation finishes.
        document.callback = new PruDollarPdfCallback(this);

        document.generate(this);
    }

    /**
     * Static, and works entirely through the given calculator. It lists the apps that accept a PDF
     * send intent and shows them in the shared dialog.
     */
    public static void showShareChooser(PruDollarCalculator calculator,boolean isText,String messageBody){


        // create intent to filter out the apps that can do this job
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The application/pdf type decides which apps are listed; the message text is attached
        // only when isText is true.
        shareIntent.setType("application/pdf");

        if(isText){
            shareIntent.putExtra(Intent.EXTRA_TEXT, messageBody);
        }

        // get list of apps that can handle the intent
        PackageManager appsPackageManager = calculator.getPackageManager();
        // Flags of 0 do not limit the query to default-category activities, so every matching
        // activity is listed.
        calculator.shareTargets = appsPackageManager.queryIntentActivities(shareIntent, 0);



        calculator.shareAppItems.clear();

        // Each resolved activity becomes one AppItem, built from its label, its package name and
        // its icon.
        for (int k = 0; k < calculator.shareTargets.size(); k++) {

            ResolveInfo resolveInfo = calculator.shareTargets.get(k);
            Drawable icon = resolveInfo.loadIcon(calculator.getPackageManager());
            String name = resolveInfo.loadLabel(calculator.getPackageManager()).toString();
            String packageName = resolveInfo.activityInfo.packageName;

            // The AppItem takes the app label, the real package name and the icon.
            AppItem shareAppItem = new AppItem(name, packageName,icon);
            calculator.shareAppItems.add(shareAppItem);
        }
        // The app list replaces whatever the shared dialog showed before.
        calculator.dialog.setContentView(R.layout.share_apps_list);
        calculator.dialogHideIcon = calculator.dialog.findViewById(R.id.hidedialogshare);
        ListView shareAppsListView = calculator.dialog.findViewById(R.id.availalable_shareapps);

        // adapter to display the apps list
        AppListAdapter listAdapter = new AppListAdapter(calculator,calculator.shareAppItems);

        // set list adapter
        shareAppsListView.setAdapter(listAdapter); //images in list view

        //define a click listener for the dialog
        shareAppsListView.setOnItemClickListener(new PruDollarShareItemListener(calculator,shareAppsListView,shareIntent));

        // The hide icon's listener receives the list view as well as this activity.
        calculator.dialogHideIcon.setOnClickListener(new PruDollarDialogListener(calculator,shareAppsListView));
        Objects.requireNonNull(calculator.dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        calculator.dialog.setCanceledOnTouchOutside(false);
        calculator.dialog.show();
    }



    /**
     * Keeps only one of the two amount fields filled and recalculates on every non-empty edit.
     */
    public TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs before every change, including the setText("") that clears the other field, so
            // stale errors and results disappear at once.
            errorText.setVisibility(View.GONE);
            paymentsView.setVisibility(View.GONE);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text, for example after a field is cleared, stops here with nothing else done.
            if(s!=null && !String.valueOf(s).equalsIgnoreCase("")){
                // The field whose Editable has the same hash code as s is treated as the field
                // that changed.
                if (sumAssuredInput.getText().hashCode() == s.hashCode()){
                    final String saInput = String.valueOf(s);
                    // Clearing the premium first means a later recalculate from the sliders sees
                    // only the sum assured. That clear re-enters this watcher for the premium
                    // field with empty text, which stops at the check above.
                    premiumInput.setText("");
                    resetQuoteValues(); //clear previously calculated premium
                    errorText.setVisibility(View.GONE);
                    // The leading "0" reads a lone decimal point, as typed first, as 0.
                    double sumAssured = Double.parseDouble("0" + saInput);
                    // This runs on every keystroke, so typing "10000" calculates for 1, 10, 100,
                    // 1000 and 10000 in turn.
                    calculatePremium(sumAssured,2);
                    // Removing and re-adding the same watcher still leaves the field with one
                    // registration of it.
                    sumAssuredInput.removeTextChangedListener(amountWatcher);
                    sumAssuredInput.addTextChangedListener(amountWatcher);


                }else if (premiumInput.getText().hashCode()== s.hashCode()){
                    final String premiumText  = String.valueOf(s);
                    sumAssuredInput.setText("");
                    resetQuoteValues();
                    // A premium below 100 is rejected here for every mode, so typing "5" and "50"
                    // shows the message and "500" calculates. The higher minimums of 300, 600 and
                    // 1200 are checked later in calculatePremium.
                    if(Double.parseDouble("0" + premiumText)<100){
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(R.string.minimum_dollarpremium);
                    }else {
                        errorText.setVisibility(View.GONE);
                        double premiumAmount = Double.parseDouble("0" + premiumText);
                        calculatePremium(premiumAmount,1);
                        premiumInput.removeTextChangedListener(amountWatcher);
                        premiumInput.addTextChangedListener(amountWatcher);
                    }

                }
            }
        }
    };
}
