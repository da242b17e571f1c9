/*
 * Reuses the row actions of DistributionItemHandler as they are, typing the constructor to
 * DistributionDetailActivity2 and DistributionDetailAdapter2.
 */
package app.handler;

import com.evnono.erp.activity.DistributionDetailActivity2;

import app.ui.adapter.DistributionDetailAdapter2;

/**
 * 叫货单出库明细的操作：填出库数量
 */
public class DistributionItemHandler2 extends DistributionItemHandler {
    public DistributionItemHandler2(DistributionDetailActivity2 activity, DistributionDetailAdapter2 adapter) {
        super(activity, adapter);
    }
}
