package valdator.tools.diff;

import java.util.ArrayList;

/**
 * The indexes (Integer) at which one word occurs in a text.
 */
public class DiffWordsBean {

  private ArrayList rows = new ArrayList();

  public ArrayList getRows() {
    return rows;
  }
}
