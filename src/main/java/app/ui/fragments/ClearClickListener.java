/*
 * Clears both the calculator input and the result line when the clear button is pressed.
 */
package app.ui.fragments;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final CalculatorFragment fragment;

    ClearClickListener(CalculatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.editText.setText("");
        fragment.resultText.setText("");
    }
}
