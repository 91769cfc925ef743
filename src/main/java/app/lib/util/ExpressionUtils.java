package app.lib.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Arithmetic on the calculator's expressions: numbers joined by the operators ×, ÷, + and −, where
 * × and ÷ bind before + and −, and a leading − makes the first number negative.
 */
public final class ExpressionUtils {
    private static final String OPERATORS = "×÷+−";

    private ExpressionUtils() {
    }

    public static boolean isOperator(String text) {
        return text.length() == 1 && OPERATORS.contains(text);
    }

    public static boolean endsWithOperator(String expression) {
        return !expression.isEmpty() && isOperator(expression.substring(expression.length() - 1));
    }

    /**
     * Whether the expression can be evaluated once a trailing operator is dropped: numbers with
     * at most one decimal point each, separated by single operators.
     */
    public static boolean isEvaluable(String expression) {
        // An optional leading −, then numbers that each hold at least one digit, separated by
        // single operators, with one trailing operator allowed.
        return expression.matches("−?[0-9.]*[0-9][0-9.]*([×÷+−][0-9.]*[0-9][0-9.]*)*[×÷+−]?")
                && !expression.matches(".*\\.[0-9]*\\..*|.*\\.[0-9]*\\.");
    }

    /** The value of the expression; a division by zero gives an infinite value. */
    public static Double evaluate(String expression) {
        List<Double> terms = new ArrayList<Double>();
        char pending = '+';
        // A leading − is taken as the sign of the first number, not as an operator.
        int start = expression.startsWith("−") ? 1 : 0;
        double sign = start == 1 ? -1 : 1;
        // i runs up to and including the length, so the last number is read when the end is
        // reached.
        for (int i = start; i <= expression.length(); i++) {
            if (i == expression.length() || OPERATORS.indexOf(expression.charAt(i)) >= 0) {
                // An empty number, such as after a trailing operator, makes parseDouble throw.
                // Callers must therefore drop a trailing operator first.
                double number = sign * Double.parseDouble(expression.substring(start, i));
                sign = 1;
                // × and ÷ fold into the previous term at once, which gives them precedence.
                // "2+3×4" builds terms [2, 12] and gives 14.
                if (pending == '×' || pending == '÷') {
                    double last = terms.remove(terms.size() - 1);
                    terms.add(pending == '×' ? last * number : last / number);
                } else {
                    // − is stored as a negated term, so "6−2×3" builds [6, −2], then folds to [6,
                    // −6] and gives 0.
                    terms.add(pending == '−' ? -number : number);
                }
                if (i < expression.length()) {
                    pending = expression.charAt(i);
                }
                start = i + 1;
            }
        }
        double result = 0;
        for (double term : terms) {
            result += term;
        }
        return result;
    }
}
