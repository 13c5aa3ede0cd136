package ISSearch;

import java.net.URL;

/**
 * An element of the crawler's queue: a URL and the crawling level it was found at.
 */
class QueueElement
{
	// The URL to be crawled
	URL url;

	// The crawling level of the URL
	int crawl_level;
}
