/*
 * Appends a pressed button's label to the calculator input, under rules that stop operators from
 * piling up at the end.
 */
package app.ui.fragments;

import android.view.View;
import android.widget.Button;

import app.lib.util.ExpressionUtils;
import app.lib.util.PathUtils;

class DigitClickListener implements View.OnClickListener {
    final CalculatorFragment fragment;

    DigitClickListener(CalculatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Button b = (Button) v;
        String value = fragment.getInput();
        String digit = b.getText().toString();

        // When the input does not end in an operator, the label is always appended: "12" and "×"
        // give "12×".
        if (PathUtils.isNotEmpty(value)) {
            String rearOperator = value.substring(value.length() - 1);
            if (ExpressionUtils.endsWithOperator(value)) {
                // After a trailing operator, a label is added only if it is itself an operator and
                // the last character is not one.
                if (ExpressionUtils.isOperator(digit) && !ExpressionUtils.isOperator(rearOperator)) {
                    value += digit;
                }
            } else {
                value += digit;
            }
        } else {
            // Empty input accepts only an operator label as its first character. Any other label
            // leaves the input empty.
            if (ExpressionUtils.isOperator(digit)) {
                value = digit;
            }
        }
        fragment.editText.setText(value);
    }
}
