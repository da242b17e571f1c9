package text.pinyin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PinyinHelperTest {

    @Test
    public void shortPinyinOfSupplierName() throws PinyinException {
        assertEquals("shspyxgs", PinyinHelper.getShortPinyin("上海食品有限公司"));
        // 安=ān 欧=ōu 尔=ěr：首字母须去掉声调；非汉字原样保留
        assertEquals("ahoe A1", PinyinHelper.getShortPinyin("安徽欧尔 A1"));
    }

    @Test
    public void multiCharWordsWinOverFirstReading() throws PinyinException {
        // pinyin.dict 单字首读音：重=zhòng 行=xíng 便=biàn 宜=yí，按单字会得到 zqyx / byxs
        assertEquals("cqyh", PinyinHelper.getShortPinyin("重庆银行"));
        // 便宜=pián,yi 与 便宜行事=biàn,yí,xíng,shì，取最长匹配
        assertEquals("pyd", PinyinHelper.getShortPinyin("便宜点"));
        assertEquals("byxs", PinyinHelper.getShortPinyin("便宜行事"));
    }

    @Test
    public void traditionalConvertedFirst() throws PinyinException {
        // 廈=shà 未转简时得到 sm；转成 厦门 后命中 厦门=xià,mén
        assertEquals("xm", PinyinHelper.getShortPinyin("廈門"));
        assertEquals(PinyinHelper.getShortPinyin("厦门"), PinyinHelper.getShortPinyin("廈門"));
        assertEquals(PinyinHelper.getShortPinyin("台湾"), PinyinHelper.getShortPinyin("臺灣"));
    }

}
