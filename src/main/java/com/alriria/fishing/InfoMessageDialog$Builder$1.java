package com.alriria.fishing;

import android.view.View;

class InfoMessageDialog$Builder$1 implements View.OnClickListener {
    final InfoMessageDialog.Builder builder;
    private final InfoMessageDialog dialog;

    InfoMessageDialog$Builder$1(InfoMessageDialog.Builder builder, InfoMessageDialog dialog)
    {
      this.builder = builder;
      this.dialog = dialog;
    }

    /**
     * OK is recorded before dismissal, so dismiss listeners read the choice.
     */
    public void onClick(View view) {
      this.dialog.setDialogSelection(InfoMessageDialog.OK);
      this.dialog.dismiss();
    }
  }
