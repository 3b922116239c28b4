/*
 * Shows one order's customer, property, visit time and agent details in a dialog and copies them
 * to the clipboard on confirm. onCreate builds the text once from the OrderEntity given to the
 * constructor. The close button only dismisses.
 */
package com.renbevo.wulaoutlet.order.dialog;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbevo.wula.basic.util.SpanUtils;
import com.renbevo.wula.basic.util.ToastUtils;
import com.renbevo.wulaoutlet.common.entity.OrderEntity;
import com.renbevo.wulaoutlet.order.R;

/**
 * 订单复制
 */

public class OrderCopyDialog extends AlertDialog {
    /**
     * May be null; then the info text is not built and the confirm button neither copies nor
     * closes the dialog.
     */
    private OrderEntity orderEntity;

    public OrderCopyDialog(Context context, OrderEntity orderEntity) {
        super(context);
        this.orderEntity = orderEntity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_dialog_copy);

        TextView tvOrderInfo = findViewById(R.id.tv_order_info);
        if (orderEntity != null) {
            // Five lines end with appendLine and the last uses append, so the text, and therefore
            // the copied text, has no trailing line break.
            SpanUtils.with(tvOrderInfo)
                    .appendLine("客户姓名：" + orderEntity.custName)
                    .appendLine("客户电话：" + orderEntity.custMobile)
                    .appendLine("楼盘名称：" + orderEntity.gName)
                    .appendLine("预计看房时间：" + orderEntity.mayVisitDate)
                    .appendLine("置业管家：" + orderEntity.uzName)
                    .append("管家电话：" + orderEntity.uzMobile)
                    .create();
        }

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (orderEntity != null) {
                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Reads the TextView's text instead of rebuilding the string, so the clipboard
                    // holds exactly what the dialog displays.
                    ClipData clipData = ClipData.newPlainText("Label", tvOrderInfo.getText().toString());
                    cm.setPrimaryClip(clipData);
                    ToastUtils.showShortToast("订单信息复制成功!");
                    dismiss();
                }
            }
        });


    }


}
