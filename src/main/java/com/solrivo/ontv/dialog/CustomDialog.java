/*
 * Wraps Dialog so callers supply a root view and size through static factories instead of a
 * constructor. The factories set window gravity, type and hardware acceleration; the
 * createAndShowDialog ones also set the root view and show at once, while the createDialog ones
 * return an unshown dialog. onCreate, run on first show, installs the root view and reapplies the
 * stored width and height, so setRootView must come before show. Key events go first to an
 * optional KeyEventDispacher.
 */
package com.solrivo.ontv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * <p>
 * 描述：自定义Dialog，用于展示banner等各种控件
 */
public class CustomDialog extends Dialog {
    private View rootView;
    /**
     * Stays MATCH_PARENT unless setWidth or setHeight receives a positive pixel size.
     */
    private int width = WindowManager.LayoutParams.MATCH_PARENT;
    private int height = WindowManager.LayoutParams.MATCH_PARENT;
    private int posX;
    private int posY;
    /**
     * Optional; when null every key goes straight to Dialog's own handling.
     */
    private KeyEventDispacher keyEventDispacher;

    private CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, hence its place between super.onCreate and that call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // rootView is whatever setRootView stored, so it has to be set before the first show.
        setContentView(rootView);
        // Overrides any earlier setLayout with the stored fields; createDialog(ctx, theme, -2, -2)
        // first lays out with -2, but setWidth rejects non-positive values, so the fields stay
        // MATCH_PARENT and the window ends up MATCH_PARENT.
        getWindow().setLayout(width, height);
    }

    /**
     * 创建并显示Dialog
     *
     * @param context
     * @param theme
     * @param rootView
     * @return
     */
    public static CustomDialog createAndShowDialog(Context context, int theme, View rootView) {
        CustomDialog dialog = new CustomDialog(context, theme);
        // The CENTER call that follows replaces this gravity, so the window ends up centered.
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 设置显示位置
        dialog.getWindow().setGravity(Gravity.CENTER);
        //开启硬件加速
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        dialog.setRootView(rootView);
        dialog.show();
        return dialog;
    }

    /**
     * 创建并显示Dialog
     *
     * @param context
     * @param theme
     * @param rootView
     * @param width
     * @param height
     * @return
     */
    public static CustomDialog createAndShowDialog(Context context, int theme, View rootView, int width, int height) {
        CustomDialog dialog = new CustomDialog(context, theme);
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 设置显示位置
        dialog.getWindow().setGravity(Gravity.CENTER);
        //开启硬件加速
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        //设置宽高
        dialog.setWidth(width);
        dialog.setHeight(height);
        dialog.setRootView(rootView);
        dialog.getWindow().setLayout(width, height);
        dialog.show();
        return dialog;
    }

    /**
     * 创建并显示Dialog
     *
     * @param context
     * @param theme
     * @param rootView
     * @param dialogType
     * @return
     */
    public static CustomDialog createAndShowDialog(Context context, int theme, View rootView, int dialogType) {
        CustomDialog dialog = new CustomDialog(context, theme);
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 设置显示位置
        dialog.getWindow().setGravity(Gravity.CENTER);
        // dialogType is a WindowManager.LayoutParams window type; together with setDialogUnFocus
        // the window lets key input and outside touches reach the windows behind it.
        dialog.getWindow().setType(dialogType);
        // 设置焦点不可用
        dialog.setDialogUnFocus();
        //开启硬件加速
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        dialog.setRootView(rootView);
        dialog.show();
        return dialog;
    }

    /**
     * 创建不显示的Dialog
     *
     * @param context
     * @param theme
     * @return
     */
    public static CustomDialog createDialog(Context context, int theme, int width, int height) {
        CustomDialog dialog = new CustomDialog(context, theme);
        //开启硬件加速
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        //设置宽高
        dialog.setWidth(width);
        dialog.setHeight(height);
        dialog.getWindow().setLayout(width, height);
        return dialog;
    }

    /**
     * 创建不显示的Dialog
     *
     * @param context
     * @param theme
     * @return
     */
    public static CustomDialog createDialog(Context context, int theme) {
        // Sets no gravity or size, and the window type is a system dialog; the caller still has to
        // call setRootView before show.
        CustomDialog dialog = new CustomDialog(context, theme);
        //设置为系统对话框类型
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
        //开启硬件加速
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        return dialog;
    }

    public CustomDialog setGravity(int gravity) {
        getWindow().setGravity(gravity);
        return this;
    }

    public CustomDialog setRootView(View rootView) {
        this.rootView = rootView;
        return this;
    }

    public CustomDialog setDialogCancleble(boolean cancleble) {
        this.setCancelable(cancleble);
        return this;
    }

    public interface KeyEventDispacher {
        boolean dispatchKeyEvent(KeyEvent event);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The dispatcher sees the event first; returning true consumes it and Dialog's default
        // handling, including back-to-cancel, is skipped.
        return (keyEventDispacher != null && keyEventDispacher.dispatchKeyEvent(event))
                || super.dispatchKeyEvent(event);
    }

    /**
     * posX and posY are only stored and returned; nothing in this class positions the window from
     * them.
     */
    public int getPosX() {
        return posX;
    }

    public void setPosX(int posX) {
        this.posX = posX;
    }

    public View getRootView() {
        return rootView;
    }

    public int getPosY() {
        return posY;
    }

    public void setPosY(int posY) {
        this.posY = posY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        // Non-positive values, including MATCH_PARENT (-1) and WRAP_CONTENT (-2), are ignored and
        // the previous value is kept.
        if (width > 0) {
            this.width = width;
        }
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        if (height > 0) {
            this.height = height;
        }
    }

    public void setKeyEventDispacher(KeyEventDispacher keyEventDispacher) {
        this.keyEventDispacher = keyEventDispacher;
    }

    /**
     * Dialog弹出是焦点不可用
     */
    public void setDialogUnFocus(){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // FLAG_NOT_FOCUSABLE keeps the window from taking key focus and FLAG_NOT_TOUCH_MODAL
        // passes outside touches to windows behind; the attributes are read, changed and written
        // back so other flags are kept.
        lp.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        getWindow().setAttributes(lp);
    }
}
