package ISSearch;

import java.net.URL;

/**
 * A parsed page: its link, the links found on it and its terms.
 *
 * @see ISDocument
 */
public interface ISDocumentInterface
{
	/**
	 * Sets the link of the page.
	 * @param link The page's URL as a String.
	 */
	public void setLink(String link);

	/**
	 * Retrieves the link of the page.
	 * @return The page's URL as a String.
	 */
	public String getLink();

	/**
	 * Sets the links found on the page.
	 * @param urls The links found on the page.
	 */
	public void setUrls(URL[] urls);

	/**
	 * Retrieves the links found on the page.
	 * @return The links found on the page.
	 */
	public URL[] getUrls();

	/**
	 * Sets the terms of the page.
	 * @param terms The terms of the page.
	 */
	public void setTerms(ISTermInterface[] terms);

	/**
	 * Retrieves the terms of the page.
	 * @return The terms of the page.
	 */
	public ISTermInterface[] getTerms();
}
