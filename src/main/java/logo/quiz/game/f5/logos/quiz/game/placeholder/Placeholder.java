/*
 * An empty class with no fields or methods; nothing in it runs.
 */
package logo.quiz.game.f5.logos.quiz.game.placeholder;

public class Placeholder {
}
