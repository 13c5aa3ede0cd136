/*
 * Drives ISCrawler through the static MainGUI.crawler field against an in-process HttpServer,
 * which HTTP connections reach through the JVM proxy properties. The server answers from the pages
 * map and records request paths in fetched and the number of concurrent requests in max_in_flight,
 * and the tests compare those records. freshCrawler rebuilds the pages, the records and the
 * crawler before each test. crawl() runs the crawler on the test thread and captures what it
 * prints, while one test uses start() and polls the shared counters instead.
 */
package ISSearch;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * Tests of ISCrawler as MainGUI drives it, against pages served by a local server that the JVM
 * reaches through its proxy properties.
 */
class ISCrawlerTest
{
	/**
	 * The host need not exist: requests go to the proxy, and the handler picks pages by path
	 * alone.
	 */
	static final String SITE = "http://www.seedpages.example";

	static HttpServer server;

	// path -> { Content-Type or null, body }; a missing path gives 404
	static final Map<String, String[]> pages = new HashMap<>();

	// the paths of the pages asked for, robots.txt left out, each once in a row
	static final List<String> fetched = new ArrayList<>();

	// called when the seed is served
	static Runnable on_seed;

	// requests being served now, and the most served at once
	static final AtomicInteger in_flight = new AtomicInteger();
	static final AtomicInteger max_in_flight = new AtomicInteger();

	@BeforeAll
	static void startServer() throws Exception
	{
		// Port 0 lets the system pick a free port, which is read back below for the proxy setting.
		server = HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// Counted before any other work, so two handlers running at once raise max_in_flight
			// to 2.
			max_in_flight.accumulateAndGet(in_flight.incrementAndGet(), Math::max);
			// Handlers run on a thread pool, so fetched is locked; a path equal to the last entry
			// is not added again, so consecutive repeats of one page count once.
			synchronized (fetched)
			{
				if (!path.equals("/robots.txt") && (fetched.isEmpty() || !fetched.get(fetched.size() - 1).equals(path)))
					fetched.add(path);
			}
			// Runs on the server thread while the seed request is still open, so a test can act on
			// the crawler in the middle of a download.
			if (path.equals("/links.htm") && on_seed != null)
				on_seed.run();
			String[] page = pages.get(path);
			if (page == null)
			{
				exchange.sendResponseHeaders(404, -1);
			}
			else
			{
				if (page[0] != null)
					exchange.getResponseHeaders().set("Content-Type", page[0]);
				byte[] body = page[1].getBytes();
				// A length of -1 tells HttpServer there is no body, which is the case for the
				// empty robots.txt of one test.
				exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
				exchange.getResponseBody().write(body);
			}
			in_flight.decrementAndGet();
			exchange.close();
		});
		// A cached pool serves requests side by side, without which max_in_flight could never
		// exceed 1.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		// Set only after start, once the port is known; these properties affect every later
		// HttpURLConnection in the JVM, including the ones the tests open themselves.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@AfterAll
	static void stopServer()
	{
		server.stop(0);
	}

	@BeforeEach
	void freshCrawler()
	{
		pages.clear();
		pages.put("/robots.txt", new String[] { "text/plain", "User-agent: *\nDisallow: /private/\n" });
		// The seed links to an allowed page, a page under /private/, a relative link and a text
		// page; the expected fetch lists contain neither of the last two .htm paths.
		pages.put("/links.htm", new String[] { "text/html", "<a href=\"" + SITE + "/a.htm\">a</a><a href=\"" + SITE + "/private/p.htm\">p</a>"
			+ "<a href=\"b.htm\">rel</a><a href=\"" + SITE + "/b.txt\">b</a>" });
		pages.put("/a.htm", new String[] { "text/html; charset=UTF-8", "<a href=\"" + SITE + "/deep.htm\">deep</a>" });
		pages.put("/b.txt", new String[] { "text/plain", "plain words" });
		pages.put("/deep.htm", new String[] { "text/html", "deep" });
		fetched.clear();
		on_seed = null;
		max_in_flight.set(0);
		// A new crawler per test keeps queue state from carrying over, and MainGUI.init() is
		// called only once it is in place.
		MainGUI.crawler = new ISCrawler();
		MainGUI.crawler.setQueueMaxSize(500);
		MainGUI.crawler.setTimeout(2000);
		MainGUI.init();
	}

	/** Runs a crawl on this thread as a Start press would, and gives what it printed. */
	static String crawl()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			MainGUI.crawler.setState(100);
			// run is called directly rather than start, so the test continues only after the crawl
			// returns.
			MainGUI.crawler.run();
		}
		finally
		{
			// Restored in finally even if run throws, so later tests print normally.
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test
	void crawlFetchesSeedAndItsAllowedLinksLevelByLevel()
	{
		String printed = crawl();

		// deep.htm, linked from a.htm, shows up only in the printed output and never among the
		// fetched paths.
		assertEquals(List.of("/links.htm", "/a.htm", "/b.txt"), fetched);
		assertTrue(printed.contains("NEW LINK FOUND: " + SITE + "/deep.htm"));
		ISDocumentInterface d = MainGUI.crawler.getCurrentDocument();
		assertEquals(SITE + "/b.txt", d.getLink());
		// b.txt is fetched last, so it is the current document, and "words" is the second term of
		// "plain words".
		assertEquals("words", d.getTerms()[1].getWord());
	}

	@Test
	void stopEndsCrawlBeforeParsing()
	{
		// stop is called during the seed download; the crawl must still print the 200 status and
		// the goodbye, and fetch nothing else.
		on_seed = () -> MainGUI.crawler.stop();

		String printed = crawl();

		assertEquals(List.of("/links.htm"), fetched);
		assertTrue(printed.contains("200"));
		assertTrue(printed.contains("Crawler says 'Bye Bye' ;-)"));
	}

	@Test
	void stopThenStartDuringDownloadKeepsOneThreadOnTheQueue() throws Exception
	{
		MainGUI.crawler.addLink(new URL(SITE + "/deep.htm"));
		CountDownLatch in_download = new CountDownLatch(1);
		// Signals, then holds the seed request for 300 ms, so that the stop and the second start
		// land while the first download is open.
		on_seed = () -> {
			in_download.countDown();
			try { Thread.sleep(300); } catch (InterruptedException e) { }
		};

		MainGUI.crawler.start();
		in_download.await();
		MainGUI.crawler.stop();
		MainGUI.crawler.start();
		// Waits until four paths are fetched and no request is open, or at most 10 s.
		long deadline = System.currentTimeMillis() + 10000;
		while ((fetched.size() < 4 || in_flight.get() > 0) && System.currentTimeMillis() < deadline)
			Thread.sleep(20);

		assertEquals(1, max_in_flight.get());
		assertEquals(List.of("/links.htm", "/deep.htm", "/a.htm", "/b.txt"), fetched);
	}

	@Test
	void resetThenStartCrawlsSeedAndLinksAgain()
	{
		crawl();
		// Cleared so that only the second crawl's requests are compared.
		fetched.clear();
		MainGUI.crawler.reset();
		MainGUI.init();

		crawl();

		assertEquals(List.of("/links.htm", "/a.htm", "/b.txt"), fetched);
	}

	@Test
	void robotSafeFollowsRobotsTxt() throws Exception
	{
		ISCrawler c = MainGUI.crawler;
		assertFalse(c.robotSafe(new URL(SITE + "/private/p.htm")));
		assertTrue(c.robotSafe(new URL(SITE + "/a.htm")));

		// An empty robots.txt, and then a missing one (404), must both allow the private path.
		pages.put("/robots.txt", new String[] { "text/plain", "" });
		assertTrue(c.robotSafe(new URL(SITE + "/private/p.htm")));

		pages.remove("/robots.txt");
		assertTrue(c.robotSafe(new URL(SITE + "/private/p.htm")));
	}

	@Test
	void getContentTypeKeepsFirstTokenAndFailsWithoutHeader() throws Exception
	{
		ISCrawler c = MainGUI.crawler;
		assertEquals("text/html", c.getContentType(new URL(SITE + "/a.htm").openConnection()));

		pages.put("/untyped", new String[] { null, "x" });
		// With no Content-Type header sent, getContentType is expected to throw
		// NullPointerException.
		assertThrows(NullPointerException.class, () -> c.getContentType(new URL(SITE + "/untyped").openConnection()));
	}

	@Test
	void queueSkipsVisitedAndStopsAtDepthAndSize() throws Exception
	{
		// A separate crawler is used for direct queue checks: getBest hands out the first link
		// added, marks it visited and makes it current, and re-adding it leaves only b.txt queued.
		ISCrawler c = new ISCrawler();
		URL a = new URL(SITE + "/a.htm");
		c.setCrawlingDepth(1);
		c.addLink(a);
		c.addLink(new URL(SITE + "/b.txt"));

		assertEquals(a, c.getBest());
		assertTrue(c.isVisited(a));
		assertEquals(a, c.getCurrentURL());
		c.addLink(a);
		assertEquals(1, c.getQueueSize());

		// At depth 0 the added link is not handed out and the queue size stays 1.
		c.setCrawlingDepth(0);
		c.addLink(new URL(SITE + "/deep.htm"));
		assertNull(c.getBest());
		assertEquals(1, c.getQueueSize());

		MainGUI.crawler.setCrawlingDepth(2);
		// With a queue limit of 1, the crawl fetches only the seed and a.htm.
		MainGUI.crawler.setQueueMaxSize(1);
		crawl();
		assertEquals(List.of("/links.htm", "/a.htm"), fetched);
	}
}
