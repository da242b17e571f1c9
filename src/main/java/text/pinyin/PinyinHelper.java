package text.pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 汉字转拼音首字母（简拼）
 */
public final class PinyinHelper {
    private static final String MARKED = "āáǎàēéěèīíǐìōóǒòūúǔùǖǘǚǜü";
    private static final String PLAIN = "aaaaeeeeiiiioooouuuuvvvvv";
    private static final Map<String, String> CHARS = CharTable.load("/data/pinyin.dict");
    private static final Map<String, String> WORDS = CharTable.load("/data/mutil_pinyin.dict");
    private static final List<String> WORD_KEYS = new ArrayList<>(WORDS.keySet());
    private static final DoubleArrayTrie TRIE = new DoubleArrayTrie();

    static {
        Collections.sort(WORD_KEYS);
        if (TRIE.build(WORD_KEYS) != 0)
            throw new IllegalStateException("cannot build trie of /data/mutil_pinyin.dict");
    }

    /**
     * 先繁转简，多音词优先取词典读音，单字取第一个读音；非汉字原样保留，如 上海食品 -> shsp
     */
    public static String getShortPinyin(String str) throws PinyinException {
        String s = PinyinUtils.convert(str);
        StringBuilder sb = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (!PinyinUtils.isChinese(c)) {
                sb.append(c);
                i++;
                continue;
            }
            List<Integer> hits = TRIE.match(s, i, 0, 0);
            if (!hits.isEmpty()) {
                // 最后一个匹配最长
                String word = WORD_KEYS.get(hits.get(hits.size() - 1));
                for (String py : WORDS.get(word).split(","))
                    sb.append(initial(py));
                i += word.length();
            } else {
                String py = CHARS.get(String.valueOf(c));
                if (py == null)
                    throw new PinyinException("no pinyin for " + c);
                sb.append(initial(py.split(",")[0]));
                i++;
            }
        }
        return sb.toString();
    }

    private static char initial(String py) {
        return format(py, ToneStyle.WITHOUT_TONE).charAt(0);
    }

    // 只实现简拼用到的 WITHOUT_TONE，ü 写作 v
    private static String format(String py, ToneStyle style) {
        if (style != ToneStyle.WITHOUT_TONE)
            throw new UnsupportedOperationException(style.name());
        StringBuilder sb = new StringBuilder(py.length());
        for (int i = 0; i < py.length(); i++) {
            int k = MARKED.indexOf(py.charAt(i));
            sb.append(k < 0 ? py.charAt(i) : PLAIN.charAt(k));
        }
        return sb.toString();
    }
}
