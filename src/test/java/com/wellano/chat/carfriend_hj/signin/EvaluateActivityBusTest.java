/*
 * Opens the bus school's coach evaluation from the history tab and saves it twice. The first save,
 * with no grid item chosen, is refused with a toast. The second, with the item at position 1,
 * finishes the screen, moves training XL9003 from state "2" to "3", and stores an evaluation whose
 * XMID is "2".
 */
package com.wellano.chat.carfriend_hj.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.Screens;
import com.wellano.chat.carfriend_hj.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 评价教练 of the bus school: one item chosen out of the grid, and a comment. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityBusTest {

    @Test
    public void chosenItemIsSaved() {
        TestServer.get();
        // The test sets state "2" first; a successful save turns it into "3", as the last checks
        // show.
        Sign.training("XL9003").put("XLSTATE", "2");
        SigninHomeActivity home = Sign.open(Sign.BUS_USER, Sign.BUS_PASSWORD);
        Sign.history(home);
        Sign.row(home, "科目二训练").findViewById(R.id.rel_item_sign).performClick();
        EvaluateActivityBus evaluate = Sign.next(home, EvaluateActivityBus.class);
        assertTrue(Screens.texts(evaluate).containsAll(java.util.Arrays.asList("评价教练", "李教练", "教学态度", "教学质量")));

        // Saving before any choice must be refused and must leave the screen open for the choice
        // below.
        Screens.first(evaluate, "保存").performClick();
        assertEquals("请选择评价选项", ShadowToast.getTextOfLatestToast());

        GridView grid = (GridView) evaluate.findViewById(R.id.search_lv_tips);
        // Position 1 is chosen, and the evaluation stored for it carries XMID "2".
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Screens.first(evaluate, "保存").performClick();
        TestServer.settle(2000);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(evaluate.isFinishing());
        assertEquals("3", Sign.training("XL9003").get("XLSTATE"));
        assertEquals("2", TestServer.get().first("evaluations", "XYBH", "5101079002").get("XMID"));
    }
}
