package ISSearch;

import java.net.URL;

/**
 * A implementation class for the ISDocumentInterface.
 *
 * @see ISDocumentInterface
 */
public class ISDocument implements ISDocumentInterface
{
	// The URL of the page
	String link;

	// The links found on the page
	URL[] urls;

	// The terms of the page
	ISTermInterface[] terms;

	/**
	 * @see ISDocumentInterface#setLink(String)
	 */
	public void setLink(String link)
	{
		this.link = link;
	}

	/**
	 * @see ISDocumentInterface#getLink()
	 */
	public String getLink()
	{
		return link;
	}

	/**
	 * @see ISDocumentInterface#setUrls(URL[])
	 */
	public void setUrls(URL[] urls)
	{
		this.urls = urls;
	}

	/**
	 * @see ISDocumentInterface#getUrls()
	 */
	public URL[] getUrls()
	{
		return urls;
	}

	/**
	 * @see ISDocumentInterface#setTerms(ISTermInterface[])
	 */
	public void setTerms(ISTermInterface[] terms)
	{
		this.terms = terms;
	}

	/**
	 * @see ISDocumentInterface#getTerms()
	 */
	public ISTermInterface[] getTerms()
	{
		return terms;
	}
}
