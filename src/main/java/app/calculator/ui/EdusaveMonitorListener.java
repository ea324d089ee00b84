package app.calculator.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.renlavia.prumobiv2ug.EdusaveCalculator;

public class EdusaveMonitorListener implements uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.PromptStateChangeListener {
    public final EdusaveCalculator calculator;

    public EdusaveMonitorListener(EdusaveCalculator calculator) {
        this.calculator = calculator;
    }

    /**
     * A focal press and a dismissal both write state 1 to the private "pruedusave_monitor" preferences, and any
     * other code leaves it untouched. apply() writes in the background.
     */
    @Override
    public void onPromptStateChanged(uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt prompt, int state) {
        if (state == uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
            SharedPreferences.Editor editor = calculator.getSharedPreferences("pruedusave_monitor", Context.MODE_PRIVATE).edit();
            editor.putInt("state", 1);
            editor.apply();
        }
        if (state == uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.STATE_DISMISSED) {
            SharedPreferences.Editor editor = calculator.getSharedPreferences("pruedusave_monitor", Context.MODE_PRIVATE).edit();
            editor.putInt("state", 1);
            editor.apply();
        }
    }
}
