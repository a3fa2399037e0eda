/*
 * Adds one public boolean, fullImage, to the inherited HintProgress state.
 */
package veldetec.icon.pop.quiz.common.model;

/**
 * A logo of LogoCar2Db and LogoQuizDb; fullImage is the full_img flag.
 */
public class LogoItem extends HintProgress {
	public boolean fullImage;
}
