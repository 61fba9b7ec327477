/*
 * Lets providers build numbered frame-name arrays; subclasses still implement obtainAnimSpec.
 */
package cn.teldero.livesdk.studio.util.anim;

import android.support.annotation.IntRange;

public abstract class GiftAnimationProviderSimple implements IGiftAnimProvider {
    static String[] pickAnimAssets(String prefix, @IntRange(from = 0) int start, @IntRange(from = 0) int end) {
        if (end < start) {
            throw new IllegalArgumentException("Sequence end must not less then start.");
        }
        int len = end - start + 1;
        String[] res = new String[len];
        // Width is three digits past 99, so (x, 0, 100) gives "x_000" to "x_100", and (x, 0, 99)
        // gives "x_00" to "x_99".
        final boolean hundreds = end > 99;
        for (int i = 0; i < len; i++) {
            int seq = i + start;
            res[i] = prefix + String.format(hundreds ? "_%03d" : "_%02d", seq);
        }
        return res;
    }
}
