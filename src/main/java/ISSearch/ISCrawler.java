package ISSearch;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A class which implements the ISCrawlerInterface. The crawling itself
 * runs in its own thread, started by start().
 * @see ISCrawlerInterface
 * @see ISDocument ISDocument
 */

public class ISCrawler implements ISCrawlerInterface
{
	// Directive in robots.txt that marks a forbidden path
	static final String DISALLOW = "Disallow:";
	
	// This value defines the maximum depth of crawling
	static int MAX_CRAWL_DEPTH = 3;
	
	// This value defines the maximum size of the queue
	static int MAX_QUEUE_SIZE = 500;
	
	// This value defines the timeout for trying to connect to a host in milliseconds (current: 2 seconds)
	static int TIMEOUT = 2000;
	
	// This value defines the current document
	static ISDocumentInterface CURRENT_DOCUMENT = null;
	
	// This value holds the current crawling depth, that is a level of recursion
	int crawl_level;
	
	// The thread most recently started by start()
	Thread crawl_thread;
	
	// This variable defines the current state of the crawler (100 = running, 200 = stopped)
	static volatile int crawler_state = 200;
	
	// A Vector "vectorToSearch" will be used for the queue which holds all found URLs to crawl which is currently not being crawled
	Vector vectorToSearch = new Vector();
	
	// A vector "vectorSearched" will be used for a list of all visited URLs
	Vector vectorSearched = new Vector();
	
	/**
	 * Add a new url to the set of URLs that still has to be crawled. <br>
	 * If the URL has already been visited, the method simply ignores it.
	 *
	 * @param   link   the URL to be added
	 * @see		ISCrawlerInterface.addLink(URL url)
	 */
	
	public void addLink(URL link)
	{
		// Links found on a page are added while run has raised crawl_level by one, so this test
		// sees the page level plus two. With depth 2, links from a level 0 page are queued at
		// level 1, and links from level 1 pages are dropped here.
		if (crawl_level + 1 > MAX_CRAWL_DEPTH)		// wenn die maximale Suchtiefe erreicht ist, ist nichts mehr zu tun
			return;
		
		QueueElement qelem = new QueueElement();	// erzeugen des neuen Elements
		
		qelem.url = link;
		// The element keeps the caller's level; getNextURL compares it with crawl_level to move on
		// to the next level.
		qelem.crawl_level = crawl_level;
		
		// A URL already waiting in the queue is not queued a second time
		for (int i = 0; i < vectorToSearch.size(); i++)
			if (((QueueElement) vectorToSearch.elementAt(i)).url.equals(link))
				return;
		
		if (!isVisited(link) && crawl_level <= MAX_CRAWL_DEPTH)			// nur aufnehmen, wenn die URL nicht in der Liste ist...
		vectorToSearch.addElement(qelem);							// ...und nur bis zur MAX_CRAWL_DEPTH indiziert werden soll
	}
	
	/**
	 * Returns null once the depth limit is reached; an empty queue throws from getNextURL.
	 */
	public URL getBest()
	// Retrieves and removes the best URL of the queue.
	{
		return getNextURL();
	}

	/**
	 * Maximum depth for crawling. Default is 3.
	 * @return Maximum depth for crawling.
	 */
	public int getCrawlingDepth() {
		return MAX_CRAWL_DEPTH;
	}

	/**
	 * 
	 * @see ISSearch.ISCrawlerInterface.getCurrentDocument()
	 */
	public ISDocumentInterface getCurrentDocument() {
		return CURRENT_DOCUMENT;
	}
	
	 public void setCurrentDocument(ISDocumentInterface isd) {
		 CURRENT_DOCUMENT = isd;
		 return;
	 }
	 
	
	 /**
	 * Retrieves the current URL under crawl operation.
	 * @return The URL most recently taken from the queue.
	 */
	public URL getCurrentURL() {
		// URL of current analysed document
		return (URL) vectorSearched.lastElement();
	}
	
	public int getMaxQueueSize() {
		// max - im Moment nur Wrapper
		return MAX_QUEUE_SIZE;
	}
	
	/**
	 * Retrieves the number of remaining URLs in the queue.
	 * @return The number of remaining URLs in the queue.
	 */
	public int getQueueSize() {
		// current state, von der Größe her
		return vectorToSearch.size();
	}
	
	/**
	 * Answers the question what the state of this crawler currently is.
	 *  
	 * @return The current crawler state code.
	 */
	public int getState() {
		// The state is static, so every ISCrawler instance shares it, and stop on one ends the
		// loop of all.
		return crawler_state;
	}
	
	public void setState(int state_code)
	{
		crawler_state = state_code;
	}

	/**
	 * Gets the current value of the time_out constant. Default is 2000 milliseconds.
	 * @return The current value of the time_out constant in milliseconds.
	 */
	public int getTimeout() {
		// requested timeout setting in miliseconds
		return TIMEOUT;
	}
	
	/**
	 * Sets the value of the time_out constant to a value of your choice.
	 * @param t The new value for the time_out constant in milliseconds.
	 * @return Nothing.
	 */
	public void setTimeout(int t) {
		// changes the timeout value to a new value t
		TIMEOUT = t;
		return;
	}
	
	/**
	 * Determines whether a document (URL) has already been visited.
	 * @param doc The URL of a document that might already have been visited by the crawler.
	 * @return true, in case the given document was already visited, and false if it has not been visited yet.
	 */
	public boolean isVisited(URL doc) {
		// URL.equals compares resolved host addresses, so this scan can wait on name lookups for
		// each entry.
		for (int i = 0; i < vectorSearched.size(); i++) {
			if (vectorSearched.elementAt(i).equals(doc))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Defines the maximum depth of crawling.
	 * Default is 3.
	 * @param depth Maximum depth of crawling.
	 * @return Indication that operation was successful (void).
	 */
	public void setCrawlingDepth(int depth) {
		// Static and read on every pass of run, so a change made during a crawl applies from the
		// next URL on, for every instance.
		MAX_CRAWL_DEPTH = depth;
		return;
	}
	
	/**
	 * Sets the maximum size of the queue.
	 * @param m Maximum size of the queue.
	 * @return Indication that operation was successful (void).
	 */
	public void setQueueMaxSize(int m) {
		MAX_QUEUE_SIZE = m;
		return;
	}
	
	/**
	 * Allows a crawler to start up crawling.
	 * 
	 * @see ISCrawlerInterface.start()
	 * @return Nothing.
	 */
	
	public void start() {
		// The new thread first waits for the previous one to end: a thread that a stop left in a
		// download goes on once the state is 100 again, and no second thread may work the same
		// queue and lists beside it.
		final Thread previous = crawl_thread;
		Thread crawl = new Thread(() -> {
			try {
				if (previous != null)
					previous.join();
			} catch (InterruptedException e) {
				return;
			}
			run();
		});
		crawl_thread = crawl;
		
		// The state is set before the thread starts so that run's first loop test already sees
		// 100.
		setState(100);
		
		crawl.start();
	}

	/**
	 * Allows a crawler to temporarily stop crawling.
	 * 
	 * @see ISCrawlerInterface.stop()
	 * @return Nothing.
	 */
	public void stop() {
		// STOP
		setState(200);
	}

	/**
	 * Stops the crawler and resets internal data to allow for a fresh start.
	 * @see ISCrawlerInterface.reset()
	 * @return Indication that operation was successful (void).
	 */
	public void reset() {
		// RESET
		
		vectorSearched.removeAllElements();
		// crawl_level goes back to 0 so a later crawl starts from the seed's level; the current
		// document is left as it is.
		crawl_level = 0;
		vectorToSearch.removeAllElements();
		setState(200);
	}
	
	/**
	 * The loop ends on an empty queue, on stop, or when crawl_level reaches the depth limit. Stop
	 * is only seen between URLs and just before parsing, so a running download finishes first.
	 */
	public void run()
	{
		// temp object for a new document
		ISDocumentInterface isd = new ISDocument();
		
		// crawler will be stopped if the queue is empty
		while(!isDataStructureEmpty() && getState() == 100 && crawl_level < MAX_CRAWL_DEPTH)
		{
			// Stays null when stop came after the loop test; such a pass then reports an
			// unsupported site.
			URL url = null; // temp URL object
			
			// wiederholter Abfrage des Status, ob Interrupt (Stop) ausgelöst wurde
			if (getState() == 100)
			{
				// getting the next URL
				url = getNextURL();
			}
		
			// The null test comes first so robotSafe never gets null. robotSafe runs before the
			// protocol test, so robots.txt is fetched over http even for non-http URLs.
			if(url != null && robotSafe(url) && url.getProtocol().equals("http"))	// getNextURL will return null if the max crawl level has been reached
																					// robotSafe wird für die Robots.txt benutzt
													// wir nutzen nur http-Seiten
			{
				try
				{
					// create new connection and open it
					URLConnection urlConnection = url.openConnection();
					// The page is read over this connection, with both timeouts set
					urlConnection.setConnectTimeout(TIMEOUT);
					urlConnection.setReadTimeout(TIMEOUT);
					
					System.out.println("CONNECTION OPENED: " + url.toString());
					
					// get the content type of the page (which is broadly known as mime-type)
					String type = getContentType(urlConnection);

					System.out.println("CONTENT GOT: " + type);
					
					// just parse "pure" HTML and/or plain text
					if ((type.equals("text/html") || type.equals("text/plain")) && getState() == 100) // Vor dem Parsen, nochmal abfragen
					{
						// open URL stream
						InputStream urlstream = urlConnection.getInputStream();
						// Page bytes are decoded with the platform default charset.
						InputStreamReader urlstreamreader = new InputStreamReader(urlstream);

					// document object gets content
						isd = runParser(urlstreamreader);
						
						// close connections and readers, before a null document can throw below
						urlstream.close();
						urlstreamreader.close();
						
						// The parser leaves the link empty, so it is set here. If parse returned
						// null, this call throws NullPointerException and the catch below skips
						// the URL.
						isd.setLink(url.toString());				// set the link for the currently opened document

						setCurrentDocument(isd);
						
						if(crawl_level < MAX_CRAWL_DEPTH) {
							// file URLs into queue, if they are not too many
							System.out.println("Adding URLs to queue...");
							// crawl_level is raised around addLink so found links are tagged one
							// level below this page, then restored. A page at level 0 gives links
							// at level 1.
							for(int i = 0; i < isd.getUrls().length; i++) {
								crawl_level++;
								// The limit is checked per link; links beyond MAX_QUEUE_SIZE are
								// dropped, not delayed. addLink itself has no size check.
								if(getQueueSize() < MAX_QUEUE_SIZE)
								{
									addLink(isd.getUrls()[i]);
									System.out.println(isd.getUrls()[i]);
								}
								crawl_level--;
							}
						}
						
						System.out.println("(finished)");
					}
					else
						// release the connection that was opened for the header alone
						urlConnection.getInputStream().close();
					
				}
				catch (IOException e) {
					// skip this URL
				}
				catch (NullPointerException e){
					// skip this URL
				}
			
			}
			else
			{
				System.out.println("unsupported site");
			}
			
		}

		System.out.println(getState());
		
		// say goodbye to the user
		if (getState() == 200)
		{
			System.out.println("Crawler says 'Bye Bye' ;-)");
		}
						
	}
	
	// insgesamt dient die Methode zum Abfragen der nächsten URL im Vector und kümmert sich um die Hochzählung des Level-Wertes
	public URL getNextURL()
	// Gets the next URL from the queue and marks it as visited
	{
		// Precondition: the queue is not empty, since elementAt(0) on an empty Vector throws
		// ArrayIndexOutOfBoundsException.
		QueueElement qelem = (QueueElement) vectorToSearch.elementAt(0);		// Element auslesen
		
		// At the limit the queue is left untouched and null is returned.
		if (crawl_level >= MAX_CRAWL_DEPTH)
		{
			System.out.println("getNextURL: return null");
			return null;
		}
		
		// Links are queued in level order, so a deeper head element means the current level is
		// done. The level is raised by one and the test repeated.
		if (qelem.crawl_level > crawl_level)
		{
			crawl_level++;		// Hochzählen des Levels, wenn ein Element eines höheren Levels angeschaut wird
			return getNextURL();
		}
		
		URL temp = qelem.url;
		
		// A URL counts as visited when taken, not when fetched, so URLs later skipped for
		// robots.txt or protocol are never queued again. getCurrentURL reads this entry.
		vectorSearched.addElement(temp);							// URL hinten an Liste der besuchten anhängen
		vectorToSearch.removeElementAt(0);							// Element wieder löschen	
		System.out.println("NEXT URL GIVEN");
		
		return temp;
	}

	
	public boolean isDataStructureEmpty()
	// check if queue is empty
	{
		if(vectorToSearch.isEmpty())
			return true;
		else
			return false;
	}
	
	public ISDocumentInterface runParser(Reader r)
	// Parse a single document by using the appropriate ISParser instance
	{
		ISParser p = new ISParser();
		
		return p.parse(r);
	}
	
	// Überprüfung der Robots.txt 
	public boolean robotSafe(URL url)
	{
		// Only the host is kept; the scheme and port of the page URL play no part in the
		// robots.txt address.
		String strHost = url.getHost();
		
		System.out.println(strHost);
	
		
	// form URL of the robots.txt file
		String strRobot = "http://" + strHost + "/robots.txt";
		 
		URL urlRobot;
		
		try { 
			urlRobot = new URL(strRobot);
		} 
		catch (MalformedURLException e) {
			
		// something weird is happening, so don't trust it
		
			return false;
		}
		 
		
		String strCommands;
		 
	 	try {
	 		// Any IOException, including a missing file, a refused connection or a timeout, lands
	 		// in the catch that allows the URL.
	 		URLConnection robotConnection = urlRobot.openConnection();
	 		robotConnection.setConnectTimeout(TIMEOUT);
	 		robotConnection.setReadTimeout(TIMEOUT);
	 		InputStream urlRobotStream = robotConnection.getInputStream();
			
		// read in entire file
	 		byte b[] = new byte[1000];
	 		// On an empty robots.txt, read returns -1 and the commands stay empty, which allows
	 		// every path.
	 		int numRead = urlRobotStream.read(b);
			
	 		// Bytes are decoded with the platform default charset.
	 		strCommands = numRead == -1 ? "" : new String(b, 0, numRead);
	 	
	 		while (numRead != -1) {
	 			numRead = urlRobotStream.read(b);
	 			
	 			if (numRead != -1) {
	 				String newCommands = new String(b, 0, numRead);
	 				strCommands += newCommands;
	 			}
	 		}
			
	 		urlRobotStream.close();
	 	} 
	 	catch (IOException e) {
		
	 	// if there is no robots.txt file, it is OK to search there 	 
	 		return true;
	 	}
	 	catch (IllegalArgumentException e) {
		
	 	// if trying to access protected area, forget it... 
	 		return false;
	 	}
	 	catch (StringIndexOutOfBoundsException e) {
		
	 	// something is screwy with the file.  Better not access it. 
	 		return false;
	 	}
		
	// now parse the file
	 	String strURL = url.getFile();
		
	 	int index = 0;
	 	// Every "Disallow:" in the file counts, whatever User-agent group it sits in, and the
	 	// match is case-sensitive.
	 	while ((index = strCommands.indexOf(DISALLOW, index)) != -1) {	
	 		index += DISALLOW.length();
	 		String strPath = strCommands.substring(index);
	 		StringTokenizer st = new StringTokenizer(strPath);
			
	 		if (!st.hasMoreTokens())
	 			break;
			
	 		// An empty Disallow value takes the first word of the following line. The test is a
	 		// prefix match on path plus query: "Disallow: /priv" refuses "/private/a.htm". A URL
	 		// with no path has getFile "" and never matches.
	 		String strBadPath = st.nextToken();
		
	 	// if the URL starts with a disallowed path, it is not safe 
	 		if (strURL.indexOf(strBadPath) == 0)
	 			return false;
	 	}
	 	return true;
	}
	
	/**
	 * Keeps the first token of the Content-Type header; "text/html; charset=UTF-8" gives
	 * "text/html" because '/' is no delimiter. A missing header gives null and a
	 * NullPointerException. An empty one makes nextElement throw NoSuchElementException.
	 */
	public String getContentType(URLConnection urlConnection)
	// Uses a string tokenizer to decode the string from URLConnection.getContentType()
	{
		StringTokenizer s = new StringTokenizer(urlConnection.getContentType(), " \t\n\r\f,.;:?!", false); 
		return s.nextElement().toString();
	}
	
	public static void main(String[] args)
	{
	}

	
}
