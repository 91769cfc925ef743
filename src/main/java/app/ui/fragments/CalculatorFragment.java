/*
 * A calculator screen with an input line, a live result line and a keypad. Its buttons are wired
 * to small listener classes that edit the input and call back into this fragment. The listeners
 * read and write editText and resultText directly and call updateResult after a change to
 * re-evaluate it. submit hands the current expression to a CalculatorCallback. The views are found
 * in onCreateView, so every other method relies on that having run. Text sizes depend on
 * orientation and are reapplied on configuration changes.
 */
package app.ui.fragments;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.lib.util.ExpressionUtils;
import app.lib.util.PathUtils;
import org.lanmero.bible.ukrainian.R;
import app.sdk.core.android.common.utils.ColorMath;

import java.text.DecimalFormat;
import java.text.Format;

@SuppressWarnings("SpellCheckingInspection")
public class CalculatorFragment extends BaseFragment {
    private LinearLayout layout;
    /**
     * Package-visible so that the click listeners can read and replace the input directly.
     */
    TextView editText;
    TextView resultText;
    /**
     * Optional: when it is null, submit does nothing.
     */
    private CalculatorCallback callback;

    /********************************************************************************
     * Private Methods
     ********************************************************************************/

    private void setTextSize(int id, int size) {
        // A missing view is skipped, so the remaining views are still sized.
        View ca = layout.findViewById(id);
        if (ca != null) {
            TextView tv = (TextView) ca;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * Used for the four operator buttons. It sets the visible symbol and attaches a
     * DigitClickListener, which appends the button's label.
     */
    private void setButtonLabel(int id, String text) {
        Button button = layout.findViewById(id);
        button.setText(text);
        button.setOnClickListener(new DigitClickListener(this));
    }

    /**
     * Used for the digit buttons. It attaches an OperatorClickListener, which appends the button's
     * tag rather than its label, so each digit button's tag holds the text it enters.
     */
    private void bindButton(int id) {
        Button button = layout.findViewById(id);
        button.setOnClickListener(new OperatorClickListener(this));
    }

    /********************************************************************************
     * Static Methods
     ********************************************************************************/

    public static CalculatorFragment create() {
        return new CalculatorFragment();
    }

    /********************************************************************************
     * Methods
     ********************************************************************************/

    final void submit() {
        // Empty input is never passed to the callback.
        String expression = getInput();
        if (PathUtils.isNotEmpty(expression)) {
            if (callback != null) {
                callback.onSubmit(expression);
            }
        }
    }

    final String getInput() {
        CharSequence eText = editText.getText();
        return eText.toString();
    }

    /********************************************************************************
     * Private Methods
     ********************************************************************************/

    private void applyTextSizes() {
        boolean landscape = isLandscape();
        // Landscape uses larger sizes: 40, 30 and 30 sp for the input, result and buttons, against
        // 30, 20 and 20 sp in portrait.
        int baseSize = landscape ? 40 : 30;
        setTextSize(R.id.text_edit, baseSize);

        int resultSize = isLandscape() ? 30 : 20;
        setTextSize(R.id.text_result, resultSize);

        int buttonFontSize = isLandscape() ? 30 : 20;
        setTextSize(R.id.button1, buttonFontSize);
        setTextSize(R.id.button2, buttonFontSize);
        setTextSize(R.id.button3, buttonFontSize);
        setTextSize(R.id.button4, buttonFontSize);
        setTextSize(R.id.button5, buttonFontSize);
        setTextSize(R.id.button6, buttonFontSize);
        setTextSize(R.id.button7, buttonFontSize);
        setTextSize(R.id.button8, buttonFontSize);
        setTextSize(R.id.button9, buttonFontSize);
        setTextSize(R.id.button0, buttonFontSize);
        setTextSize(R.id.button_multiply, buttonFontSize);
        setTextSize(R.id.button_divide, buttonFontSize);
        setTextSize(R.id.button_plus, buttonFontSize);
        setTextSize(R.id.button_minus, buttonFontSize);
        setTextSize(R.id.button_clear, buttonFontSize);
        setTextSize(R.id.button_equals, buttonFontSize);
        setTextSize(R.id.button_point, buttonFontSize);
    }

    /**
     * Runs after each edit and shows the value of the input in the result line. Input that
     * ExpressionUtils does not treat as evaluable clears the result.
     */
    final void updateResult() {
        String expression = getInput();
        if (ExpressionUtils.isEvaluable(expression)) {
            if (ExpressionUtils.endsWithOperator(expression)) {
                // A trailing operator is dropped so that a half-typed expression is evaluated
                // without it: "2+3+" is evaluated as "2+3".
                expression = expression.substring(0, expression.length() - 1);
            }

            if (PathUtils.isNotEmpty(expression)) {
                // If evaluation throws, the result line keeps its previous text.
                try {
                    Double result = ExpressionUtils.evaluate(expression);
                    // Shows up to eight fraction digits and no trailing zeros: 5.0 appears as "5"
                    // and 1/3 as "0.33333333".
                    String pattern = "#0.########";
                    Format format = new DecimalFormat(pattern);
                    String resultString = format.format(result);
                    resultText.setText(resultString);
                } catch (Exception e) {
                    // Do nothing
                }
            }
        } else {
            resultText.setText("");
        }
    }

    private void styleShadow() {
        View shadow = layout.findViewById(R.id.shadow);
        if (shadow != null) {
            String top = "#b0b0b0";
            String bottom = "#d5d5d5";

            // The second colour of the gradient is the same grey that onCreateView sets as the
            // keypad background.
            ColorMath.applyBackground(shadow, ColorMath.createGradient(top, bottom));
        }
    }

    public void setCallback(CalculatorCallback callback) {
        this.callback = callback;
    }

    /********************************************************************************
     * Override Methods
     ********************************************************************************/

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the orientation-dependent sizes to the existing views instead of rebuilding
        // them.
        applyTextSizes();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_calculator, container, false);

        // Kept so that setTextSize and the button helpers can find child views after inflation.
        layout = result.findViewById(R.id.layout);

        View titleArea = result.findViewById(R.id.display);
        String backgroundColor = "#f0f0f0";
        titleArea.setBackgroundColor(ColorMath.parseColor(backgroundColor, Color.WHITE));

        editText = result.findViewById(R.id.text_edit);
        editText.setTypeface(editText.getTypeface(), Typeface.BOLD);
        editText.setTextColor(Color.BLACK);
        editText.setText("");

        resultText = result.findViewById(R.id.text_result);
        resultText.setTextColor(Color.GRAY);
        resultText.setText("");

        styleShadow();

        View keypadArea = result.findViewById(R.id.keypad);
        keypadArea.setBackgroundColor(ColorMath.parseColor("#d5d5d5", Color.WHITE));

        bindButton(R.id.button1);
        bindButton(R.id.button2);
        bindButton(R.id.button3);
        bindButton(R.id.button4);
        bindButton(R.id.button5);
        bindButton(R.id.button6);
        bindButton(R.id.button7);
        bindButton(R.id.button8);
        bindButton(R.id.button9);
        bindButton(R.id.button0);

        setButtonLabel(R.id.button_multiply, "×");
        setButtonLabel(R.id.button_divide, "÷");
        setButtonLabel(R.id.button_plus, "+");
        setButtonLabel(R.id.button_minus, "−");

        // The decimal point, clear, backspace and equals buttons each get their own listener
        // instead of appending button text.
        Button decimalPoint = result.findViewById(R.id.button_point);
        decimalPoint.setOnClickListener(new DecimalPointClickListener(this));

        Button clear = result.findViewById(R.id.button_clear);
        clear.setOnClickListener(new ClearClickListener(this));

        ImageButton backspace = result.findViewById(R.id.button_backspace);
        backspace.setOnClickListener(new BackspaceClickListener(this));

        Button equals = result.findViewById(R.id.button_equals);
        equals.setOnClickListener(new EqualsClickListener(this));

        // Text sizes and the first result need the views and listeners set up above, so these
        // steps run last.
        applyTextSizes();
        updateResult();
        return result;
    }

    /**
     * Receives the expression when equals is pressed and the input is not empty.
     */
    public interface CalculatorCallback {
        void onSubmit(String expression);
    }
}
