/*
 * Removes the last character of the calculator input and re-evaluates the result, so "12+3"
 * becomes "12+". Empty input is left alone.
 */
package app.ui.fragments;

import android.view.View;

import app.lib.util.PathUtils;

class BackspaceClickListener implements View.OnClickListener {
    final CalculatorFragment fragment;

    BackspaceClickListener(CalculatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String value = fragment.getInput();
        if (PathUtils.isNotEmpty(value)) {
            value = value.substring(0, value.length() - 1);
            fragment.editText.setText(value);
            fragment.updateResult();
        }
    }
}
