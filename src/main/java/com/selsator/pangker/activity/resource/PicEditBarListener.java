/*
 * Drives the local-picture edit bar in the same way as the document bar. The constructor finds the
 * bar under pic_eidt and its three buttons, and sends their clicks here. setEditMode shows or
 * hides the bar, sets the host's picMode, clears all checks and switches the adapter's edit mode.
 * Select-all toggles the checks and the delete count. Delete removes each checked picture through
 * the host, resets the label, leaves edit mode, gives the adapter the host's picture list again
 * and updates the empty hint.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;
import android.widget.Button;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.DirInfo;

import java.util.List;

final class PicEditBarListener implements View.OnClickListener {
    private View editBar;
    final ResLocalManagerActivity host;
    
    Button selectAllButton;
    private Button cancelButton;
    Button confirmButton;
    
    /**
     * True after select-all has checked every picture. Each setEditMode call resets it to false,
     * so the next select-all click checks the pictures rather than clearing them.
     */
    boolean editing;

    public PicEditBarListener(ResLocalManagerActivity activity) {
        super();
        this.host = activity;
        
        // 本地图片编辑按钮栏
        this.editing = false;
        this.editBar = activity.findViewById(R.id.pic_eidt);
        this.selectAllButton = (Button) this.editBar.findViewById(R.id.local_all);
        this.selectAllButton.setOnClickListener(this);
        this.cancelButton = (Button) this.editBar.findViewById(R.id.local_cancel);
        this.cancelButton.setOnClickListener(this);
        this.confirmButton = (Button) this.editBar.findViewById(R.id.local_conf);
        this.confirmButton.setOnClickListener(this);
    }
    
    private void deleteSelected()
    { // 点击删除
        final List<DirInfo> picList3 = this.host.picAdapter.getCheckedDirs();
        // With nothing checked the method does nothing, so the bar stays open and the label is
        // unchanged.
        if (picList3.size() > 0) {
            for (final DirInfo dir : picList3)
                this.host.deletePic(dir);
            this.host.picHandler.confirmButton.setEnabled(false);
            this.host.picHandler.confirmButton.setText("删除(0)");
            setEditMode(false);
            // The adapter is given the host's picList again, so after the deletions the view shows
            // that list.
            this.host.picAdapter.setDirs(this.host.picList);
            this.host.showPicEmptyHint();
        }
    }
    
    public final void setEditMode(final boolean picEditMode) {
        if (picEditMode) {
            this.host.picMode = ResLocalActivity.ResLocalModel.Edit;
            this.editBar.setVisibility(View.VISIBLE);
            // 设置删除数量不可用
            this.confirmButton.setEnabled(false);
            this.confirmButton.setText("删除(0)");
            this.selectAllButton.setText("全选");
        } else {
            this.host.picMode = ResLocalActivity.ResLocalModel.seeStatu;
            this.editBar.setVisibility(View.GONE);
        }
        // Unlike the document bar, checks are cleared here on every mode change, both when
        // entering and when leaving.
        this.editing = false;
        this.host.picAdapter.clearChecked();
        this.host.picAdapter.setEditMode(picEditMode);
    }

    @Override
    public final void onClick(final View v) {
        if (v == this.selectAllButton) { // 全选
            this.editing = !this.editing;
            // With 8 pictures, the first click checks every picture and shows 删除(8). The next
            // click clears them and disables delete. With 0 pictures, delete stays disabled either
            // way.
            final int picCount = this.host.picAdapter.getCount();
            if (this.editing) {
                this.selectAllButton.setText("反选");
                this.confirmButton.setEnabled(true);
                this.host.picAdapter.selectAll(true);
                this.confirmButton.setText("删除(" + picCount + ")");
            } else {
                this.selectAllButton.setText("全选");
                this.confirmButton.setEnabled(false);
                this.host.picAdapter.selectAll(false);
                this.confirmButton.setText("删除( 0 )");
            }
            if (picCount == 0)
                this.confirmButton.setEnabled(false);
        }

        if (v == this.cancelButton) { // 取消
            setEditMode(false);
        }
        
        if (v == this.confirmButton) // 删除
            this.deleteSelected();
    }
}
