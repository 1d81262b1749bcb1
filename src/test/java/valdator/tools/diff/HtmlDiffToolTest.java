package valdator.tools.diff;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HtmlDiffToolTest {

    @Test
    public void marksDeletedAndInsertedWordsAndKeepsTheNewMarkup() {
        HtmlDiffTool tool = new HtmlDiffTool();
        tool.setDeletedPreTag("<del>");
        tool.setInsertedPreTag("<ins>");
        assertEquals(" a <del>b </del><ins> x</ins> c d <del>z </del><ins> e</ins>", tool.diffString("a b c d z", "a x c d e"));
        assertEquals(" <p> one <del>two </del><ins> zwei</ins></p><p><b> three</b></p>",
                tool.diffString("<p>one two</p>\n<p>three</p>", "<p>one zwei</p>\n<p><b>three</b></p>"));
    }
}
