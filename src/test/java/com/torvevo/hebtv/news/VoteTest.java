/*
 * Robolectric tests that open the vote channel through NewsScreens helpers and cast votes by
 * tapping an option and then its survey's submit button. Each test checks three things together:
 * the counts and shares the screen shows, the toast the submit ends with, and the rows
 * ZjgUserVoteDAO stores on the device. The second test makes the user_vote action fail after one
 * success, so the stored rows and the shown totals must stay as the first vote left them.
 */
package com.torvevo.hebtv.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.bean.HomeMainChannel;
import com.torvevo.hebtv.database.ZjgUserVoteDAO;
import com.torvevo.hebtv.standin.Reply;
import com.torvevo.hebtv.view.vote.bean.Vote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Surveys: a vote, its counted shares, the local record of votes cast. */
@RunWith(RobolectricTestRunner.class)
public class VoteTest extends NewsScreens {

    /** Picks an option of the survey with this title and taps its 投票 button. */
    private static void vote(Activity a, String title, String option) {
        // The option is chosen first, and 200 ms of tasks are run so the selection is in place
        // before the submit.
        withText(a.getWindow().getDecorView(), option).performClick();
        TestSupport.run(200);
        // The title's parent is the survey's row. Looking up vote_submit inside it picks this
        // survey's button, not the first one on screen.
        View row = (View) withText(a.getWindow().getDecorView(), title).getParent();
        // Clearing toasts here makes toast() report only what this submit shows, which the
        // callers' waits depend on.
        ShadowToast.reset();
        row.findViewById(R.id.vote_submit).performClick();
    }

    private static List<Vote> cast() {
        // Every vote row stored on the device, in the order the DAO's query returns them.
        return new ZjgUserVoteDAO(app()).OpenDB().query();
    }

    @Test
    public void aVoteIsCountedAndTheSurveyStaysMarked() {
        Activity votes = openChannel(HomeMainChannel.VOTE);
        waitShown(votes, "出行方式调查");
        assertTrue(shows(votes, "共10票"));
        vote(votes, "出行方式调查", "自驾");
        TestSupport.waitUntil("vote sent", () -> "投票成功".equals(toast()));
        waitShown(votes, "已投票  共11票");
        assertTrue(shows(votes, "36%"));
        assertEquals("11", cast().get(0).getVoteid());

        // on the next visit the list's voteid is matched with the stored one
        Activity again = openChannel(HomeMainChannel.VOTE);
        waitShown(again, "已投票  共11票");
        // a closed survey shows its shares and takes no vote
        ((ViewPager) again.findViewById(R.id.fragment_main_viewpager)).setCurrentItem(1);
        waitShown(again, "已结束  共10票");
        assertTrue(shows(again, "80%"));
    }

    @Test
    public void aFailedVoteAfterASuccessIsAFailure() {
        Activity votes = openChannel(HomeMainChannel.VOTE);
        waitShown(votes, "早餐习惯调查");
        vote(votes, "出行方式调查", "自驾");
        TestSupport.waitUntil("first vote", () -> "投票成功".equals(toast()));
        // From here on the vote action answers 500, and the first vote's success must not be
        // reported again.
        server.action("user_vote", req -> Reply.text(500, "down"));
        vote(votes, "早餐习惯调查", "在家");
        TestSupport.waitUntil("second vote", () -> toast() != null);
        assertEquals("投票失败", toast());
        // Only the first vote was stored, and the second survey's total stays at 4.
        assertEquals(1, cast().size());
        assertTrue(shows(votes, "共4票"));
    }
}
