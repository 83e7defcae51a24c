/*
 * Checks the star form for the regular school's training XL9000. setUp marks it signed out (state
 * "2") and opens the history tab, and open() taps its row to build the form from the started
 * intent. The tests cover a full submit that adds evaluation rows, sets state "3" and shows the
 * form read-only when reopened. They also cover a submit with an item left unrated, and a submit
 * the server refuses after the training is set back to state "1".
 */
package com.wellano.chat.carfriend_hj.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/** 训练评价: a star rating per item and a comment for a training that has been signed out. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {

    private SigninHomeActivity home;

    @Before
    public void setUp() {
        TestServer.get();
        Sign.training("XL9000").put("XLSTATE", "2");
        home = Sign.open(Sign.USER, Sign.PASSWORD);
        Sign.history(home);
    }

    /**
     * Usable more than once: the second call in the first test opens the same row again, now
     * showing the saved evaluation.
     */
    private EvaluateActivity open() {
        Sign.row(home, "科目二训练").findViewById(R.id.rel_item_sign).performClick();
        return Sign.next(home, EvaluateActivity.class);
    }

    /**
     * Reads the RatingBar of the list row at index item; getChildAt only returns rows laid out on
     * screen, so item must be a shown row.
     */
    private static RatingBar stars(EvaluateActivity evaluate, int item) {
        ListView list = (ListView) evaluate.findViewById(R.id.listView_evaluate);
        return (RatingBar) list.getChildAt(item).findViewById(R.id.rb_star);
    }

    /**
     * Evaluations of student 5101079001 dated yesterday, the day the submit rows are stored under.
     */
    private static List<Map<String, Object>> given() {
        return TestServer.get().where("evaluations", "XYBH", "5101079001", "XLRQ", LocalDate.now().minusDays(1).toString());
    }

    @Test
    public void ratedItemsAreSentAndShownAfterwards() {
        EvaluateActivity evaluate = open();
        assertTrue(Screens.texts(evaluate).containsAll(java.util.Arrays.asList("李教练", "教学态度", "教学质量")));
        stars(evaluate, 0).setRating(4);
        stars(evaluate, 1).setRating(2);
        // A rating of 4 on item 0 shows 满意 in that row's description.
        assertEquals("满意", Sign.text(((ListView) evaluate.findViewById(R.id.listView_evaluate)).getChildAt(0), R.id.tv_star_describe));
        ((EditText) evaluate.findViewById(R.id.evaluat_comment2)).setText("讲解清楚");
        // Counted before submitting so only the rows this submit adds are checked, whatever the
        // server already holds for that day.
        int before = given().size();
        evaluate.findViewById(R.id.commit_textview).performClick();
        TestServer.settle(2000);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(evaluate.isFinishing());
        assertEquals("3", Sign.training("XL9000").get("XLSTATE"));
        // The rows this submit added: item 0 is stored with XXID 12 and rating 4, item 1 with XXID
        // 21, and the comment sits on the second row.
        List<Map<String, Object>> rows = given().subList(before, given().size());
        assertEquals("12", rows.get(0).get("XXID"));
        assertEquals("4", rows.get(0).get("PJXJ"));
        assertEquals("21", rows.get(1).get("XXID"));
        assertEquals("讲解清楚", rows.get(1).get("CONTENT"));

        // A second settle before reading the history row, whose label must now be 查看评价 instead of
        // 去评价.
        TestServer.settle(2000);
        assertEquals("查看评价", Sign.text(Sign.row(home, "科目二训练"), R.id.tv_sign_fankui));
        EvaluateActivity seen = open();
        assertEquals(4f, stars(seen, 0).getRating(), 0f);
        assertTrue(stars(seen, 0).isIndicator());
        assertEquals("讲解清楚", ((EditText) seen.findViewById(R.id.evaluat_comment2)).getText().toString());
        assertEquals(View.GONE, seen.findViewById(R.id.commit_textview).getVisibility());
    }

    @Test
    public void everyItemMustBeRated() {
        EvaluateActivity evaluate = open();
        // Only item 0 is rated, so the submit is refused locally and the state stays "2".
        stars(evaluate, 0).setRating(5);
        evaluate.findViewById(R.id.commit_textview).performClick();
        assertEquals("你还有未评分的选项，请评分后再提交！", ShadowToast.getTextOfLatestToast());
        assertEquals("2", Sign.training("XL9000").get("XLSTATE"));
    }

    @Test
    public void serverRefusalIsShownAndTheFormStays() {
        EvaluateActivity evaluate = open();
        stars(evaluate, 0).setRating(5);
        stars(evaluate, 1).setRating(5);
        // Changed after the form is open, so the server refuses the submit; its message is shown
        // and the form must not finish.
        Sign.training("XL9000").put("XLSTATE", "1");
        evaluate.findViewById(R.id.commit_textview).performClick();
        TestServer.settle(2000);
        assertTrue(Screens.dialog().contains("签退后才能评价"));
        assertTrue(!evaluate.isFinishing());
    }
}
