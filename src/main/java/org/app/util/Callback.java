package org.app.util;

/**
 * 回调接口
 * 
 */
public interface Callback {
    /**
     * 用户选择确认按钮
     */
    void onConfirm();
}
