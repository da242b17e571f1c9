/*
 * Loads a UTF-8 key=value text resource from the classpath into a map. The no-argument load reads
 * the fixed dictionary path, and the other overload takes any resource path. A missing or
 * unreadable resource ends in IllegalStateException.
 */
package text.pinyin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 读取 jpinyin 的字典资源（每行 key=value，UTF-8）
 */
final class CharTable {

    /**
     * 繁体 -> 简体
     */
    static Map<String, String> load() {
        return load("/data/chinese.dict");
    }

    static Map<String, String> load(String resource) {
        InputStream in = CharTable.class.getResourceAsStream(resource);
        // Fails at once when the resource is not on the classpath.
        if (in == null)
            throw new IllegalStateException("missing resource " + resource);
        Map<String, String> map = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int i = line.indexOf('=');
                // Splits at the first '=', so values may contain '='; lines without '=' or with
                // nothing before it are skipped, and a repeated key keeps its last value.
                if (i > 0)
                    map.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
        return map;
    }
}
