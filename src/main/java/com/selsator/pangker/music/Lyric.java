/*
 * Reads a lyric file line by line as UTF-8, turning each run of adjacent bracket tags at a line's
 * start into time stamps or header values and storing one Sentence per time stamp. After reading,
 * sentences are sorted with SentenceTimeComparator, and each one's end is set to the start of the
 * one after it, the last running to Long.MAX_VALUE. getNowSentenceIndex then returns the first
 * sentence whose span holds the play time.
 */
package com.selsator.pangker.music;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A parsed lyric file: lines "[mm:ss.xx]text" (one line may carry several time tags) become
 * sentences ordered by time; tags such as "[ti:Song]" and "[offset:500]" are read as header tags.
 * The sentence at a play time is found by {@link #getNowSentenceIndex(long)}.
 */
public class Lyric {

	private static final Pattern tagPattern = Pattern.compile("\\[([^\\]]*)\\]");
	/**
	 * Minutes and seconds with an optional fraction after '.' or ':', for example "01:02.50".
	 */
	private static final Pattern timePattern = Pattern.compile("(\\d+):(\\d+)(?:[.:](\\d+))?");

	private final List<Sentence> sentences = new ArrayList<Sentence>();
	private final String info;
	private String title;
	private long offset;

	public Lyric(File file, String info) throws IOException {
		this.info = info;
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				parseLine(line.trim());
			}
		} finally {
			reader.close();
		}
		Collections.sort(sentences, new SentenceTimeComparator(this));
		for (int i = 0; i < sentences.size(); i++) {
			Sentence next = i + 1 < sentences.size() ? sentences.get(i + 1) : null;
			sentences.get(i).setToTime(next == null ? Long.MAX_VALUE : next.getFromTime());
		}
	}

	private void parseLine(String line) {
		Matcher m = tagPattern.matcher(line);
		List<Long> times = new ArrayList<Long>();
		int end = -1;
		// Only tags that touch one another count: the first may start anywhere, but once a match
		// does not start where the previous one ended, the scan stops and later tags are treated
		// as text.
		while (m.find() && (end == -1 || m.start() == end)) {
			end = m.end();
			String tag = m.group(1);
			Matcher t = timePattern.matcher(tag);
			if (t.matches()) {
				// Example: "01:02.5" gives 60000 + 2000, then the fraction "5" padded to "500"
				// adds 500, so 62500 ms; "01:02.50" gives the same.
				long ms = Long.parseLong(t.group(1)) * 60000L + Long.parseLong(t.group(2)) * 1000L;
				if (t.group(3) != null) {
					// "xx" are hundredths, "xxx" thousandths of a second
					String frac = (t.group(3) + "00").substring(0, 3);
					ms += Long.parseLong(frac);
				}
				times.add(ms);
			} else if (tag.startsWith("ti:")) {
				title = tag.substring(3);
			} else if (tag.startsWith("offset:")) {
				try {
					// Only time tags handled after this point, including later ones on the same
					// line, are shifted by the offset.
					offset = Long.parseLong(tag.substring(7).trim());
				} catch (NumberFormatException e) {
					offset = 0;
				}
			}
		}
		if (!times.isEmpty()) {
			// The text after the last adjacent tag is shared by every time stamp on the line; a
			// line with header tags only adds no sentence.
			String text = line.substring(end);
			for (Long time : times) {
				// Times earlier than the offset are clamped to 0.
				sentences.add(new Sentence(text, Math.max(0L, time - offset)));
			}
		}
	}

	public List<Sentence> getSentences() {
		return sentences;
	}

	public String getTitle() {
		return title;
	}

	public String getInfo() {
		return info;
	}

	/** Index of the sentence shown at the play time (ms), or -1 before the first one. */
	public int getNowSentenceIndex(long time) {
		// Linear scan over half-open spans [from, to): a time equal to a boundary belongs to the
		// later sentence, and -1 also results for an empty list.
		for (int i = 0; i < sentences.size(); i++) {
			if (sentences.get(i).isInTime(time)) {
				return i;
			}
		}
		return -1;
	}
}
