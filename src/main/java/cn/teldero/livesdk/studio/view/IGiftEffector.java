package cn.teldero.livesdk.studio.view;

import cn.teldero.livesdk.generic.IRecycler;
import cn.teldero.livesdk.studio.model.GiftInfo;

/**
 * 负责管理礼物特效的显示
 */
public interface IGiftEffector extends IRecycler{

    /** 指定礼物描述信息 */
    public void prompt(GiftInfo giftInfo);
    /** 是否正在显示 */
    public boolean isShown();
}
