package cn.teldero.livesdk.studio.view.floatingeditor;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 浮动输入框：以 {@link EditorHolder} 的布局盖在界面上，提交时回调 {@link EditorCallback#onSubmit(String)}，
 * 点击取消区域回调 {@link EditorCallback#onCancel()}。
 */
public class FloatEditorPopup {

    private final Activity activity;
    private final EditorCallback callback;
    private final EditorHolder holder;
    private FrameLayout container;
    private EditText editText;

    public FloatEditorPopup(Activity activity, EditorCallback callback, EditorHolder holder) {
        this.activity = activity;
        this.callback = callback;
        this.holder = holder;
    }

    public void show(Activity host) {
        final Activity owner = host != null ? host : activity;
        if (owner == null || container != null || holder == null || holder.layoutResId == 0) {
            return;
        }
        ViewGroup content = (ViewGroup) owner.getWindow().getDecorView().findViewById(android.R.id.content);
        container = new FrameLayout(owner);
        View editorView = LayoutInflater.from(owner).inflate(holder.layoutResId, container, false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
        container.addView(editorView, lp);

        editText = holder.editTextId != 0 ? (EditText) editorView.findViewById(holder.editTextId) : null;
        View submit = holder.submitViewId != 0 ? editorView.findViewById(holder.submitViewId) : null;
        View cancel = holder.cancelViewId != 0 ? container.findViewById(holder.cancelViewId) : null;
        if (submit != null) {
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit();
                }
            });
        }
        // 点击取消区域（输入栏以外）取消输入
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
        }
        if (editText != null) {
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                        submit();
                        return true;
                    }
                    return false;
                }
            });
        }
        content.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (callback != null) {
            callback.onAttached(container);
        }
        if (editText != null) {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /** 关闭输入框 */
    public void close() {
        if (container == null) {
            return;
        }
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) container.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
        if (container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        container = null;
        editText = null;
    }

    public boolean isShowing() {
        return container != null;
    }

    private void submit() {
        if (callback != null) {
            callback.onSubmit(editText != null ? editText.getText().toString() : "");
        }
    }

    private void cancel() {
        if (callback != null) {
            callback.onCancel();
        } else {
            close();
        }
    }
}
