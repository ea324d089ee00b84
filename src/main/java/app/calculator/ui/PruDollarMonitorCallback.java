package app.calculator.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.renlavia.prumobiv2ug.PruDollarCalculator;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Records in the prudollar_monitor preferences that the prompt's focal area was pressed or the prompt dismissed.
 */
public class PruDollarMonitorCallback implements MaterialTapTargetPrompt.PromptStateChangeListener {
    public final PruDollarCalculator calculator;

    public PruDollarMonitorCallback(PruDollarCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onPromptStateChanged(MaterialTapTargetPrompt source, int eventType) {

        // Both events store state 1. Any other event leaves the stored state unchanged.
        if (eventType == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
            SharedPreferences.Editor editor = calculator.getSharedPreferences("prudollar_monitor", Context.MODE_PRIVATE).edit();
            editor.putInt("state", 1);
            editor.apply();
        }
        if (eventType == MaterialTapTargetPrompt.STATE_DISMISSED) {
            SharedPreferences.Editor editor = calculator.getSharedPreferences("prudollar_monitor", Context.MODE_PRIVATE).edit();
            editor.putInt("state", 1);
            editor.apply();
        }
    }
}
