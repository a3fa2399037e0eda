/*
 * Maps each screen role the shared quiz code asks for (stage list, icon list, word quiz, guess
 * over) to this app's activity class, so common code can start those screens without naming them.
 */
package logo.quiz.game.f5.logos.quiz.game;

import veldetec.icon.pop.quiz.common.ActivityClassGetterBase;

public class AppActivityProvider extends ActivityClassGetterBase {
    @Override
    public Class getStageListActivity() {
        return StageListActivity.class;
    }

    @Override
    public Class getIconListActivity() {
        return IconListActivity.class;
    }

    @Override
    public Class getWordQuizActivity() {
        return WordQuizActivity.class;
    }

    @Override
    public Class getGuessOverActivity() {
        return GuessOverActivity.class;
    }
}
