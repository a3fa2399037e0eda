/*
 * Extends EmojiItem with one public string field, wordMeta1, and nothing else.
 */
package veldetec.icon.pop.quiz.common.model;

/**
 * A pictures-and-song item of Pics1SongDb: the pictures of EmojiItem plus word_meta_1.
 */
public class PicsWordItem extends EmojiItem {
	public String wordMeta1;
}
