package cn.teldero.livesdk.generic;

/**
 * 回收器接口
 */
public interface IRecycler {

    /**
     * 回收资源
     */
    void recycle();

}
