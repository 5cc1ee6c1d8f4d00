package com.amazon.tv.view.inputmethod;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.amazon.tv.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A text watcher for credit card numbers. It provides dynamic formatting for a subset of credit cards based on the
 * number prefix, grouping the digits with spaces according to the detected card type.
 */
public class CreditCardFormattingTextWatcher implements TextWatcher
{
    /**
     * Each card type is one index shared by this array and the two arrays below, so the three must
     * keep the same order. The first pattern that matches wins.
     */
    public static final Pattern[] CREDIT_CARD_START_PATTERNS = new Pattern[] {
        Pattern.compile("^4"), // VISA
        Pattern.compile("^5[1-5]"), // MasterCard
        Pattern.compile("^3[47]"), // American Express
        Pattern.compile("^3(?:0[0-5]|[68][0-9])"), // Diner's Club
        Pattern.compile("^6(?:011|5[0-9]{2})"), // Discover
        Pattern.compile("^(?:2131|1800|35\\d{2})") // JCB
    };
    private static final Pattern[] CREDIT_CARD_PATTERNS = new Pattern[] {
        Pattern.compile("^4[0-9]{12}(?:[0-9]{3})?$"), // VISA
        Pattern.compile("^5[1-5][0-9]{14}$"), // MasterCard
        Pattern.compile("^3[47][0-9]{13}$"), // American Express
        Pattern.compile("^3(?:0[0-5]|[68][0-9])[0-9]{11}$"), // Diner's Club
        Pattern.compile("^6(?:011|5[0-9]{2})[0-9]{12}$"), // Discover
        Pattern.compile("^(?:2131|1800|35\\d{3})\\d{11}$") // JCB
    };
    public static final int[][] CREDIT_CARD_FORMAT_DIGITS_COUNT = new int[][] {
            new int[] {4, 4, 4, 4}, // VISA
            new int[] {4, 4, 4, 4}, // MasterCard
            new int[] {4, 6, 5}, // American Express
            new int[] {4, 6, 4}, // Diner's Club
            new int[] {4, 4, 4, 4}, // Discover
            new int[] {4, 4, 4, 4} // JCB
    };
    public boolean mSelfChange = false;

    /**
     * Creates a new instance.
     */
    public CreditCardFormattingTextWatcher()
    {
        // Making constructor visible
    }

    /**
     * Finds the card type of a complete number: the index (VISA 0, MasterCard 1, American Express
     * 2, Diner's Club 3, Discover 4, JCB 5) of the type whose full pattern the value's digits
     * match, or -1 when none does.
     */
    public static int getFullType(String value)
    {
        if (value != null) {
            String digits = Utils.getOnlyDigits(value);
            for (int i = 0; i < CREDIT_CARD_PATTERNS.length; ++i) {
                if (CREDIT_CARD_PATTERNS[i].matcher(digits).matches()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Tells whether the value, once only its digits are kept, is a complete number of one of the
     * known card types.
     */
    public static boolean isValid(String value)
    {
        return getFullType(value) != -1;
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after)
    {
        // Do nothing
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count)
    {
        // Do nothing
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        if (mSelfChange) {
            // Ignore callback due to a text change triggered by us
            return;
        }

        String freeFormattedValue = getFreeFormattedValue(editable.toString());
        if (freeFormattedValue != null) {
            // replace() fires afterTextChanged on this same watcher again. The flag makes that
            // nested call return without reformatting.
            mSelfChange = true;
            editable.replace(0, editable.length(), freeFormattedValue, 0, freeFormattedValue.length());
            // The whole text is replaced, so the cursor is always moved to the end rather than
            // kept where it was.
            Selection.setSelection(editable, editable.length());
            mSelfChange = false;
        }
    }

    /**
     * Formats the given value according to credit card grouping rules, keeping only its digits.
     * @return The reformatted credit card number.
     */
    private String getFreeFormattedValue(String originalValue)
    {
        int index = 0;
        int digitIndex = index;
        int valueLength = originalValue.length();

        String creditCard = "";
        for (int i = 0; i < valueLength; ++i) {
            char c = originalValue.charAt(i);

            if (Character.isDigit(c)) {
                // Add formatting space if required.
                int type = findCreditCardTypeIndex(Utils.getOnlyDigits(creditCard));
                // The type comes from the digits collected before c, so grouping follows the
                // prefix as it grows. A space goes in once the current group is full. For example,
                // 16 digits starting with 4 become 4-4-4-4, and 15 starting with 34 become 4-6-5.
                if (type != -1 && (digitIndex == CREDIT_CARD_FORMAT_DIGITS_COUNT[type][index])) {
                    creditCard += " ";
                    digitIndex = 0;
                    index++;
                    // Past the last group the last size is reused, so a 17th VISA digit starts a
                    // fifth group.
                    if (index >= CREDIT_CARD_FORMAT_DIGITS_COUNT[type].length) {
                        index = CREDIT_CARD_FORMAT_DIGITS_COUNT[type].length - 1;
                    }
                }
                creditCard += c;
                digitIndex++;
            }
        }

        return creditCard;
    }

    /**
     * Find CreditCard type index for card number passed.
     */
    private int findCreditCardTypeIndex(String originalValue)
    {
        if (originalValue != null) {
            for (int i = 0; i < CREDIT_CARD_START_PATTERNS.length; ++i) {
                Matcher matcher = CREDIT_CARD_START_PATTERNS[i].matcher(originalValue);
                // All start patterns are anchored with ^, so find() only matches a prefix of the
                // digits.
                if (matcher.find()) {
                    return i;
                }
            }
        }
        return -1;
    }
}
