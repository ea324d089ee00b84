/*
 * Quotes a life policy with yearly bonuses. Age (18–65) and term (10–25) come from seek bars or
 * step buttons, and the user types either a sum assured or a premium. calculatePremium looks up an
 * annual rate for the age and term in a CSV asset, converts between premium and sum assured using
 * the payment-mode factor, checks the age/term limit and the per-mode minimum, and stores both
 * figures in AppPrefs.sumAssured and AppPrefs.paymentAmount. updateResults then builds compound
 * yearly bonus rows through a database table and shows maturity totals. For agents it also copies
 * the figures into AppConstants, which onActivityResult and the PDF quote read.
 */
package com.renlavia.prumobiv2ug;

import app.net.AppPrefs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

import app.account.AppConstants;
import app.account.DataManager;
import app.database.DatabaseHelper;
import app.model.AppItem;
import app.ui.AppListAdapter;
import app.calculator.ui.LifesaverDismissListener;
import app.calculator.ui.LifesaverQuoteBinder;
import app.calculator.ui.LifesaverQuoteTable;
import app.calculator.ui.LifesaverPdfCallback;
import app.calculator.ui.LifesaverShareItemClickListener;
import app.calculator.ui.LifesaverCancelClickListener;
import app.calculator.ui.SessionActivity;
import app.calculator.ui.LifesaverMonthlyModeListener;
import app.calculator.ui.LifesaverQuarterlyModeListener;
import app.calculator.ui.LifesaverSemiAnnualModeListener;
import app.calculator.ui.LifesaverAnnualModeListener;
import app.calculator.ui.LifesaverMonitorCallback;
import app.calculator.ui.LifesaverQuoteNameClickListener;
import share.PdfShareHelper;
import app.pdf.document.ShareDialog;
import app.pdf.document.page.DialogPage;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions;

/**
 * Implements View.OnClickListener so that the four step buttons, the share button and both section
 * headers all go through onClick, which tells them apart by view id.
 */
public class LifesaverCalculator extends SessionActivity implements View.OnClickListener {
    public FloatingActionButton shareButton;
    public TextView welcomeText, ageValue, termValue, maturityDateText, maturityAmountText, bonusesAmountText, totalBenefitsText, deathBenefitText, dialogMessage, errorText, errorHintText, paymentModeText, totalPremiumText, sumAssuredText, bonusesToggleText;
    public LinearLayout benefitsLayout, paymentsLayout, bonusesLayout, bonusRowsLayout;
    public TableLayout quoteBonusTable, bonusTable;
    public EditText sumAssuredInput, premiumInput;
    public File quoteDirectory;
    public ImageButton ageMinusButton, agePlusButton, termMinusButton, termPlusButton;
    /**
     * With step 1 the seek bar progress is the offset from the minimum: age 30 is progress 12, and
     * term 25 is progress 15.
     */
    public int step = 1, minAge = 18, maxAge = 65, minTerm = 10, maxTerm = 25, age = minAge, term = minTerm;
    /**
     * sumAssured is written only when a premium is converted to a sum assured. annualRate keeps
     * the rate from the latest lookup, and is 0 when no CSV row matched.
     */
    public double sumAssured, annualRate;
    public RadioButton monthlyRadio, quarterlyRadio, semiAnnualRadio, annualRadio;
    /**
     * bonusTableName names the database table that updateResults empties and refills on every
     * result.
     */
    public String bonusTableName = "prulifesaverbonuses", quoteFileName = "Pru_LifeSaver", errorMessage, paymentMode, quoteName = "", advice;
    public SeekBar ageSeekBar, termSeekBar;
    /**
     * A single Dialog serves the error popup, the quote-name prompt and the share-app list, and
     * each setContentView replaces the previous layout. Only one of them can be on screen at a
     * time.
     */
    public Dialog dialog;
    public Toolbar toolbar;
    public TextView benefitsToggle;
    public ImageView dialogCloseIcon;
    public Button dialogCloseButton;
    public DatabaseHelper bonusDatabase;
    /**
     * Each calculation replaces this with the whole parsed CSV, header excluded.
     */
    public List<String[]> rateRows;
    public List<ResolveInfo> shareActivities;
    public List<AppItem> shareAppItems;
    public PdfShareHelper shareHelper;
    public DataManager analytics;
    /**
     * Each payment mode's share of the annual premium. The annual mode applies none.
     */
    public double monthlyFactor = 0.084839, quarterlyFactor = 0.253689, semiAnnualFactor = 0.504902;

    /**
     * For agents, the same action and quote history are logged on RESULT_OK with request code 1
     * and on RESULT_CANCELED with any request code. Other result codes log nothing. The values
     * logged are the AppConstants fields that updateResults last filled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 1 && AppConstants.userRole.equals("Agent")) {
                    analytics.saveUserAction("Calculator", "PruLifesaver", "Generated a Pru Lifesaver Quote",
                            AppConstants.sharedFileName, AppConstants.newClientContacts, AppConstants.shareAppName, AppConstants.sharePackageName);
                    analytics.saveQuoteHistory(AppConstants.quoteSumAssured, AppConstants.quotePayment, AppConstants.quoteBenefit);
                }
                break;
            case Activity.RESULT_CANCELED:
                if (AppConstants.userRole.equals("Agent")) {
                    analytics.saveUserAction("Calculator", "PruLifesaver", "Generated a Pru Lifesaver Quote",
                            AppConstants.sharedFileName, AppConstants.newClientContacts, AppConstants.shareAppName, AppConstants.sharePackageName);
                    analytics.saveQuoteHistory(AppConstants.quoteSumAssured, AppConstants.quotePayment, AppConstants.quoteBenefit);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The step buttons clamp the value to its range, mirror it in the text view and the seek
        // bar, then recompute.
        switch (v.getId()) {
            case R.id.lifesaverminus_one_age:
                // At the bound the value is clamped, for example age 18 minus 1 stays 18.
                // setProgress runs the seek bar listener only when the progress actually changes,
                // so the explicit recalculate also covers the clamped case.
                age -= 1;
                if (age < minAge) {
                    age = minAge;
                }
                ageValue.setText(String.valueOf(age));
                ageSeekBar.setProgress(age - minAge);
                recalculate();
                break;
            case R.id.lifesaverminus_one_term:
                term -= 1;
                if (term < minTerm) {
                    term = minTerm;
                }
                termValue.setText(String.valueOf(term));
                termSeekBar.setProgress(term - minTerm);
                recalculate();
                break;
            case R.id.lifesaverplus_one_age:
                age += 1;
                if (age > maxAge) {
                    age = maxAge;
                }
                ageValue.setText(String.valueOf(age));
                // Dividing by step turns the age into seek bar progress. With step 1, age 19
                // becomes progress 1.
                ageSeekBar.setProgress((age - minAge) / step);
                recalculate();
                break;
            case R.id.lifesaverplus_one_term:
                term += 1;
                if (term > maxTerm) {
                    term = maxTerm;
                }
                termValue.setText(String.valueOf(term));
                termSeekBar.setProgress((term - minTerm) / step);
                recalculate();
                break;
            case R.id.lifesaversharebtn: //custom share dialog
                // Opens the quote-name prompt. The OK listener receives the EditText so it can
                // read the typed name. Touches outside the dialog do not close it.
                dialog.setContentView(R.layout.showprogresbar);
                EditText quoteNameInput = dialog.findViewById(R.id.my_quote_name);
                final TextView cancelrename = dialog.findViewById(R.id.renameCancel);
                TextView saverename = dialog.findViewById(R.id.renameOk);
                saverename.setOnClickListener(new LifesaverQuoteNameClickListener(this,quoteNameInput));
                cancelrename.setOnClickListener(new LifesaverDismissListener(this));
                // requireNonNull throws if the dialog has no window, instead of failing later on
                // getWindow().setLayout.
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
            case R.id.openbenefitstxt: //open or close the benefits section
                toggleSection(benefitsLayout, benefitsToggle);
                break;
            case R.id.openlifesaverbonusestxt: //to open bonuses
                toggleSection(bonusesLayout, bonusesToggleText);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set-up order matters. The dialog, database and lists are created before any listener is
        // attached, and the listeners are attached before the monthly radio is checked and the
        // default texts are set.
        setContentView(R.layout.activity_lifesaver_calculator);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        //initialize
        dialog = new Dialog(this);
        bonusDatabase = new DatabaseHelper(this);
        shareAppItems = new ArrayList<>();
        shareHelper = new PdfShareHelper(this);
        rateRows = new ArrayList<>();
        // Built in code rather than from the layout. updateResults fills it and places it into
        // bonusRowsLayout.
        bonusTable = new TableLayout(this);
        bonusTable.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        //textviews
        welcomeText = findViewById(R.id.welcometxt);

        ageValue = findViewById(R.id.lifesaverpagevalue);
        ageMinusButton = findViewById(R.id.lifesaverminus_one_age);
        ageSeekBar = findViewById(R.id.lifesaverageseekbar);
        agePlusButton = findViewById(R.id.lifesaverplus_one_age);

        termValue = findViewById(R.id.lifesavertermvalue);
        termMinusButton = findViewById(R.id.lifesaverminus_one_term);
        termSeekBar = findViewById(R.id.lifesavertermseeekbar);
        termPlusButton = findViewById(R.id.lifesaverplus_one_term);

        sumAssuredInput = findViewById(R.id.lifesaversaamount);
        premiumInput = findViewById(R.id.lifesavermpremiumamount);
        errorText = findViewById(R.id.errormessagetxt);
        errorHintText = findViewById(R.id.errormessagetxt2);

        monthlyRadio = findViewById(R.id.monthlyfreq);
        quarterlyRadio = findViewById(R.id.quarterlyfreq);
        semiAnnualRadio = findViewById(R.id.semifreq);
        annualRadio = findViewById(R.id.annualfreq);

        paymentsLayout = findViewById(R.id.lifesaverpaymentsview); //to be able to set vis to 0
        paymentModeText = findViewById(R.id.paymodehere);
        totalPremiumText = findViewById(R.id.paymodetotalpremium);
        sumAssuredText = findViewById(R.id.selectedpaymodesa);
        //bonus scenarios
        bonusesToggleText = findViewById(R.id.openlifesaverbonusestxt);
        bonusesLayout = findViewById(R.id.openlifesaverbonuseslayout);
        bonusRowsLayout = findViewById(R.id.displaybonusestablerows);
        //maturity amounts
        maturityDateText = findViewById(R.id.maturitydate);
        maturityAmountText = findViewById(R.id.maturityamount);
        bonusesAmountText = findViewById(R.id.bonusesamount);
        totalBenefitsText = findViewById(R.id.totalbenefitsamount);
        deathBenefitText = findViewById(R.id.totaldeathbenefit);
        // Both inputs share one watcher, and afterTextChanged works out which field was edited.
        sumAssuredInput.addTextChangedListener(amountWatcher);
        premiumInput.addTextChangedListener(amountWatcher);
        //linear layouts that need accordions
        benefitsToggle = findViewById(R.id.openbenefitstxt);
        benefitsLayout = findViewById(R.id.openbenefitslayout);
        //button
        shareButton = findViewById(R.id.lifesaversharebtn);
        //onclickeffect
        ageMinusButton.setOnClickListener(this);
        agePlusButton.setOnClickListener(this);
        termMinusButton.setOnClickListener(this);
        termPlusButton.setOnClickListener(this);
        bonusesToggleText.setOnClickListener(this);
        benefitsToggle.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        monthlyRadio.setOnCheckedChangeListener(new LifesaverMonthlyModeListener(this));
        quarterlyRadio.setOnCheckedChangeListener(new LifesaverQuarterlyModeListener(this));
        semiAnnualRadio.setOnCheckedChangeListener(new LifesaverSemiAnnualModeListener(this));
        annualRadio.setOnCheckedChangeListener(new LifesaverAnnualModeListener(this));
        //display the user's name
        welcomeText.setText(new StringBuilder().append("Welcome, ").append(AppConstants.clientName).toString());

        //set default to monthly
        monthlyRadio.setChecked(true);

        //check if tables exist, if not create them
        if (!bonusDatabase.tableExists(bonusTableName)) {
            // Creates the bonus table on first run so that later clear, insert and query calls
            // have a table to work on.
            bonusDatabase.createBonusTable(bonusTableName);
        }

        //set the SeekBar Maximum Values
        ageSeekBar.setMax((maxAge - minAge) / step);
        termSeekBar.setMax((maxTerm - minTerm) / step);

        //set the default values
        ageValue.setText(String.valueOf(minAge));
        termValue.setText(String.valueOf(minTerm));


        ageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress back to a value: progress 47 gives 18 + 47 = 65.
                age = progress * step + minAge;
                ageValue.setText(String.valueOf(age));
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
                term = progress * step + minTerm;
                termValue.setText(String.valueOf(term));
                recalculate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // analytics must exist before onActivityResult or showQuotePdf use it. For non-agents the
        // share button is hidden here, and updateResults only shows it again for agents.
        analytics = new DataManager(this);
        if (AppConstants.userRole.equals("Agent")) {
            //save the logs for the first entry
            analytics.saveUserAction("Calculator", "PruLifesaver", "Opened Pru Lifesaver Calculator", "", "", "", "");
        } else {
            shareButton.hide();
        }
    }


    public TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Any edit to either field hides both error lines before the new text is processed.
            errorText.setVisibility(View.GONE);
            errorHintText.setVisibility(View.GONE);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Empty text is ignored, so clearing a field leaves the earlier results on screen.
            if (editable != null && !String.valueOf(editable).equalsIgnoreCase("")) {
                // Compares the hash code of each field's current Editable with the edited one to
                // decide which input changed.
                if (sumAssuredInput.getText().hashCode() == editable.hashCode()) {
                    // Clearing the premium field triggers this watcher for that field with empty
                    // text, and the empty check above skips it. This keeps only one input filled,
                    // which recalculate depends on.
                    premiumInput.setText("");
                    AppPrefs.sumAssured = 0.0;
                    AppPrefs.paymentAmount = 0.0;
                    shareButton.hide();
                    errorText.setVisibility(View.GONE);
                    errorHintText.setVisibility(View.GONE);
                    errorText.setText("");
                    // The leading "0" reads a lone decimal point, as typed first, as 0.
                    double sumAssuredAmount = Double.parseDouble("0" + editable);
                    // Type 2 treats the amount as a sum assured, so calculatePremium works out the
                    // premium for it.
                    calculatePremium(sumAssuredAmount, 2);
                    sumAssuredInput.removeTextChangedListener(amountWatcher);
                    sumAssuredInput.addTextChangedListener(amountWatcher);
                } else if (premiumInput.getText().hashCode() == editable.hashCode()) {
                    sumAssuredInput.setText("");
                    AppPrefs.sumAssured = 0.0;
                    AppPrefs.paymentAmount = 0.0;
                    shareButton.hide();
                    double premiumAmount = Double.parseDouble("0" + editable);
                    // A premium under 100,000 is rejected here whatever the mode. Higher mode
                    // minimums are checked later in calculatePremium. For example, 150,000 in
                    // quarterly mode passes here and then fails against 300,000.
                    if (premiumAmount < 100000) {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(R.string.minimum_premium);
                        paymentsLayout.setVisibility(View.GONE);
                        clearResults();
                    } else {
                        errorText.setVisibility(View.GONE);
                        errorText.setText("");
                        calculatePremium(premiumAmount, 1);
                        premiumInput.removeTextChangedListener(amountWatcher);
                        premiumInput.addTextChangedListener(amountWatcher);
                    }
                }
            }
        }
    };

    /**
     * Unchecks the three given radio buttons.
     */
    public static void uncheckRadios(LifesaverCalculator calculator, RadioButton first, RadioButton second, RadioButton third) {
        first.setChecked(false);
        second.setChecked(false);
        third.setChecked(false);
    }

    /**
     * Asks the package manager for activities that accept ACTION_SEND with a PDF type, wraps each
     * one as an AppItem, and shows them in the shared dialog. The same intent goes to the
     * item-click listener, so the chosen app receives it. withText adds text as EXTRA_TEXT.
     */
    public static void showShareApps(LifesaverCalculator calculator, boolean withText, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        if (withText) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        calculator.shareActivities = calculator.getPackageManager().queryIntentActivities(intent, 0);
        // Clearing first stops repeated calls from listing the same apps twice.
        calculator.shareAppItems.clear();
        for (int i = 0; i < calculator.shareActivities.size(); i++) {
            ResolveInfo info = calculator.shareActivities.get(i);
            Drawable icon = info.loadIcon(calculator.getPackageManager());
            String appName = info.loadLabel(calculator.getPackageManager()).toString();
            String packageName = info.activityInfo.packageName;
            AppItem item = new AppItem(appName, packageName, icon);
            calculator.shareAppItems.add(item);
        }
        calculator.dialog.setContentView(R.layout.share_apps_list);
        calculator.dialogCloseIcon = calculator.dialog.findViewById(R.id.hidedialogshare);
        ListView appList = calculator.dialog.findViewById(R.id.availalable_shareapps);
        appList.setAdapter(new AppListAdapter(calculator, calculator.shareAppItems));
        appList.setOnItemClickListener(new LifesaverShareItemClickListener(calculator, appList, intent));
        calculator.dialogCloseIcon.setOnClickListener(new LifesaverCancelClickListener(calculator, appList));
        Objects.requireNonNull(calculator.dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        calculator.dialog.setCanceledOnTouchOutside(false);
        calculator.dialog.show();
    }

    public static String formatDate(LifesaverCalculator calculator, Date date) {
        // Pattern: abbreviated weekday, abbreviated month, day, four-digit year, in the device's
        // default locale.
        return new SimpleDateFormat("EEE, MMM d, yyyy").format(date);
    }

    public final void recalculate() {
        // Reuses whichever input alone holds text. If both or neither are filled, hasInput is "No"
        // and nothing is recomputed. This runs after an age or term change.
        if (!String.valueOf(premiumInput.getText()).equalsIgnoreCase("") || !String.valueOf(sumAssuredInput.getText()).equalsIgnoreCase("")) {
            if (String.valueOf(premiumInput.getText()).equalsIgnoreCase("") && !String.valueOf(sumAssuredInput.getText()).equalsIgnoreCase("")) {
                // A sum assured maps to type 2 and a premium to type 1, the same mapping the text
                // watcher uses.
                AppPrefs.inputValue = Double.parseDouble("0" + sumAssuredInput.getText());
                AppPrefs.hasInput = "Yes";
                AppPrefs.inputType ="Sum Assured";
            } else if (String.valueOf(sumAssuredInput.getText()).equalsIgnoreCase("") && !String.valueOf(premiumInput.getText()).equalsIgnoreCase("")) {
                AppPrefs.inputValue = Double.parseDouble("0" + premiumInput.getText());
                AppPrefs.hasInput = "Yes";
                AppPrefs.inputType ="Monthly Premium";
            } else {
                AppPrefs.hasInput = "No";
            }
        }else {
            AppPrefs.hasInput = "No";
        }

        if (!AppPrefs.hasInput.equals("No")) {
            if (AppPrefs.inputType.equals("Sum Assured")) {
                calculatePremium(AppPrefs.inputValue, 2);
            } else {
                calculatePremium(AppPrefs.inputValue, 1);
            }
        }
    }

    /**
     * A calculationType of 1 treats the amount as a premium; any other value treats it as a sum assured.
     * Updates the result views, the error lines and AppPrefs.
     */
    public final void calculatePremium(double amount, int calculationType) {
        //first check that the term is allowed for the age
        boolean termAllowed = true;
        // Reads age and term from the text views, which the step buttons and seek bars keep in
        // step with the fields.
        int myAge = getAge(), myTerm = getTerm();

        if (termAllowed) {
            // For ages 51 to 65 the longest term is 75 minus the age, so age 60 allows at most 15
            // years. Age 50 and below is not checked because 50 + 25 is also 75.
            if (myAge == 65) {
                if (myTerm > 10) {
                    termAllowed = false;
                    errorMessage = "Sorry! The maximum policy term for a Person of Age 65 is 10 Years";
                    // Shows the popup. termAllowed stays false, so the final else clears both
                    // inputs and the results.
                    showErrorDialog(errorMessage);
                }
            } else if (myAge == 64) {
                if (myTerm > 11) {
                    termAllowed = false;
                    errorMessage = "Sorry! The maximum policy term for a Person of Age 64 is 11 Years";
                    showErrorDialog(errorMessage);
                }
            } else if (myAge == 63) {
                if (myTerm > 12) {
                    termAllowed = false;
                    errorMessage = "Sorry! The maximum policy term for a Person of Age 63 is 12 Years";
                    showErrorDialog(errorMessage);
                }
            } else if (myAge == 62) {
                if (myTerm > 13) {
                    termAllowed = false;
                    errorMessage = "Sorry! The maximum policy term for a Person of Age 62 is 13 Years";
                    showErrorDialog(errorMessage);
                }
            } else if (myAge == 61) {
                if (myTerm > 14) {
                    termAllowed = false;
                    errorMessage = "Sorry! The maximum policy term for a Person of Age 61 is 14 Years";
                    showErrorDialog(errorMessage);
                }
            } else if (myAge == 60) {
                if (myTerm > 15) {
                    termAllowed = false;
                    errorMessage = "Sorry! The maximum policy term for a Person of Age 60 is 15 Years";
                    showErrorDialog(errorMessage);
                }
            } else if (myAge == 59) {
                if (myTerm > 16) {
                    termAllowed = false;
                    errorMessage = "Sorry! The maximum policy term for a Person of Age 59 is 16 Years";
                    showErrorDialog(errorMessage);
                }
            } else if (myAge == 58) {
                if (myTerm > 17) {
                    termAllowed = false;
                    errorMessage = "Sorry! The maximum policy term for a Person of Age 58 is 17 Years";
                    showErrorDialog(errorMessage);
                }
            } else if (myAge == 57) {
                if (myTerm > 18) {
                    termAllowed = false;
                    errorMessage = "Sorry! The maximum policy term for a Person of Age 57 is 18 Years";
                    showErrorDialog(errorMessage);
                }
            } else if (myAge == 56) {
                if (myTerm > 19) {
                    termAllowed = false;
                    errorMessage = "Sorry! The maximum policy term for a Person of Age 56 is 19 Years";
                    showErrorDialog(errorMessage);
                }
            } else if (myAge == 55) {
                if (myTerm > 20) {
                    termAllowed = false;
                    errorMessage = "Sorry! The maximum policy term for a Person of Age 55 is 20 Years";
                    showErrorDialog(errorMessage);
                }
            } else if (myAge == 54) {
                if (myTerm > 21) {
                    termAllowed = false;
                    errorMessage = "Sorry! The maximum policy term for a Person of Age 54 is 21 Years";
                    showErrorDialog(errorMessage);
                }
            } else if (myAge == 53) {
                if (myTerm > 22) {
                    termAllowed = false;
                    errorMessage = "Sorry! The maximum policy term for a Person of Age 53 is 22 Years";
                    showErrorDialog(errorMessage);
                }
            } else if (myAge == 52) {
                if (myTerm > 23) {
                    termAllowed = false;
                    errorMessage = "Sorry! The maximum policy term for a Person of Age 52 is 23 Years";
                    showErrorDialog(errorMessage);
                }
            } else if (myAge == 51) {
                if (myTerm > 24) {
                    termAllowed = false;
                    errorMessage = "Sorry! The maximum policy term for a Person of Age 51 is 24 Years";
                    showErrorDialog(errorMessage);
                }
            }
        }

        if (termAllowed) {
            /*if the age and term is within the limits, then continue to calculate */
            errorText.setVisibility(View.GONE);
            errorHintText.setVisibility(View.GONE);

            //file reference
            String rateFileName = "lifesaver.csv";
            //table row values
            int tableAge, tableTerm;
            double annualRate = 0;
            int requiredAge = getAge(), requiredTerm = getTerm();
            boolean rateFound = false;
            List<String[]> tableRows = new ArrayList<>();
            String singleRow;
            // try-with-resources closes the asset stream. The file is read and parsed again on
            // every calculation.
            try (InputStream myFileInputStream = getAssets().open(rateFileName)) {

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(myFileInputStream));

                // The first line of the asset is a header. Each later line is split on commas into
                // age, term and annual rate, in that order.
                bufferedReader.readLine();  //skip the header
                while ((singleRow = bufferedReader.readLine()) != null) {
                    tableRows.add(singleRow.split(","));
                }

                rateRows = tableRows; //assign to current data

                // Linear search in which the first row matching both age and term wins.
                for (int i = 0; i < rateRows.size(); i++) {
                    // A non-numeric field throws NumberFormatException, which the IOException
                    // handler below does not catch.
                    tableAge = Integer.parseInt(rateRows.get(i)[0]);
                    tableTerm = Integer.parseInt(rateRows.get(i)[1]);
                    annualRate = Double.parseDouble(rateRows.get(i)[2]);
                    if (tableAge == requiredAge && tableTerm == requiredTerm) {
                        Log.i("LifesaverCalculator", "Monthly Rate - " + annualRate);
                        rateFound = true;
                        break;
                    }
                }

            } catch (IOException e) {
                // On a read failure the message appears as a red bold toast. rateFound stays
                // false, so the missing-rate toast follows as well.
                e.printStackTrace();
                Log.i("LifesaverCalculator", e.getMessage());
                Toast.makeText(getApplicationContext(), Html.fromHtml("<font color='#d52b1e'><b> Error! " + e.getMessage() + "</b></font>"), Toast.LENGTH_LONG).show();
            }

            //no rate for this age and term
            if (!rateFound) {
                // Without this reset, annualRate would still hold the rate of the last row parsed
                // in the loop.
                annualRate = 0;
            }

            this.annualRate = annualRate;
            //values are fine lets do calculations
            if (annualRate != 0) {
                double requiredMinimum;
                // Premium to sum assured is the inverse of the other branch: sum assured = premium
                // × 1000 / (factor × rate). A monthly 100,000 at a rate of 50 gives 100,000 × 1000
                // / 0.084839 / 50 ≈ 23.57 million.
                if (calculationType == 1) {
                    requiredMinimum = 100000;
                    String minimumType = "Monthly";
                    boolean satisfied = true;
                    double sumAssuredValue = 0.0;
                    // Minimums scale with the months each payment covers: monthly 100,000,
                    // quarterly 300,000, semi-annual 600,000, annual 1,200,000.
                    if (paymentMode.equals("Monthly")) {
                        if (amount < requiredMinimum) {
                            satisfied = false;
                            minimumType = "Monthly";
                            requiredMinimum = 100000;
                        } else {
                            sumAssuredValue = (amount * 1000 / monthlyFactor);
                        }
                    } else if (paymentMode.equals("Quarterly")) {
                        requiredMinimum = 300000;
                        if (amount < requiredMinimum) {
                            satisfied = false;
                            minimumType = "Quarterly";
                        } else {
                            sumAssuredValue = (amount * 1000 / quarterlyFactor);
                        }
                    } else if (paymentMode.equals("Semi-Annual")) {
                        if (amount < 600000) {
                            satisfied = false;
                            minimumType = "Semi-Annual";
                            requiredMinimum = 600000;
                        } else {
                            sumAssuredValue = (amount * 1000 / semiAnnualFactor);
                        }
                    } else {
                        requiredMinimum = 1200000;
                        if (amount < requiredMinimum) {//annual case
                            satisfied = false;
                            minimumType = "Annual";
                        } else {
                            // The annual mode uses no factor, so the rate is applied to the whole
                            // premium.
                            sumAssuredValue = (amount * 1000);
                        }
                    }

                    if (!satisfied) {
                        showMinimumError(minimumType, amount, requiredMinimum);
                    } else {
                        // The premium path also sets the sumAssured field, and applyResult then
                        // stores both figures.
                        sumAssured = sumAssuredValue / this.annualRate;
                        applyResult(amount, sumAssured);
                    }
                } else {
                    //sum assured given, work out the premium
                    double premiumValue = 0.0;
                    boolean satisfied = true;
                    String minimumType = "Monthly";
                    requiredMinimum = 100000;
                    if (paymentMode.equals("Monthly")) {
                        premiumValue = this.annualRate * amount * monthlyFactor / 1000;
                        if (premiumValue < 100000) {
                            satisfied = false;
                            minimumType = "Monthly";
                        }
                    } else if (paymentMode.equals("Quarterly")) {
                        minimumType = "Quarterly";
                        requiredMinimum = 300000;
                        premiumValue = this.annualRate * amount * quarterlyFactor / 1000;
                        if (premiumValue < 300000) {
                            satisfied = false;
                        }
                    } else if (paymentMode.equals("Semi-Annual")) {
                        premiumValue = this.annualRate * amount * semiAnnualFactor / 1000;
                        if (premiumValue < 600000) {
                            satisfied = false;
                        }
                        minimumType = "Semi-Annual";
                        requiredMinimum = 600000;
                    } else {
                        premiumValue = this.annualRate * amount / 1000;
                        minimumType = "Annual";
                        requiredMinimum = 1200000;
                        if (premiumValue < 1200000) {//annual case
                            satisfied = false;
                        }
                    }

                    if (!satisfied) {
                        // Below the minimum, both error lines appear with a hint to raise the
                        // cover, and the result views are blanked.
                        errorMessage = minimumType + " Premium of " + formatAmount(premiumValue) + " UGX is less than" +
                                " the Minimum " + minimumType + " Premium Amount of " + formatAmount(requiredMinimum) + " UGX";
                        advice="increase";
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(errorMessage);
                        errorHintText.setVisibility(View.VISIBLE);
                        errorHintText.setText(R.string.consider_increasing_the_cover);
                        paymentsLayout.setVisibility(View.GONE);
                        clearResults();
                    } else {
                        // hideErrors also makes the payments section visible again.
                        hideErrors();
                        // In both directions sumAssured ends up holding the sum assured and
                        // paymentAmount the premium per payment. updateResults, the bonus table
                        // and the quote all rely on that split.
                        AppPrefs.sumAssured = amount;
                        AppPrefs.paymentAmount = premiumValue;
                        updateResults();
                    }
                }
            } else {
                // With no rate the results from the previous calculation stay on screen, and only
                // this toast reports the problem.
                Toast.makeText(getApplicationContext(), "Premium Rates Not Found!", Toast.LENGTH_SHORT).show();
            }
        } else {
            //reset the inputs
            if (!premiumInput.getText().toString().equalsIgnoreCase("")) {
                // Each setText("") triggers the text watcher with empty text, which it ignores, so
                // clearing cannot start another calculation.
                premiumInput.setText("");
            }
            if (!sumAssuredInput.getText().toString().equalsIgnoreCase("")) {
                sumAssuredInput.setText("");
            }
            paymentsLayout.setVisibility(View.GONE);
            clearResults();
            AppPrefs.sumAssured = 0.0;
            AppPrefs.paymentAmount = 0.0;
            shareButton.hide();
        }
    }

    /**
     * Shows a result worked out from a premium. The sum assured goes into sumAssured and the
     * premium into paymentAmount, matching the sum-assured branch of calculatePremium.
     */
    public final void applyResult(double amount, double sumAssured) {
        // Called only from the premium path of calculatePremium, after the minimum check has
        // passed.
        paymentsLayout.setVisibility(View.VISIBLE);
        hideErrors();
        AppPrefs.sumAssured = sumAssured;
        AppPrefs.paymentAmount = amount;
        updateResults();
    }

    public final void showMinimumError(String minimumType, double amount, double requiredMinimum) {
        errorText.setVisibility(View.VISIBLE);
        errorHintText.setVisibility(View.VISIBLE);
        // For example: "Quarterly Premium of 250,000.00 UGX is less than the Minimum Quarterly
        // Premium Amount of 300,000.00 UGX".
        errorText.setText(minimumType + " Premium of " + formatAmount(amount) + " UGX is less than " +
                "the Minimum " + minimumType + " Premium Amount " +
                "of " + formatAmount(requiredMinimum) + " UGX");
        paymentsLayout.setVisibility(View.GONE);
        clearResults();
    }

    @SuppressLint("DefaultLocale")
    public final String formatAmount(double amount) {
        // Grouping separators and two decimals in the device locale: 1234567.891 becomes
        // "1,234,567.89".
        return String.format("%,.2f", amount);
    }

    public final void hideErrors() {
        errorHintText.setVisibility(View.GONE);
        errorHintText.setText("");
        errorText.setVisibility(View.GONE);
        errorText.setText("");
        // Clearing the errors always shows the payments section as well, since a result is about
        // to be displayed.
        paymentsLayout.setVisibility(View.VISIBLE);
    }

    @SuppressLint("RestrictedApi")
    public final void updateResults() {
        paymentModeText.setText(paymentMode +
                "  Payment");

        // Rounding before formatting means the premium and sum assured always display ".00".
        totalPremiumText.setText(formatAmount(
                Math.round(AppPrefs.paymentAmount)));

        sumAssuredText.setText(formatAmount(Math.round(AppPrefs.sumAssured)));

        AppConstants.quoteSumAssured = AppPrefs.sumAssured;
        AppConstants.quotePayment = AppPrefs.paymentAmount;

        if (AppConstants.userRole.equals("Agent")) {
            shareButton.show();
            // For agents, the tap-target tutorial on the share button appears for ten seconds
            // after each result while "state" in this preference file is still 0.
            int tutorialState = getSharedPreferences("prulifesaver_monitor", MODE_PRIVATE).getInt("state", 0);
            if (tutorialState == 0) {
                //point the user at the share button
                PromptOptions tutorial = new MaterialTapTargetPrompt.Builder(this);
                tutorial.setTarget(R.id.lifesaversharebtn);
                tutorial.setPrimaryText("Share Quote"); //set the title
                tutorial.setSecondaryText("Tap the share button to share");
                tutorial.setBackButtonDismissEnabled(false);
                tutorial.setPromptStateChangeListener(new LifesaverMonitorCallback(this)); //callback
                tutorial.showFor(10000L);
            }
        }

        double totalBonus, previousTotalBonus;

        if (bonusDatabase.getRowCount(bonusTableName)!=0) {
            // Emptying the table first means the cumulative and last-row reads below see only this
            // run's rows.
            bonusDatabase.clearTable(bonusTableName);
        }

        if (getTerm() > 0) {
            // Removes the cells of the existing rows. The emptied rows stay in bonusTable, after
            // the new rows that addBonusRow inserts at indexes 0 to term − 1.
            clearRows(bonusTable);
            bonusRowsLayout.requestLayout();

            for (int i = 0; i < getTerm(); i++) {
                String rowTitle = "Year " + ( i+ 1);
                if (i + 1 == 1) {
                    // Bonuses compound at 3.5%. Year 1 is sum assured × 0.035, and each later year
                    // is (sum assured + cumulative bonus) × 0.035. For 1,000,000 that gives
                    // 35,000, then 36,225 with a cumulative 71,225, and in general 1,000,000 ×
                    // (1.035ⁿ − 1).
                    totalBonus = AppPrefs.sumAssured * 0.035;
                    bonusDatabase.insertBonus(bonusTableName,rowTitle,totalBonus,totalBonus);
                } else {
                    // The previous year's cumulative bonus is read back from the database, so each
                    // year builds on the row inserted just before it.
                    previousTotalBonus = bonusDatabase.getLastCumulativeBonus(bonusTableName);
                    totalBonus = (AppPrefs.sumAssured + previousTotalBonus) * 0.035;
                    bonusDatabase.insertBonus(bonusTableName,rowTitle,totalBonus, previousTotalBonus+totalBonus);
                }
                //Add a row to table
                Cursor bonusCursor = bonusDatabase.queryLastRow(bonusTableName);
                // Reads back the row just inserted to display it. If the cursor is empty, the row
                // shows "Error" in both amount columns.
                if (bonusCursor.getCount() != 0) {
                    bonusCursor.moveToFirst();
                    String year = bonusCursor.getString(bonusCursor.getColumnIndex("year"));
                    double yearBonus = bonusCursor.getDouble(bonusCursor.getColumnIndex("yearbonus"));
                    double cumBonus = bonusCursor.getDouble(bonusCursor.getColumnIndex("cumulativebonus"));
                    addBonusRow(year, formatAmount(yearBonus), formatAmount(cumBonus), i);
                }else {
                    addBonusRow(rowTitle,"Error" ,"Error", i);
                }
                bonusCursor.close();
            }

            // bonusTable already belongs to bonusRowsLayout after the first result. Removing all
            // views first avoids adding a view that still has a parent, which Android rejects.
            bonusRowsLayout.removeAllViews();
            bonusRowsLayout.addView(bonusTable);

            // The last row's cumulative bonus is the total bonus. Maturity shows the sum assured,
            // and total benefits and death benefit both show sum assured plus that bonus.
            Cursor bonusCursor = bonusDatabase.queryLastRow(bonusTableName);
            if (bonusCursor.getCount() != 0) {
                bonusCursor.moveToFirst();
                totalBonus = bonusCursor.getDouble(bonusCursor.getColumnIndex("cumulativebonus"));
                maturityDateText.setText(getMaturityDate(getTerm()));
                maturityAmountText.setText(formatAmount(AppPrefs.sumAssured));
                bonusesAmountText.setText(formatAmount(totalBonus));
                totalBenefitsText.setText(formatAmount(AppPrefs.sumAssured+totalBonus));
                AppConstants.quoteBenefit=  AppPrefs.sumAssured+totalBonus;
                deathBenefitText.setText(formatAmount(AppPrefs.sumAssured+totalBonus));
            }
            bonusCursor.close();
        }
    }

    /**
     * Blanks only the result texts. The bonus table, the AppPrefs values and the share button are
     * left as they are.
     */
    public final void clearResults() {
        paymentModeText.setText("");
        totalPremiumText.setText("");
        sumAssuredText.setText("");
        maturityDateText.setText("");
        maturityAmountText.setText("");
        bonusesAmountText.setText("");
        totalBenefitsText.setText("");
        deathBenefitText.setText("");
    }

    public final void clearRows(TableLayout table) {
        for (int i = 0, count = table.getChildCount(); i < count; i++) {
            View child = table.getChildAt(i);
            // Only TableRow children are emptied, and any other view type is left alone.
            if (child instanceof TableRow) {
                ((ViewGroup) child).removeAllViews();
            }
        }
    }

    /**
     * Loads the error layout into the shared dialog, replacing whatever it held. Both the close
     * button and the close icon dismiss it.
     */
    public final void showErrorDialog(String errMessage) {
        dialog.setContentView(R.layout.custom_dialog);
        dialogCloseIcon = dialog.findViewById(R.id.hidedialog);
        dialogMessage = dialog.findViewById(R.id.errormessagetxt);
        dialogCloseButton = dialog.findViewById(R.id.closeerrordialogbtn);
        //set the text
        dialogMessage.setText(errMessage);
        //hide dialog when cancel or x is clicked
        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialogCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //transparent dialog background
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Each cell has width 0 and a weight within a weight sum of 1, so the columns take 30%, 30%
     * and 40% of the row. index sets the row's position in bonusTable.
     */
    public final void addBonusRow(String year, String yearBonus, String cumBonus, int index) {
        final TableRow row = new TableRow(this);
        row.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        row.setGravity(Gravity.START);
        row.setWeightSum(1);

        //for year
        final TextView yearText = new TextView(this);
        yearText.setLayoutParams(new TableRow.LayoutParams(0,
                TableRow.LayoutParams.WRAP_CONTENT, 0.3f));
        yearText.setTextSize(12);
        yearText.setGravity(Gravity.START);
        yearText.setText(year);
        yearText.setTextColor(getResources().getColor(R.color.black));
        yearText.setTypeface(Typeface.DEFAULT_BOLD);
        yearText.setPadding(0, 3, 0, 3);

        //for year bonus
        final TextView yearBonusText = new TextView(this);
        yearBonusText.setLayoutParams(new TableRow.LayoutParams(0,
                TableRow.LayoutParams.WRAP_CONTENT, 0.3f));
        yearBonusText.setTextSize(12);
        yearBonusText.setGravity(Gravity.END);
        yearBonusText.setText(yearBonus);
        yearBonusText.setTextColor(getResources().getColor(R.color.black));
        yearBonusText.setTypeface(Typeface.DEFAULT_BOLD);
        yearBonusText.setPadding(0, 3, 0, 3);

        //cumulative bonuses
        final TextView cumBonusText = new TextView(this);
        cumBonusText.setLayoutParams(new TableRow.LayoutParams(0,
                TableRow.LayoutParams.WRAP_CONTENT, 0.4f));
        cumBonusText.setTextSize(12);
        cumBonusText.setGravity(Gravity.END);
        cumBonusText.setText(cumBonus);
        cumBonusText.setTextColor(getResources().getColor(R.color.black));
        cumBonusText.setTypeface(Typeface.DEFAULT_BOLD);
        cumBonusText.setPadding(0, 3, 5, 3);

        row.addView(yearText);
        row.addView(yearBonusText);
        row.addView(cumBonusText);
        // Inserting at the loop index keeps the years in order ahead of any older rows left in the
        // table.
        bonusTable.addView(row, index);
    }

    /**
     * Shows the section if hidden and hides it if shown, swapping the right-hand arrow on the
     * header to match.
     */
    public final void toggleSection(final LinearLayout section, TextView textToChange) {
        Drawable upArrow, downArrow;
        upArrow = getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp);
        downArrow = getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp);
        // isShown is false if any ancestor is hidden, not only the section itself, so a section
        // inside a hidden parent is treated as closed.
        if (section.isShown()) {
            section.setVisibility(View.GONE);
            textToChange.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
        } else {
            section.setVisibility(View.VISIBLE);
            textToChange.setCompoundDrawablesWithIntrinsicBounds(null, null, upArrow, null);
        }
    }

    /**
     * Today plus the term in years, in the same pattern as formatDate. Calendar.add moves a 29
     * February start to 28 February in a non-leap target year.
     */
    public final String getMaturityDate(int years) {
        Calendar calendar = Calendar.getInstance();
        //add the policy term in years to the current date
        calendar.add(Calendar.YEAR, years);
        Date maturityDate = calendar.getTime();
        //convert to normal date format
        SimpleDateFormat displayFormat = new SimpleDateFormat("EEE, MMM d, yyyy");

        return displayFormat.format(maturityDate);
    }

    public int getAge() {
        // Throws NumberFormatException if the text is not an integer. The code shown only ever
        // writes integers to these views.
        return Integer.parseInt(ageValue.getText().toString());
    }

    public int getTerm() {
        return Integer.parseInt(termValue.getText().toString());
    }

    /**
     * Builds a two-page landscape quote of 1754 by 1240. Pages are queued until the document is
     * prepared, or added directly once it is. The front is added first so it stays page one.
     */
    public final void showQuotePdf(String fileName) {
        // Agent name and phone come from shareHelper and are printed on the front page.
        String agentName = shareHelper.getContactDetail("name"), agentPhone = shareHelper.getContactDetail("phone");
        // The front page receives the sum assured rounded to a whole number.
        double amount = Math.round(AppPrefs.sumAssured);

        DialogPage pageFrontView = new LifesaverQuoteBinder(this, this, R.layout.prulifesaver_quote_one, amount, agentPhone, agentName);
        DialogPage pageBackView = new LifesaverQuoteTable(this, this, R.layout.bonus_layout_one);

        int actualWidth = 1754, actualHeight = 1240;
        // Both pages are marked printable before they are handed to the document.
        pageFrontView.printable = true;
        pageBackView.printable = true;

        // Get File Path
        quoteDirectory = analytics.getInternalStorageDir();

        // If the document is already prepared, a page is added at once; otherwise it is queued on
        // pendingPages.
        ShareDialog document = new ShareDialog(this);
        if (document.prepared) {
            document.addPage(pageFrontView);
        } else {
            document.pendingPages.add(pageFrontView);
        }
        document.orientation = ShareDialog.PageOrientation.LANDSCAPE;
        if (document.prepared) {
            document.addPage(pageBackView);
        } else {
            document.pendingPages.add(pageBackView);
        }
        document.orientation = ShareDialog.PageOrientation.LANDSCAPE;
        // Title and message come from string resources through the document's own context.
        document.message = document.context.getString(R.string.message);
        document.title = document.context.getString(R.string.pru_lifesaver);
        document.pageWidth = actualWidth;
        document.pageHeight = actualHeight;
        document.outputDirectory = quoteDirectory;
        document.fileName = fileName;
        document.callback = new LifesaverPdfCallback(this);
        // generate is called last, after the pages, orientation, size, output directory, file name
        // and callback have all been set.
        document.generate(this);
    }
}
