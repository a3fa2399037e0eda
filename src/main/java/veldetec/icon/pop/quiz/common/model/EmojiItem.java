/*
 * Adds five picture names and a group id to the word state of HintProgress.
 */
package veldetec.icon.pop.quiz.common.model;

/**
 * A pictures-and-word item of Pics1WordDb: up to five picture names and its group.
 */
public class EmojiItem extends HintProgress {
	public String pic1, pic2, pic3, pic4, pic5;
	public int groupId;
}
