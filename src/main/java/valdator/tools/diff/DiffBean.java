package valdator.tools.diff;

/**
 * A word that HtmlDiffTool has linked to a word of the other text: the word and its index there.
 */
public class DiffBean {

  private String text = null;
  private int row = 0;

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public int getRow() {
    return row;
  }

  public void setRow(int row) {
    this.row = row;
  }
}
