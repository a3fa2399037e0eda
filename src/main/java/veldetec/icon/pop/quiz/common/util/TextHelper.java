/*
 * Converts a text into one-character strings and concatenates such strings back, so joining the
 * letters of a split text gives that text again.
 */
package veldetec.icon.pop.quiz.common.util;

import java.util.ArrayList;

/**
 * The one letter splitter: a text as one-character strings, and back.
 */
public class TextHelper {
	public static String[] splitLetters(String text) {
		String[] letters = new String[text.length()];
		for (int i = 0; i < letters.length; i++) {
			// The split works per UTF-16 char, so a surrogate pair becomes two entries.
			letters[i] = String.valueOf(text.charAt(i));
		}
		return letters;
	}

	public static String joinLetters(ArrayList<String> letters) {
		StringBuilder text = new StringBuilder();
		for (String letter : letters) {
			text.append(letter);
		}
		return text.toString();
	}
}
