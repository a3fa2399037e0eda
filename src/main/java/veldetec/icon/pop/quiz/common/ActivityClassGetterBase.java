/*
 * Each getter returns a raw Class; GameActivity, for example, starts the getGuessOverActivity
 * class with an Intent.
 */
package veldetec.icon.pop.quiz.common;

/**
 * Gives the shared screens the app's activity class for each screen they open.
 */
public abstract class ActivityClassGetterBase
{
	public abstract Class getStageListActivity();

	public abstract Class getIconListActivity();

	public abstract Class getWordQuizActivity();

	public abstract Class getGuessOverActivity();
}
