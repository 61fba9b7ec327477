/*
 * Supplies a static factory that builds an EditorHolder from the title, cancel, write and send
 * constants, all of which are zero.
 */
package cn.teldero.livesdk.studio.view.floatingeditor;

/**
 * 缺省浮动edit模式
 */
public class DefaultEditorHolder {

    public static final int
            DEFAULT_TITLE = 0,
            DEFAULT_ID_CANCEL = 0,
            DEFAULT_ID_WRITE = 0,
            DEFAULT_ID_SEND = 0,
            DEFAULT_LAYOUT = 0;


    public static EditorHolder createDefaultHolder() {
        EditorHolder holder = new EditorHolder(DEFAULT_TITLE, DEFAULT_ID_CANCEL, DEFAULT_ID_WRITE, DEFAULT_ID_SEND);

        return holder;
    }
}
