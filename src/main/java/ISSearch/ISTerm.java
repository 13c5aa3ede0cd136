package ISSearch;

/**
 * A implementation class for the ISTermInterface.
 *
 * @see ISTermInterface
 */
public class ISTerm implements ISTermInterface
{
	// The word
	String word;

	// The position of the word
	int pos;

	/**
	 * @see ISTermInterface#setWord(String)
	 */
	public void setWord(String word)
	{
		this.word = word;
	}

	/**
	 * @see ISTermInterface#getWord()
	 */
	public String getWord()
	{
		return word;
	}

	/**
	 * @see ISTermInterface#setPos(int)
	 */
	public void setPos(int pos)
	{
		this.pos = pos;
	}

	/**
	 * @see ISTermInterface#getPos()
	 */
	public int getPos()
	{
		return pos;
	}
}
