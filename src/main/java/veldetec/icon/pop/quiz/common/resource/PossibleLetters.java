/*
 * Turns a palette into one-character strings through TextHelper.splitLetters, keeping duplicates
 * and order.
 */
package veldetec.icon.pop.quiz.common.resource;

import veldetec.icon.pop.quiz.common.util.TextHelper;

public class PossibleLetters {
	/**
	 * The letters of a palette string, one per entry, in palette order.
	 */
	public static String[] build(String letterPool) {
		return TextHelper.splitLetters(letterPool);
	}
}
