/*
 * Adds one public string, question, to the inherited HintProgress state.
 */
package veldetec.icon.pop.quiz.common.model;

/**
 * A riddle of RiddleDb1 and RiddleDb2; question is the quest_1 text.
 */
public class RiddleItem extends HintProgress {
	public String question;
}
