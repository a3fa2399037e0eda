/*
 * Checks the per-project switches and URLs that FacebookPages derives from the shared app metadata
 * for project 28. Because FacebookPages caches the project number in a static field, setUp resets
 * that cache before every test so each lookup reads the metadata again. One test confirms the
 * project, its page and policy URLs and the image extension. Another confirms that every variant
 * switch is off. The last corrupts the project tag to show that an unset tag throws rather than
 * matching a project.
 */
package com.mimetra.appinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.mimetra.appmeta.AppMetaDataBase;
import com.mimetra.appmeta.AppMetaDataHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The per-project switches as they come out for this app, project 28 (GTB_5, a brand logo quiz).
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookPagesTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Resetting the cached project to -1 makes the next lookup read the metadata again instead
        // of reusing an earlier test's result.
        FacebookPages.cachedProject = -1;
    }

    @Test
    public void project28IsTheLogoQuiz() {
        assertTrue(FacebookPages.isProject28(context));
        assertFalse(FacebookPages.isProject22(context));
        assertEquals("http://www.facebook.com/pages/Page-Three/100000000000003", FacebookPages.getPageUrl(context));
        assertEquals("http://alpha-studio.example/privacypolicy", FacebookPages.getPrivacyPolicyUrl(context));
        assertEquals("png", FacebookPages.getImageExtension(context));
    }

    @Test
    public void project28HasNoOtherVariantSwitch() {
        assertFalse(FacebookPages.isRiddleQuiz(context));
        assertFalse(FacebookPages.isRiddleQuizPlus(context));
        assertFalse(FacebookPages.isShadowQuiz(context));
        assertFalse(FacebookPages.isSongQuiz(context));
        assertFalse(FacebookPages.isFootballLogoQuiz(context));
        assertFalse(FacebookPages.isMultiImageVariant(context));
        assertFalse(FacebookPages.isProjectWithoutIconBackground(context));
        assertFalse(FacebookPages.isSimpleShareApp(context));
        assertFalse(FacebookPages.isLevelShareApp(context));
        assertFalse(FacebookPages.isLettersOnlyShareApp(context));
        assertFalse(FacebookPages.isLevelDescApp(context));
        assertFalse(FacebookPages.isLevelCountApp(context));
    }

    @Test
    public void unsetProjectTagFailsLoudly() {
        AppMetaDataBase meta = AppMetaDataHandler.getAppMetaData(context);
        // Edits the shared metadata object in place; the cache reset in setUp makes the lookup
        // below see the -1.
        meta.tagRealProject = -1;
        try {
            FacebookPages.isProject28(context);
            fail("an unset project tag must not match any project");
        } catch (IllegalStateException expected) {
            // the tag must be set by the app's AppMetaData
        } finally {
            // Restores 28 even when the check fails, because later tests share this metadata
            // object.
            meta.tagRealProject = 28;
        }
    }
}
