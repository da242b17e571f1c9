/*
 * Holds one line of a sales stock-out document, parsed from server JSON or kept in Room, linked to
 * its local header by jbid and to the server header by xsdh. computeXj derives the subtotal, which
 * Spxsdjbxx.saveSql sends together with quantity and price.
 */
package com.evnono.erp.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 销售出库单明细
 */
@Entity
public class Spxsdmxxx implements Serializable {
    @PrimaryKey(autoGenerate = true)
    public int id;
    /**
     * Local Spxsdjbxx id; with no Gson key it is never set from server JSON.
     */
    public int jbid; //本地表头 id
    @SerializedName("XSDH")
    public String xsdh;
    @SerializedName("YCLBH")
    public String yclbh; //原材料编号
    @SerializedName("YCLMC")
    public String yclmc; //原材料名称
    @SerializedName("DW")
    public String dw;
    @SerializedName("XSSL")
    public float xssl; //销售数量
    @SerializedName("XSDJ")
    public float xsdj; //销售单价
    @SerializedName("XJ")
    public float xj; //小计

    /**
     * 小计 = 销售数量 × 单价，保留两位
     */
    public void computeXj() {
        // Both floats go through their decimal text, so 3 and 0.335 multiply to exactly 1.005 and
        // round half up to 1.01; setXssl does not do this, so call it after changing the quantity.
        xj = new BigDecimal(String.valueOf(xssl)).multiply(new BigDecimal(String.valueOf(xsdj)))
                .setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public String getYclmc() {
        return yclmc;
    }

    public String getDw() {
        return dw;
    }

    public float getXssl() {
        return xssl;
    }

    public void setXssl(float xssl) {
        this.xssl = xssl;
    }

    public float getXsdj() {
        return xsdj;
    }

    public float getXj() {
        return xj;
    }
}
