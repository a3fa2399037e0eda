/*
 * Splits imageName at commas, trimming the blanks around them: "a , b" gives "a" and "b".
 */
package veldetec.icon.pop.quiz.common.model;

/**
 * An item of EmojiQuizDb; images_name may list several images, comma-separated.
 */
public class GtbItem extends HintProgress {
	public String[] getImageNames() {
		return imageName.split("\\s*,\\s*");
	}
}
