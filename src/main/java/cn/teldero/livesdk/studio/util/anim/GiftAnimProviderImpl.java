/*
 * Maps six gift keys to frame-name arrays built once when the class loads, each played over 3000
 * ms. Any other key returns null. The ranges give featherfan 50 frames, chineseknot 80, rouge and
 * winebottle 93 each, and bellyband and greatsword 100 each.
 */
package cn.teldero.livesdk.studio.util.anim;

public class GiftAnimProviderImpl extends GiftAnimationProviderSimple {

    private static final String[] ANIM_FEATHER_FAN;
    private static final String[] ANIM_CHINESE_KNOT;
    private static final String[] ANIM_BELLY_BAND;
    private static final String[] ANIM_ROUGE;
    private static final String[] ANIM_WINEBOTTLE;
    private static final String[] ANIM_GREATS_WORD;

    static {
        // Ends of 99 or less give two-digit suffixes, so this yields
        // "wml_studio_anim_featherfan_00" through "_49".
        ANIM_FEATHER_FAN = pickAnimAssets("wml_studio_anim_featherfan", 0, 49);
        ANIM_CHINESE_KNOT = pickAnimAssets("wml_studio_anim_chineseknot", 0, 79);
        ANIM_BELLY_BAND = pickAnimAssets("wml_studio_anim_bellyband", 0, 99);
        ANIM_ROUGE = pickAnimAssets("wml_studio_anim_rouge", 0, 92);
        ANIM_WINEBOTTLE = pickAnimAssets("wml_studio_anim_winebottle", 0, 92);
        ANIM_GREATS_WORD = pickAnimAssets("wml_studio_anim_greatsword", 0, 99);
    }

    @Override
    public AnimSpec obtainAnimSpec(String mapping) {
        int duration;
        String[] res;
        // A switch on a null string throws NullPointerException, but GiftAnimationProvider filters
        // null and empty keys before calling this.
        switch (mapping) {
            case "chineseknot":
                res = ANIM_CHINESE_KNOT;
                duration = 3000;
                break;
            case "bellyband":
                res = ANIM_BELLY_BAND;
                duration = 3000;
                break;
            case "rouge":
                res = ANIM_ROUGE;
                duration = 3000;
                break;
            case "winebottle":
                res = ANIM_WINEBOTTLE;
                duration = 3000;
                break;
            case "featherfan":
                res = ANIM_FEATHER_FAN;
                duration = 3000;
                break;
            case "greatsword":
                res = ANIM_GREATS_WORD;
                duration = 3000;
                break;
            default:
                return null;
        }
        // Spreading 3000 ms over 100 frames gives 30 ms per frame, and over 50 frames gives 60 ms.
        return new AnimSpec(duration, res);
    }
}
