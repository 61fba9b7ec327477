/*
 * A concrete alert row that binds its inflated views by resource name and supplies the gift text,
 * effect duration and digit images to its GiftEffectAlertView base.
 */
package cn.teldero.livesdk.studio.view.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.studio.model.GiftInfo;

import com.facebook.drawee.view.SimpleDraweeView;

public class GiftPresentAlertItem extends GiftEffectAlertView {
    private TextView mPresentText;

    public GiftPresentAlertItem(Context context) {
        this(context,null);
    }

    public GiftPresentAlertItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftPresentAlertItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Rows start invisible at runtime, while the edit-mode layout preview keeps them visible.
        if(!isInEditMode()) {
            setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // mGiftImage and mGiftNumText are inherited fields, filled here once the layout's children
        // exist.
        mPresentText = (TextView) ViewUtils.findViewById(this, "wml_text_gift_present");
        mGiftImage = (SimpleDraweeView) ViewUtils.findViewById(this, "wml_img_gift_thumbnail");
        mGiftNumText = (TextView) ViewUtils.findViewById(this, "wml_text_gift_count");
    }

    @Override
    protected void updatePresentInfo(GiftInfo gift) {
        // Produces the sender name, a newline, then a fixed phrase followed by the gift name.
        String infoContent = String.format("%s\n送给主播 %s", gift.getUserName(), gift.getName());

        SpannableString spannable = new SpannableString(infoContent);
        // The colour span runs from index 0 up to the first '送', covering the sender name and
        // newline; a user name containing that character would end the span early.
        spannable.setSpan(new ForegroundColorSpan(-347309), 0, infoContent.indexOf("送"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        mPresentText.setText(spannable);
    }

    @Override
    protected int provideEffectDuration(String mapping) {
        // Each listed mapping gets 3000 and any other string returns 0; a null mapping throws
        // NullPointerException in the string switch.
        int duration = 0;
        switch (mapping) {
            case "bellyband": {
                duration = 3000;
            } break;
            case "chineseknot": {
                duration = 3000;
            } break;
            case "featherfan": {
                duration = 3000;
            } break;
            case "greatsword": {
                duration = 3000;
            } break;
            case "rouge": {
                duration = 3000;
            } break;case "winebottle": {
            duration = 3000;
        } break;
        }

        return duration;
    }

    protected EffectCharacterSpec provideEffectCharacterSpec(char c, boolean isHex) {
        String CHAR_NUMBER_IMG = "wml_ic_gift_effect_num_%s";
        String charImg;
        // Both 'X' and 'x' map to the lowercase "x" image; any other character, such as '7', gives
        // "wml_ic_gift_effect_num_7".
        if(c == 'X' || c == 'x') {
            charImg = String.format(CHAR_NUMBER_IMG, "x");
        } else {
            charImg = String.format(CHAR_NUMBER_IMG, c);
        }

        // Each character image is sized to the count text's current text size.
        return new EffectCharacterSpec(charImg, mGiftNumText.getTextSize());
    }
}
