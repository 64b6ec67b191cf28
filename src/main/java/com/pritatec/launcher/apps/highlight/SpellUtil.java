/*
 * Turns a title into T9 digit keys covering every combination of its Chinese readings, and
 * searches apps by a typed digit key. getSpellKeys walks the title once. A character with pinyin
 * readings multiplies the combination lists through the expand helpers, while letters, digits,
 * symbols ('#') and whitespace ('?') are appended to every existing combination. Its five parallel
 * lists keep the same size and order, so entry x of each ';'-separated result describes one
 * reading combination. search matches the key against an app's initial-letter keys first, then
 * matches the remaining apps against full-pinyin keys. collectCount orders each group by match
 * start and covered ratio.
 */
package com.pritatec.launcher.apps.highlight;

import android.text.TextUtils;

import com.pritatec.launcher.apps.AppInfo;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SpellUtil {

    public static String TAG = "SpellUtil";

    /**
     * 获取字符串的拼音键，每个元素都是以';'分隔的所有读音组合：
     * 第0个元素是全拼的T9数字串，第1个元素是首字母的T9数字串，第2个元素是各字在全拼中的结束位置，
     * 第3个元素是各字的序号，第4个元素是把汉字换成首字母大写的拼音后的字符串
     */
    public static String[] getSpellKeys(String src) {
        // For null or empty input, five empty strings are returned, so callers can index res[0] to
        // res[4] without checks.
        String[] res = {"","","","",""};
        if(TextUtils.isEmpty(src))
        {
            return res;
        }
        // Readings come out lowercase and without tone marks, with 'v' standing for ü, so they
        // hold only plain letters before the T9 conversion.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        // Full-width letters, digits and spaces are mapped to ASCII first so that they are handled
        // like their half-width forms below.
        if(hasWideChars(src))
        {
            // 全角转半角
            src = toHalfWidth(src);

        }
        // Both arrays come from the same trimmed string, so index i names the same character in
        // each. The lowercase copy drives classification and the T9 codes, while srcChar keeps the
        // original case of letters for the raw-key list.
        char[] lowerChars = src.trim().toLowerCase().toCharArray();
        char[] srcChar = src.trim().toCharArray();

        // 每个汉字第一个读音的拼音
        StringBuilder rs = new StringBuilder("");
        // 全拼
        ArrayList<StringBuilder> rsList2 = new ArrayList<StringBuilder>();
        // 首字母
        ArrayList<StringBuilder> f = new ArrayList<StringBuilder>();
        //各字在全拼中的结束位置
        ArrayList<StringBuilder> lst = new ArrayList<StringBuilder>();
        //各字的序号
        ArrayList<StringBuilder> idx = new ArrayList<StringBuilder>();
        // Each list must be seeded with one empty builder, because expanding or appending onto an
        // empty list would produce no combinations at all.
        rsList2.add(new StringBuilder(""));
        f.add(new StringBuilder(""));
        lst.add(new StringBuilder(""));
        idx.add(new StringBuilder(""));
        //原始字符
        ArrayList<StringBuilder> srcChars = new ArrayList<StringBuilder>();
        srcChars.add(new StringBuilder(""));

        try {
           for(int i = 0;i<lowerChars.length;i++)
            {
                String curChar = Character.toString(lowerChars[i]);
                // Only characters in U+4E00–U+9FA5 are looked up in pinyin4j. A null or empty
                // result sends the character to the letter, symbol or whitespace branches below.
                String[] c = curChar.matches("[\\u4E00-\\u9FA5]+") ? PinyinHelper.toHanyuPinyinStringArray(lowerChars[i],format) : null;
                // 如果是有读音的中文，无读音的汉字按其他符号处理
                if(c != null && c.length > 0)
                {
                    System.currentTimeMillis();
                    System.currentTimeMillis();

                    // Readings that differ only by tone become equal once tones are dropped, and
                    // removing them avoids identical combinations. arg[j] is derived from t[j], so
                    // the T9 codes and the raw pinyin passed to expandInitials share one order.
                    String[] t = distinct(c);
                    String[] arg = new String[t.length];
                    for (int j = 0; j < t.length; j++) {
                        arg[j] = toT9Code(t[j].toCharArray());
                    }
                    // All five expand calls must get readings in the same order, because each
                    // emits combinations reading by reading: old [A,B] with readings r0,r1 becomes
                    // [A+r0, B+r0, A+r1, B+r1]. The number of combinations is the product of the
                    // distinct-reading counts; for example, 2 readings followed by 3 readings give
                    // 6 combinations.
                    expandPlain(rsList2,arg);

                    //首字母组合列表
                    expandFirstChar(f,arg);

                    //各字结束位置组合列表
                    expandLengths(lst,arg);

                    //各字序号组合列表
                    expandIndexes(idx,arg);

                    //原始字符串列表
                    expandInitials(srcChars,t);

                    rs.append(c[0]);
                }
                else
                {   //字符串
                    if((lowerChars[i]>='a'&&lowerChars[i]<='z')||(lowerChars[i]>='A'&&lowerChars[i]<='Z')||(lowerChars[i]>='0'&&lowerChars[i]<='9'))
                    {
                        // A letter or digit becomes one T9 digit, for example 'a' becomes '2' and
                        // '0' becomes '1'. It is appended to every combination and takes one
                        // position slot.
                        String TT2 = toT9Code(Character.toString(lowerChars[i]).toCharArray());
                        for(int j = 0; j<rsList2.size();j++)
                        {
                            rsList2.get(j).append(TT2);
                            f.get(j).append(TT2);
                            StringBuilder clst = lst.get(j);
                            StringBuilder cidx = idx.get(j);
                            srcChars.get(j).append(Character.toString(srcChar[i]));
                            // An empty builder has length 0, and a non-empty one ends with at
                            // least a digit and a comma. So length >= 2 means an earlier entry
                            // exists: the first entry is 0 and each later one is the previous
                            // value plus one.
                            if(clst.length()>=2)
                            {
                                clst.append(lastNumber(clst)+1);
                                cidx.append(lastNumber(cidx)+1);
                            }else{
                                clst.append(0);
                                cidx.append(0);
                            }

                            clst.append(",");
                            cidx.append(",");
                        }
                    }
                    else if(!curChar.matches("\\s*")){
                        // 其他符号用'#'占位
                        for(int j = 0; j<rsList2.size();j++)
                        {
                            // Symbols are written as '#' in both digit keys. SpellPattern treats
                            // '#' as a wildcard that matching steps over, yet it still takes one
                            // slot in the position lists.
                            rsList2.get(j).append('#');
                            f.get(j).append('#');
                            StringBuilder clst = lst.get(j);
                            StringBuilder cidx = idx.get(j);

                            srcChars.get(j).append(Character.toString(lowerChars[i]));
                            if(clst.length()>=2)
                            {
                                clst.append(lastNumber(clst)+1);
                                cidx.append(lastNumber(cidx)+1);
                            }else{
                                clst.append(0);
                                cidx.append(0);
                            }

                            clst.append(",");
                            cidx.append(",");
                        }
                    }
                    else{
                        // 空白字符用'?'占位
                        for(int j = 0; j<rsList2.size();j++)
                        {
                            // Only interior whitespace reaches this branch, because the string was
                            // trimmed. It is written as '?', which SpellPattern also steps over as
                            // a wildcard.
                            rsList2.get(j).append('?');
                            f.get(j).append('?');
                            StringBuilder clst = lst.get(j);
                            StringBuilder cidx = idx.get(j);

                            srcChars.get(j).append(Character.toString(lowerChars[i]));
                            if(clst.length()>=2)
                            {
                                clst.append(lastNumber(clst)+1);
                                cidx.append(lastNumber(cidx)+1);
                            }else{
                                clst.append(0);
                                cidx.append(0);
                            }

                            clst.append(",");
                            cidx.append(",");
                        }
                    }

                }

            }

        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
        }catch (Exception e)
        {
        }
        // If a conversion throws, the exception is dropped and the combinations built so far are
        // still joined and returned.
        StringBuilder plainKeys = new StringBuilder();
        StringBuilder firstKeys = new StringBuilder();
        StringBuilder lengthKeys = new StringBuilder();
        StringBuilder indexKeys = new StringBuilder();
        StringBuilder rawKeys = new StringBuilder();
        // Each result gets one ';'-terminated entry per combination. For example, two characters
        // with single readings wei and xin give "934946;", "99;", "2,5,;", "0,1,;" and "WeiXin;".
        for(int x = 0; x< rsList2.size();x++)
        {
            //组合元素
            plainKeys.append(rsList2.get(x).toString());
            plainKeys.append(';');
            //首字符
            firstKeys.append(f.get(x).toString());
            firstKeys.append(';');
            lengthKeys.append(lst.get(x).toString());
            lengthKeys.append(';');
            //字符对应原始的索引
            indexKeys.append(idx.get(x).toString());
            indexKeys.append(';');
            //原始字符串
            rawKeys.append(srcChars.get(x).toString());
            rawKeys.append(';');
        }
        res[0] = plainKeys.toString();
        res[1] = firstKeys.toString();
        res[2] = lengthKeys.toString();
        res[3] = indexKeys.toString();
        res[4] = rawKeys.toString();
        return res;
    }

    /**
     * 去除数组中的重复元素（借助Set，结果顺序不保证）
     *
     * @param old 给定的String数组
     */
    public static  String[] distinct( String[] old) {
        // HashSet iteration order decides the reading order. That order is fixed once per
        // character and reused by every expand call, so the lists stay aligned.
        Set<String> set = new HashSet<String>();
        for (String s : old) {
            if (!set.contains(s)) {
                set.add(s);  //将数组的元素赋值到set集合中，并赋值到新的String数组中
            }
        }
        String[] newArr = new String[set.size()];  //set中元素个数就是所要输出数组的长度，因此在定义String数组的长度是用它来指定
        set.toArray(newArr);
        return newArr;  //返回得到的新数组
    }
    /**
     * 获取以逗号分隔的字符串中的最后一个数字
     * @param s
     * @return
     */
    private static int lastNumber(StringBuilder s)
   {
       // split drops trailing empty strings, so "2,5," yields [2,5] and the method returns 5.
       // Callers pass only non-empty builders, because parseInt would fail on an empty one.
       String[] lens =s.toString().split(",");

       int len = Integer.parseInt(lens[lens.length-1]);
       return len;
   }
    /**
     * 把已有的每个组合按每个读音复制一份，并追加该读音
     * @param old
     * @param origin
     */
    public static void expandPlain(ArrayList<StringBuilder> old,String[] origin)
    {

        // The current combinations move to tmp, and old is refilled with one fresh copy of them
        // per reading. Copies are needed because the same prefix gets a different reading appended
        // in each round.
        ArrayList<StringBuilder> tmp = new ArrayList<StringBuilder>();
        tmp.addAll(old);
        old.clear();
        for(int n = 0; n<origin.length;n++)
        {
            ArrayList<StringBuilder> tmp1 = new ArrayList<StringBuilder>();
            for(StringBuilder b : tmp){
                tmp1.add(new StringBuilder(b.toString()));
            }
            for(StringBuilder b : tmp1)
            {
                b.append(origin[n]);
            }
            old.addAll(tmp1);
        }
        tmp.clear();
    }
    /**
     * Same expansion as expandPlain, but the raw lowercase pinyin is appended with its first
     * letter uppercased, so "wei" becomes "Wei".
     */
    public static void expandInitials(ArrayList<StringBuilder> old,String[] origin)
    {

        ArrayList<StringBuilder> tmp = new ArrayList<StringBuilder>();
        tmp.addAll(old);
        old.clear();
        for(int n = 0; n<origin.length;n++)
        {
            ArrayList<StringBuilder> tmp1 = new ArrayList<StringBuilder>();
            for(StringBuilder b : tmp){
                tmp1.add(new StringBuilder(b.toString()));
            }
            for(StringBuilder b : tmp1)
            {
                b.append(origin[n].toUpperCase().substring(0,1)).append((origin[n].length()>1?origin[n].substring(1,origin[n].length()):""));
            }
            old.addAll(tmp1);
        }
        tmp.clear();
    }
    /**
     * Only the first char of each T9-coded reading is appended, which is the digit of its initial
     * letter; for example, "934" adds '9'.
     */
    public static void expandFirstChar(ArrayList<StringBuilder> old,String[] origin)
    {

        ArrayList<StringBuilder> tmp = new ArrayList<StringBuilder>();
        tmp.addAll(old);
        old.clear();
        for(int n = 0; n<origin.length;n++)
        {
            ArrayList<StringBuilder> tmp1 = new ArrayList<StringBuilder>();
            for(StringBuilder b : tmp)
            {
                tmp1.add(new StringBuilder(b.toString()));
            }
            for(StringBuilder b : tmp1)
            {
                b.append(origin[n].charAt(0));
            }
            old.addAll(tmp1);
        }
        tmp.clear();
    }
    /**
     * Appends where the reading ends inside the full-pinyin digit string. The first entry is the
     * length minus 1, and later entries are the previous end plus the length. For example, "a"
     * followed by "934" gives "0,3,", matching positions 1..3 of "2934".
     */
    public static void expandLengths(ArrayList<StringBuilder> old,String[] origin)
    {

        ArrayList<StringBuilder> tmp = new ArrayList<StringBuilder>();
        tmp.addAll(old);
        old.clear();
        for(int n = 0; n<origin.length;n++)
        {
            ArrayList<StringBuilder> tmp1 = new ArrayList<StringBuilder>();
            for(StringBuilder b : tmp)
            {
                tmp1.add(new StringBuilder(b.toString()));
            }
            for(StringBuilder b : tmp1)
            {
                if(b.length()>=2)
                {
                    b.append(lastNumber(b)+origin[n].toCharArray().length);
                }else{
                    b.append(origin[n].toCharArray().length-1);
                }
                b.append(",");
            }
            old.addAll(tmp1);
        }
        tmp.clear();
    }
    /**
     * Appends the character's slot number: 0 for the first and the previous value plus one after
     * that, so every character counts as one slot whatever its kind.
     */
    public static void expandIndexes(ArrayList<StringBuilder> old,String[] origin)
    {

        ArrayList<StringBuilder> tmp = new ArrayList<StringBuilder>();
        tmp.addAll(old);
        old.clear();
        for(int n = 0; n<origin.length;n++)
        {
            ArrayList<StringBuilder> tmp1 = new ArrayList<StringBuilder>();
            for(StringBuilder b : tmp)
            {
                tmp1.add(new StringBuilder(b.toString()));
            }
            for(StringBuilder b : tmp1)
            {
                if(b.length()>=2)
                {
                    b.append(lastNumber(b)+1);
                }else{
                    b.append(0);
                }
                b.append(",");
            }
            old.addAll(tmp1);
        }
        tmp.clear();
    }
    /**
     * 把字母转换成T9键盘上的数字，'0'转换为'1'，其他字符保持不变
     */
    public static String toT9Code(char[] c)
    {
        StringBuilder sb = new StringBuilder("");
        for(int i = 0; i<c.length;i++)
        {
            switch (c[i])
            {
                // '0' maps to '1', and letters map to their phone-keypad digit, so "wei" becomes
                // "934". Other chars, such as the digits 1 to 9, go to default and are copied
                // unchanged; uppercase input is expected to be lowered beforehand.
                case '0':
                    sb.append('1');
                    break;
                case 'a':
                case 'b':
                case 'c':
                    sb.append('2');
                    break;
                case 'd':
                case 'e':
                case 'f':
                    sb.append('3');
                    break;
                case 'g':
                case 'h':
                case 'i':
                    sb.append('4');
                    break;
                case 'j':
                case 'k':
                case 'l':
                    sb.append('5');
                    break;
                case 'm':
                case 'n':
                case 'o':
                    sb.append('6');
                    break;
                case 'p':
                case 'q':
                case 'r':
                case 's':
                    sb.append('7');
                    break;
                case 't':
                case 'u':
                case 'v':
                    sb.append('8');
                    break;
                case 'w':
                case 'x':
                case 'y':
                case 'z':
                    sb.append('9');
                    break;
                default:
                    if(c[i] < '\0' && c[i] > '\t')
                    {
                        break;
                    }
                    sb.append(c[i]);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * 判断字符串是否含有多字节字符（如全角字符、汉字）
     * @param sbcString
     * @return
     */
    public static boolean hasWideChars(String sbcString){
        // Compares the char count with the byte count in the platform default charset, which is
        // UTF-8 on Android. Any non-ASCII char takes more than one byte there, so Chinese text
        // also returns true, not only full-width forms.
        int sbcLength = sbcString.length();
        int utfLength = sbcString.getBytes().length;
        if (utfLength != sbcLength){
            return true;
        }
        return false;
    }
    /**
     * 全角字符转半角
     *
     * @param src
     *            指定的字符串
     * @return 转换后的字符串
     */
    public static String toHalfWidth(String src) {
        char[] c = src.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 (U+3000, the ideographic space) becomes an ASCII space. Chars 65281–65374
            // (full-width '!' to '~') shift down by 65248 onto ASCII 33–126; for example,
            // full-width 'A' (65313) becomes 65.
            if (c[i] == 12288) {
                c[i] = (char) 32;

            } else if (c[i] > 65280 && c[i] < 65375){
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }
    /**
     * 搜索：先按首字母串匹配，再按全拼串匹配，两部分各自排序后合并
     * @param src
     * @param key
     * @return
     */
    public synchronized static ArrayList<AppInfo> search(ArrayList<AppInfo> src,String key) {
        // For an empty key, or after any exception, src itself is returned. Otherwise a new list
        // is returned and src is left as is, although the highlight state of matched apps is
        // changed.
        try {
            System.currentTimeMillis();
            if(!TextUtils.isEmpty(key)){
                ArrayList<AppInfo> srcCopy = new ArrayList<AppInfo>();
                srcCopy.addAll(src);
                ArrayList<AppInfo> alpUnconfirmedList = new ArrayList<AppInfo>();
                System.currentTimeMillis();
                // maxLen holds the length of the longest key string that matched in the current
                // pass, and it bounds the start positions that collectCount scans.
                int maxLen = 0;
                ArrayList<MatchResult> mrList = new ArrayList<MatchResult>();
                SpellPattern pattern = new SpellPattern(key);

                // One pattern object is reused for every candidate string by overwriting its text,
                // offset and length.
                SpellPattern text = new SpellPattern();

                for(AppInfo app:srcCopy)
                {
                    boolean found = false;
                    // split drops the empty piece after the final ';'. The first combination that
                    // matches contiguously wins, and its index is stored on the highlight.
                    String[] alps = app.initialKeys.split(";");
                    mrList.clear();
                    for(int i = 0;i<alps.length;i++)
                    {
                        text.text = alps[i].toCharArray();
                        text.offset = 0;
                        text.length = alps[i].length();
                        MatchResult r = text.match(pattern);
                        if(r!=null)
                        {
                            found = true;
                            mrList.add(r);
                            if(alps[i].length()>maxLen)
                            {
                                maxLen = alps[i].length();
                            }
                            app.highlight.setCurrentIndex(i);
                            break;
                        }
                    }
                    if(found)
                    {
                        app.highlight.setMultiLine(true);
                        app.highlight.setRanges(mrList);
                        app.highlight.updateText();
                        alpUnconfirmedList.add(app);
                    }
                }
                System.currentTimeMillis();
                // Initial-letter matches are ordered first. Removing them from srcCopy limits the
                // full-pinyin pass to apps that did not match by initials, so no app appears in
                // both groups.
                ArrayList<AppInfo> row = collectCount(alpUnconfirmedList,maxLen);
                remove(srcCopy,row);
                maxLen = 0;
                ArrayList<AppInfo> unconfirmed = new ArrayList<AppInfo>();
                for(AppInfo app:srcCopy)
                {
                    mrList.clear();
                    boolean found = false;
                    String[] alps = app.fullKeys.split(";");
                    // The two strings are split in parallel, so keyIndexes needs an entry for
                    // every fullKeys combination. A shorter keyIndexes throws, and the outer catch
                    // then returns src.
                    String[] alpInx = app.keyIndexes.split(";");
                    for(int i = 0;i<alps.length;i++)
                    {
                        text.text = alps[i].toCharArray();
                        text.offset = 0;
                        text.length = alps[i].length();
                        MatchResult r = text.match(pattern);
                        //按全拼连续匹配
                        if(r!=null)
                        {
                            found = true;
                            mrList.add(r);
                            if(alps[i].length()>maxLen)
                            {
                                maxLen = alps[i].length();
                            }
                            app.highlight.setSelectedIndex(i);
                            break;
                        }else{
                            //借助各字的位置跳跃匹配
                            r = text.matchWithHints(pattern,alpInx[i]);
                            if(r!=null)
                            {
                                found = true;
                                mrList.add(r);
                                if(alps[i].length()>maxLen)
                                {
                                    maxLen = alps[i].length();
                                }
                                app.highlight.setSelectedIndex(i);
                                break;
                            }
                        }
                    }
                    if(found)
                    {
                        app.highlight.setMultiLine(false);
                        app.highlight.setRanges(mrList);
                        app.highlight.updateText();
                        unconfirmed.add(app);

                    }
                }
                System.currentTimeMillis();
                // Full-pinyin matches are ordered the same way and appended after the
                // initial-letter matches.
                ArrayList<AppInfo> resultList = collectCount(unconfirmed,maxLen);
                row.addAll(resultList);
                System.currentTimeMillis();
                srcCopy.clear();
                resultList.clear();
                return row;
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return src;
    }

    /**
     * 按匹配起始位置分组，每组内按匹配比例排序
     * @param list
     * @param maxLen 匹配串的最大长度
     */
    private static ArrayList<AppInfo> collectCount(ArrayList<AppInfo> list,int maxLen)
    {
        ArrayList<AppInfo> resultList = new ArrayList<AppInfo>();

        int i = 0;
        ArrayList<AppInfo> fist = new ArrayList<AppInfo>();
        // For each start i from 0 to maxLen-1, the apps whose last range begins at i are sorted by
        // covered ratio and appended, so earlier starts come first. For example, starts A=0, B=2,
        // C=0 give A and C in ratio order, then B. The whole list is rescanned for every i.
        while (i < maxLen)
        {
            for(AppInfo app : list)
            {
                try {
                    if(app.highlight.getLastRange().getStart()==i)
                    {
                        fist.add(app);
                    }
                }catch (Exception e)
                {
                    continue;
                }
            }

            sortByCount(fist);

            for(AppInfo app:fist){
                resultList.add(app);
            }
            fist.clear();

            i++;
        }
        return resultList;
    }
    /**
     * 按匹配长度占应用名长度的比例从大到小排序
     * @param list
     */
    private static void sortByCount(ArrayList<AppInfo> list)
    {
        // Collections.sort is stable, so apps with equal ratios keep their incoming order.
        Collections.sort(list,new PinyinRatioComparator());
    }

    /**
     * 从origin中移除input中的元素
     * @param origin
     */
    private static void remove(ArrayList<AppInfo> origin,ArrayList<AppInfo> input)
    {
        // removeAll compares with AppInfo.equals and removes every occurrence of each matched app.
        origin.removeAll(input);
    }
}
