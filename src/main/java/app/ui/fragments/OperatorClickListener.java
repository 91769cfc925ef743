/*
 * Appends the tapped button's tag string, not its label, to the calculator input and then
 * re-evaluates the result. CalculatorFragment attaches this listener to the digit buttons.
 */
package app.ui.fragments;

import android.view.View;
import android.widget.Button;

class OperatorClickListener implements View.OnClickListener {
    final CalculatorFragment fragment;

    OperatorClickListener(CalculatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Button b = (Button) v;
        String operator = (String) b.getTag();
        String value = fragment.getInput();
        value += operator;

        fragment.editText.setText(value);
        fragment.updateResult();
    }
}
