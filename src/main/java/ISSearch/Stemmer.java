package ISSearch;

import opennlp.tools.stemmer.PorterStemmer;

/**
 * The Porter stemmer used by ISParser. Words are added with add, stemmed with stem() and read
 * back with toString().
 */
public class Stemmer extends PorterStemmer
{
	/**
	 * Adds the first wLen characters of w to the word to be stemmed.
	 * @param w The characters to be added.
	 * @param wLen The number of characters to be added.
	 */
	public void add(char[] w, int wLen)
	{
		for (int i = 0; i < wLen; i++)
			add(w[i]);
	}
}
