package ISSearch;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * A implementation class for the ISParserInterface. The ISParser class which uses a HTMLEditorKit to extract all URLs
 * on a page (to prepare them for crawling) and to extract all words during indexing.
 *
 * @see       ISParserInterface
 * @see       ISDocumentInterface
 * @see       ISDocument
 * @see		  Stemmer
 */

public class ISParser implements ISParserInterface {
	
	/**
	 * Reads the file STOPWORDS from the working directory on every call and compares
	 * case-insensitively. If the file cannot be read, no word counts as a stopword.
	 */
	public boolean isStopword(String word)
	{
		Vector stopwords = new Vector();
		
		try {
			BufferedReader f = new BufferedReader(new FileReader("STOPWORDS"));
			
			String s;
			
			while ((s = f.readLine()) != null)	// Einlesen der STOPWORDS in einen Vector
			{
				stopwords.addElement(s.toLowerCase());
			}
			
			f.close();
		} catch (IOException e) {
			System.out.println("Fehler beim Öffnen der Datei!");
			System.err.println(e.toString());
			return false;
		}
		
		for (int i = 0; i < stopwords.size(); i++)		// und das zurückliefern
		{
			if(word.toLowerCase().equals(stopwords.elementAt(i)))
			{
				return true;
			}
		}
		
		return false;

	}

	public ISDocumentInterface parse(Reader input)
	// method for parsing the page from which this document object was retrieved
	// collects all absolute links and all words that are not stopwords
	{
		/*
		 * Gibt das "Rückgabeobjekt" d vom entsprechenden Typ, in dem alle Informationen enthalten sind.
		 * Entspricht dem eigentlichen Index
		 */
		Vector urllist = new Vector(); // vector to save all URLs
		Vector wordlist = new Vector(); // vector to save all words
		
		// isStopword rereads the file for each token of the page.
		ISParser checkword = new ISParser();	// Objekt, um isStopword() zu nutzen

		
		try {
			HTMLEditorKit.ParserCallback callback = new HTMLEditorKit.ParserCallback() {
				@Override
				public void handleText(char[] data, int pos) {
					// The whole array is used, so data is taken to hold just this text run.
					String w = new String(data);
					
					// Splits on whitespace and ,.;:?! only; hyphens, quotes and brackets stay part
					// of words.
					StringTokenizer token = new StringTokenizer(w, " \t\n\r\f,.;:?!", false);
				
				while(token.hasMoreTokens()) // jetzt tokenisieren wir
				{
					String temp = token.nextElement().toString();
					
					if(!(checkword.isStopword(temp))) // Stoppwörter werden nicht gespeichert 
					{
					ISTermInterface word = new ISTerm();
					word.setWord(temp); // access new Term object's methods
					// Positions start at 1 and count kept words only. With "the" a stopword, "the
					// cat sat" gives cat 1 and sat 2.
					word.setPos(wordlist.size() + 1);

					wordlist.addElement(word); // add new Term object to the Vector wordlist
					}
				}
				}
			
				@Override
				public void handleStartTag(HTML.Tag tag, MutableAttributeSet attrSet, int pos) {
					if (tag == HTML.Tag.A)		// Auf der Seite Link gefunden? Wenn ja, URL extrahieren
					{
						URL url_temp;
						try {
							// Only absolute href values parse. Relative links throw
							// MalformedURLException and are dropped.
							url_temp = new URL((String) attrSet.getAttribute(HTML.Attribute.HREF));
							
							System.out.println("NEW LINK FOUND: " + url_temp.toString());
							urllist.addElement(url_temp); // collect the new URL
						} catch (MalformedURLException murle) {
							// do nothing
						}
						
					}

				}
				
			};

			new ParserDelegator().parse(input, callback, false); // parse the doc
		
	} catch (IOException e) {
		System.err.println(e.toString());
		// An IOException gives null instead of a document.
		return null;
	}

		// URLs keep page order, and duplicates are kept.
		URL[] urls = new URL[urllist.size()];
		urllist.toArray(urls);

		ISTermInterface[] words = new ISTermInterface[wordlist.size()];
		wordlist.toArray(words);
		
		ISDocumentInterface d = new ISDocument();
		
		d.setUrls(urls);
		d.setTerms(words);
		// The caller sets the real link.
		d.setLink(""); // sets an empty string for the URL of the new ISDocument
		
		return d;
	}
	
	public String stem(String word)
	// Nutzt den Stemmer
	{
		try {
			
			Stemmer s = new Stemmer();
			
			char[] temp_char = new char[word.length()]; 
			
			for(int i = 0; i < word.length(); i++)
				temp_char[i] = word.charAt(i);
			
			s.add(temp_char, word.length());
			
			s.stem();
			
			String temp = s.toString();
			
			// Case is lowered after stemming, so the Stemmer sees the original case. Any exception
			// gives null.
			temp = temp.toLowerCase();	// Gesamten Bereich auf Lower Case setzen
			temp = temp.trim();			// entferne die Leerzeichenhaufen
					
			return temp;
			
		} catch (Exception e)
		{
			System.err.println(e.toString());
			return null;
		}
		
	}

	
	public static void main(String[] args) {
	}
}
