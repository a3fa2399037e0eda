/*
 * Sets this app's fixed configuration flags when the base class calls initValue with a context. It
 * sets ad network switches, remote config, the daemon task type, debug output, stage-based quiz
 * mode and a project tag, all as constants that ignore the context.
 */
package logo.quiz.game.f5.logos.quiz.game.util;

import android.content.Context;

import com.mimetra.app.config.model.AppMetaDataBase;

public class AppMetaData extends AppMetaDataBase
{
    @Override
    protected void initValue(Context context) {
        mIsDebug = false;

        mDisableRemoteConfig = false;

        mDaemonTaskType = 0;

        mIsAdBannerEnable = true;
        mIsHouseBannerAdEnable = true;

        mAutoShowInterstitialAd = 1;
        mIsAdInterstitialEnable = false;
        mIsHousePopupAdEnable = true;
        mIsHouseAdBubble2ndEnable = true;

        mIsVideoAdEnable = false;
        mIsUnityVideoAdsEnable = true;
        mIsChartboostEnable = false;
        mIsAppodealEnable = true;

        mIsFbAdEnable = false;
        mIsPollfishEnable = false;

        mIsSurveyInAllPageEnable = false;

        mShowDebugInfo = false;

        mQuizStageMode = true;

        // A fixed integer read by the base class.
        mTagRealProject = 25;
    }
}
