package com.pritatec.launcher.apps.highlight;

import android.text.TextUtils;

import com.pritatec.launcher.util.StatsReporter;

/**
 * A view of length characters of text starting at offset. search reuses one instance and resets
 * all three fields before each match.
 */
public class SpellPattern {



    private static final char[] EMPTY_CHARS = new char[0];
    private static String TAG = "StringSearchHelper";
    public char[] text;    // text to search
    public  int length;    // number of characters to search
    public  int offset;    // index of the first character in text


    /**
     * getSpellKeys writes '#' for symbols and '?' for whitespace. Matching skips these in the
     * searched text, never in the pattern.
     */
    private boolean isWildcard(char c)
    {
        if(c=='#'||c=='?')
        {
            return true;
        }else{
            return false;
        }
    }

    /**
     * Creates an empty pattern.
     */
    public   SpellPattern() {

        // text stays null here and must be set before matching, because match builds a String from
        // it.
        offset = 0;

        length = 0;
    }

    /**
     * Creates a pattern over all characters of the specified string.
     * @param text the source text string.
     */
    public   SpellPattern(String text) {
        this.text = text.toCharArray();
        offset = 0;
        length = text.length();
    }

    /**
     * Creates a pattern over a part of the specified character array.
     * @param offset index of the first character.
     * @param length number of characters.
     * @param charArray the source text char array.
     */
    SpellPattern(int offset, int length, char[] charArray) {
        text = charArray;
        this.offset = offset;
        this.length = length;
    }

    /**
     * Finds the target in this text as a contiguous run, where the
     * placeholders '#' and '?' of this text are skipped.
     *
     * @return the matched range and the matched positions, or null if the
     * target is not found.
     */
    public MatchResult match(SpellPattern targetArray)
    {
        MatchResult result = null;
        int srcPos = 0;
        int lengthInBytes = targetArray.length;
        int textLeftLength = length;
        String s = new String(text);
        StringBuffer matchIndexes = new StringBuffer();
        if (lengthInBytes > 0)
        {
            if (lengthInBytes <= textLeftLength)
            {
                char[] targetChars = targetArray.text;
                int firstOffset = targetArray.offset;
                char firstChar = targetChars[firstOffset];
                int lastOffset = firstOffset + lengthInBytes;
                while (true)
                {
                    boolean match = false;
                    int indexInOriginal = indexOfChar(firstChar, srcPos);
                    srcPos = indexInOriginal;
                    // Stops when the first pattern character is no longer found or too few
                    // characters remain. The room check does not account for placeholders.
                    if (srcPos == -1 || srcPos + lengthInBytes > textLeftLength) {
                        result = null;
                        break;
                    }
                    // tmp indexes the array directly, while indexInOriginal is relative to offset.
                    // search always sets offset to 0.
                    srcPos = srcPos + offset;
                    int tmp = srcPos + 1;
                    char[] src = text;
                    int currIndex = indexInOriginal;
                    int i = firstOffset;
                    while (true) {
                        // A placeholder consumes a text character but not a pattern character,
                        // because i-- cancels the next ++i. currIndex advances either way, so the
                        // end index spans skipped placeholders.
                        while ((++i < lastOffset) && tmp < src.length&&((src[tmp] == targetChars[i])||isWildcard(src[tmp])))
                        {

                            if(isWildcard(src[tmp]))
                            {
                                i--;
                                if(!match)
                                {
                                    currIndex++;
                                }
                            }else if(src[tmp] == targetChars[i])
                            {
                                currIndex++;
                                if(i == targetChars.length)
                                {
                                    match = true;
                                }
                            }
                            tmp++;
                        }
                        // Example: text "2#3" with pattern "23" gives start 0, end 2 and positions
                        // "0,1,2,".
                        if (i == lastOffset)
                        {
                            int start = indexInOriginal;
                            int end = currIndex;
                            for(int m = start;m<=end;m++)
                            {
                                matchIndexes.append(m+",");
                            }

                            StatsReporter.logInfo(TAG,s+"的标红位置为"+start+"到"+end);
                            result = new MatchResult(indexInOriginal, currIndex, matchIndexes);
                            return result;
                        }
                        break;
                    }
                    // After a partial match, retry from the next occurrence of the first
                    // character.
                    srcPos = indexInOriginal + 1;
                }
            }
        } else {
        // An empty pattern matches at 0 with positions "0,", provided the text is non-empty.
        for(int m = 0;m<=0+lengthInBytes;m++)
        {

            matchIndexes.append(m+",");

        }

            result = (0 < textLeftLength) ? new MatchResult(0, 0 + lengthInBytes, matchIndexes) : null;
        }
        return result;
    }

    /**
     * Like {@link #match(SpellPattern)}, but when the contiguous match breaks off,
     * jumps to the next position listed in indexes and continues matching
     * the rest of the target there.
     *
     * @param indexes comma separated positions in this text to jump to.
     * @return the matched range and the matched positions, or null if the
     * target is not found.
     */
    public MatchResult matchWithHints(SpellPattern targetArray,String indexes)
    {
        MatchResult result = null;
        int srcPos = 0;
        int lengthInBytes = targetArray.length;
        int textLeftLength = length;
        String s = new String(text);
        String[] hints = indexes.split(",");
        StringBuffer matchIndexes = new StringBuffer();
        if (lengthInBytes > 0)
        {
            if (lengthInBytes <= textLeftLength)
            {
                char[] targetChars = targetArray.text;
                int firstOffset = targetArray.offset;
                char firstChar = targetChars[firstOffset];
                int lastOffset = firstOffset + lengthInBytes;
                while (true)
                {
                    boolean match = false;
                    int indexInOriginal = indexOfChar(firstChar, srcPos);
                    srcPos = indexInOriginal;
                    // There is no room check here, since jumps let the span exceed the pattern
                    // length. The loop ends only when the current first character is not found or
                    // a jump fails.
                    if (srcPos == -1) {
                        result = null;
                        break;
                    }

                    // Each attempt records where its run begins, and matched characters are
                    // appended below.
                    matchIndexes.append(srcPos+",");
                    srcPos = srcPos + offset;
                    int tmp = srcPos + 1;
                    char[] src = text;
                    int currIndex = indexInOriginal;
                    int i = firstOffset;
                    while (true) {
                        while ((++i < lastOffset) && tmp < src.length&&((src[tmp] == targetChars[i])||isWildcard(src[tmp])))
                        {

                            if(isWildcard(src[tmp]))
                            {
                                i--;
                                if(!match)
                                {
                                    currIndex++;
                                }
                            }else if(src[tmp] == targetChars[i])
                            {
                                currIndex++;
                                matchIndexes.append(tmp+",");
                                if(i == targetChars.length)
                                {
                                    match = true;
                                }
                            }
                            tmp++;
                        }
                        if (i == lastOffset)
                        {
                            // start is the first occurrence of the pattern's first character from
                            // index 0, not necessarily where this attempt began.
                            int start = indexOfChar(targetArray.text[targetArray.offset],0);

                                int end = currIndex;
                                // put the start position in front of the matched positions
                                matchIndexes.reverse();
                                // With start 3, "3,5," becomes "3,3,5,".
                                matchIndexes.append(new StringBuffer(start+",").reverse());
                            matchIndexes.reverse();


                            StatsReporter.logInfo(TAG,s+"的标红位置为"+start+"到"+end);
                            result = new MatchResult(start, currIndex, matchIndexes);
                            return result;
                        }else{
                            // On a break, jump to the first hint at or after the last consumed
                            // index (tmp-1), past any placeholders. The next character must equal
                            // the pending pattern character, or the match fails. Matching then
                            // resumes from that pattern character.
                            int nextIndex = indexInOriginal;
                            for (String rs:hints)
                            {
                                if(!TextUtils.isEmpty(rs))
                                {
                                   // A non-numeric hint throws NumberFormatException, which search
                                   // catches.
                                   int hint = Integer.parseInt(rs);
                                   if(hint>=(tmp-1))
                                   {
                                       nextIndex = hint;
                                       if(nextIndex+1<src.length&&isWildcard(src[nextIndex+1]))
                                       {
                                           while(nextIndex+1<src.length&&isWildcard(src[nextIndex+1]))
                                           {
                                               nextIndex++;
                                           }
                                       }
                                       if(nextIndex+1<src.length&&src[nextIndex+1]!=targetChars[i])
                                       {
                                           result = null;
                                           return result;
                                       }
                                       // continue with the rest of the target
                                       firstOffset = i;
                                       break;
                                   }
                                }
                            }
                            // If no hint qualifies, nextIndex stays at this attempt's start, and
                            // the same remaining pattern is retried one position later.
                            firstChar = targetChars[firstOffset];
                            srcPos = nextIndex+1;
                            matchIndexes.append(srcPos+",");
                            break;
                        }
                    }
                }
            }
        } else {
            // With an empty pattern, positions become "0," and the range is 0..0, provided the
            // text is non-empty.
            matchIndexes.reverse();
            matchIndexes.append(","+0);
            matchIndexes.reverse();
            result = (0 < textLeftLength) ? new MatchResult(0, 0 + lengthInBytes, matchIndexes) : null;
        }
        return result;
    }



    /**
     * Returns the index, relative to <code>offset</code>, of the first
     * occurrence of the specified character (either a BMP code point or a
     * supplementary code point) at or after <code>fromIndex</code>, or
     * <code>-1</code> if the character does not occur.
     *
     * @param     ch         a character (Unicode code point).
     * @param     fromIndex  the index to start the search from.
     */
    public int indexOfChar(int ch, int fromIndex) {
        return (ch > Character.MAX_VALUE) ?
                indexOfSupplementary(ch, fromIndex) :
                indexOfBmp(ch, fromIndex);
    }

    /**
     * Find the first occurence of the BMP char ch in the text.
     */
    private int indexOfBmp(int ch, int fromIndex) {
        // A fromIndex at or past length gives -1, and a negative fromIndex is clamped to 0. The
        // returned index is relative to offset.
        if (fromIndex >= length) {
            return -1;
        }
        if (fromIndex < 0) {
            fromIndex = 0;
        }
        int prevStart = offset;
        int total = length;
        for (int i = prevStart + fromIndex,
             end = prevStart + total;i < end; i++) {
            if (text[i] == ch) {
                // Found char
                return i - prevStart;
            }
        }
        // Char not found in text
        return -1;
    }

    /**
     * Find the first occurence of the supplementary char ch.
     */
    private int indexOfSupplementary(int ch, int fromIndex) {
        // Values above Character.MAX_CODE_POINT give -1. Valid supplementary code points are
        // searched as their surrogate pair.
        if (Character.isSupplementaryCodePoint(ch)) {
            char[] surrogatePair = Character.toChars(ch);
            SpellPattern target = new SpellPattern(0, surrogatePair.length, surrogatePair);
            return indexOfSequence(target, fromIndex);
        } else {
            return -1;
        }
    }

    /**
     * Returns the index of the first occurrence of the target sequence at or
     * after fromIndex, or -1 if it does not occur.
     */
    public int indexOfSequence(SpellPattern targetArray, int fromIndex) {

        if (fromIndex < 0) fromIndex = 0;

        int lengthInBytes = targetArray.length;
        int textLeftLength = length;

        if (lengthInBytes > 0) {
            if (lengthInBytes + fromIndex > textLeftLength) return -1;
        } else {
            // An empty target is found at fromIndex, or at length when fromIndex lies past the
            // end.
            return (fromIndex < textLeftLength)? fromIndex : textLeftLength;
        }

        char[] targetChars = targetArray.text;
        int firstOffset = targetArray.offset;
        char firstChar = targetChars[firstOffset];
        int lastOffset = firstOffset + lengthInBytes;
        while (true) {
            // firstChar is a char, so indexOfChar always takes the BMP path here and never
            // recurses back.
            if ((fromIndex = indexOfChar(firstChar, fromIndex)) == -1
                    || fromIndex + lengthInBytes > textLeftLength) {
                break;
            }

            boolean findWholePattern = true;
            char[] src = text;
            int i = firstOffset;
            int tmp = offset + fromIndex + 1;
            while (++i < lastOffset) {
                if (src[tmp++] != targetChars[i]) {
                    findWholePattern = false;
                    break;
                }
            }

            if (findWholePattern) {
                return fromIndex;
            }
            fromIndex++;
        }
        return -1;
    }

    }
