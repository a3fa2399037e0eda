/*
 * Copies a letter list into an array in the same order; an empty list gives an empty array.
 */
package veldetec.icon.pop.quiz.common.resource;

import java.util.ArrayList;

public class LetterUtils {
	public static String[] toLetterArray(ArrayList<String> letters) {
		return letters.toArray(new String[letters.size()]);
	}
}
