/* Stand-in for PLDroidPlayer (com.pili.pldroid.player, Qiniu) — only what cn.teldero.livesdk calls: a player that keeps its state and calls its listeners, and plays nothing. */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/** A video view on a TextureView; see {@link PLVideoView} for what it does. */
public class PLVideoTextureView extends PLVideoView {

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected android.view.View createRenderView(Context context) {
        return new TextureView(context);
    }

    public TextureView getTextureView() {
        return (TextureView) renderView;
    }
}
