package app.ui.fragments;

import android.view.View;

/**
 * Bound to the decimal-point key.
 */
class DecimalPointClickListener implements View.OnClickListener {
    final CalculatorFragment fragment;

    DecimalPointClickListener(CalculatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String value = fragment.getInput();
        // Only one point is allowed in the number being entered, so "1.5+2" can get another.
        if (value.matches(".*\\.[0-9]*")) return;
        value += ".";
        fragment.editText.setText(value);
        fragment.updateResult();
    }
}
