package com.alriria.fishing;

import android.view.View;

class InfoMessageDialog$Builder$2 implements View.OnClickListener {
    final InfoMessageDialog.Builder builder;
    private final InfoMessageDialog dialog;

    InfoMessageDialog$Builder$2(InfoMessageDialog.Builder builder, InfoMessageDialog dialog)
    {
      this.builder = builder;
      this.dialog = dialog;
    }

    /**
     * CANCEL is recorded before dismissal, so dismiss listeners read the choice.
     */
    public void onClick(View view) {
      this.dialog.setDialogSelection(InfoMessageDialog.CANCEL);
      this.dialog.dismiss();
    }
  }
