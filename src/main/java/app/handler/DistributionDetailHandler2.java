/*
 * Reuses the header actions of DistributionDetailHandler as they are, only narrowing the
 * constructor to DistributionDetailActivity2.
 */
package app.handler;

import com.evnono.erp.activity.DistributionDetailActivity2;

/**
 * 叫货单出库的表头操作（门店和日期取自叫货单，只改备注）
 */
public class DistributionDetailHandler2 extends DistributionDetailHandler {
    public DistributionDetailHandler2(DistributionDetailActivity2 activity) {
        super(activity);
    }
}
