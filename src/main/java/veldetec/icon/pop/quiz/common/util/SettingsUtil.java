/*
 * Counts guessed words by opening the project's WordsDb for the given context and asking it for
 * its unlocked-word count.
 */
package veldetec.icon.pop.quiz.common.util;

import android.content.Context;

import veldetec.icon.pop.quiz.common.db.WordsDb;

public class SettingsUtil {
	/**
	 * The guessed enabled words, the count the stage unlock rule is measured against.
	 */
	public static int getGuessedLogoCount(Context context) {
		return WordsDb.createForProject(context).getUnlockedWordCount();
	}
}
