package cn.teldero.livesdk.common.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.NumberFormat;
import java.util.Locale;

public class StringUtils {

    public static final String EMPTY = "";

    /**
     * Retrieve a non-null CharSequence value.
     *
     * @param origin target char-sequence.
     * @return origin if not empty, {@link #EMPTY} otherwise.
     */
    public static CharSequence value(CharSequence origin) {
        return TextUtils.isEmpty(origin) ? EMPTY : origin;
    }

    /**
     * Retrieve a non-null CharSequence value.
     *
     * @param origin target char-sequence.
     * @param defaultVal fallback if target is empty.
     * @return origin if not empty, otherwise defaultVal, or {@link #EMPTY} if that is empty too.
     */
    public static CharSequence value(CharSequence origin, CharSequence defaultVal) {
        return TextUtils.isEmpty(origin) ? value(defaultVal) : origin;
    }

    /**
     * Retrieve a non-null String value.
     *
     * @param origin target String value.
     * @return origin if not empty, {@link #EMPTY} otherwise.
     */
    public static String value(String origin) {
        return value(origin, EMPTY);
    }

    /**
     * Retrieve a non-null String value.
     *
     * @param origin target String value.
     * @param defaultVal default value if target string is empty.
     * @return origin if available, defaultVal otherwise.
     */
    public static String value(String origin, String defaultVal) {
        return TextUtils.isEmpty(origin) ? (defaultVal == null ? EMPTY : defaultVal) : origin;
    }

    /**
     * Try parse an integer from a text.
     * @param origin target text.
     * @return return number if available, {@code 0} otherwise.
     */
    public static int integer(String origin) {
        return integer(origin, 0);
    }

    /**
     * Try parse an integer from a text.
     * @param origin target text.
     * @return return number if available, default otherwise.
     */
    public static int integer(String origin, int defaultValue) {
        if (origin != null && origin.matches("\\d+")) {
            return Integer.parseInt(origin);
        }
        return defaultValue;
    }

    public static CharSequence displayNumber(long count) {
        return displayNumber(count, false);
    }

    public static CharSequence displayNumber(long count, boolean usePrecise) {
        return displayNumber(count, usePrecise, 0);
    }

    @SuppressLint("DefaultLocale")
    public static CharSequence displayNumber(long count, boolean usePrecise, int preferUnit) {
        String demoText;
        if (usePrecise) {
            demoText = NumberFormat.getInstance(Locale.ENGLISH).format(count);
        } else {
            switch (preferUnit) {
                case 2: {
                    // Whole units of ten thousand (万).
                    demoText = count < 10000 ? String.valueOf(count) : String.format("%d万", count / 10000);
                }
                break;
                case 1: {
                    // Units of ten thousand (万) with one rounded decimal.
                    if (count < 10000) {
                        demoText = String.valueOf(count);
                    } else {
                        long sum = count / 10000;
                        long decimalPart = (count % 10000) / 1000;
                        decimalPart += count % 1000 >= 500 ? 1 : 0;
                        if (decimalPart > 9) {
                            sum += 1;
                            decimalPart = 0;
                        }
                        demoText = decimalPart > 0 ? String.format("%d.%d万", sum, decimalPart) : String.format("%d万", sum);
                    }
                    break;
                }
                case 0:
                default: {
                    // Thousands (K) or millions (M) with one rounded decimal.
                    if (count < 1000) {
                        demoText = String.valueOf(count);
                    } else if (count < 1000000) {
                        long sum = count / 1000;
                        long decimalPart = (count % 1000) / 100;
                        decimalPart += count % 100 >= 50 ? 1 : 0;
                        if (decimalPart > 9) {
                            sum += 1;
                            decimalPart = 0;
                        }
                        demoText = decimalPart > 0 ? String.format("%d.%dK", sum, decimalPart) : String.format("%dK", sum);
                    } else {
                        long sum = count / 1000000;
                        long decimalPart = (count % 1000000) / 100000;
                        decimalPart += count % 100000 >= 50000 ? 1 : 0;
                        if (decimalPart > 9) {
                            sum += 1;
                            decimalPart = 0;
                        }
                        demoText = decimalPart > 0 ? String.format("%d.%dM", sum, decimalPart) : String.format("%dM", sum);
                    }
                }
                break;
            }
        }
        return demoText;
    }

}
