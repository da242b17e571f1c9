/*
 * One-method listener that receives the document's new edited status as a boolean.
 */
package app.listener;

/**
 * 单据编辑状态改变（表头或明细被修改、保存后复原）
 */
public interface OnEditStatusChangeListener {
    void onEditStatusChanged(boolean edited);
}
