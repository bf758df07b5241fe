/*
 * Drives the local-document edit bar. The constructor finds the bar and its select-all, cancel and
 * delete buttons, and sends all three clicks to onClick. setEditMode shows or hides the bar, sets
 * the host's docMode and the adapter's checkable state, and resets the toggle flag. Select-all
 * toggles the check on every row and puts the count in the delete label. Delete removes each
 * selected document through the host, then clears the checks, leaves edit mode and refreshes the
 * list and its empty hint.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;
import android.widget.Button;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.DirInfo;

final class DocEditBarListener implements View.OnClickListener {
    private View editBar;
    final ResLocalManagerActivity host;

    Button selectAllButton;
    private Button cancelButton;
    Button confirmButton;
    /**
     * True after select-all has checked every row. Each setEditMode call resets it to false, so
     * the next select-all click checks the rows rather than clearing them.
     */
    boolean editing;

    public DocEditBarListener(ResLocalManagerActivity activity) {
        super();
        this.host = activity;

        // 本地文档编辑按钮栏
        this.editing = false;
        // The buttons are looked up inside this bar rather than across the whole activity, because
        // the same ids local_all, local_cancel and local_conf also exist under the pic_eidt bar.
        this.editBar = activity.findViewById(R.id.doc_eidt);
        this.selectAllButton = (Button) this.editBar.findViewById(R.id.local_all);
        this.selectAllButton.setOnClickListener(this);
        this.cancelButton = (Button) this.editBar.findViewById(R.id.local_cancel);
        this.cancelButton.setOnClickListener(this);
        this.confirmButton = (Button) this.editBar.findViewById(R.id.local_conf);
        this.confirmButton.setOnClickListener(this);
    }

    private void deleteSelected() { // 点击删除
        for (final DirInfo dir : this.host.docAdapter.getSelectedDirs())
            this.host.deleteDoc(dir);

        // The selection is read by the loop above before the checks are cleared here.
        this.host.docAdapter.clearCheckedStates();
        this.confirmButton.setEnabled(false);
        // setEditMode(false) hides the bar and makes the rows uncheckable, and the label then goes
        // back to a zero count.
        setEditMode(false);
        this.confirmButton.setText("删除(0)");

        // Redraws the list so the deleted rows and the cleared checks show at once.
        this.host.docAdapter.notifyDataSetChanged();

        this.host.showDocEmptyHint();
    }

    public final void setEditMode(final boolean docEditMode) {
        if (docEditMode) {
            this.host.docMode = ResLocalActivity.ResLocalModel.Edit;
            this.editBar.setVisibility(View.VISIBLE);
            // 设置删除数量不可用
            this.confirmButton.setEnabled(false);
            this.confirmButton.setText("删除(0)");
            this.selectAllButton.setText("全选");
        } else {
            this.host.docMode = ResLocalActivity.ResLocalModel.seeStatu;
            this.editBar.setVisibility(View.GONE);
        }

        this.editing = false;
        this.host.docAdapter.setCheckable(docEditMode);
    }

    @Override
    public final void onClick(final View v) {
        if (v == this.selectAllButton) {
            // With 5 rows, the first click sets editing to true, checks every row and shows 删除(5).
            // A second click clears the checks, shows a zero count and disables delete.
            this.editing = !this.editing;
            final int docCount = this.host.docAdapter.getCount();
            if (this.editing) {
                this.selectAllButton.setText("反选");
                this.confirmButton.setEnabled(true);
                this.host.docAdapter.selectAll(true);
                this.confirmButton.setText("删除(" + docCount + ")");
            } else {
                this.selectAllButton.setText("全选");
                this.confirmButton.setEnabled(false);
                this.host.docAdapter.selectAll(false);
                this.confirmButton.setText("删除( 0 )");
            }
            // An empty list keeps delete disabled even in the checked state, so delete cannot be
            // clicked with nothing to remove.
            if (docCount == 0)
                this.confirmButton.setEnabled(false);
        }

        if (v == this.cancelButton) { // 取消
            setEditMode(false);
        }
        if (v == this.confirmButton) // 删除
            this.deleteSelected();
    }
}
