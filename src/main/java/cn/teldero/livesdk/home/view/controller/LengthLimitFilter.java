/*
 * Limits EditText input by weighted length, where each char below 128 counts 1 and any other char
 * counts 2, so the text stays within maxLength. filter first weighs the existing text, then keeps
 * only as much of the incoming text as still fits.
 */
package cn.teldero.livesdk.home.view.controller;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EditText输入框限定输入长度（包含中文汉字）的过滤器
 */
public class LengthLimitFilter implements InputFilter {
    /** 最大输入长度 */
    private int maxLength;
    /** 中文正则 */
    private static final String regEx = "[\\u4e00-\\u9fa5]";

    public LengthLimitFilter(int maxLength){
        this.maxLength = maxLength;
    }

    //source:要输入的字符序列
    //dest:已有的文本，非ASCII字符按2个长度计算
    @Override
    public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd,
                               Spanned dest, int dstart, int dend) {
        int dindex = 0;
        int count = 0;
        // The loop stops as soon as count passes maxLength, so dindex ends one past the char that
        // went over; if the text fits, dindex ends at dest.length().
        while (count <= maxLength && dindex < dest.length()) {
            char c = dest.charAt(dindex++);
            if (c < 128) count++;
            else count += 2;
        }
        if (count > maxLength) {
            return dest.subSequence(0, dindex - 1);
        }
        int sindex = 0;
        // Example: maxLength 5, dest "abc" (count 3), source "中文". Adding 中 makes 5 and the loop
        // goes on; adding 文 makes 7, so it stops with sindex 2.
        while (count <= maxLength && sindex < source.length()) {
            char c = source.charAt(sindex++);
            if (c < 128) count++;
            else count += 2;
        }
        // The last char read is the one that pushed count past maxLength, so it is dropped; in the
        // example sindex becomes 1 and only "中" is kept.
        if (count > maxLength) sindex--;
        return source.subSequence(0, sindex);
    }
    /**
     * 获得字符中所包含的中文个数
     * @return 文字中包含的中文个数
     */
    private int getChineseCount(String s){
        int cnCount = 0;
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(s);
        while (m.find()){
            for (int j = 0; j <= m.groupCount(); j++) {
                cnCount++;
            }
        }
        return cnCount;
    }
}
