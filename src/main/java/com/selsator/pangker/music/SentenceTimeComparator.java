/*
 * Orders Sentence objects by ascending getFromTime, using the difference of the two start times
 * cast to int as the result.
 */
package com.selsator.pangker.music;

import java.util.Comparator;

final class SentenceTimeComparator implements Comparator {
    final Lyric lyric;

    SentenceTimeComparator(Lyric lyric) {
        this.lyric = lyric;
    }

    @Override
    public final int compare(Object o, Object object) {
        Sentence sentence;
        sentence = (Sentence) o;
        Sentence sentence1 = (Sentence) object;
        return (int) (sentence.getFromTime() - sentence1.getFromTime());
    }
}
