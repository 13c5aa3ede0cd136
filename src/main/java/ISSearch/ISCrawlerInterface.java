package ISSearch;

import java.net.URL;

/**
 * The operations of a crawler that runs in its own thread: URLs are queued with addLink and
 * crawled by run once start was called.
 *
 * @see ISCrawler
 */
public interface ISCrawlerInterface extends Runnable
{
	/**
	 * Adds a URL to the set of URLs that still have to be crawled.
	 * @param url The URL to be added.
	 */
	public void addLink(URL url);

	/**
	 * Retrieves the document that was parsed last.
	 * @return The last parsed document, or null before the first one.
	 */
	public ISDocumentInterface getCurrentDocument();

	/**
	 * Starts crawling in a new thread.
	 */
	public void start();

	/**
	 * Stops crawling.
	 */
	public void stop();

	/**
	 * Stops the crawler and resets internal data to allow for a fresh start.
	 */
	public void reset();
}
