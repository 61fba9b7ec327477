package cn.teldero.livesdk.studio.view.floatingeditor;

import android.view.ViewGroup;

/**
 * 编辑回调
 */
public interface EditorCallback {
    /**
     * 添加到parent上
     * @param parent 父View
     */
    void onAttached(ViewGroup parent);

    /**
     * 输入满足条件，提交输入内容
     * @param comment 输入内容
     */
    void onSubmit(String comment);

    /**
     * 输入不满足条件，关闭输入框
     */
    void onCancel();
}
