package ISSearch;

/**
 * A word of a page and its position among the page's kept words.
 *
 * @see ISTerm
 */
public interface ISTermInterface
{
	/**
	 * Sets the word.
	 * @param word The word.
	 */
	public void setWord(String word);

	/**
	 * Retrieves the word.
	 * @return The word.
	 */
	public String getWord();

	/**
	 * Sets the position of the word.
	 * @param pos The position, starting at 1.
	 */
	public void setPos(int pos);

	/**
	 * Retrieves the position of the word.
	 * @return The position, starting at 1.
	 */
	public int getPos();
}
