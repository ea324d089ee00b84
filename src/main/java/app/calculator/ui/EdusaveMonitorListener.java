package app.calculator.ui;

import android.content.SharedPreferences;

import com.renlavia.prumobiv2ug.EdusaveCalculator;

public class EdusaveMonitorListener implements uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.PromptStateChangeListener {
    public final EdusaveCalculator calculator;

    public EdusaveMonitorListener(EdusaveCalculator calculator) {
        this.calculator = calculator;
    }

    /**
     * Codes 3 and 6 both write state 1 to the private "pruedusave_monitor" preferences, and any
     * other code leaves it untouched. apply() writes in the background.
     */
    @Override
    public void onPromptStateChanged(uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt prompt, int i) {
        if (i == 3) {
            SharedPreferences.Editor editor = calculator.getSharedPreferences("pruedusave_monitor", 0).edit();
            editor.putInt("state", 1);
            editor.apply();
        }
        if (i == 6) {
            SharedPreferences.Editor editor = calculator.getSharedPreferences("pruedusave_monitor", 0).edit();
            editor.putInt("state", 1);
            editor.apply();
        }
    }
}
