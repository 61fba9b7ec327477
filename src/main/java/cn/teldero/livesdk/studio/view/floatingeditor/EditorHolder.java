package cn.teldero.livesdk.studio.view.floatingeditor;

/**
 * 浮动输入框的布局与其中视图的ID。
 */
public class EditorHolder {
    /** 输入框布局 */
    public final int layoutResId;
    /** 点击后取消输入的视图 */
    public final int cancelViewId;
    /** 提交按钮 */
    public final int submitViewId;
    /** 输入框 */
    public final int editTextId;

    public EditorHolder(int layoutResId, int cancelViewId, int submitViewId, int editTextId) {
        this.layoutResId = layoutResId;
        this.cancelViewId = cancelViewId;
        this.submitViewId = submitViewId;
        this.editTextId = editTextId;
    }
}
