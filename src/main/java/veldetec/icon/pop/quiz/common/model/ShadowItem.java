package veldetec.icon.pop.quiz.common.model;

/**
 * A one-hint item of ShadowQuizDb.
 */
public class ShadowItem extends HintProgress {
}
