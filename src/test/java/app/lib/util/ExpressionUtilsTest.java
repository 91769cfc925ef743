/*
 * Checks ExpressionUtils on strings built from the calculator's keys: the ×, ÷, + and typographic
 * minus signs, digits and a decimal point.
 */
package app.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExpressionUtilsTest {
    @Test
    public void multiplicationAndDivisionBindFirst() {
        // 2+3×4 is 2+12 = 14, not 5×4 = 20.
        assertEquals(14.0, ExpressionUtils.evaluate("2+3×4"), 0);
        assertEquals(-1.5, ExpressionUtils.evaluate("−3÷2"), 0);
        // 10−2×3+0.5 is 10−6+0.5 = 4.5.
        assertEquals(4.5, ExpressionUtils.evaluate("10−2×3+0.5"), 1e-9);
        // Division by zero gives positive infinity; no exception is thrown.
        assertEquals(Double.POSITIVE_INFINITY, ExpressionUtils.evaluate("1÷0"), 0);
    }

    @Test
    public void onlyWellFormedExpressionsAreEvaluable() {
        // A trailing operator still counts as evaluable. A leading × does not, and neither does an
        // operator right after another operator.
        assertTrue(ExpressionUtils.isEvaluable("1.5+2.5×"));
        assertTrue(ExpressionUtils.isEvaluable("−4"));
        assertFalse(ExpressionUtils.isEvaluable(""));
        assertFalse(ExpressionUtils.isEvaluable("×5"));
        assertFalse(ExpressionUtils.isEvaluable("1.2.3"));
        assertFalse(ExpressionUtils.isEvaluable("2+×3"));
    }

    @Test
    public void operatorsAreTheFourKeys() {
        assertTrue(ExpressionUtils.endsWithOperator("12−"));
        assertFalse(ExpressionUtils.endsWithOperator("12"));
        assertTrue(ExpressionUtils.isOperator("÷"));
        // The ASCII hyphen is not an operator; only the typographic minus sign is.
        assertFalse(ExpressionUtils.isOperator("-"));
    }
}
