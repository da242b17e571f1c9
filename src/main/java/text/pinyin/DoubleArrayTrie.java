/*
 * Builds a double-array trie from a sorted string list and finds every stored key that is a prefix
 * of a query. build sets up the arrays and starts from the root. fetch splits a key range into
 * child groups by the character at one depth, and insert places each group in a free block, marks
 * it in check and recurses. A child lives at base + code, where code is the character + 1 or 0 for
 * end of key, and its check holds that base.
 */
package text.pinyin;

import java.util.ArrayList;
import java.util.List;

/**
 * 双数组Trie树（DoubleArrayTrie）
 */
public class DoubleArrayTrie {
    public int[] check;
    public int[] base;
    public boolean[] used;
    public int size;
    public int allocSize;
    public List<String> key;
    public int keySize;
    public int[] length;
    public int[] value;
    public int progress;
    public int nextCheckPos;
    /**
     * Zero while building; -2 means a negative value and -3 means the keys were out of order. Once
     * it is negative, fetch and insert do nothing.
     */
    public int error_;
    public final int resize(int newSize) {
        int[] base2 = new int[newSize];
        int[] check2 = new int[newSize];
        boolean used2[] = new boolean[newSize];
        if (allocSize > 0) {
            System.arraycopy(base, 0, base2, 0, allocSize);
            System.arraycopy(check, 0, check2, 0, allocSize);
            if (used != null)
                System.arraycopy(used, 0, used2, 0, allocSize);
        }
        base = base2;
        check = check2;
        used = used2;
        return allocSize = newSize;
    }
    /**
     * Groups keys in [parent.left, parent.right) by their code at parent.depth and skips keys
     * shorter than that depth. Codes must never fall, so the keys must be sorted: "ab", "ac", "b"
     * at depth 0 give two siblings, [0, 2) and [2, 3). Returns the sibling count, and 0 means a
     * leaf.
     */
    public final int fetch(State parent, List<State> siblings) {
        if (error_ < 0)
            return 0;
        int prev = 0;
        for (int i = parent.left; i < parent.right; i++) {
            int len ;
            if (length != null)
                len = length[i];
            else
                len = key.get(i).length();
            if (len < parent.depth)
                continue;
            String tmp = key.get(i);
            int cur = 0;
            if ((length != null ? length[i] : tmp.length()) != parent.depth)
                cur = (int) tmp.charAt(parent.depth) + 1;
            if (prev > cur) {
                error_ = -3;
                return 0;
            }
            if (cur != prev || siblings.size() == 0) {
                State tmp_node = new State();
                tmp_node.depth = parent.depth + 1;
                tmp_node.code = cur;
                tmp_node.left = i;
                if (siblings.size() != 0)
                    siblings.get(siblings.size() - 1).right = i;
                siblings.add(tmp_node);
            }
            prev = cur;
        }
        if (siblings.size() != 0)
            siblings.get(siblings.size() - 1).right = parent.right;
        return siblings.size();
    }
    public final int insert(List<State> siblings) {
        if (error_ < 0)
            return 0;
        int begin = 0;
        // Starts one below the first candidate so the increment lands on it. For the root, pos
        // becomes the first code + 1 and begin becomes 1, which matches base[0] = 1.
        int pos = Math.max(siblings.get(0).code + 1, nextCheckPos) - 1;
        int nonzero_num = 0;
        boolean first = false;
        if (allocSize <= pos)
            resize(pos + 1);
        outer:
        while (true) {
            pos++;
            if (allocSize <= pos)
                resize(pos + 1);
            if (check[pos] != 0) {
                nonzero_num++;
                continue;
            } else if (first == false) {
                nextCheckPos = pos;
                first = true;
            }
            begin = pos - siblings.get(0).code;
            if (allocSize <= (begin + siblings.get(siblings.size() - 1).code)) {
                // Grows by max(1.05, keySize / (progress + 1)); with 100 keys and 49 leaves
                // placed, the array doubles.
                double l = (1.05 > 1.0 * keySize / (progress + 1)) ? 1.05 : 1.0 * keySize
                        / (progress + 1);
                resize((int) (allocSize * l));
            }
            if (used[begin])
                continue;
            for (int i = 1; i < siblings.size(); i++)
                if (check[begin + siblings.get(i).code] != 0)
                    continue outer;
            break;
        }
        if (1.0 * nonzero_num / (pos - nextCheckPos + 1) >= 0.95)
            nextCheckPos = pos;
        used[begin] = true;
        size = (size > begin + siblings.get(siblings.size() - 1).code + 1) ? size : begin
                + siblings.get(siblings.size() - 1).code + 1;
        for (int i = 0; i < siblings.size(); i++)
            check[begin + siblings.get(i).code] = begin;
        for (int i = 0; i < siblings.size(); i++) {
            List<State> new_siblings = new ArrayList<>();
            if (fetch(siblings.get(i), new_siblings) == 0) {
                // A leaf stores -(value) - 1, or -(key index) - 1 when there are no values, so
                // value 5 is stored as -6 and match reads it back as 5.
                base[begin + siblings.get(i).code] = -(value != null ? (value[siblings.get(i).left])
                        : siblings.get(i).left) - 1;
                // Values must be non-negative, because a negative one would encode as a
                // non-negative base.
                if (value != null && (-(value[siblings.get(i).left]) - 1) >= 0) {
                    error_ = -2;
                    return 0;
                }
                progress++;
            } else {
            	int h = insert(new_siblings);
                base[begin + siblings.get(i).code] = h;
            }
        }
        return begin;
    }
    public int build(List<String> key) {
        return build(key,null,null, key.size());
    }
    public int build(List<String> key, int length[], int value[], int keySize) {
        if (keySize > key.size() || key == null)
            return 0;
        this.key = key;
        this.length = length;
        this.keySize = keySize;
        this.value = value;
        progress = 0;
        resize(65536 * 32);
        base[0] = 1;
        nextCheckPos = 0;
        State root_node = new State();
        root_node.left = 0;
        root_node.right = this.keySize;
        root_node.depth = 0;
        List<State> siblings = new ArrayList<>();
        fetch(root_node, siblings);
        insert(siblings);
        // The used flags and the key list matter only while building; match reads only base and
        // check.
        used = null;
        this.key = null;
        return error_;
    }
    public List<Integer> search(String key) {
		return match(key, 0, 0, 0);
	}
    /**
     * Collects the value of every key that is a prefix of key[from, to), starting from node
     * nodePos; a to of 0 or less means the whole string. At each node it first tests the
     * end-of-key slot, then follows the next character, and returns early when a transition is
     * missing. With keys 中 and 中国 built by index, search("中国人") returns [0, 1].
     */
    public List<Integer> match(String key, int from, int to, int nodePos)
    {	
        if(to <= 0)
            to = key.length();
        if(nodePos <= 0)
            nodePos = 0;
        List<Integer> result_ = new ArrayList<>();
        char[] keyChars = key.toCharArray();
        int b = base[nodePos];
        int p;
        for (int i = from; i < to; i++) {
            p = b;
            int n = base[p];
            if (p == check[p] && n < 0)
                result_.add(-n - 1);
            p = b + (int) (keyChars[i]) + 1;
            if (b == check[p])
            {
            	b = base[p];
            }else{
            	return result_;
            }
        }
        p = b;
        int n = base[p];
        if (p == check[p] && n < 0)
            result_.add( -n - 1);
        return result_;
    }
    

    public static class State {
        public int code;
        public int depth;
        public int left;
        public int right;
    }
}
