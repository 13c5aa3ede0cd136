package ISSearch;

import java.io.Reader;

/**
 * The operations of a parser that turns a page into a document of links and terms.
 *
 * @see ISParser
 */
public interface ISParserInterface
{
	/**
	 * Parses a page.
	 * @param input The page to be parsed.
	 * @return A document holding the page's absolute links and its terms.
	 */
	public ISDocumentInterface parse(Reader input);

	/**
	 * Tells whether a word is a stopword.
	 * @param word The word to be checked.
	 * @return true, in case the word is a stopword.
	 */
	public boolean isStopword(String word);

	/**
	 * Stems a word.
	 * @param word The word to be stemmed.
	 * @return The stem of the word.
	 */
	public String stem(String word);
}
