package app.calculator.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.renlavia.prumobiv2ug.LifesaverCalculator;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Records in the prulifesaver_monitor preferences that the prompt's focal area was pressed or the prompt dismissed.
 */
public class LifesaverMonitorCallback implements MaterialTapTargetPrompt.PromptStateChangeListener {
    public final LifesaverCalculator calculator;

    public LifesaverMonitorCallback(LifesaverCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onPromptStateChanged(MaterialTapTargetPrompt source, int eventType) {
        // Both events write state 1. Other event types leave the stored value untouched.
        if (eventType == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
            SharedPreferences.Editor editor = calculator.getSharedPreferences("prulifesaver_monitor", Context.MODE_PRIVATE).edit();
            editor.putInt("state", 1);
            editor.apply();
        }
        if (eventType == MaterialTapTargetPrompt.STATE_DISMISSED) {
            SharedPreferences.Editor editor = calculator.getSharedPreferences("prulifesaver_monitor", Context.MODE_PRIVATE).edit();
            editor.putInt("state", 1);
            editor.apply();
        }
    }
}
