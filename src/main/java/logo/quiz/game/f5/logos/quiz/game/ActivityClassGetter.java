/*
 * Supplies the common quiz code with this app's concrete activity classes, overriding each base
 * getter to return the stage list, icon list, word quiz or guess-over screen.
 */
package logo.quiz.game.f5.logos.quiz.game;

import veldetec.icon.pop.quiz.common.ActivityClassGetterBase;

public class ActivityClassGetter extends ActivityClassGetterBase
{
	@Override
	public Class getStageListActivity()
	{
		return StageListActivity.class;
	}

	@Override
	public Class getIconListActivity()
	{
		return IconListActivity.class;
	}

	@Override
	public Class getWordQuizActivity()
	{
		return WordQuizActivity.class;
	}

	@Override
	public Class getGuessOverActivity()
	{
		return GuessOverActivity.class;
	}
}
