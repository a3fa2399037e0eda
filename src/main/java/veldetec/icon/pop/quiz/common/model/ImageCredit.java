/*
 * Holds one picture's credit: its image name, author, source site and tag.
 */
package veldetec.icon.pop.quiz.common.model;

/**
 * A pictures row: the credit line of one picture of a word.
 */
public class ImageCredit {
	public int id;
	public String imageName;
	public String author;
	public String fromSite;
	public String tag;
}
