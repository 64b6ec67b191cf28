/*
 * Builds the highlighted form of a title for a search match. The constructor parses the start and
 * end index strings into per-group int arrays. A caller then sets the ranges, the selected or
 * current index and multiLine, and calls updateText, which fills text from the title characters
 * and spannable from one semicolon-separated page text coloured per character. The single-line
 * path uses startIndices[selectedIndex]; the multi-line path uses endIndices per range and
 * currentIndex. Each build also records lastRange, the local start and end of the last range that
 * matched.
 */
package com.pritatec.launcher.apps.highlight;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.pritatec.launcher.util.StatsReporter;

import java.io.Serializable;
import java.util.ArrayList;

public class HighlightText implements Serializable{

	/**
	 * Splits the entries inside each group; containsIndex uses its own literal comma.
	 */
	public String separator;
	/**
	 * Replaced by each successful match during a build; null until then.
	 */
	private MatchResult lastRange;
	// 每组局部匹配的索引，由以分号分组、组内以逗号分隔的字符串解析而来
	private int[][] startIndices;
	/**
	 * Parsed like startIndices; the multi-line path reads it by range position.
	 */
	private int[][] endIndices;
	// 标题文本的字符数组
	private char[] chars;
	// 拼接后的标题文本
	private String text;
	private SpannableString spannable;
	// 以分号分隔的待着色文本
	private String pageTexts;

	/**
	 * Empty until setRanges; with no ranges, both builders return an empty text and a null
	 * spannable.
	 */
	private ArrayList<MatchResult> ranges;

	/**
	 * Chooses the page text and the range for the multi-line spannable.
	 */
	private int currentIndex;
	/**
	 * Chooses the index group and the page text for the single-line path.
	 */
	private int selectedIndex;

	private boolean multiLine = false;

	public HighlightText(char[] chars, String localStartIndices,
			String localEndIndices, String pageTexts) {
		this.text = "";
		spannable = null;
		this.separator = ",";
		this.pageTexts = "";
		this.ranges = new ArrayList<MatchResult>(0);
		// When localStartIndices is null, chars and both index arrays stay null. Otherwise
		// localEndIndices must also be non-null, because it is split without a check.
		if (localStartIndices != null) {
			this.chars = chars;
			this.pageTexts = pageTexts;
			// Example: "0,2;1" becomes [[0,2],[1]].
			String[] globalStartIndices = localStartIndices.split(";");
			startIndices = new int[globalStartIndices.length][];
			for (int i = 0; i < globalStartIndices.length; i++) {
				String[] localIndices = globalStartIndices[i].split(this.separator);
				startIndices[i] = new int[localIndices.length];
				for (int j = 0; j < localIndices.length; j++) {
					// Empty entries stay 0, so "3,,5" gives [3,0,5]; trailing empty entries are
					// dropped by split. A non-numeric entry makes Integer.valueOf throw.
					if (!TextUtils.isEmpty(localIndices[j])) {
						startIndices[i][j] = Integer.valueOf(localIndices[j]);
					}
				}
			}
			String[] globalEndIndices = localEndIndices.split(";");
			endIndices = new int[globalEndIndices.length][];
			for (int i = 0; i < globalEndIndices.length; i++) {
				String[] localIndices = globalEndIndices[i].split(this.separator);
				endIndices[i] = new int[localIndices.length];
				for (int j = 0; j < localIndices.length; j++) {
					if (!TextUtils.isEmpty(localIndices[j])) {
						endIndices[i][j] = Integer.valueOf(localIndices[j]);
					}
				}
			}
		}
	}

	public String getText() {
		return text;
	}

	public SpannableString getSpannable() {
		return spannable;
	}

	/**
	 * Walks the ranges and returns early with the whole title once a range with different ends
	 * finds its local start. Otherwise, because the builder is recreated on each pass, only the
	 * last range's output remains.
	 */
	private String buildStartText() {

		StatsReporter.logInfo("标题", new String(chars));

		StringBuilder builder = new StringBuilder();

		// Each pass restarts the builder, so earlier ranges leave only their effect on lastRange.
		for (int ranger = 0; ranger < ranges.size(); ranger++) {

			builder = new StringBuilder();
			StringBuilder keywordBuilder = new StringBuilder();

			if (ranges.get(ranger).getStart() == ranges.get(ranger).getEnd()) {
				// 起止相同的范围
				int matchedLocal = -1;
				for (int local = 0; local < startIndices[selectedIndex].length; local++) {

					int currentStartIndex = findStartIndex(
							startIndices[selectedIndex], local);
					// 如果范围起点不大于当前局部索引且尚未匹配过
					if (ranges.get(ranger).getStart() <= startIndices[selectedIndex][local]
							&& matchedLocal == -1) {
						// Both branches append one character, chars[local] or chars[0] as
						// findStartIndex decides. The branches differ only in recording the first
						// local whose index reaches the range start.
						keywordBuilder.append(chars[currentStartIndex]);
						builder.append(keywordBuilder.toString());
						lastRange = new MatchResult(local, local);
						matchedLocal = local;
					} else {
						// 如果当前索引的开始范围不在范围之内时，直接添加开始字符
						builder.append(chars[currentStartIndex]);
					}
				}
			} else {
				int localStart = -1;
				int localEnd = -1;

				for (int local = 0; local < startIndices[selectedIndex].length; local++) {

					if (localEnd == -1) {
						if (localStart == -1) {

							// localStart is the first local whose index reaches the range start.
							// If the range end is reached at the same index, localEnd is that
							// local too.
							if (ranges.get(ranger).getStart() <= startIndices[selectedIndex][local]) {

								// 若当前局部范围开始范围大于结束范围的结束索引
								if (ranges.get(ranger).getEnd() <= startIndices[selectedIndex][local]) {
									localEnd = local;
									localStart = local;
								} else {
									localStart = local;
								}
							}
						} else if (localStart != -1 && localEnd == -1) {
							// 若当前全局范围大于局部范围
							if (ranges.get(ranger).getStart() > startIndices[selectedIndex][local - 1]) {
								if (ranges.get(ranger).getStart() > startIndices[selectedIndex][local]
										&& ranges.get(ranger).getEnd() <= startIndices[selectedIndex][local]) {
									localEnd = localStart;
								}
							} else {
								if (ranges.get(ranger).getEnd() <= startIndices[selectedIndex][local]) {
									localEnd = local;
								}
							}
						}
					}
				}
				// A start with no end found becomes a one-entry range.
				if (localStart != -1 && localEnd == -1) {
					localEnd = localStart;
				}
				if (localStart >= 0 && localEnd >= 0) {
					lastRange = new MatchResult(localStart, localEnd);

					// The three loops in appendStartRange emit every character in order, so the
					// text here is the whole title.
					appendStartRange(builder, findStartIndex(
							startIndices[selectedIndex], localStart), findStartIndex(
							startIndices[selectedIndex], localEnd));
					return builder.toString();
				}
			}
		}

		return builder.toString();
	}

	/**
	 * Colours each character of page text selectedIndex. A character gets the matched colour when
	 * its position appears in the comma-separated string form of the chosen range's positions, and
	 * the unmatched colour otherwise.
	 */
	private SpannableString buildSpannable() {

		//标题内容
		StatsReporter.logInfo("标题", new String(chars));
		String[] textList = pageTexts.split(";");
		SpannableString spannableString = null;
		if (this.ranges.size() > 0) {
			// Falls back to the first range when selectedIndex is past the end of the list. The
			// page text has no fallback, so pageTexts must hold more than selectedIndex groups.
			MatchResult currentRange = ranges.size() > selectedIndex ? ranges.get(selectedIndex) : ranges.get(0);
			spannableString = new SpannableString(textList[selectedIndex]);
			for (int i = 0; i < textList[selectedIndex].length(); i++) {
				if (containsIndex(currentRange.getPositions().toString(), i)) {
					spannableString.setSpan(
							new ForegroundColorSpan(Color.parseColor("#469de1")),
							i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					spannableString.setSpan(
							new ForegroundColorSpan(Color.parseColor("#B8B8B8")),
							i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}

		return spannableString;
	}

	/**
	 * Empty entries are skipped, so "1,,4" with index 4 returns true; a non-numeric entry makes
	 * parseInt throw.
	 */
	private boolean containsIndex(String ranges, int index) {
		boolean result = false;

		String[] indexList = ranges.split(",");

		for (int i = 0; i < indexList.length; i++) {
			if (!TextUtils.isEmpty(indexList[i])) {
				if (Integer.parseInt(indexList[i]) == index) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Returns start when any element reaches it, and 0 otherwise. With [1,5], start 3 gives 3 and
	 * start 7 gives 0.
	 */
	private int findStartIndex(int[] array, int start) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] >= start) {
				return start;
			}
		}
		return 0;
	}

	/**
	 * Same matching as buildStartText, but it reads endIndices[ranger] and chars[local] directly
	 * and never returns early, so only the last range's text is kept.
	 */
	private String buildEndText() {
		StatsReporter.logInfo("标题", new String(chars));
		StringBuilder builder = new StringBuilder();

		for (int ranger = 0; ranger < ranges.size(); ranger++) {
			builder = new StringBuilder();
			StringBuilder keywordBuilder = new StringBuilder();

			if (ranges.get(ranger).getStart() == ranges.get(ranger).getEnd()) {

				int matchedLocal = -1;
				// Indexing by range position requires endIndices to have at least as many groups
				// as there are ranges.
				for (int local = 0; local < endIndices[ranger].length; local++) {

					if (ranges.get(ranger).getStart() <= endIndices[ranger][local]
							&& matchedLocal == -1) {

						keywordBuilder.append(chars[local]);

						builder.append(keywordBuilder.toString());
						lastRange = new MatchResult(local, local);
						matchedLocal = local;
					} else {
						builder.append(chars[local]);
					}
				}
			} else {
				int localStart = -1;
				int localEnd = -1;

				for (int local = 0; local < endIndices[ranger].length; local++) {
					if (localEnd == -1) {
						if (localStart == -1) {
							// 如果范围起点不大于当前局部索引
							if (ranges.get(ranger).getStart() <= endIndices[ranger][local]) {
								// 若当前局部范围开始范围大于结束范围的结束索引
								if (ranges.get(ranger).getEnd() <= endIndices[ranger][local]) {
									localEnd = local;
									localStart = local;
								} else {
									localStart = local;
								}
							}
						} else if (localStart != -1 && localEnd == -1) {
							// An index that reaches both the range start and the range end
							// collapses the match to localStart. The next check can still move the
							// match to this local when the end lies between the previous index and
							// this one.
							if (ranges.get(ranger).getStart() <= endIndices[ranger][local]
									&& ranges.get(ranger).getEnd() <= endIndices[ranger][local]) {
								localEnd = localStart;
							}
							if (ranges.get(ranger).getEnd() > endIndices[ranger][local - 1]
									&& ranges.get(ranger).getEnd() <= endIndices[ranger][local]) {
								localEnd = local;
							}
						}
					}
				}
				if (localStart >= 0 && localEnd >= 0) {
					lastRange = new MatchResult(localStart, localEnd);

					appendEndRange(builder, localStart, localEnd);
				}
			}
		}

		return builder.toString();
	}

	/**
	 * Colours page text currentIndex for the chosen range, falling back to the first range when
	 * currentIndex is past the end of the list.
	 */
	private SpannableString buildRangeSpannable() {

		//标题内容
		StatsReporter.logInfo("标题", new String(chars));

		SpannableString spannableString = null;
		if (this.ranges.size() > 0) {
			MatchResult currentRange = ranges.size() > currentIndex ? ranges.get(currentIndex) : ranges.get(0);
			spannableString = buildPageSpannable(currentIndex, currentRange.getStart(), currentRange.getEnd());
		}

		return spannableString;
	}

	/**
	 * For 0 <= localStart <= localEnd < chars.length, the three loops together append every
	 * character once, in order: "abcd" with (1, 2) gives "a", "bc", "d". The middle loop advances
	 * the localStart parameter itself.
	 */
	private void appendStartRange(StringBuilder builder, int localStart, int localEnd) {
		for (int i = 0; i < localStart; i++) {
			builder.append(chars[i]);
		}
		for (int end = localEnd; localStart <= end; localStart += 1) {
			builder.append(chars[localStart]);
		}
		for (int j = localEnd + 1; j < chars.length; j++) {
			builder.append(chars[j]);
		}
	}

	/**
	 * Identical to appendStartRange: a valid range again yields the full title.
	 */
	private void appendEndRange(StringBuilder builder, int localStart, int localEnd) {
		for (int i = 0; i < localStart; i++) {
			builder.append(chars[i]);
		}
		for (int end = localEnd; localStart <= end; localStart += 1) {
			builder.append(chars[localStart]);
		}
		for (int j = localEnd + 1; j < chars.length; j++) {
			builder.append(chars[j]);
		}
	}

	/**
	 * Starts with the whole text in the unmatched colour, then walks startIndices[index]. Entries
	 * before localStart recolour runs ending at each index; entries from localStart to localEnd
	 * colour one character at the running position. Example: [0,3,5] with (1, 2) gives chars 1 and
	 * 4 the matched colour.
	 */
	private SpannableString buildPageSpannable(
			int index, int localStart, int localEnd) {
		String[] textList = pageTexts.split(";");
		SpannableString spannableString = new SpannableString(textList[index]);
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B8B8B8")), 0, textList[index].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		int startColor = 0;
		for (int j = 0; j < localStart && j < startIndices[index].length; j++) {
			int endColor = startIndices[index][j];
			spannableString.setSpan(
					new ForegroundColorSpan(Color.parseColor("#B8B8B8")),
					startColor, endColor + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			startColor = endColor + 1;
		}

		for (int j = localStart; j <= localEnd && j < startIndices[index].length; j++) {
			int endColor = startIndices[index][j];
			spannableString.setSpan(
					new ForegroundColorSpan(Color.parseColor("#469de1")),
					startColor, startColor + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			startColor = endColor + 1;
		}

		return spannableString;
	}

	public void setRanges(ArrayList<MatchResult> ranges) {
		this.ranges = ranges;
	}

	public void setMultiLine(boolean multiLine) {
		this.multiLine = multiLine;
	}

	/**
	 * Call after setting the ranges and indices. It replaces both text and spannable, using the
	 * path chosen by multiLine.
	 */
	public void updateText()
	{
		if (this.multiLine) {
			this.text = buildEndText();
			this.spannable = buildRangeSpannable();
		} else {
			this.text = buildStartText();
			this.spannable = buildSpannable();
		}
	}

	public MatchResult getLastRange () {
		return this.lastRange;
	}

	public void setSelectedIndex (int currentSelectedIndex) {
		this.selectedIndex = currentSelectedIndex;
	}

	public void setCurrentIndex (int currentIndex) {
		this.currentIndex = currentIndex;
	}
}
