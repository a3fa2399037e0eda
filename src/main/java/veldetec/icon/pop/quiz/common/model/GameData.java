/*
 * Holds one game_play row; getCoins adds award and bought coins, so 30 and 20 give 50.
 */
package veldetec.icon.pop.quiz.common.model;

/**
 * The game_play row: award coins (earned) and bought coins, plus the guessed-word count that
 * GameProcessor.getCoinState adds as stars.
 */
public class GameData {
	public int id;
	public String fbName;
	public int workingWordId;
	public int awardCoins;
	public int buyCoins;
	public int stars;

	public int getCoins() {
		return awardCoins + buyCoins;
	}
}
