/*
 * Handles the equals button. It first hands the current expression to the fragment's callback,
 * then moves a non-empty result into the input. For example, "2+3" with the result "5" becomes the
 * input "5" with an empty result line.
 */
package app.ui.fragments;

import android.view.View;

import app.lib.util.PathUtils;

class EqualsClickListener implements View.OnClickListener {
    final CalculatorFragment fragment;

    EqualsClickListener(CalculatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submit();

        String value = fragment.resultText.getText().toString();
        if (PathUtils.isNotEmpty(value)) {
            fragment.editText.setText(value);
            fragment.resultText.setText("");
        }
    }
}
