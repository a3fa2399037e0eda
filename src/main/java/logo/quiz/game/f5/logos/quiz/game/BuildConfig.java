package logo.quiz.game.f5.logos.quiz.game;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
