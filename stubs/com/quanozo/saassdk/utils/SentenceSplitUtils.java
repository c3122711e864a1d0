// Stands in for the picture-book reader SDK's subtitle splitter (its SDK is not served by any
// registry): turns the words the viewer hands over into sentences. A selection is one sentence;
// split subtitles start a new sentence after each word ending in . ! ? or their Chinese forms.
package com.quanozo.saassdk.utils;

import com.quanozo.saassdk.data.Sentence;

import java.util.ArrayList;
import java.util.List;

public class SentenceSplitUtils {
    private static final String SENTENCE_END = ".!?。！？";

    public static List<Sentence> parseSelect(Object[] words) {
        List<Sentence> sentences = new ArrayList<>();
        Sentence sentence = new Sentence();
        if (words != null) {
            for (Object word : words) {
                sentence.wordList.add(String.valueOf(word));
            }
        }
        sentences.add(sentence);
        return sentences;
    }

    public static List<Sentence> parseSplit(Object[] words) {
        List<Sentence> sentences = new ArrayList<>();
        Sentence sentence = new Sentence();
        if (words != null) {
            for (Object item : words) {
                String word = String.valueOf(item);
                sentence.wordList.add(word);
                String trimmed = word.trim();
                if (!trimmed.isEmpty() && SENTENCE_END.indexOf(trimmed.charAt(trimmed.length() - 1)) >= 0) {
                    sentences.add(sentence);
                    sentence = new Sentence();
                }
            }
        }
        if (!sentence.wordList.isEmpty()) {
            sentences.add(sentence);
        }
        return sentences;
    }
}
