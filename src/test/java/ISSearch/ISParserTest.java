/*
 * Runs ISParser directly on in-memory input: parse must keep only absolute links in page order,
 * number the kept words from 1 with stopwords such as "The" and "on" dropped, and leave the link
 * empty. isStopword and stem are checked on their own.
 */
package ISSearch;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.net.URL;

import org.junit.jupiter.api.Test;

/**
 * Tests of ISParser: parsing a page, telling stopwords and stemming (run from the project root,
 * where STOPWORDS lies).
 */
class ISParserTest
{
	@Test
	void parseKeepsAbsoluteLinksAndNumbersKeptWords() throws Exception
	{
		ISDocumentInterface d = new ISParser().parse(new StringReader("<p>The cat sat, on the mat!</p>"
			+ "<a href=\"http://b.example/2.htm\">x</a><a href=\"rel.htm\">y</a><a href=\"http://a.example/1.htm\">z</a>"));

		// rel.htm has no scheme and is left out, while the link texts x, y and z still count as
		// words.
		assertArrayEquals(new URL[] { new URL("http://b.example/2.htm"), new URL("http://a.example/1.htm") }, d.getUrls());
		String[] words = { "cat", "sat", "mat", "x", "y", "z" };
		assertEquals(words.length, d.getTerms().length);
		for (int i = 0; i < words.length; i++)
		{
			assertEquals(words[i], d.getTerms()[i].getWord());
			assertEquals(i + 1, d.getTerms()[i].getPos());
		}
		assertEquals("", d.getLink());
	}

	@Test
	void isStopwordIgnoresCase()
	{
		ISParser p = new ISParser();
		assertTrue(p.isStopword("THE"));
		assertFalse(p.isStopword("crawler"));
	}

	@Test
	void stemGivesLowerCasePorterStem()
	{
		ISParser p = new ISParser();
		// Both stems come out in lower case, including the one for "Caresses".
		assertEquals("poni", p.stem("ponies"));
		assertEquals("caress", p.stem("Caresses"));
	}
}
